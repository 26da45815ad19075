/*
 * Shows an AlertDialog offering a newer version. Its positive button downloads the package with
 * OkGo into the app's download directory, then hands the saved file to ApkInstaller. The user can
 * put the update off only when the caller allows it and the version is not forced. A finishing
 * Activity gets no dialog.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.util.ApkInstaller;
import com.sy277.app.utils.storage.AppStorage;

import java.io.File;

/**
 * Offers a newer app version: downloads its package and starts the installer.
 */
public class UpdateDialog {

    private final Context context;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * @param cancelable whether the user may put the update off; a forced version never may
     */
    public void show(boolean cancelable, VersionVo.DataBean version) {
        // A dialog is not shown on an Activity that is finishing; any other Context is used as is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // For example, cancelable true with a forced version gives false: back and outside taps
        // can't dismiss the dialog, and there is no later button.
        boolean canLater = cancelable && !version.isForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.faxianxinbanben, version.getVersion_name()))
                .setMessage(version.getContent())
                .setCancelable(canLater)
                .setPositiveButton(R.string.lijigengxin, (d, w) -> download(version));
        if (canLater) {
            builder.setNegativeButton(R.string.shaohouzaishuo, (d, w) -> d.dismiss());
        }
        builder.show();
    }

    private void download(VersionVo.DataBean version) {
        File dir = AppStorage.getInstance().getDownloadDir();
        // The file name carries the version code, e.g. update_12.apk, so two different version
        // codes never write to the same file.
        OkGo.get(version.getUrl()).execute(new FileCallback(dir.getPath(), "update_" + version.getVersion_code() + ".apk") {
            @Override
            public void onSuccess(Response<File> response) {
                ApkInstaller.installApk(context, response.body());
            }
        });
    }
}
