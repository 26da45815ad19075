/*
 * Shows or hides the password text on either the login or the register screen, depending on which
 * constructor built the listener. The private constructor leaves exactly one fragment non-null, so
 * each click runs only one toggle path.
 */
package com.sy277.app.core.view.login

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.blankj.utilcode.util.KeyboardUtils
import com.srdz.zdy8.R
import com.sy277.app.R.id

/**
 * Toggles the etPassword field of the login screen or of the register screen's username mode.
 * Each screen keeps the pre-toggle flag in passwordVisible; it is read first and flipped last.
 */
internal class PasswordToggleListener private constructor(
    private val rootView: View,
    private val loginFragment: LoginFragment?,
    private val registerFragment: RegisterFragment?
) : View.OnClickListener {

    constructor(rootView: View, fragment: LoginFragment) : this(rootView, fragment, null)

    constructor(contentView: View, fragment: RegisterFragment) : this(contentView, null, fragment)

    override fun onClick(v: View) {
        loginFragment?.let { toggleLogin(it) }
        registerFragment?.let { toggleRegister(it) }
    }

    private fun toggleLogin(fragment: LoginFragment) {
        // The keyboard is hidden before the input type changes.
        KeyboardUtils.hideSoftInput(rootView)
        // A false flag means the text is hidden now, so this switches to the visible-password type
        // and the show icon. Otherwise it restores the masked text type and the hide icon.
        if (!fragment.passwordVisible) {
            rootView.findViewById<EditText>(id.etPassword).inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            rootView.findViewById<ImageButton>(id.iBtnShow)
                .setImageResource(R.mipmap.ic_account_show)
        } else {
            rootView.findViewById<EditText>(id.etPassword).inputType =
                (InputType.TYPE_TEXT_VARIATION_PASSWORD
                        or InputType.TYPE_CLASS_TEXT)
            rootView.findViewById<ImageButton>(id.iBtnShow)
                .setImageResource(R.mipmap.ic_account_hide)

        }
        // Moves the cursor to the end of the text after the type change.
        rootView.findViewById<EditText>(id.etPassword)
            .setSelection(
                rootView.findViewById<EditText>(id.etPassword).text.length
            )
        fragment.passwordVisible = !fragment.passwordVisible
    }

    private fun toggleRegister(fragment: RegisterFragment) {
        val et = rootView.findViewById<EditText>(id.etPassword)
        // The register fragment does the switch itself, using the flag's old value. The flag is
        // flipped only after that.
        fragment.togglePasswordVisibility(
            et,
            fragment.passwordVisible,
            rootView.findViewById<ImageButton>(id.iBtnShow)
        )
        fragment.passwordVisible = !fragment.passwordVisible
    }
}
