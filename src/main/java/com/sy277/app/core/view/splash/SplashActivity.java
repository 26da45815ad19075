/*
 * Drives the app launch. On first run it shows a privacy sheet that cannot be cancelled, then
 * checks storage and phone-state permissions, then checks the network before asking the view model
 * for splash and init data. After a successful network check, a 10 second fallback is posted that
 * opens MainActivity. Data arriving through the SPLASH_DATA_KEY subscriber shows the splash image,
 * stores the theme, tab frame and region flag, and starts a 4 second skip countdown. Every path
 * into MainActivity copies the extras of the launch intent, and onDestroy cancels both timers and
 * the posted fallback.
 */
package com.sy277.app.core.view.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.debug.log.LogUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.config.AppConfig;
import com.sy277.app.config.AppConstants;
import com.sy277.app.config.AppStartup;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.InitModel;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.vm.splash.SplashViewModel;
import com.sy277.app.net.NetworkChecker;
import com.sy277.app.net.callback.NetworkCallback;
import com.sy277.app.utils.PermissionPageUtils;
import com.sy277.app.utils.cache.CacheManager;
import com.sy277.app.utils.sp.SPUtils;
import com.sy277.app.widget.CountdownTimer;
import com.sy277.sdk.db.DbManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SplashActivity extends BaseActivity<SplashViewModel> {

    /**
     * Built once by showPermissionDialog and then reused. showPermissionDeniedDialog and
     * onPermissionResult use it as it stands, and the only way to reach them is after that dialog
     * has been shown.
     */
    private CenterDialog permissionDialog;
    private ImageView splashImage;
    private TextView countDownView;
    /**
     * Zero-length timer that defers the splash image setup. It stays null when showSplashAd
     * returns early.
     */
    CountDownTimer splashTimer;
    /**
     * Drives the skip label. It is stopped when the splash image jumps or when the activity is
     * destroyed.
     */
    CountdownTimer countDownTimer;
    /**
     * The launch intent, replaced by onNewIntent. Its extras are merged into every intent that
     * opens MainActivity.
     */
    private Intent intent;
    /**
     * Set before the privacy sheet is dismissed, so that onPrivacyDismiss can tell agreement apart
     * from any other close.
     */
    private boolean privacyAgreed = false;//是否同意隐私政策
    private boolean isFromSdk = false;   //是否从SDK跳转过来
    /**
     * Shared by all three privacy spans, so a tap on any link within one second of a tap on
     * another link is refused.
     */
    private long lastClickTime = 0;//上次点击时间
    /**
     * Created with the activity and used for the timeout fallback and for the delayed finish after
     * a network failure.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so that onDestroy can remove this exact runnable with removeCallbacks.
     */
    private Runnable timeoutRunnable = () -> onTimeout();

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        initView();

        findSplashImage();

        // The flag is written only in onPrivacyAgree, so until the user agrees once, every launch
        // shows the sheet again.
        boolean hasAgreePrivacy = MMKV.defaultMMKV().decodeBool(
                "APP_FIRST_USER_PRIVACY_POLICY", false
        );

        if (hasAgreePrivacy) {
            checkPermissions();
        } else {
            showPrivacyPolicyDialog();
        }
    }

    private void findSplashImage() {
        splashImage = findViewById(R.id.iv_splash);
    }

    /**
     * 显示隐私政策对话框
     */
    private void showPrivacyPolicyDialog() {
        // The final text is splash1, then the app name, then splash2. buildPrivacySpan then
        // searches that text for the link phrases.
        String appName = com.blankj.utilcode.util.AppUtils.getAppName();
        String text1 = getStringRes(R.string.splash1) + appName;
        String text2 = text1 + getStringRes(R.string.splash2);

        com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet dialog = new com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet(this);
        dialog.addContentView(R.layout.bottom_dialog_user_privacy_pocicy);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(getStringRes(R.string.yonghuxieyiyuyingsizhengce));
        QMUISpanTouchFixTextView tv = dialog.findViewById(R.id.qmuiTouchFixTv);
        tv.setMovementMethodDefault();
        tv.setNeedForceEventToParent(true);
        SpannableString spannableString = buildPrivacySpan(tv, text2);
        tv.setText(spannableString);

        dialog.findViewById(R.id.tvBtnSure).setOnClickListener(v -> onPrivacyAgree(dialog, v));
        dialog.findViewById(R.id.tvBtnExit).setOnClickListener(v -> onPrivacyExit(v));

        // Neither back nor an outside tap closes the sheet, so the two buttons are the only way
        // out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Any dismissal without agreement ends the process; see onPrivacyDismiss.
        dialog.setOnDismissListener(dialog1 -> onPrivacyDismiss(dialog1));
        dialog.show();
    }

    /**
     * jumpToMain can be reached from the countdown, the skip tap, the image tap and the 10 second
     * timeout. The guard means only the first call reaches super.finish.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    /**
     * Each SplashVo posted under SPLASH_DATA_KEY is handed to handleSplashData while this activity
     * is the observing owner.
     */
    @Override
    protected void observeData() {
        super.observeData();
        registerSubscriber(AppConstants.SPLASH_DATA_KEY, SplashVo.class)
                .observe(this, vo -> handleSplashData(vo));
    }

    /**
     * 启动/外跳启动屏
     */
    private void showSplashAd(SplashVo.SplashBeanVo vo) {
        // Returning here means no countdown starts, so only the 10 second fallback leads to
        // MainActivity.
        if (vo == null || !vo.isStateOK()) return;

        SplashVo.SplashBeanVo.DataBean data = vo.getData();
        // With a length of zero, CountDownTimer.start() calls onFinish directly, so the image and
        // the countdown are set up synchronously inside this call.
        splashTimer = new CountDownTimer(0, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Without data the countdown still starts, just with no image and no tap target.
                if (data != null && splashImage != null) {
                    Glide.with(SplashActivity.this)
                            .load(data.getPic())
                            .into(splashImage);

                    splashImage.setOnClickListener(view -> handleJump(data, view));
                }
                initCountDown();
            }

            private void handleJump(SplashVo.SplashBeanVo.DataBean data, View view) {
                // An empty or "no_jump" page type leaves the image inert and lets the countdown
                // keep running.
                if (TextUtils.isEmpty(data.getPage_type()) || "no_jump".equals(data.getPage_type())) {
                    return;
                }
                // Stopping the countdown first keeps its onFinish from opening a second
                // MainActivity.
                stopCountDown();
                Intent intent = new Intent();
                // The whole bean goes to MainActivity as JSON. Launch extras are merged after it,
                // so a launch extra with the same name would replace it.
                intent.putExtra("splash_jump", new Gson().toJson(data));
                jumpToMainWithIntent(intent);
            }

        }.start();
    }

    private void initCountDown() {
        countDownView = findViewById(R.id.tv_count_down);

        GradientDrawable drawable = new GradientDrawable();
        // Semi-transparent black, alpha 0x70 out of 0xFF.
        drawable.setColor(Color.parseColor("#70000000"));
        // 30 dp converted to pixels, e.g. 90 px at density 3.
        drawable.setCornerRadius(ScreenUtils.getDensity(this) * 30);

        countDownView.setBackground(drawable);
        countDownView.setTextColor(ContextCompat.getColor(this, R.color.white));

        final long countDownTime = 4000;
        // Fills the label before the first tick, so it reads 4s from the start.
        updateCountDownText(countDownTime);

        countDownTimer = new CountdownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 3999 ms shows as 3s.
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                jumpToMain();
            }
        };

        countDownTimer.start();
        // Tapping the label skips the wait and goes straight to MainActivity.
        countDownView.setOnClickListener(view -> onCountDownClick(view));
    }

    /**
     * Called only after initCountDown has bound countDownView.
     */
    private void updateCountDownText(long millisUntilFinished) {
        countDownView.setText(
                getString(R.string.tiaoguokong)
                        + String.valueOf(millisUntilFinished / 1000)
                        + "s"
        );
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void cancelJumpTimer() {
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }

    /**
     * 请求运行时权限
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // Hides the explanation dialog before the system prompt appears. onPermissionResult shows
        // it again when a rationale applies.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        RxPermissions rxPermission = new RxPermissions(this);
        // The three permissions come back as one combined Permission, so onPermissionResult runs once.
        rxPermission.requestEachCombined(permissions)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * The dialog is built once, but on every call its button is bound again to
     * onPermissionDialogCommit, because showPermissionDeniedDialog switches that same button to
     * exitApp.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_dialog_permissions, null);
            permissionDialog = new CenterDialog(
                    this,
                    dialogView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            // Outside taps and back do not close it; only the button acts.
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
        }

        TextView tvPermissionBtn = permissionDialog.findViewById(R.id.tv_commit);
        tvPermissionBtn.setOnClickListener(view -> onPermissionDialogCommit(view));
        permissionDialog.show();
    }

    /**
     * A non-null theme is stored as JSON and its images are downloaded; null removes any style
     * stored earlier.
     */
    private void saveAppStyle(SplashVo.AppStyleVo.DataBean dataBean) {
        if (dataBean != null) {
            String json = new Gson().toJson(dataBean);
            SplashStyleManager.getInstance().saveStyle(this, json, dataBean);
        } else {
            SplashStyleManager.getInstance().clearStyle(this);
        }
    }

    /**
     * Builds the array text by hand, e.g. [1, 3, 2] becomes "[1,3,2]" and an empty list becomes
     * "[]". The list must not be null.
     */
    private void saveMainPageFrame(List<Integer> framePages) {
        StringBuilder indexBuilder = new StringBuilder();
        indexBuilder.append("[");
        for (int i = 0; i < framePages.size(); i++) {
            indexBuilder.append(framePages.get(i));
            // A comma goes between elements only, never after the last one.
            if (i != framePages.size() - 1) {
                indexBuilder.append(",");
            }
        }

        indexBuilder.append("]");
        CacheManager.get(this)
                .put("APP_MAIN_PAGE_FRAME_JSON_KEY", indexBuilder.toString());
    }

    /**
     * 检查权限状态
     */
    private int checkPermissionState() {
        RxPermissions rxPermission = new RxPermissions(this);
        SPUtils mStorage = new SPUtils(
                this, "SP_COMMON_NAME"
        );
        // Stays true until onPermissionResult has run once. Before any request the rationale is
        // also false, so this keeps a first check from returning -1.
        boolean firstPermission = mStorage.getBoolean("SP_FIRST_PERMISSION", true);

        boolean isAllGranted = true;
        boolean showSetting = false;
        // One missing permission is enough to rule out 1, and one missing permission past its
        // rationale is enough for -1.
        for (String permission : permissions) {
            isAllGranted = isAllGranted & rxPermission.isGranted(permission);
            if (rxPermission.isGranted(permission)) {
                isAllGranted = isAllGranted & true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (firstPermission || shouldShowRequestPermissionRationale(permission)) {
                        showSetting = showSetting | false;
                    } else {
                        showSetting = showSetting | true;
                    }
                }
            }
        }

        if (!isAllGranted) {
            return showSetting ? -1 : 0;
        }
        return 1;
    }

    /**
     * 请求初始化数据
     */
    private void requestInitData() {
        // Skipped when no view model is attached; then only the timeout leads on.
        if (mViewModel != null) {
            ((SplashViewModel) mViewModel).loadSplashData();
        }
    }

    /**
     * 进入应用
     */
    private void enterApp() {
        checkNetworkAndLoad();
    }

    /**
     * 跳转首页，并带上外部传入的参数
     */
    private void jumpToMain() {
        // Only the extras of the launch intent are copied, such as the "json" extra that is
        // logged; its action and data are not.
        Intent intentMain = new Intent(this, MainActivity.class);
        if (intent != null) {
            LogUtil.log(
                    "SDK_TAG:SplashActivity---------json:" + intent.getStringExtra("json")
            );
            intentMain.putExtras(intent);
        }

        startActivity(intentMain);
        finish();
    }

    private void jumpToMainWithIntent(Intent intentMain) {
        // Reuses the caller's intent so that its splash_jump extra survives, and points it at
        // MainActivity.
        intentMain.setClass(this, MainActivity.class);
        if (intent != null) {
            LogUtil.logTag(
                    "SDK_TAG",
                    "SplashActivity---------json:" + intent.getStringExtra("json")
            );
            intentMain.putExtras(intent);
        }

        startActivity(intentMain);
        finish();
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Both -1 and 0 show the explanation dialog first. The difference between them is acted on
        // only when its button is pressed.
        int permissionState = checkPermissionState();
        if (permissionState == -1 || permissionState == 0) {
            showPermissionDialog();
        } else if (permissionState == 1) {
            enterApp();
        }
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        // Opens the page that PermissionPageUtils provides, then finishes, so the splash flow does
        // not resume when the user comes back.
        new PermissionPageUtils(this).open();
        finish();
    }

    /**
     * 检查网络状态
     */
    private void checkNetworkAndLoad() {
        // On success the data request and the 10 second fallback start. On failure a toast is
        // shown and the activity finishes 2 seconds later.
        NetworkChecker.instance.check(
                0,
                new NetworkCallback() {
                    @Override
                    public void onSuccess() {
                        startTimeoutJump();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showError(getStringRes(R.string.wangluobuwendingqingshaohouzaishi));
                        // The delay leaves time to read the toast. This runnable is not removed in
                        // onDestroy, so the finish guard absorbs a late call.
                        handler.postDelayed(
                                () -> finish(),
                                2000
                        );
                    }
                }
        );
    }

    /**
     * The ad part is handled even when the init part is unusable. Init values are applied only
     * when the state is OK and data is present; otherwise the values stored earlier stay.
     */
    private void handleSplashData(SplashVo vo) {
        if (vo == null) return;

        // 处理启动屏数据
        showSplashAd(vo.getSplashBeanVo());

        // 处理初始化数据
        InitDataVo initDataVo = vo.getAppInit();
        if (initDataVo != null && initDataVo.isStateOK() && initDataVo.getData() != null) {
            AppConfig.wxControl = initDataVo.getData().getWx_control();
            saveAppStyle(initDataVo.getData().getTheme());
            saveMainPageFrame(initDataVo.getData().getFrame());

            // Only the value 1 counts as a China IP. It is stored as a boolean under IS_CHINA_IP.
            boolean isChinaIp = initDataVo.getData().getIs_cn_ip() == 1;
            MMKV defaultMMKV = MMKV.defaultMMKV();
            defaultMMKV.encode("IS_CHINA_IP", isChinaIp);
            InitModel.INSTANCE.setInitDV(initDataVo);
        }
    }

    /**
     * Marks every occurrence of three phrases with a touchable span. The first phrase opens the
     * agreement page, the second opens the policy page, and the third copies the email text to the
     * clipboard. All three share the one-second lastClickTime throttle.
     */
    private SpannableString buildPrivacySpan(QMUISpanTouchFixTextView tv, final String text) {
        final String key1 = getString(R.string.splash3);
        final String key2 = getString(R.string.splash4);
        // The email text shown in the policy text; the same string is what gets copied.
        final String key3 = "service@support.example";

        int keyStart2 = 0;
        int keyEnd2;
        int keyStart1 = 0;
        int keyEnd1;

        SpannableString spannableString = new SpannableString(text);

        // 协议&隐私1
        while ((keyStart1 = text.indexOf(key1, keyStart1)) > -1) {
            final int keyStart = keyStart1;
            keyEnd1 = keyStart1 + key1.length();
            // The search resumes after the current match, so overlapping matches are not marked,
            // and the loop ends once indexOf returns -1.
            keyStart1 = keyEnd1;

            QMUITouchableSpan clickableSpan = new QMUITouchableSpan(
                    Color.parseColor("#ff5543"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ff5543")
            ) {
                @Override
                public void onSpanClick(View widget) {
                    // Example: taps at 1000 ms and 1500 ms mean the second tap is refused with a
                    // warning. lastClickTime still moves to 1500, so a tap at 2400 ms is refused
                    // as well.
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        BrowserActivity.startAgreement(SplashActivity.this);
                    } else {
                        ToastUtils.showWarning(getStringRes(R.string.qingwuchongfudianji));
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(clickableSpan, keyStart, keyEnd1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 协议&隐私2
        while ((keyStart2 = text.indexOf(key2, keyStart2)) > -1) {
            final int keyStart = keyStart2;
            keyEnd2 = keyStart2 + key2.length();
            keyStart2 = keyEnd2;

            QMUITouchableSpan clickableSpan = new QMUITouchableSpan(
                    Color.parseColor("#ff5543"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ff5543")
            ) {
                @Override
                public void onSpanClick(View widget) {
                    // Same throttle as above, but it opens the policy page.
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        BrowserActivity.startPolicy(SplashActivity.this);
                    } else {
                        ToastUtils.showWarning(getStringRes(R.string.qingwuchongfudianji));
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(clickableSpan, keyStart, keyEnd2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 邮箱
        int keyEnd3;
        int keyStart3 = 0;
        while ((keyStart3 = text.indexOf(key3, keyStart3)) > -1) {
            final int keyStart = keyStart3;
            keyEnd3 = keyStart3 + key3.length();
            keyStart3 = keyEnd3;
            QMUITouchableSpan clickableSpan = new QMUITouchableSpan(
                    Color.parseColor("#ff5543"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#ff5543")
            ) {
                @Override
                public void onSpanClick(View widget) {
                    if (System.currentTimeMillis() > lastClickTime + 1000) {
                        // When no clipboard service is returned, nothing is copied and no toast
                        // appears, but the tap still updates lastClickTime.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            ClipData mClipData = ClipData.newPlainText("email", key3);
                            cmb.setPrimaryClip(mClipData);
                            ToastUtils.showSuccess(getStringRes(R.string.youxiangyifuvidaozhantieban));
                        }
                    } else {
                        ToastUtils.showWarning(getStringRes(R.string.qingwuchongfudianji));
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            };
            spannableString.setSpan(clickableSpan, keyStart, keyEnd3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private void onPrivacyAgree(com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet dialog, View v) {
        // Set before dismiss() because that dismissal also fires onPrivacyDismiss, which would
        // otherwise exit.
        privacyAgreed = true;
        // QMUI 2's bottom sheet hides by sliding away, which it only allows when cancelable.
        dialog.setCancelable(true);
        dialog.dismiss();

        checkPermissions();
        // Once stored, later launches skip the sheet and go straight to the permission check.
        MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
    }

    private void onPrivacyExit(View v) {
        finish();
        // Finishes the activity and then ends the whole process.
        System.exit(0);
    }

    /**
     * Runs on every dismissal, including the one inside onPrivacyAgree, which is why the flag is
     * checked.
     */
    private void onPrivacyDismiss(DialogInterface dialog) {
        if (!privacyAgreed) {
            finish();
            System.exit(0);
        }
    }

    private void onTimeout() {
        jumpToMain();
    }

    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            // Granted means all three are; the app is entered once.
            DbManager.getInstance().init("sampleapp666");
            enterApp();
        } else if (permission.shouldShowRequestPermissionRationale) {
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        } else {
            // Denied for good: the shared button is switched over to open the settings page and
            // exit.
            showPermissionDeniedDialog();
        }
        // After the first result, checkPermissionState starts treating missing permissions with no
        // rationale as permanent.
        new SPUtils(this, "SP_COMMON_NAME").putBoolean("SP_FIRST_PERMISSION", false);
    }

    private void showPermissionDeniedDialog() {
        // Rebinds the button that showPermissionDialog also uses. That method binds it back if it
        // runs again.
        TextView tvTips = permissionDialog.findViewById(R.id.tv_commit);
        tvTips.setOnClickListener(this::onPermissionDenyClick);
        permissionDialog.show();
    }

    private void onCountDownClick(View v) {
        jumpToMain();
    }

    private void onPermissionDenyClick(View v) {
        exitApp();
    }

    private void onPermissionDialogCommit(View v) {
        // The state is checked again at press time, because permissions may have changed in
        // settings since the dialog opened.
        int stateCode = checkPermissionState();
        switch (stateCode) {
            case -1:
                exitApp();
                break;
            case 0:
                requestPermissions();
                break;
            case 1:
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                enterApp();
                break;
        }
    }

    private void startTimeoutJump() {
        // The data request and the fallback start together. The fallback reaches MainActivity even
        // if no splash data arrives, and it is removed only in onDestroy.
        requestInitData();
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so both values are set before anything the base class runs
        // from it.
        intent = getIntent();
        isFromSdk = intent.getBooleanExtra("isFromSDK", false);
        super.onCreate(savedInstanceState);
        // Logs the milliseconds elapsed since AppStartup.startTime.
        LogUtil.print("App ：" + (System.currentTimeMillis() - AppStartup.startTime) + "ms");
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // Cleared on every creation of this activity.
        defaultMMKV.removeValueForKey("NEW_VERSION_UPDATE");
    }

    @Override
    public void onDestroy() {
        // Cancels both timers and the pending fallback, so none of them can open MainActivity
        // after the activity is gone.
        super.onDestroy();

        // 停止倒计时
        stopCountDown();

        // 取消计时器
        cancelJumpTimer();

        // 移除所有延时操作
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent, so later jumps forward its extras.
        this.intent = intent;
    }

    @Override
    public Object getEventKey() {
        return AppConstants.SPLASH_STATE_KEY;
    }

    @Override
    public String getStringRes(int strId) {
        return getResources().getString(strId);
    }

    /**
     * checkPermissionState and requestPermissions both read this list. It is initialized at
     * construction, before initActivity runs.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
