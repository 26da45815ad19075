/*
 * Receives the task bean when a TaskDialog button is clicked after its countdown.
 */
package com.sy277.app.core.view.community.task.dialog;

import com.sy277.app.core.data.model.community.task.TaskItemVo;

public interface TaskDialogCallback {
    void onConfirm(TaskItemVo.DataBean dataBean);
}
