/*
 * Sets up the app-wide services when the application starts. attachBaseContext runs first: it
 * initializes MMKV and the language utility and wraps the base context. onCreate compares the
 * process name with the package name and stops for any other process. In the main process it sets
 * the locale provider, sets instance and runs initDeferredComponents, which calls initSdks first.
 * initSdks in turn builds the session key, the state views, the database, the device id, the
 * download folder, analytics and push. The memory callbacks trim Glide's cache.
 */
package com.sy277.app;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;

import lib.language.core.context.wrapper.LanguageWrapper;
import lib.log.core.ConsoleLogger;
import lib.log.core.LogUtil;
import lib.support.init.SdkInitializer;
import lib.support.state.ErrorStateAdapter;
import lib.support.state.LoadingStateAdapter;
import lib.support.state.NetworkStateAdapter;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.lzy.okserver.OkDownload;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.common.crypto.AesCipher;
import com.sy277.app.common.crypto.Base64Codec;
import com.sy277.app.common.crypto.CipherConstants;
import com.sy277.app.common.crypto.KeyStore;
import com.sy277.app.common.crypto.RandomKeyGenerator;
import com.sy277.app.common.param.ParamEncoder;
import com.sy277.app.config.AppStartup;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.core.util.FileNameUtil;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.db.AppDbTable;
import com.sy277.app.push.DemoPushService;
import com.sy277.app.push.PushIntentService;
import com.sy277.app.utils.ActivityStackManager;
import com.sy277.app.utils.language.LanguageUtil;
import com.sy277.app.utils.storage.AppStorage;
import com.tencent.mmkv.MMKV;
import com.tqzhang.stateview.core.LoadState;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import es.dmoral.toasty.Toasty;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import me.yokeyword.fragmentation.Fragmentation;

public class App extends BaseApplication implements ComponentCallbacks2 {
    /**
     * Assigned only in the main process's onCreate, so it stays null in any other process.
     */
    public static App instance;

    public static MainActivity currentActivity = null;
    private String randomKey;//随机生成的密钥
    private String decodedKey;//由随机密钥加密并解码后得到的密钥

    /**
     * Scans the running processes for a matching pid. It returns null when the list is null or no
     * entry matches, and onCreate treats that as not being the main process.
     */
    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        Iterator iter = runningApps.iterator();
        while (iter.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iter.next();
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Prefers the current activity's resources and otherwise falls back to the application context
     * reached through instance, which must already be set.
     */
    public static String getAppString(int id_string) {
        BaseActivity activity = currentActivity;
        if (activity != null) {
            return activity.getResources().getString(id_string);
        }
        return instance.getApplicationContext().getResources().getString(id_string);
    }

    /**
     * 生成秘钥的地方
     */
    private void initSecretKey() {
        // Runs each time initSdks runs. The key produced here is kept both in KeyStore and, in its
        // encrypted and Base64-decoded form, in decodedKey.
        this.randomKey = RandomKeyGenerator.generate(16);
        //保存随机密钥
        KeyStore.getInstance().setKey(randomKey);
        //用固定密钥加密随机密钥
        String _ismPwd = AesCipher.encrypt(this.randomKey, CipherConstants.KEY);
        //再进行Base64的解码
        this.decodedKey = new String(Base64Codec.decode(_ismPwd.getBytes()));
    }

    private void initSdks() {
        // Must come first: initUmeng later reads ParamEncoder.getChannel.
        ParamEncoder.init();
        initSecretKey();
        SdkInitializer.getInstance().init(this);

        // Registers the loading, error and network state views, with the error view as the default
        // callback.
        LoadState.Builder stateBuilder = new LoadState.Builder();
        stateBuilder.register(new LoadingStateAdapter());
        stateBuilder.register(new ErrorStateAdapter());
        stateBuilder.register(new NetworkStateAdapter());
        stateBuilder.setDefaultCallback(ErrorStateAdapter.class);
        stateBuilder.build();

        FlowConfig.Builder dbBuilder = FlowConfig.builder(this);
        dbBuilder.addDatabaseConfig(DatabaseConfig.builder(AppDbTable.class).build());
        // The database is set up before the device id and download setup that follow.
        FlowManager.init(dbBuilder.build());
        initUuid();
        initDownloadFolder();

        initUmeng();
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        PushManager.getInstance().setPrivacyPolicyStrategy(this, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmBuilder.build());
            vmBuilder.detectFileUriExposure();
        }
    }

    private void initDownloadFolder() {
        String folder = AppStorage.getInstance().getDownloadDir().getPath();
        OkDownload.getInstance().setFolder(folder);
        // Core pool of 3 download threads.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
    }

    private void initFragmentation() {
        Fragmentation
                .getDefault()
                .setDebug(false);

        Fragmentation.getDefault()
                .setMode(Fragmentation.NONE);
    }

    private void initUuid() {
        // Runs only on the first launch: once the key exists, nothing is regenerated. The stored
        // value is a random UUID with the current millisecond time appended without a separator;
        // its FileNameUtil.encode form is stored under a second key.
        if (!MMKV.defaultMMKV().contains("277sy_uuid")) {
            String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
            String uuid_id = FileNameUtil.encode(uuid);
            MMKV.defaultMMKV().putString("277sy_uuid", uuid);
            MMKV.defaultMMKV().putString("277sy_uuid_id", uuid_id);
        }
    }

    private void initUmeng() {
        // The channel is prefixed, so channel "abc" is reported as "C_abc".
        UMConfigure.init(App.this, "YOUR_UMENG_APP_KEY", "C_" + ParamEncoder.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(App.this, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        String currentProcessName = getProcessName(this, Process.myPid());
        // A null name counts as a secondary process too, so no SDKs or instance are set up there.
        if (currentProcessName == null || !currentProcessName.equalsIgnoreCase(packageName)) {
            return;
        }

        // The provider is installed before LanguageWrapper.init.
        LanguageWrapper.setLocaleProvider(LanguageUtil::getAppLocale);
        LanguageWrapper.init(this);

        // instance is set before SDK setup so getInstance works at once. SDK setup runs on the
        // main thread and is done when onCreate returns.
        instance = this;
        initDeferredComponents();
    }

    private void initDeferredComponents() {
        initSdks();
        // Runs after initSdks, so Utils is not yet initialized while SDK setup runs.
        Utils.init(this);
        // Taken after SDK setup, not at process start.
        AppStartup.startTime = System.currentTimeMillis();
        LogUtil.addLogAdapter(new ConsoleLogger());
        initFragmentation();

        // The toast colours and text size take effect globally only once apply() is called.
        Toasty.Config config = Toasty.Config.getInstance();
        config.setWarningColor(Color.parseColor("#ff4311"));
        config.setErrorColor(Color.parseColor("#ff0000"));
        config.setInfoColor(Color.parseColor("#ff5400"));
        config.setSuccessColor(Color.parseColor("#ff5400"));
        config.setTextColor(Color.parseColor("#ffffff"));
        config.setTextSize(14);
        config.apply();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MMKV is ready here, before onCreate, which lets initUuid use defaultMMKV. A null base
        // skips both inits but is still wrapped.
        if (base != null) {
            MMKV.initialize(base);
            LanguageUtil.init(base);
        }
        super.attachBaseContext(LanguageWrapper.wrap(base));
    }

    /**
     * 获取全局加解密时使用的密钥。
     * <p>
     * 本方法直接返回initSecretKey方法中生成的密钥。
     *
     * @return 返回密钥字符串key
     */
    public String getDecodedKey() {
        // Null until initSecretKey has run, and always null outside the
        // main process.
        return decodedKey;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both language helpers get the application context, not the changed configuration's
        // context.
        if (newConfig != null) {
            LanguageUtil.onConfigurationChanged(getApplicationContext(), newConfig);
            LanguageWrapper.onConfigurationChanged(getApplicationContext());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityStackManager.getInstance().exitApp();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN the whole memory cache is cleared; trimMemory(level) still runs
        // for every level afterwards.
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
