/*
 * Does the same for the repeated-password field of the username form, using password1Visible and
 * the iBtnShow1 button.
 */
package com.sy277.app.core.view.login

import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import com.sy277.app.R.id

class Password1ToggleListener(private val contentView: View,
                              private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val et = contentView.findViewById<EditText>(id.etPassword1)
        fragment.togglePasswordVisibility(
            et,
            fragment.password1Visible,
            contentView.findViewById<ImageButton>(id.iBtnShow1)
        )
        // The flag is updated after the toggle, which reads the previous state; reversing the
        // order would leave the field and its icon out of step.
        fragment.password1Visible = !fragment.password1Visible
    }
}
