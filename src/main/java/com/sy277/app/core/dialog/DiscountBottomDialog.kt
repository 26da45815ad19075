/*
 * Shows a cancelable dialog styled by FullScreenDialogBottom. Its dialog_bottom_zk layout fills
 * the whole window over a transparent background. The root container and the close button both
 * call dismiss(), and all of this is set up in onCreate on first show.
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

class DiscountBottomDialog(private val context:Context):Dialog(context,R.style.FullScreenDialogBottom) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window?.let {
            // This is requested before any content is attached, because window features cannot be
            // changed after setContentView.
            it.requestFeature(Window.FEATURE_NO_TITLE)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_zk, null)
            it.setContentView(view)

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The lookups use nullable types with ?.let. If the layout lacks dlgRoot or
            // qmuiBtnClose, that listener is simply not set and nothing throws.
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
