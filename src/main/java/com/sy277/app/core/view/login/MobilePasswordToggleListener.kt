/*
 * Shows or hides the mobile form's password when its eye button is tapped, through the fragment's
 * togglePasswordVisibility.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import com.sy277.app.R.id

class MobilePasswordToggleListener(private val contentView: View,
                                   private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val et = contentView.findViewById<EditText>(id.etMobilePassword)
        fragment.togglePasswordVisibility(
            et,
            fragment.mobilePasswordVisible,
            contentView.findViewById<ImageButton>(id.iBtnMobileShow)
        )
        // The flag is flipped only after the call, because togglePasswordVisibility decides from
        // the old value: false makes the text visible.
        fragment.mobilePasswordVisible = !fragment.mobilePasswordVisible
    }
}
