/*
 * Base activity for the app's MVVM screens. It wraps the base context with LocaleHelper, pins the
 * font scale to 1, lays content under a transparent status bar, and hides the soft keyboard when a
 * press lands outside the focused EditText. onCreate builds the loading dialog and registers with
 * the activity stack, EventBus and UMGameAgent; onDestroy removes the stack and EventBus
 * registrations. Each ResultEvent arrives on the main thread and is routed by code to a network
 * dialog, an API refresh on the view model, or share setup. Activity and permission results are
 * also forwarded to the top BaseMvvmFragment.
 */
package com.sy277.app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.mvvm.base.AbsLifecycleActivity;
import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseMvvmFragment;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.common.dialog.LoadingDialog;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.util.ResourceUtils;
import com.sy277.app.core.util.RomUtils;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;
import com.sy277.app.share.ShareDialog;
import com.sy277.app.share.WxResultHolder;
import com.sy277.app.utils.ActivityStackManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import locale.lib.context.base.util.LocaleHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T> {
    /**
     * This is on by default. setHideKeyboardOnTouch turns off the dismiss-on-outside-touch
     * behaviour in dispatchTouchEvent.
     */
    private boolean hideKeyboardOnTouch = true;

    /**
     * The dialog is created in onCreate, and dismissLoading dereferences it without a check, so
     * dismissLoading must not run before onCreate.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built on the first 10002 event and reused afterwards, so at most one network dialog exists
     * per activity.
     */
    private Dialog networkDialog;
    /**
     * Set by a matching 20010 share event or by setShareDialog. onActivityResult hands its QQ
     * listener to Tencent, and 20011 events pass WeChat responses to it.
     */
    protected ShareDialog shareDialog;
    /**
     * Filled from the invite data of a matching 20010 event, just before onInviteReady is called.
     */
    protected InviteDataVo.InviteDataInfoVo inviteInfo;

    private void openWifiSettings(DialogInterface dialog, int which) {
        // Opens the system Wi-Fi settings screen through its intent action, then closes the
        // prompt.
        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        dialog.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before the framework stores it makes every resource lookup in this
        // activity use the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.attach(newBase));
    }

    /**
     * 初始化状态栏
     *
     * @return isStatusBarEnabled true
     */
    protected boolean isStatusBarEnabled() {
        // Returning false makes initView skip all status bar setup.
        return true;
    }

    /**
     * 设置TitleBar标题
     *
     * @param titleText title
     */
    protected void setTitleText(String titleText) {
        // The views are looked up by resource name at runtime. If a layout lacks either view, the
        // title is silently left unchanged.
        TextView textView = findViewById(ResourceUtils.getResId(this, "id", "tv_title"));
        RelativeLayout titleLayout = findViewById(ResourceUtils.getResId(this, "id", "rl_title_bar"));
        if (titleLayout != null && textView != null) {
            titleLayout.setVisibility(View.VISIBLE);
            textView.setText(titleText);
        }
    }

    /**
     * 设置状态栏背景色
     *
     * @param resId int
     */
    protected void setStatusBarBackground(@ColorInt int resId) {
        // The colour is applied only when RomUtils reports that light-status-bar mode is
        // unsupported.
        View view = rootView.findViewById(ResourceUtils.getResId(this, "id", "fl_status_bar"));
        if (view != null && !RomUtils.isLightStatusBarSupported()) {
            view.setBackgroundColor(resId);
        }
    }

    /**
     * 设置状态栏白底黑字
     *
     * @param isDarkMode darkMode
     */
    private void setStatusBarDarkMode(boolean isDarkMode) {
        // 小米
        if (RomUtils.isMiui()) {
            // MIUI path: reads the dark-mode flag constant from MiuiWindowManager$LayoutParams and
            // calls setExtraFlags(value, mask) by reflection. Passing the flag as both value and
            // mask sets it, while passing 0 with the flag as mask clears it. Reflection failures
            // are printed and ignored.
            try {
                Window window = getWindow();
                Class<?> clazz = getWindow().getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                if (isDarkMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 魅族
        if (RomUtils.isFlyme()) {
            try {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Flyme path: reads the static dark-icon constant and this window's meizuFlags by
                // reflection, then sets or clears that bit.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int flagDarkStatusBarIcon = darkFlag.getInt(null);
                int bits = meizuFlags.getInt(lp);
                if (isDarkMode) {
                    bits |= flagDarkStatusBarIcon;
                } else {
                    bits &= ~flagDarkStatusBarIcon;
                }
                meizuFlags.setInt(lp, bits);
                // The attributes must be written back, or the changed bit on the copied params
                // would not reach the window.
                window.setAttributes(lp);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkMode) {
                // This replaces all system UI flags with layout-fullscreen plus light-status-bar,
                // which draws dark status bar icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void setTransparentStatusBar() {
        // On API 21 and later the translucent flag is cleared and the bar is drawn transparent by
        // the window. On API 19 and 20 only the translucent flag is available.
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消上方固定的状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //全屏显示（状态栏不会消失）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //状态栏 & 虚拟按键背景颜色可自行制定
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (api >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void dismissNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Returns true only when the focused view is an EditText and the press falls outside its
     * on-window bounds; the edges count as outside because the comparisons are strict. For
     * example, an EditText at (0,100) of size 300x50 spans x 0 to 300 and y 100 to 150, so a press
     * at y 200 gives true. A focused view that is not an EditText is made focusable and gives
     * false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null) {
            if (v instanceof EditText) {
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
            } else {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }
        }
        return false;
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        // There is no null check; the dialog is expected to exist from onCreate.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only on ACTION_DOWN, so once per gesture. The event is always passed on
        // to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //判断触摸区域是不是在EditText上，如果不是，则隐藏键盘
            if (isTouchOutsideEditText(v, event) && isHideKeyboardOnTouch()) {
                // v is non-null here because isTouchOutsideEditText returns false for null.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The font scale is reset on every call, so the system font-size setting never enlarges
        // text in these screens.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void initView() {
        // When the status bar is disabled, neither the window flags nor the placeholder sizing are
        // applied.
        if (!isStatusBarEnabled()) return;

        setupStatusBar();
        // The fl_status_bar placeholder is sized to the status bar height, so content starts below
        // the transparent bar. The new params are LinearLayout ones, which expects its parent to
        // be a LinearLayout.
        FrameLayout statusBarBg = (FrameLayout) findViewById(ResourceUtils.getResId(this, "id", "fl_status_bar"));
        if (statusBarBg == null) return;
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.KITKAT) {
            // SetStatusBarView
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = ScreenUtils.getStatusBarHeight(this);
            statusBarBg.setLayoutParams(params);
        }
    }

    protected void setupStatusBar() {
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The bar becomes transparent, and the first content child is told not to fit system
            // windows so it draws under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View child = content.getChildAt(0);
            if (child != null) {
                ViewCompat.setFitsSystemWindows(child, false);
            }
        } else if (api >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View child = content.getChildAt(0);
            if (child != null) {
                ViewCompat.setFitsSystemWindows(child, false);
            }
            // On KitKat, a first child whose height equals the status bar height is treated as an
            // extra bar view and removed.
            int paddingStatusBar = ScreenUtils.getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (child != null && child.getLayoutParams() != null && child.getLayoutParams().height == paddingStatusBar) {
                content.removeView(child);
                child = content.getChildAt(0);
            }
            if (child != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
                // Any remaining top margin of at least the bar height is reduced by that height.
                // For example, a 24px bar with a 24px margin leaves 0. The cast assumes the
                // content view is a FrameLayout.
                if (lp != null && lp.topMargin >= paddingStatusBar) {
                    lp.topMargin -= paddingStatusBar;
                    child.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the top fragment only when it is a BaseMvvmFragment.
        if (getTopFragment() != null && getTopFragment() instanceof BaseMvvmFragment) {
            ((BaseMvvmFragment)getTopFragment()).onActivityResult(requestCode, resultCode, data);
        }
        if (shareDialog != null) {
            // QQ share results reach the share dialog's listener only through this Tencent call.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.getQqListener());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created right after super, before any event can call
        // dismissLoading.
        initLoadingDialog();
        ActivityStackManager.getInstance().addActivity(this);
        // Registering requires the @Subscribe method onEvent; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        UMGameAgent.init(this);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        dismissNetworkDialog();
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    private void handleNetworkEvent(ResultEvent result) {
        // Code 10001 closes the network dialog, and 10002 builds it once and shows it if hidden.
        // It is not cancelable, so only its two buttons close it.
        if (result.getCode() == 10001) {
            // 打开网络
            dismissNetworkDialog();
        } else if (result.getCode() == 10002) {
            // 关闭网络
            if (networkDialog == null) {
                networkDialog = new AlertDialog.Builder(this)
                        .setTitle(getStringRes(R.string.wuwangluolianjie))
                        .setMessage(getStringRes(R.string.qukaiqiwangluo))
                        .setNegativeButton(getStringRes(R.string.fou), (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getStringRes(R.string.shi), (dialog, which) -> openWifiSettings(dialog, which))
                        .setCancelable(false)
                        .create();
            }
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }
        }
    }

    private void handleApiRefresh(ResultEvent result) {
        if (result.getCode() == 20001) {
            // Code 20001 unboxes its data as an int, so null or non-Integer data throws here. Only
            // type 0 refreshes the view model's API service.
            int type = (int) result.getData();
            if (type == 0) {
                if (this.mViewModel != null) {
                    this.mViewModel.refreshApiService();
                }
            }
        }
    }

    private void handleShareEvent(ResultEvent result) {
        // Loading is dismissed for every ResultEvent, whatever its code, because onEvent calls
        // this handler unconditionally.
        dismissLoading();
        if (result.getCode() == 20010) {
            String tag = result.getMessage();
            if (TextUtils.isEmpty(tag))
                return;
            String className = (String) getEventKey();
            InviteDataVo inviteDataVo = (InviteDataVo) result.getData();
            // The message names the intended receiver. Only an activity whose getEventKey matches
            // builds the share dialog, which replaces any earlier one, and then calls
            // onInviteReady.
            if (inviteDataVo != null && tag.equals(className)) {
                if (inviteDataVo.isStateOK() && inviteDataVo.getData() != null) {
                    this.inviteInfo = inviteDataVo.getData().getInvite_info();

                    shareDialog = new ShareDialog(this, new ShareDialog.ShareCallback() {
                        @Override
                        public void onSuccess2() {
                            ToastUtils.showSuccess(getStringRes(R.string.fenxiangchenggong));
                            onShareSuccess();
                        }

                        @Override
                        public void onCancel() {
                            ToastUtils.showWarning(getStringRes(R.string.fenxiangquxiao));
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.showError(getStringRes(R.string.fenxiangshibai));
                        }
                    });
                    onInviteReady();
                }
            }
        } else if (result.getCode() == 20011){
            // Code 20011 carries a WeChat share response, which is passed to the current share
            // dialog if one exists.
            WxResultHolder resultHolder = (WxResultHolder) result.getData();
            if (resultHolder != null) {
                if (shareDialog != null) {
                    shareDialog.onWxResponse(resultHolder);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent result) {
        // Every event goes to all three handlers, and each handler filters by code itself.
        handleNetworkEvent(result);
        handleApiRefresh(result);
        handleShareEvent(result);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking uses the simple class name as the page name, and is paired with
        // onPageStart in onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getTopFragment() != null && getTopFragment() instanceof BaseMvvmFragment) {
            ((BaseMvvmFragment)getTopFragment()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void openLink(String toUrl) {
        if (TextUtils.isEmpty(toUrl)) return;
        // A null or empty link is ignored; anything else is handed to AppRouter to navigate.
        new AppRouter(this).navigate(toUrl);
    }

    /**
     * 判断用户是否已经登录
     *
     * @return true 表示已经登录  false 表示用户未登录
     */
    public boolean checkLogin() {
        // When logged out, this starts the login screen and returns false at once without waiting
        // for the result, so callers should stop their action.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    protected boolean isHideKeyboardOnTouch() {
        return hideKeyboardOnTouch;
    }

    public void setHideKeyboardOnTouch(boolean hideKeyboardOnTouch) {
        this.hideKeyboardOnTouch = hideKeyboardOnTouch;
    }

    @Override
    public void setTitle(int titleId) {
        // super is not called, so the text goes only to the custom tv_title view.
        setTitleText(getResources().getString(titleId));
    }

    @Override
    public void setTitleColor(int textColor) {
        TextView textView = findViewById(ResourceUtils.getResId(this, "id", "tv_title"));
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setStatusBarDark(boolean isDarkMode) {
        setStatusBar(isDarkMode, -3355444);
    }

    public void setStatusBar(boolean isDarkMode, @ColorInt int bg) {
        // The background is set first, then the bar is made transparent, and icon colour is
        // changed only where light status bars are supported.
        setStatusBarBackground(bg);
        setTransparentStatusBar();
        if (RomUtils.isLightStatusBarSupported()) {
            setStatusBarDarkMode(isDarkMode);
        }
    }

    public void setShareDialog(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    /**
     * Empty hook, called after the success toast when a share completes.
     */
    protected void onShareSuccess() {

    }

    /**
     * Empty hook, called once shareDialog and inviteInfo have been set from a matching 20010
     * event.
     */
    public void onInviteReady() {

    }

    /**
     * 获取string资源字符串
     *
     * @param resId 资源id R.string.xx
     * @return string
     */
    public String getStringRes(@StringRes int resId) {
        // The string comes from App.getResString rather than this activity's own resources.
        return App.getResString(resId);
    }
}
