/*
 * Binds a TaskInfoVo into one inflated task row: text and icon straight from the item, then
 * exactly one of three state buttons chosen from the status and task id, then one click handler
 * shared by every direct child of the row. The handler reaches the page through the holder's
 * fragment and acts only when that fragment is a TaskCenterFragment, which runs performTask with
 * the bound item.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;

/**
 * A task row of the task centre: icon, name, description and its state (to do, claim,
 * done); a tap performs the task.
 */
public class TaskItemHolder extends BaseItemHolder<TaskInfoVo, TaskItemHolder.ViewHolder> {

    public TaskItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_task_new;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TaskInfoVo item) {
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getTaskTitle());
        holder.tag.setText(item.getTaskTag() == null ? "" : item.getTaskTag());
        holder.description.setText(item.getTaskDescription());

        // Status -1 (none) or 0: to do; newbie tasks (3) with 1 are done but not claimed.
        int status = item.getTaskStatus();
        // Worked cases: status 1 on task 3 shows only the claim button; status 1 on task 5, or
        // status 2 on any task, shows only the done button; status 0 or -1 shows only the do
        // button.
        boolean claim = item.getTaskId() == 3 && status == 1;
        holder.doButton.setVisibility(status <= 0 ? View.VISIBLE : View.GONE);
        holder.claimButton.setVisibility(claim ? View.VISIBLE : View.GONE);
        holder.doneButton.setVisibility(status > 0 && !claim ? View.VISIBLE : View.GONE);

        // The adapter takes the row view's own click, so the row's parts carry it.
        View.OnClickListener click = v -> {
            // With no fragment, or a page other than TaskCenterFragment, the tap does nothing.
            if (fragment instanceof TaskCenterFragment) {
                ((TaskCenterFragment) fragment).performTask(item);
            }
        };
        // The cast assumes the layout's root is a ViewGroup. Only direct children get the
        // listener, and each bind replaces it, so a recycled row never runs performTask on an
        // earlier item.
        ViewGroup row = (ViewGroup) holder.itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setOnClickListener(click);
        }
    }

    public static class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView tag;
        private final TextView description;
        private final TextView doButton;
        private final TextView claimButton;
        private final TextView doneButton;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findViewById(R.id.iv1);
            name = findViewById(R.id.tv1);
            tag = findViewById(R.id.tvJifen);
            description = findViewById(R.id.tvDescription);
            doButton = findViewById(R.id.qmuiRB1);
            claimButton = findViewById(R.id.btnGet);
            doneButton = findViewById(R.id.qmuiRB3);
        }
    }
}
