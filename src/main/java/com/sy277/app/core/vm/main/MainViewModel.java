/*
 * Collects main-screen helpers: ad, app-config, notice and user-switch requests forwarded to
 * MiscApi, plus UI helpers that style tab buttons and show a switch-user dialog. Icon images are
 * read from files under AppStorage's storage directory via getCachePath. They are decoded, scaled
 * by a factor from ScreenUtils, and combined into checked and unchecked state drawables. The
 * switch-user flow runs showSwitchUserDialog, then dismissAndSwitch on confirm, then
 * loadSwitchUser, and reports completion through DoneCallback.
 */
package com.sy277.app.core.vm.main;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mvvm.base.AbsViewModel;
import com.srdz.zdy8.R;
import com.sy277.app.user.UserManager;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.sdk.SdkAction;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.api.misc.MiscApi;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.utils.storage.AppStorage;

import java.io.File;

public class MainViewModel extends AbsViewModel<MiscApi> {
    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * No callback is passed, so nothing the repository produces for the ad config comes back
     * through this method.
     */
    public void loadAdConfig(int placementId) {
        if (mRepository != null) {
            mRepository.loadAdConfig(placementId);
        }
    }

    /**
     * path must decode to a bitmap, because its width is read at once. The target size is half the
     * source times scale squared, with the halving done first in int arithmetic. For example, a
     * 101×80 image at scale 3 gives tw = 50×9 = 450 and th = 40×9 = 360, so sw ≈ 4.46 and sh =
     * 4.5. The result is a new filtered bitmap.
     */
    public Bitmap loadScaledBitmap(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        float scale = ScreenUtils.getScale(context);
        int tw = (int) (bitmapW / 2 * scale * scale);
        int th = (int) (bitmapH / 2 * scale * scale);
        final Matrix m = new Matrix();
        float sw = (float) tw / bitmapW;
        float sh = (float) th / bitmapH;
        m.postScale(sw, sh);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, m, true);
    }

    /**
     * Same as loadScaledBitmap, but multiplies by scale only once: a 101×80 image at scale 3
     * becomes 150×120.
     */
    public Bitmap loadBitmap(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        float scale = ScreenUtils.getScale(context);
        int tw = (int) (bitmapW / 2 * scale);
        int th = (int) (bitmapH / 2 * scale);
        final Matrix m = new Matrix();
        float sw = (float) tw / bitmapW;
        float sh = (float) th / bitmapH;
        m.postScale(sw, sh);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, m, true);
    }

    /**
     * App config is loaded through the repository's checkVersion call.
     */
    public void loadAppConfig(DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.checkVersion(callback);
        }
    }

    /**
     * Notices come from the repository's loadKefuMessage, keyed by notice type and game id.
     */
    public void loadNotice(String noticeType, int gameId, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadKefuMessage(noticeType, gameId, dataCallback);
        }
    }

    /**
     * Creates the storage directory on demand and returns the path for fileName inside it, whether
     * or not that file exists yet.
     */
    public String getCachePath(Context context, String fileName) {
        File dir = AppStorage.getStorageDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f1 = new File(dir, fileName);
        return f1.getPath();
    }


    /**
     * A ColorStateList uses the first row whose states all match, so the empty row must stay last
     * as the fallback. An enabled button that is checked, selected or pressed shows checkedColor.
     * Anything else, including a disabled checked button, shows normalColor. On an exception the
     * trace is printed and the button keeps its old colors.
     */
    public void setTextColors(RadioButton btn, int normalColor, int checkedColor) {
        try {
            ColorStateList colorsList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                            new int[]{}
                    },
                    new int[]{
                            checkedColor,
                            checkedColor,
                            checkedColor,
                            normalColor
                    });
            btn.setTextColor(colorsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both icon names are resolved through getCachePath and scaled with loadScaledBitmap, so each
     * file must already exist and decode. State rows are matched in order, so the checked rows
     * decide before the selected ones. The icon sits above the text with zero padding.
     */
    public void setIconDrawables(Context context, RadioButton textView, String normalIcon, String checkedIcon) {
        StateListDrawable drawable = new StateListDrawable();
        BitmapDrawable bitmap1 = new BitmapDrawable(loadScaledBitmap(context, getCachePath(context, normalIcon)));
        BitmapDrawable bitmap2 = new BitmapDrawable(loadScaledBitmap(context, getCachePath(context, checkedIcon)));

        drawable.addState(new int[]{android.R.attr.state_checked}, bitmap2);
        drawable.addState(new int[]{-android.R.attr.state_checked}, bitmap1);
        drawable.addState(new int[]{android.R.attr.state_selected}, bitmap2);
        drawable.addState(new int[]{-android.R.attr.state_selected}, bitmap1);

        textView.setCompoundDrawablePadding(0);
        textView.setCompoundDrawablesWithIntrinsicBounds(
                null, drawable, null, null);
    }

    /**
     * Resource-based counterpart of setIconDrawables with the same state order. Padding is 3 times
     * the screen scale, e.g. 9 px at scale 3.
     */
    public void setIconResources(Context context, RadioButton textView, int normalIcon, int checkedIcon) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(checkedIcon));
        drawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources().getDrawable(normalIcon));
        drawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(checkedIcon));
        drawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(normalIcon));
        textView.setCompoundDrawablePadding((int) (3 * ScreenUtils.getScale(context)));
        textView.setCompoundDrawablesWithIntrinsicBounds(
                null, drawable, null, null);
    }

    /**
     * 切换用户弹窗
     */
    public void showSwitchUserDialog(Context context, SdkAction action, DoneCallback doneCallback) {
        // The target account comes from the SDK action; the same username is read again below for
        // the message.
        int uid = action.getUid();
        String token = action.getToken();
        String username = action.getUsername();

        CenterDialog centerDialog = new CenterDialog(context, LayoutInflater.from(context).inflate(R.layout.layout_dialog_switch_user, null), -1, -2, Gravity.CENTER);

        TextView tvSwitchUser = (TextView) centerDialog.findViewById(R.id.tv_switch_user);
        TextView tvCancel = (TextView) centerDialog.findViewById(R.id.tv_cancel);
        TextView tvSwitch = (TextView) centerDialog.findViewById(R.id.tv_switch);

        // Touch-outside and back are both disabled, so the dialog closes only through one of its
        // two buttons.
        centerDialog.setCanceledOnTouchOutside(false);
        centerDialog.setCancelable(false);

        float scale = ScreenUtils.getScale(context);
        float smallRadius = 1 * scale;
        float largeRadius = 1 * scale;

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(smallRadius);
        gd1.setColor(ContextCompat.getColor(context, R.color.color_f9f9f9));
        gd1.setStroke((int) smallRadius, ContextCompat.getColor(context, R.color.color_e8e8e8));
        tvCancel.setBackground(gd1);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(largeRadius);
        gd2.setColor(ContextCompat.getColor(context, R.color.color_main));
        tvSwitch.setBackground(gd2);

        // Cancel dismisses the dialog and reports done at once, without switching.
        tvCancel.setOnClickListener(v -> {
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
            if (doneCallback != null) doneCallback.onDone();
        });

        tvSwitch.setOnClickListener(v -> {
            dismissAndSwitch(centerDialog, uid, token, username, doneCallback, v);
        });

        // The message combines the current username from UserManager with the target name,
        // formatted into the string resource and rendered as HTML.
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        String original = userInfo.getUsername();
        String target = action.getUsername();
        String strInfo = context.getResources().getString(R.string.string_switch_user, original, target);
        Spanned spanned = Html.fromHtml(strInfo);

        tvSwitchUser.setText(spanned);

        centerDialog.show();
    }

    /**
     * Dismisses first, then asks the repository to switch. doneCallback runs only from onSuccess,
     * so it stays silent if the switch does not succeed or mRepository is null.
     */
    private void dismissAndSwitch(CenterDialog dialog, int uid, String token, String username, DoneCallback doneCallback, View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        loadSwitchUser(uid, token, username, new DataCallback() {
            @Override
            public void onSuccess(BaseVo data) {
                if (doneCallback != null) {
                    doneCallback.onDone();
                }
            }
        });

    }

    /**
     * 切换用户
     */
    public void loadSwitchUser(int uid, String token, String username, DataCallback callback) {
        if (mRepository != null) {
            mRepository.loadSwitchUser(uid, token, username, callback);
        }
    }

    /**
     * Called once the dialog is cancelled or a switch succeeds.
     */
    public interface DoneCallback {
        void onDone();
    }
}
