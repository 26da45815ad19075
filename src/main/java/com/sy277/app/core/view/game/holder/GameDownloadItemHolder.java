/*
 * Binds one row of a download list and keeps it in step with live download progress. bindItem sets
 * the action button either to delete mode or to a state-driven label, then registers a progress
 * listener under the task id in DownloadHelper's shared listener map. That listener repaints only
 * while the holder is still bound to the same item. Progress callbacks update the bar, the size
 * and status texts, store the new state on the item, and refresh the button. A button click either
 * opens a confirmation dialog that forwards deletion to GameDownloadManagerFragment, or launches,
 * installs, restarts or resumes the task, depending on the state that DownBeanManager stores.
 */
package com.sy277.app.core.view.game.holder;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.util.ApkInstaller;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.download.DownBeanManager;
import com.sy277.app.download.DownBeanVo;
import com.sy277.app.download.DownloadHelper;
import com.sy277.app.glide.ImageLoader;

import java.io.File;
import java.text.NumberFormat;

public class GameDownloadItemHolder extends BaseItemHolder<DownBeanVo, GameDownloadItemHolder.ViewHolder> {
    /**
     * Created lazily on the first showDeleteDialog and reused afterwards; its confirm listener is
     * replaced on each show.
     */
    private CenterDialog deleteDialog;
    /**
     * One field for the whole holder class, overwritten on each bind with the bound item's
     * isManager(); updateActionText and onActionClick read the value from the latest bind.
     */
    boolean deleteMode;

    public GameDownloadItemHolder(Context context) {
        super(context);
    }

    /**
     * Wired to the dialog's cancel button; closes the dialog only if it is showing.
     */
    private void dismissDialog(View view) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog before deleting. The cast requires the holder's fragment to be a
     * GameDownloadManagerFragment, or it throws ClassCastException.
     */
    private void confirmDelete(DownBeanVo data, View view) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        if (fragment != null) {
            ((GameDownloadManagerFragment) fragment).deleteDownload(data);
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull DownBeanVo data) {

        // Any exception during binding is printed, and the rest of the bind is skipped.
        try {
            deleteMode = data.isManager();
            // 点击按钮
            holder.actionButton.setOnClickListener(v -> onActionClick(data, holder, v));
            //控制是否为删除模式
            if (deleteMode) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(getStringRes(R.string.shanchu));
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                updateActionText(data, holder);
            }
            //监听者
            holder.boundData = data;
            DownloadHelper.INSTANCE.getActiveIds().add(data.getTaskId());
            // Listeners are stored by task id, so binding the same task again replaces its earlier
            // listener.
            DownloadHelper.INSTANCE.getListeners().put(data.getTaskId(), (state, currentLength, totalLength) -> {
                // A recycled holder now showing another item ignores callbacks from the task it
                // displayed before.
                if (holder.boundData == data) {
                    updateProgress(holder, data, state, currentLength, totalLength);
                }
            });
            if (data != null) {
                ImageLoader.loadImage(context, data.getGameIcon(), holder.icon);
                holder.nameText.setText(data.getGameName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-reads the task from DownBeanManager by gameId instead of trusting the row's copy; when no
     * task is found, the click does nothing.
     */
    private void openOrInstall(DownBeanVo vo, ViewHolder holder) {
        if (vo == null) return;
        DownBeanVo task = DownBeanManager.getInstance().queryByGameId(vo.gameId);
        if (task != null) {
            String packageName = task.packageName;
            Log.e("APK", String.valueOf(packageName));
            switch (task.state) {
                // A finished download with no package name is installed from its file; if the file
                // is gone, the download record is removed instead.
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (TextUtils.isEmpty(packageName)) {
                        File apkFile = new File(task.path);
                        if (apkFile.exists()) {
                            // gameType 4 goes through installSplitApk, and every other type
                            // through installApk.
                            if (task.gameType == 4) {
                                ApkInstaller.installSplitApk(context, apkFile);
                            } else {
                                ApkInstaller.installApk(context, apkFile);
                            }
                        } else {
                            DownloadHelper.INSTANCE.removeDownload(task.taskId);
                        }
                    } else {
                        // With a package name, an already installed app is launched. Otherwise the
                        // file is installed, using the split installer for gameType 4 or when
                        // getNeedSplitApk() returns 1.
                        if (com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
                            com.blankj.utilcode.util.AppUtils.launchApp(packageName);
                        } else {
                            File apkFile = new File(task.path);
                            if (apkFile.exists()) {
                                if (task.gameType == 4 || task.getNeedSplitApk() == 1) {
                                    ApkInstaller.installSplitApk(context, apkFile);
                                } else {
                                    ApkInstaller.installApk(context, apkFile);
                                }

                            } else {
                                DownloadHelper.INSTANCE.removeDownload(task.taskId);
                            }

                        }
                    }
                    break;
                // A failed task is removed and then started again from scratch.
                case DownloadManager.STATUS_FAILED:
                    DownloadHelper.INSTANCE.removeDownload(task.taskId);
                    DownloadHelper.INSTANCE.startDownload(task);
                    break;
                // Any other state, such as paused, just calls startDownload on the stored task.
                default:
                    DownloadHelper.INSTANCE.startDownload(task);
                    break;
            }
        }
    }


    private void updateProgress(ViewHolder holder, DownBeanVo data, int state, int currentLength, int totalLength) {

        holder.progressBar.setMax(totalLength);
        holder.progressBar.setProgress(currentLength);
        // Integer division happens before widening to double, so sizes are whole KB. For example,
        // 5,000,000 bytes becomes 4882 KB, shown as 4.768 MB by the default NumberFormat.
        double currentSize = currentLength / 1024;
        double totalSize = totalLength / 1024;
        // Shows the raw ratio rather than a percentage; for example, 2,500,000 of 10,000,000 is
        // shown as 0.25.
        holder.progressText.setText(NumberFormat.getNumberInstance().format((double) currentLength * 1.0 / (double) totalLength));

        holder.sizeText.setText(NumberFormat.getNumberInstance().format(currentSize / 1024) + "MB / " + NumberFormat.getNumberInstance().format(totalSize / 1024) + "MB");
        // Maps the state to the status text; any state not listed falls to R.string.dengdaizhong.
        switch (state) {
            case DownloadManager.STATUS_SUCCESSFUL: {
                holder.speedText.setText(getStringRes(R.string.xiazaiwancheng));
                break;
            }
            case DownloadManager.STATUS_FAILED: {
                holder.speedText.setText(getStringRes(R.string.xiazaichucuo));
                break;
            }
            case DownloadManager.STATUS_PAUSED: {
                holder.speedText.setText(getStringRes(R.string.zantingzhong));
                break;
            }
            case DownloadManager.STATUS_RUNNING: {
                holder.speedText.setText(getStringRes(R.string.zhengzaixiazai));
                break;
            }
            default: {
                holder.speedText.setText(getStringRes(R.string.dengdaizhong));
                break;
            }
        }
        // 删除模式
        data.state = state;
        updateActionText(data, holder);

    }

    /**
     * In delete mode the button always shows R.string.shanchu. Otherwise failed, paused and
     * successful states each get a label, a successful task also depends on whether its package is
     * installed, and every other state hides the button.
     */
    private void updateActionText(DownBeanVo data, ViewHolder holder) {
        if (deleteMode) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(getStringRes(R.string.shanchu));
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            switch (data.state) {
                case DownloadManager.STATUS_FAILED:
                    holder.actionButton.setText(getStringRes(R.string.chongshi));
                    break;
                case DownloadManager.STATUS_PAUSED:
                    holder.actionButton.setText(getStringRes(R.string.jixu));
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (!TextUtils.isEmpty(data.packageName)) {
                        if (com.blankj.utilcode.util.AppUtils.isAppInstalled(data.packageName)) {
                            holder.actionButton.setText(getStringRes(R.string.dakai));
                        } else {
                            holder.actionButton.setText(getStringRes(R.string.anzhuang));
                        }
                    } else {
                        holder.actionButton.setText(getStringRes(R.string.anzhuang));
                    }

                    break;
                default:
                    holder.actionButton.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_download;
    }

    //删除dialog
    public void showDeleteDialog(DownBeanVo data) {

        // Built once with a width of the screen minus 24dp, wrap-content height and centered
        // gravity; taps outside the dialog do not close it.
        if (deleteDialog == null) {
            deleteDialog = new CenterDialog(context, LayoutInflater.from(context).inflate(R.layout.layout_dialog_game_delete, null),
                    ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24.0F), LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            deleteDialog.setCanceledOnTouchOutside(false);
            deleteDialog.findViewById(R.id.btn_cancel).setOnClickListener(this::dismissDialog);
        }

        // Reassigned on every call so that confirming deletes the item passed in this call, not
        // the one from the first show.
        deleteDialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            confirmDelete(data, v);
        });

        deleteDialog.show();

    }

    /**
     * Routes the click using deleteMode as set by the most recent bind.
     */
    private void onActionClick(DownBeanVo data, ViewHolder holder, View view) {
        if (deleteMode) {
            showDeleteDialog(data);
        } else {
            openOrInstall(data, holder);
        }
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView progressText;
        private ProgressBar progressBar;
        private TextView sizeText;
        private TextView speedText;
        private TextView actionButton;
        /**
         * The item currently shown by this holder, compared by reference in the progress listener.
         */
        private DownBeanVo boundData;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = findView(R.id.ll_item_download);
            icon = findView(R.id.icon);
            nameText = findView(R.id.name);
            progressText = findView(R.id.tvProgress);
            progressBar = findView(R.id.pbProgress);
            sizeText = findView(R.id.downloadSize);
            speedText = findView(R.id.netSpeed);
            actionButton = findView(R.id.tv_download);
        }
    }

}
