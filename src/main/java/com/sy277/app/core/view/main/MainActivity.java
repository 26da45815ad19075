/*
 * Builds the main screen once per launch. initActivity records the activity in
 * App.currentActivity, starts the download helper and the network receiver, and builds six tab
 * fragments with their bottom-bar buttons. It then fires the version check, the service message
 * poll and the intent extras handling. The fragments stay loaded in one container, and a
 * bottom-bar change only shows one and hides the last, tracked by currentTab. Intents reaching an
 * open activity go through the same extras handling in onNewIntent, and onDestroy undoes the
 * receiver registration and the App.currentActivity reference made at start.
 */
package com.sy277.app.core.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.jump.ParamBean;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.sdk.SdkAction;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.dialog.UpdateDialog;
import com.sy277.app.core.ui.receiver.NetStateReceiver;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.classification.GameClassificationFragment;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.kefu.KefuMainFragment;
import com.sy277.app.core.view.server.ServerFragment;
import com.sy277.app.core.view.user.UserCenterFragment;
import com.sy277.app.core.vm.main.MainViewModel;
import com.sy277.app.data.db.message.MessageDataManager;
import com.sy277.app.download.DownloadHelper;
import com.sy277.app.user.UserManager;
import com.tencent.mmkv.MMKV;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The main screen: the tab pages above a bottom bar, and the checks made once the app is in.
 */
public class MainActivity extends BaseActivity<MainViewModel> {

    /** The bottom bar's buttons, the icon files a saved server style gives each tab, and the local icons. */
    private static final int[] TAB_IDS = {R.id.rb_main_index, R.id.rb_main_server, R.id.rb_main_center,
            R.id.rb_main_type, R.id.rb_main_service, R.id.rb_main_mine};
    /**
     * Row i holds the normal and selected file names for TAB_IDS[i]; the center tab uses one file
     * for both states.
     */
    private static final String[][] TAB_STYLE_FILES = {
            {"ic_tab_main_1_normal.png", "ic_tab_main_1_select.png"},
            {"ic_tab_main_2_normal.png", "ic_tab_main_2_select.png"},
            {"ic_main_center_tab.png", "ic_main_center_tab.png"},
            {"ic_tab_main_3_normal.png", "ic_tab_main_3_select.png"},
            {"ic_tab_main_4_normal.png", "ic_tab_main_4_select.png"},
            {"ic_tab_main_5_normal.png", "ic_tab_main_5_select.png"}};
    /**
     * Fallback icons in the same row order, used for a tab whenever either of its two style files
     * is missing.
     */
    private static final int[][] TAB_ICONS = {
            {R.mipmap.ic_tab_main_1_normal, R.mipmap.ic_tab_main_1_select},
            {R.mipmap.ic_tab_main_2_normal, R.mipmap.ic_tab_main_2_select},
            {R.mipmap.ic_main_center_tab, R.mipmap.ic_main_center_tab},
            {R.mipmap.ic_tab_main_3_normal, R.mipmap.ic_tab_main_3_select},
            {R.mipmap.ic_tab_main_4_normal, R.mipmap.ic_tab_main_4_select},
            {R.mipmap.ic_tab_main_5_normal, R.mipmap.ic_tab_main_5_select}};

    /**
     * Indexed like TAB_IDS; filled once by initTabs and kept for the activity's life.
     */
    private final SupportFragment[] tabs = new SupportFragment[TAB_IDS.length];
    /**
     * Index of the tab now shown; starts at 0, matching the button checked in initTabs.
     */
    private int currentTab;
    private RadioGroup bottomBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        App.currentActivity = this;
        DownloadHelper.INSTANCE.init(this);
        // Paired with the unregister in onDestroy.
        NetStateReceiver.register(this);
        initTabs();
        checkVersion();
        loadKefuMessages();
        handleLaunchExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running main screen gets new splash or SDK extras here and acts on them the
        // same way as at launch.
        handleLaunchExtras(intent);
    }

    private void initTabs() {
        Bundle centerArgs = new Bundle();
        centerArgs.putBoolean("isContainsStatus", true);
        tabs[0] = new MainPageFragment();
        tabs[1] = new ServerFragment();
        tabs[2] = new TaskCenterFragment();
        tabs[2].setArguments(centerArgs);
        tabs[3] = new GameClassificationFragment();
        tabs[4] = new KefuMainFragment();
        tabs[5] = new UserCenterFragment();
        // loadMultipleRootFragment adds all six fragments to fl_main_container, shows the one at
        // index 0 and hides the rest; later switches only toggle visibility, so each tab keeps its
        // state.
        loadMultipleRootFragment(R.id.fl_main_container, 0, tabs);

        File styleDir = new File(mViewModel.getCachePath(this, ""));
        for (int i = 0; i < TAB_IDS.length; i++) {
            RadioButton button = findViewById(TAB_IDS[i]);
            // Server style is taken per tab, and only when both its normal and selected files
            // exist. Say only ic_tab_main_2_select.png is cached: the server tab falls back to its
            // local mipmap pair while the other tabs may still use files.
            if (new File(styleDir, TAB_STYLE_FILES[i][0]).exists() && new File(styleDir, TAB_STYLE_FILES[i][1]).exists()) {
                mViewModel.setIconDrawables(this, button, TAB_STYLE_FILES[i][0], TAB_STYLE_FILES[i][1]);
            } else {
                mViewModel.setIconResources(this, button, TAB_ICONS[i][0], TAB_ICONS[i][1]);
            }
            // Every tab gets the same two colors, color_999999 and color_main, whichever icon
            // source won.
            mViewModel.setTextColors(button, ContextCompat.getColor(this, R.color.color_999999),
                    ContextCompat.getColor(this, R.color.color_main));
        }
        bottomBar = findViewById(R.id.rg_main_tab);
        // Checked before the listener is attached, so this first check does not run the switch;
        // currentTab is already 0.
        bottomBar.check(TAB_IDS[0]);
        bottomBar.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                // Only a different tab switches. Tapping the third button from the home tab shows
                // tabs[2], hides tabs[0] and sets currentTab to 2; a check of the current button
                // does nothing.
                if (TAB_IDS[i] == checkedId && i != currentTab) {
                    showHideFragment(tabs[i], tabs[currentTab]);
                    currentTab = i;
                }
            }
        });
    }

    public void setBottomBarVisible(boolean visible) {
        // GONE takes the bar out of the layout rather than leaving an empty strip.
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void checkVersion() {
        mViewModel.loadAppConfig(new DataCallback<VersionVo>() {
            @Override
            public void onSuccess(VersionVo vo) {
                // Only a non-null, OK response carrying data stores the NEW_VERSION_UPDATE flag in
                // the default MMKV store and shows the update dialog; any other result is ignored
                // here.
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    MMKV.defaultMMKV().encode("NEW_VERSION_UPDATE", true);
                    new UpdateDialog(MainActivity.this).show(true, vo.getData());
                }
            }
        });
    }

    /** Polled customer-service messages go to the message store; unread ones light the dot on the service tab. */
    private void loadKefuMessages() {
        // Message kind 1 is used for the last-id read, the save and the unread count alike, so all
        // three work on the same stored messages.
        mViewModel.loadNotice("1", MessageDataManager.getInstance().lastMsgId(1), new DataCallback<MessageListVo>() {
            @Override
            public void onSuccess(MessageListVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null) MessageDataManager.getInstance().saveAll(1, vo.getData());
                // The dot is reset on every success callback, even when nothing was saved, from
                // the unread count already in the store; zero unread hides it.
                findViewById(R.id.v_service_dot).setVisibility(MessageDataManager.getInstance().countUnread(1) > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The splash ad's page, and a game SDK logged in as someone else or naming a game. */
    private void handleLaunchExtras(Intent intent) {
        String splashJump = intent.getStringExtra("splash_jump");
        // The splash extra is JSON holding a page type and a param that is itself JSON, so the
        // param is parsed a second time into ParamBean before AppRouter opens the page.
        if (!TextUtils.isEmpty(splashJump)) {
            SplashVo.SplashBeanVo.DataBean data = new Gson().fromJson(splashJump, SplashVo.SplashBeanVo.DataBean.class);
            new AppRouter(this).openPage(data.getPage_type(), new Gson().fromJson(data.getParam(), ParamBean.class));
        }
        // The SDK extra is checked apart from the splash one, so one intent may open both a splash
        // page and a game.
        String json = intent.getStringExtra("json");
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(json)) {
            SdkAction action = new Gson().fromJson(json, SdkAction.class);
            // When someone is logged in and the SDK's uid differs, the game opens only through the
            // switch-user dialog's callback; with no user logged in, or the same uid, it opens at
            // once.
            if (user != null && action.getUid() != user.getUid()) {
                mViewModel.showSwitchUserDialog(this, action, () -> openSdkGame(action));
            } else {
                openSdkGame(action);
            }
        }
    }

    /** The detail page of the game the SDK names, if it names one. */
    private void openSdkGame(SdkAction action) {
        // A game id of zero or less means the SDK names no game, and nothing opens.
        if (action.getGameid() > 0) {
            FragmentHolderActivity.startFragment(this, GameDetailInfoFragment.createForGameWithSdkPackage(
                    action.getGameid(), action.getGame_type(), true, action.getPackageName()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetStateReceiver.unregister(this);
        // Cleared only if it still points here, so a newer activity that has already set itself is
        // not wiped when this one is destroyed.
        if (App.currentActivity == this) {
            App.currentActivity = null;
        }
    }
}
