/*
 * Shows a cancelable dialog, styled by FullScreenDialogBottom, whose dialog_bottom_bt layout fills
 * the window over a transparent background. All setup runs in onCreate when the dialog is first
 * shown, and a tap on either the root container or the close button dismisses it.
 */
package com.sy277.app.core.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.srdz.zdy8.R
import com.sy277.app.R as AppR

class BottomCloseDialog(private val context:Context):Dialog(context,R.style.FullScreenDialogBottom) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window?.let {
            // Window features must be requested before any content is set, or the platform throws,
            // so this call has to stay ahead of setContentView.
            it.requestFeature(Window.FEATURE_NO_TITLE)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_bt, null)
            it.setContentView(view)

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window is stretched to the full screen, so taps on the backdrop land on dlgRoot
            // instead of outside the window, and the dlgRoot listener below dismisses the dialog.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            view?.let {
                it.findViewById<ConstraintLayout?>(AppR.id.dlgRoot)?.let {
                    it.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            dismiss()
                        }
                    })
                }

                it.findViewById<QMUIRoundButton?>(AppR.id.qmuiBtnClose)?.let {
                    it.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            dismiss()
                        }
                    })
                }
            }
        }
    }
}
