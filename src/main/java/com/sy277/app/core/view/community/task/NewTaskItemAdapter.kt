/*
 * Renders each task row: it picks an icon from the row's icon key, fills in the name, description
 * and reward text, and shows at most one action button based on the task status. Button clicks are
 * passed to whichever owning fragment was registered through setDailyFragment or
 * setRookieFragment. If no fragment has registered before the user taps, clicks do nothing.
 * BaseQuickAdapter calls convert each time it binds a view holder.
 */
package com.sy277.app.core.view.community.task

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.srdz.zdy8.R
import com.sy277.app.App
import com.sy277.app.R.id
import com.sy277.app.core.data.model.community.task.TaskItemVo

class NewTaskItemAdapter(layoutResId: Int, data: MutableList<TaskItemVo.DataBean>) :
    BaseQuickAdapter<TaskItemVo.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Both references start as null. The owning screen sets one of them, and the click handlers
     * call through both with safe calls, so only the registered one reacts.
     */
    private var dailyFragment: NewTaskDailyFragment? = null
    private var rookieFragment: NewTaskRookieFragment? = null

    private fun getTaskIconRes(taskIcon: String?): Int {
        // A null key becomes an empty string, which matches no branch and gets the default points
        // icon, the same as any unknown key.
        return when (taskIcon ?: "") {
            // 每日任务图标
            "dt_1" -> R.mipmap.ic_task_daily_recharge
            "dt_2" -> R.mipmap.ic_task_daily_jifen
            "dt_3" -> R.mipmap.ic_task_daily_game_login

            // 新手任务图标
            "nt_1" -> R.mipmap.ic_task_user_icon
            "nt_2" -> R.mipmap.ic_task_user_nick
            "nt_3" -> R.mipmap.ic_task_user_real
            "nt_4" -> R.mipmap.ic_task_user_know_bt
            "nt_5" -> R.mipmap.ic_task_user_know_zk

            // 默认图标
            else -> R.mipmap.ic_task_daily_jifen
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TaskItemVo.DataBean?) {
        if (item != null) {
            helper.itemView.apply {
                val imageView = findViewById<ImageView>(R.id.iv1)
                imageView?.setImageResource(getTaskIconRes(item.task_icon))
                val textView = findViewById<TextView>(R.id.tv1)
                textView?.text = item.task_name ?: ""
                val jifenTextView = findViewById<TextView>(R.id.tvJifen)
                // When reward_integral is 10, this builds "+10" followed by the localized points
                // word.
                jifenTextView?.text = "+" +item.reward_integral +getLocalizedString(R.string.jifen)
                val descTextView = findViewById<TextView>(R.id.tvDescription)
                descTextView?.text = item.description

                // 设置按钮显示
                findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.visibility = View.GONE
                // All buttons are hidden first because row views are recycled, so a button shown
                // for an earlier item would otherwise stay visible. Statuses other than -1, 0, 1
                // and 10 leave every button hidden.
                findViewById<Button>(R.id.btnGet)?.visibility = View.GONE
                findViewById<QMUIRoundButton>(R.id.qmuiRB3)?.visibility = View.GONE

                // 根据状态显示对应的按钮
                when (item.task_status) {
                    -1, 0 -> {
                        findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.visibility = View.VISIBLE
                    }
                    1 -> {
                        findViewById<Button>(R.id.btnGet)?.visibility = View.VISIBLE
                    }
                    10 -> {
                        findViewById<QMUIRoundButton>(R.id.qmuiRB3)?.visibility = View.VISIBLE
                    }
                }
                // 领取按钮点击事件
                findViewById<Button>(R.id.btnGet)?.setOnClickListener {
                    // The listeners are set on every bind so that they capture the current item's
                    // tid. A daily screen claims the reward here, while the rookie screen submits
                    // the task.
                    dailyFragment?.claimReward(item.tid)
                    rookieFragment?.submitTask(item.tid)
                }

                // 去完成按钮点击事件
                findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.setOnClickListener {
                    dailyFragment?.showTaskDialog(item.tid)
                    rookieFragment?.handleTaskAction(item.tid)
                }
            }
        }
    }

    fun setDailyFragment(fragment: NewTaskDailyFragment) {
        dailyFragment = fragment
    }

    fun setRookieFragment(fragment: NewTaskRookieFragment) {
        rookieFragment = fragment
    }

    fun getLocalizedString(resId: Int): String {
        return mContext?.resources?.getString(resId) ?: App.getS(resId)
    }
}
