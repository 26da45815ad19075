/*
 * Like the privacy link, tapping the user agreement ticks the agreement checkbox before opening
 * the agreement page, so a later register tap passes the checkbox gate.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.CheckBox

import com.sy277.app.R.id
import com.sy277.app.core.view.browser.BrowserActivity

class UserProtocolClickListener(private val contentView: View,
                                private val fragment: RegisterFragment
) : View.OnClickListener{

    override fun onClick(v: View) {
        contentView.findViewById<CheckBox>(id.cbUserPrivacy)?.isChecked = true
        BrowserActivity.startAgreement(fragment.browserHost)
    }
}
