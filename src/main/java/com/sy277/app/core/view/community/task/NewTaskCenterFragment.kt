/*
 * Builds the task center screen. initView wires three navigation buttons and starts two
 * independent view-model requests, one for sign-in info and one for task completion status. The
 * sign-in response fills a summary line with two highlighted counts and copies the last five
 * sign-list entries into five fixed day cells. Each cell's label, colors and clickability depend
 * on the entry's is_sign and is_today values. Tapping today's unsigned cell runs doSignIn, which
 * on success records the time and a signed flag in MMKV and reloads the sign info so the cells
 * redraw.
 */
package com.sy277.app.core.view.community.task

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.srdz.zdy8.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskCenterVo
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.user.UserManager
import com.tencent.mmkv.MMKV

/**
 * 任务中心Fragment
 */
class NewTaskCenterFragment : BaseFragment<TaskViewModel>() {

    private var viewCache: HashMap<*, *>? = null

    override fun getLayoutResId(): Int = R.layout.fragment_task_center_new

    override fun getContainerId(): Int = R.id.ll_content_layout

    override fun getStateEventKey(): Void? = null

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        showSuccess()
        initActionBar(getStr(R.string.renwuzhongxin))

        // The buttons are wired and both loads start only when getContentView() returns a view. If
        // it returns null, the screen keeps only its action bar.
        getContentView()?.let { v ->
            // 积分商城按钮
            v.findViewById<Button>(R.id.btnJiFen)?.setOnClickListener {
                start(CommunityIntegralMallFragment())
            }

            // 新手任务按钮
            v.findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.setOnClickListener {
                start(NewTaskRookieFragment())
            }

            // 每日任务按钮
            v.findViewById<QMUIRoundButton>(R.id.qmuiRB2)?.setOnClickListener {
                start(NewTaskDailyFragment())
            }

            // Neither request depends on the other's result, so their callbacks may arrive in
            // either order.
            loadSignInfo()
            loadTaskStatus()
        }
    }

    private fun loadSignInfo() {
        viewModel?.getSignInfo(object : DataCallback<TaskSignInfoVo>() {
            override fun onSuccess(data: TaskSignInfoVo?) {
                // Both a non-null response and isStateOK are required. Otherwise the summary text
                // and the day cells keep whatever they showed before.
                if (data != null && data.isStateOK) {
                    data.data?.let { signData ->
                        val v = getContentView() ?: return

                        val continuedDays = "${signData.continued_days}"
                        val signedDays = "${signData.signed_days}"

                        val text1 = getStr(R.string.yilianxuqiandao) + continuedDays +
                                getStr(R.string.tiandouleijiqiandao) + signedDays +
                                getStr(R.string.tian)

                        val spannableString = SpannableStringBuilder(text1).apply {
                            // The first span starts at the fixed index 5 and covers as many
                            // characters as continued_days has digits. For example, 12 colors
                            // indices 5 and 6. This lines up with the number only when the
                            // yilianxuqiandao string is exactly five characters long.
                            setSpan(ForegroundColorSpan(Color.parseColor("#388CEB")), 5, 5 + continuedDays.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The second span counts back from the end and leaves out the final
                            // character. With a text length of 20 and signed_days of 30 it covers
                            // indices 17 and 18. This lines up only when the tian string is one
                            // character long.
                            setSpan(ForegroundColorSpan(Color.parseColor("#388CEB")), text1.length - signedDays.length - 1, text1.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        v.findViewById<TextView>(R.id.tvSignDay)?.text = spannableString

                        // 更新签到日历
                        signData.sign_list?.let { signList ->
                            if (signList.size > 4) {
                                // Cell 1 takes size - 5 and cell 5 takes size - 1. For example,
                                // with 7 entries the cells show indices 2 through 6.
                                updateSignDayViews(
                                    v.findViewById(R.id.tv11),
                                    v.findViewById(R.id.tv12),
                                    v.findViewById(R.id.qmuiBtn13),
                                    v.findViewById(R.id.qmuiLL1),
                                    signList[signList.size - 5]
                                )
                                updateSignDayViews(
                                    v.findViewById(R.id.tv21),
                                    v.findViewById(R.id.tv22),
                                    v.findViewById(R.id.qmuiBtn23),
                                    v.findViewById(R.id.qmuiLL2),
                                    signList[signList.size - 4]
                                )
                                updateSignDayViews(
                                    v.findViewById(R.id.tv31),
                                    v.findViewById(R.id.tv32),
                                    v.findViewById(R.id.qmuiBtn33),
                                    v.findViewById(R.id.qmuiLL3),
                                    signList[signList.size - 3]
                                )
                                updateSignDayViews(
                                    v.findViewById(R.id.tv41),
                                    v.findViewById(R.id.tv42),
                                    v.findViewById(R.id.qmuiBtn43),
                                    v.findViewById(R.id.qmuiLL4),
                                    signList[signList.size - 2]
                                )
                                updateSignDayViews(
                                    v.findViewById(R.id.tv51),
                                    v.findViewById(R.id.tv52),
                                    v.findViewById(R.id.qmuiBtn53),
                                    v.findViewById(R.id.qmuiLL5),
                                    signList[signList.size - 1]
                                )

                                // 更新本地签到状态
                                signList.forEach { signBean ->
                                    if (signBean.isToday) {
                                        val currentTime = System.currentTimeMillis()
                                        MMKV.defaultMMKV().encode("SIGN_LAST_DATE${UserManager.getInstance().getUserInfo()?.uid ?: 0}", currentTime)
                                        MMKV.defaultMMKV().encode("TODAY_SIGNED", signBean.is_sign == 1)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadTaskStatus() {
        viewModel?.getTaskCenterInfo(object : DataCallback<TaskCenterVo>() {
            override fun onSuccess(data: TaskCenterVo?) {
                // Any status other than 1 shows the quwancheng label. That includes null, which
                // occurs when data.data is null.
                if (data != null && data.isStateOK) {
                    val taskData = data.data
                    getContentView()?.let { v ->
                        // 更新新手任务状态
                        v.findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.text = when (taskData?.newbie_task_status) {
                            1 -> getStr(R.string.yiwancheng)
                            else -> getStr(R.string.quwancheng)
                        }

                        // 更新每日任务状态
                        v.findViewById<QMUIRoundButton>(R.id.qmuiRB2)?.text = when (taskData?.daily_task_status) {
                            1 -> getStr(R.string.yiwancheng)
                            else -> getStr(R.string.quwancheng)
                        }
                    }
                }
            }
        })
    }

    private fun setRoundColor(drawable: QMUIRoundButtonDrawable, color: Int) {
        drawable.setColor(color)
    }

    /**
     * Fills one calendar cell with its date text and integral amount, then picks its label and
     * colors from is_sign: 1 is signed, 0 is pending and -1 is missed. For pending entries,
     * is_today narrows the choice further. A null entry leaves the cell untouched. An is_sign
     * outside 1, 0 and -1 changes only the two texts, so the cell keeps the label and colors from
     * its previous draw.
     */
    private fun updateSignDayViews(
        tvS1: TextView?,
        tvS2: TextView?,
        btnS: QMUIRoundButton?,
        llQR: QMUIRoundLinearLayout?,
        dash: TaskSignInfoVo.SignListBean?
    ) {
        if (dash == null) return

        tvS1?.text = dash.day_time
        tvS2?.text = "${dash.integral}"

        when (dash.is_sign) {
            1 -> { // 已签到
                btnS?.text = getStr(R.string.yiqian)
                // These casts succeed only when the layout's and the button's backgrounds are
                // QMUIRoundButtonDrawable instances.
                setRoundColor(llQR?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                setRoundColor(btnS?.background as QMUIRoundButtonDrawable, Color.parseColor("#CCCCCC"))
                tvS1?.setTextColor(Color.parseColor("#000000"))
                tvS2?.setTextColor(Color.parseColor("#000000"))
            }
            0 -> { // 未签到
                btnS?.text = getStr(R.string.daiqian)
                // An is_today other than 1 or 2 updates only the daiqian label and leaves the
                // colors and listeners unchanged.
                when (dash.is_today) {
                    1 -> { // 今日
                        setRoundColor(llQR?.background as QMUIRoundButtonDrawable, Color.parseColor("#2850FF"))
                        setRoundColor(btnS?.background as QMUIRoundButtonDrawable, Color.parseColor("#288DFF"))
                        tvS1?.setTextColor(Color.parseColor("#FFFFFF"))
                        tvS2?.setTextColor(Color.parseColor("#FFFFFF"))

                        // Only today's pending cell gets click listeners. The whole cell and its
                        // button both start the same sign-in request.
                        llQR?.setOnClickListener { doSignIn() }
                        btnS?.setOnClickListener { doSignIn() }
                    }
                    2 -> {
                        setRoundColor(llQR?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                        setRoundColor(btnS?.background as QMUIRoundButtonDrawable, Color.parseColor("#88C0FF"))
                        tvS1?.setTextColor(Color.parseColor("#000000"))
                        tvS2?.setTextColor(Color.parseColor("#000000"))
                    }
                }
            }
            -1 -> {
                btnS?.text = getStr(R.string.weiqian)
                tvS1?.setTextColor(Color.parseColor("#CCCCCC"))
                tvS2?.setTextColor(Color.parseColor("#CCCCCC"))
                setRoundColor(llQR?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                setRoundColor(btnS?.background as QMUIRoundButtonDrawable, Color.parseColor("#CCCCCC"))
            }
        }
    }

    /**
     * Sends the sign-in request. On success it writes the same two MMKV keys as loadSignInfo, with
     * TODAY_SIGNED forced to true, then reloads and shows a toast. A failed or non-OK response
     * does nothing.
     */
    private fun doSignIn() {
        viewModel?.userSignIn(object : DataCallback<BaseVo>() {
            override fun onSuccess(data: BaseVo?) {
                if (data != null && data.isStateOK) {
                    val currentTime = System.currentTimeMillis()
                    MMKV.defaultMMKV().encode("SIGN_LAST_DATE${UserManager.getInstance().getUserInfo()?.uid ?: 0}", currentTime)
                    MMKV.defaultMMKV().encode("TODAY_SIGNED", true)
                    // Reloading fetches the sign list again, so today's cell is redrawn in the
                    // state the server now reports.
                    loadSignInfo()
                    ToastUtils.success(getStr(R.string.qiandaochenggong))
                }
            }
        })
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
