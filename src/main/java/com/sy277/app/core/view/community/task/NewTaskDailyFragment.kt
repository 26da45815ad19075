/*
 * Shows the daily task list in a RecyclerView. initView creates the adapter once with an empty
 * list and gives it a reference back to this fragment. The list is fetched on every onResume and
 * again after a successful reward claim, and each fetch replaces the adapter's data with the
 * server's list. claimReward and showTaskDialog are public, so code holding this fragment can call
 * them.
 */
package com.sy277.app.core.view.community.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.srdz.zdy8.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskItemVo
import com.sy277.app.core.dialog.DailyTaskDialog
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.vm.community.task.TaskViewModel

/**
 * 每日任务Fragment
 */
class NewTaskDailyFragment : BaseFragment<TaskViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_task_daily

    override fun getContainerId(): Int = R.id.ll_content_layout

    override fun getStateEventKey(): Void? = null

    private var adapter: NewTaskItemAdapter? = null

    private var viewCache: HashMap<*, *>? = null

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        showSuccess()
        initActionBar(getStr(R.string.meirirenwu))

        // When the content view is missing, no adapter is created and the setDailyFragment call
        // below does nothing because of the safe call.
        getContentView()?.let { v ->
            v.findViewById<RecyclerView>(R.id.rlv).apply {
                layoutManager = LinearLayoutManager(_mActivity)
                // Inside apply, a bare adapter refers to the RecyclerView's own property. The
                // qualified name here stores the new adapter in the fragment's field, and the next
                // line hands that same instance to the RecyclerView.
                this@NewTaskDailyFragment.adapter = NewTaskItemAdapter(R.layout.item_task_new, ArrayList())
                adapter = this@NewTaskDailyFragment.adapter
            }
        }

        adapter?.setDailyFragment(this)
    }

    override fun onResume() {
        super.onResume()
        // initView does not fetch anything, so this call also provides the first load. Every later
        // resume refreshes the list again.
        loadTaskList()
    }

    private fun loadTaskList() {
        viewModel?.getDailyTaskList(object : DataCallback<TaskItemVo>() {
            override fun onSuccess(data: TaskItemVo?) {
                // On a failed or non-OK response the adapter keeps its previous rows.
                if (data?.isStateOK == true) {
                    val list = data.data
                    adapter?.setNewData(list)
                }
            }
        })
    }

    fun getAdapter(): NewTaskItemAdapter? = adapter

    /**
     * 领取任务奖励
     */
    fun claimReward(taskId: Int) {
        // On success, a toast is shown and the list is reloaded so the task's new state appears.
        // Otherwise the server's msg is shown, with lingqushibai as the fallback when the response
        // or its msg is null.
        viewModel?.getTaskReward(taskId, object : DataCallback<BaseVo>() {
            override fun onSuccess(data: BaseVo?) {
                if (data != null && data.isStateOK) {
                    ToastUtils.success(getStr(R.string.lingquchenggong))
                    loadTaskList()
                } else {
                    ToastUtils.error(data?.msg ?: getStr(R.string.lingqushibai))
                }
            }
        })
    }

    /**
     * 显示任务弹窗
     */
    fun showTaskDialog(taskId: Int) {
        DailyTaskDialog(activity, taskId).show()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
