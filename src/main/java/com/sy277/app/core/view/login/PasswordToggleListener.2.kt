package com.sy277.app.core.view.login

import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import com.sy277.app.R.id

/**
 * Toggles the username-mode password field. It passes the pre-toggle flag first and flips it
 * afterwards, so the order matters.
 */
class PasswordToggleListener(private val contentView: View,
                             private val fragment: RegisterFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val et = contentView.findViewById<EditText>(id.etPassword)
        fragment.togglePasswordVisibility(
            et,
            fragment.passwordVisible,
            contentView.findViewById<ImageButton>(id.iBtnShow)
        )
        fragment.passwordVisible = !fragment.passwordVisible
    }
}
