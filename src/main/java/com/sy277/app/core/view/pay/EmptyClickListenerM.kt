/*
 * Click listener with an empty body, so a click on its view has no effect.
 */
package com.sy277.app.core.view.pay

import android.view.View

internal class EmptyClickListenerM : View.OnClickListener {
    override fun onClick(v: View) {}
}
