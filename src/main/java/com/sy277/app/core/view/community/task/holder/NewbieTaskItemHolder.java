/*
 * Binds one newbie task into item_task_new and sends its button taps back to
 * NewbieTaskListFragment. Of the three buttons in the layout, task_status picks which one shows: 0
 * or less shows "to do", 1 shows "claim" and 10 shows "done". Any other status shows none of them.
 * The icon is chosen by the task_icon key, not by the tid.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.view.community.task.NewbieTaskListFragment;

/**
 * A newbie task row: icon, name, reward, description and a button for its state (to do,
 * claim, done).
 */
public class NewbieTaskItemHolder extends BaseItemHolder<TaskItemVo.DataBean, NewbieTaskItemHolder.ViewHolder> {

    public NewbieTaskItemHolder(Context context) {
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
    protected void bindData(@NonNull ViewHolder holder, @NonNull TaskItemVo.DataBean item) {
        holder.icon.setImageResource(iconOf(item.getTask_icon()));
        holder.name.setText(item.getTask_name());
        // A reward of 20 shows as "+20" followed by the points string.
        holder.reward.setText("+" + item.getReward_integral() + getString(R.string.jifen));
        holder.description.setText(item.getDescription());

        int status = item.getTask_status();
        // All three visibilities are set on every bind, so a recycled row never keeps a button
        // from its previous task.
        holder.doButton.setVisibility(status <= 0 ? View.VISIBLE : View.GONE);
        holder.claimButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.doneButton.setVisibility(status == 10 ? View.VISIBLE : View.GONE);
        // Outside the task page, page is null and both buttons do nothing.
        NewbieTaskListFragment page = fragment instanceof NewbieTaskListFragment ? (NewbieTaskListFragment) fragment : null;
        holder.doButton.setOnClickListener(v -> {
            // The "to do" button hands over the whole task, because doTask picks its action and
            // dialog from the tid.
            if (page != null) page.doTask(item);
        });
        holder.claimButton.setOnClickListener(v -> {
            if (page != null) page.claimReward(item.getTid());
        });
    }

    /**
     * Maps the keys nt_1 to nt_5 to their own icons. A null or unknown key gets the generic newbie
     * task icon.
     */
    private static int iconOf(String key) {
        if (key == null) return R.mipmap.ic_task_item_newbie_task;
        switch (key) {
            case "nt_1":
                return R.mipmap.ic_task_user_icon;
            case "nt_2":
                return R.mipmap.ic_task_user_nick;
            case "nt_3":
                return R.mipmap.ic_task_user_real;
            case "nt_4":
                return R.mipmap.ic_task_user_know_bt;
            case "nt_5":
                return R.mipmap.ic_task_user_know_zk;
            default:
                return R.mipmap.ic_task_item_newbie_task;
        }
    }

    /**
     * A static nested class, so it holds no reference to the outer holder. It looks up the six
     * text and image views once per inflated row.
     */
    public static class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView reward;
        private final TextView description;
        private final TextView doButton;
        private final TextView claimButton;
        private final TextView doneButton;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findViewById(R.id.iv1);
            name = findViewById(R.id.tv1);
            reward = findViewById(R.id.tvJifen);
            description = findViewById(R.id.tvDescription);
            doButton = findViewById(R.id.qmuiRB1);
            claimButton = findViewById(R.id.btnGet);
            doneButton = findViewById(R.id.qmuiRB3);
        }
    }
}
