/*
 * Shows a centred task dialog whose image depends on the task id, with a button that runs a
 * 10-second countdown. Until the countdown finishes, the button only closes the dialog. When it
 * finishes, the button is restyled, and a click then closes the dialog and hands the task's bean
 * to the TaskDialogCallback. Dismissing the dialog in any way cancels the timer.
 */
package com.sy277.app.core.view.community.task.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.widget.CountdownTimer;

public class TaskDialog {
    private Context context;
    private TaskDialogCallback callback;

    public TaskDialog(Context context, TaskDialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call builds a new dialog and a new timer. The bean is not read here; it is only passed
     * on to the callback.
     */
    public void show(int taskId, TaskItemVo.DataBean bean) {
        final CenterDialog dialog = new CenterDialog(this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_task_dialog, null), -1, -2, 17);
        ImageView iv_image = dialog.findViewById(R.id.iv_image);
        TextView btn_commit = dialog.findViewById(R.id.btn_commit);
        // Only task ids 14, 15 and 18 set an image. Any other id leaves iv_image with whatever the
        // layout gives it.
        switch (taskId) {
            case 14:
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_bt);
                break;
            case 15:
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_discount);
                break;
            case 18:
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_main_page);
                break;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius is 48 times the screen density, e.g. 144 pixels at a density of 3.0.
        gradientDrawable.setCornerRadius(ScreenUtils.getDensity(this.context) * 48);
        gradientDrawable.setColor(ContextCompat.getColor(this.context, R.color.color_eeeeee));
        btn_commit.setBackground(gradientDrawable);
        btn_commit.setTextColor(ContextCompat.getColor(this.context, R.color.color_818181));
        btn_commit.setText(App.getAppString(R.string.guanbi10miao));
        // Before the countdown ends, a click only dismisses the dialog and no callback fires.
        btn_commit.setOnClickListener(v -> dialog.dismiss());

        CountdownTimer countDownTimer = new CountdownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9500 ms left shows as 9.
                int s = (int) (millisUntilFinished / 1000);
                btn_commit.setText(App.getAppString(R.string.guanbizuo) + s + "S) ");
            }

            @Override
            public void onFinish() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(ScreenUtils.getDensity(TaskDialog.this.context) * 48);
                gradientDrawable.setColor(ContextCompat.getColor(TaskDialog.this.context, R.color.color_main));
                btn_commit.setBackground(gradientDrawable);
                btn_commit.setTextColor(ContextCompat.getColor(TaskDialog.this.context, R.color.white));
                btn_commit.setText(App.getAppString(R.string.yiliaojie));
                // This listener replaces the plain dismiss listener, so only a click after the
                // countdown reaches onConfirm. With a null callback the click just closes the
                // dialog.
                btn_commit.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (callback != null) callback.onConfirm(bean);
                });
            }
        };
        countDownTimer.start();
        // Cancelling on dismiss stops the timer from updating or restyling the button of a dialog
        // that is already closed.
        dialog.setOnDismissListener(dialog1 -> countDownTimer.cancel());
        dialog.show();
    }
}
