package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;

/**
 * A trial game row of the task centre (the trial list's row); a tap opens the game's trial.
 */
public class TaskTryGameItemHolder extends TryAllGameItemHolder {

    public TaskTryGameItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TryGameItemVo.DataBean data) {
        // The trial row's own binding runs first; the click set below then goes onto the row's
        // children.
        super.bindData(holder, data);
        // Copied at bind time. A lambda reading the field would get whatever position it holds
        // when tapped, and later binds overwrite it.
        int at = position;
        // The adapter takes the row view's own click, so the row's parts carry it.
        View.OnClickListener click = v -> {
            if (fragment instanceof TaskCenterFragment) {
                ((TaskCenterFragment) fragment).onTryGameItemClick(data, at);
            }
        };
        ViewGroup row = (ViewGroup) holder.itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setOnClickListener(click);
        }
    }
}
