/*
 * Shows a cancelable full-screen dialog that displays a coupon amount, with a close button that
 * dismisses it. The caller's dismiss listener is attached in onCreate, so it hears every
 * dismissal, whether from the close button, a back press or an outside touch.
 */
package com.sy277.app.core.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import com.srdz.zdy8.R
import com.sy277.app.R as AppR

class CouponFullscreenDialog(private val context: Context, private val couponAmount:Int, private val dismissListener: DialogInterface.OnDismissListener) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_real_coupon_fullscreen, null)
            it.setContentView(view)

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The listener is set inside the window block, so it is only attached when onCreate
            // finds a window.
            setOnDismissListener(dismissListener)
            view?.let {
                it.findViewById<ImageButton?>(AppR.id.iBtnClose)?.let {
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dismiss()
                        }
                    })
                }
                it.findViewById<TextView?>(AppR.id.tvAmount)?.let {
                    // The amount is shown as a plain decimal with no formatting: 50 becomes "50".
                    it.text = "$couponAmount"
                }
            }
        }
    }
}
