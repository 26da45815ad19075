package com.sy277.app.core.view.login

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.blankj.utilcode.util.b_2
import com.srdz.zdy8.R
import com.sy277.app.R.id

internal class PasswordToggleListener(private val rootView: View, private val fragment: LoginFragment) :
    View.OnClickListener {

    /**
     * Tapping switches the password field between plain and masked input and swaps the eye icon to
     * match.
     */
    override fun onClick(v: View) {
        b_2.b(rootView)
        if (!fragment.passwordVisible) {
            rootView.findViewById<EditText>(id.etPassword).inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            rootView.findViewById<ImageButton>(id.iBtnShow)
                .setImageResource(R.mipmap.ic_account_show)
        } else {
            // The masked state needs TYPE_CLASS_TEXT together with the password variation; the
            // variation flag on its own does not set a text input class.
            rootView.findViewById<EditText>(id.etPassword).inputType =
                (InputType.TYPE_TEXT_VARIATION_PASSWORD
                        or InputType.TYPE_CLASS_TEXT)
            rootView.findViewById<ImageButton>(id.iBtnShow)
                .setImageResource(R.mipmap.ic_account_hide)

        }
        // Changing the input type resets the cursor, so it is moved back to the end of the text.
        rootView.findViewById<EditText>(id.etPassword)
            .setSelection(
                rootView.findViewById<EditText>(id.etPassword).text.length
            )
        // Flipped last because the branch above reads the old value to decide which state to
        // switch to.
        fragment.passwordVisible = !fragment.passwordVisible
    }
}
