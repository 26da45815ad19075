/*
 * Shows the newcomer task list and handles its buttons: the fragment builds a NewTaskItemAdapter,
 * registers itself as the adapter's rookie handler and fetches the list again through
 * TaskViewModel on every resume. Row buttons call back into handleTaskAction or submitTask. Claim
 * and submit requests show a toast and, on success, reload the list so the rows show the new
 * statuses.
 */
package com.sy277.app.core.view.community.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskItemVo
import com.sy277.app.core.dialog.BottomCloseDialog
import com.sy277.app.core.dialog.DiscountBottomDialog
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.view.user.UserInfoFragment
import com.sy277.app.core.vm.community.task.TaskViewModel

class NewTaskRookieFragment : BaseFragment<TaskViewModel?>() {
    private var adapter: NewTaskItemAdapter? =null
    fun getTaskAdapter():NewTaskItemAdapter?{
        return adapter
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_task_rookie
    }
    override fun getContainerId(): Int {
        return R.id.ll_content_layout
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initToolbar()
        setTitle(getStr(R.string.xinshourenwu))
        getRootView()?.apply {
            findViewById<RecyclerView>(R.id.rlv).layoutManager = LinearLayoutManager(_mActivity)

            // 初始化适配器
            adapter = NewTaskItemAdapter(R.layout.item_task_new, mutableListOf())
            findViewById<RecyclerView>(R.id.rlv).adapter = adapter
        }
        // Registering here routes the adapter's go-complete and claim buttons to this fragment's
        // handleTaskAction and submitTask.
        adapter?.setRookieFragment(this)
    }

    fun handleTaskAction(taskId: Int) {
        // The tid picks the action: 1 to 3 open the user info screen, and 4 and 5 send a reward
        // claim and open a dialog at once, without waiting for the request's result. Any other id
        // does nothing.
        when (taskId) {
            1 -> startFragment(UserInfoFragment())
            2 -> startFragment(UserInfoFragment())
            3 -> startFragment(UserInfoFragment())
            4 -> {
                // 领取奖励逻辑
                claimReward(taskId)
                BottomCloseDialog(activity).show()
            }
            5 -> {
                claimReward(taskId)
                DiscountBottomDialog(activity).show()
            }
        }
    }
    fun submitTask(taskId: Int) {
        viewModel?.submitTask(taskId, object : DataCallback<BaseVo>() {
            override fun onResult(dataVo: BaseVo?) {
                // On success the list is reloaded to pick up the changed status. On failure the
                // server's msg is shown, or a fallback failure text when there is no response or
                // no msg.
                if (dataVo != null && dataVo.isStateOK) {
                    ToastUtils.showSuccess(getStr(R.string.lingquchenggong))
                    loadTaskList()

                } else {
                    val msg = dataVo?.msg ?: getStr(R.string.lingqushibai)
                    ToastUtils.showError(msg)
                }
            }
        })
    }
    override fun onResume() {
        // Because the list reloads on every resume, task statuses also refresh after returning
        // from UserInfoFragment.
        super.onResume()
        // 加载任务列表
        loadTaskList()
    }

    private fun claimReward(taskId: Int) {
        // Result handling is the same as in submitTask, but this sends the view model's claim
        // request instead.
        viewModel?.claimReward(taskId, object : DataCallback<BaseVo>() {
            override fun onResult(dataVo: BaseVo?) {
                if (dataVo != null && dataVo.isStateOK) {
                    ToastUtils.showSuccess(getStr(R.string.lingquchenggong))
                    loadTaskList()

                } else {
                    val msg = dataVo?.msg ?: getStr(R.string.lingqushibai)
                    ToastUtils.showError(msg)
                }
            }
        })
    }
    private fun loadTaskList() {
        viewModel?.getTaskList(object : DataCallback<TaskItemVo>() {
            override fun onResult(dataVo: TaskItemVo?) {
                dataVo?.let {
                    // Only a non-null response with an OK state replaces the adapter's rows.
                    // Otherwise the current list stays and no message is shown.
                    if (it.isStateOK) {
                        val taskList = it.data
                        getTaskAdapter()?.setNewData(taskList)
                    }
                }
            }
        })
    }

    override fun getStateEventKey() = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
