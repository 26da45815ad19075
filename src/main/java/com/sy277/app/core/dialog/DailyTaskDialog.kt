/*
 * Shows a cancelable dialog whose message depends on a task id, and closes it from either the
 * acknowledge button or a tap on the root container. getTaskText maps the id to a string resource,
 * and onCreate inflates dialog_bottom_daily, fills the text view and sets both dismiss listeners.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.srdz.zdy8.R
import com.sy277.app.App
import com.sy277.app.R as AppR

class DailyTaskDialog(private val context: Context, private val taskId:Int) : Dialog(context, R.style.FullScreenDialogBottom) {

    /**
     * Ids 201, 202 and 203 each select their own string. Any other id, such as 0 or 999, falls
     * back to the task203 text instead of failing.
     */
    fun getTaskText():String{
        return when(taskId){
            201 -> App.d(R.string.task201)
            202 -> App.d(R.string.task202)
            203 -> App.d(R.string.task203)
            else -> App.d(R.string.task203)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        window?.let {
            // This call must come before setContentView, because the window rejects feature
            // requests once content is set.
            it.requestFeature(Window.FEATURE_NO_TITLE)

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_daily, null)
            it.setContentView(view)

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            view?.let {
                // This lookup is not null-safe, unlike the others, so the layout must contain tv
                // or this line throws.
                it.findViewById<TextView>(AppR.id.tv).text = getTaskText()

                it.findViewById<QMUIRoundButton?>(AppR.id.qmuiBtnKnow)?.let {
                    it.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            dismiss()
                        }
                    })
                }

                it.findViewById<ConstraintLayout?>(AppR.id.dlgRoot)?.let {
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
