/*
 * Builds a settings screen as a list of SettingItemVo rows and sends each tap, by the row's view
 * ID, to an action: opening a web page, pushing a fragment, showing a toast, clearing the image
 * cache, checking for an update, or fetching and installing a payment plug-in. initView sets up
 * the action bar, turns off refresh and paging, then calls initItems, which fills settingItems,
 * hands it to the adapter and registers the click listener. settingItems is shared state:
 * onItemClick reads it by position, and the cache dialog rewrites the cache row's subtitle in
 * place before notifying the adapter. Server requests go through SettingViewModel callbacks, and
 * the plug-in download goes through OkGo with progress reported to DownloadManager2.
 */
package com.sy277.app.core.view.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.net.ApiUtils;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.core.data.model.setting.SettingItemVo;
import com.sy277.app.core.data.model.setting.WxPayPlugVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.dialog.UpdateDialog;
import com.sy277.app.core.util.ApkInstaller;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.core.view.setting.holder.SettingItemHolder;
import com.sy277.app.core.view.test.TestFragment;
import com.sy277.app.download.DownloadManager2;
import com.sy277.app.glide.GlideModuleConfig;
import com.sy277.app.utils.cache.CacheUtils;
import com.sy277.app.utils.storage.AppStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingManagerFragment extends BaseListFragment<SettingViewModel> {
    /**
     * Rows in display order, built once by initItems; the cache row must stay at index 2 (after
     * download and line switching), because the clear-cache dialog updates it by that index.
     */
    List<SettingItemVo> settingItems;

    /**
     * 显示清除缓存的对话框
     */
    private void showClearCacheDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(_mActivity)
                .setTitle(getAppString(R.string.tishi))
                .setMessage(getAppString(R.string.shifouqingchuhuancun))
                .setPositiveButton(getAppString(R.string.shi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // The row is refreshed only when the delete succeeds: getCacheSize
                        // measures the folder again so the subtitle shows what is left, and
                        // notifyDataSetChanged redraws it. On failure the dialog just closes with
                        // no message.
                        if (CacheUtils.deleteFolder(GlideModuleConfig.getCacheDirectory(_mActivity))) {
                            ToastUtils.showToast(_mActivity, getAppString(R.string.qinglihuancunchenggong));
                            //清除缓存条目
                            settingItems.get(2).setSubTxt(getCacheSize());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(getAppString(R.string.fou), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        arg0.dismiss();
                    }
                })
                .create();
        alertDialog.show();

    }

    /**
     * Downloads the plug-in into the app's download directory and installs it when it arrives. The
     * GameExtraVo carries game id -1 and the plug-in name; it is attached to every progress
     * update, and errors are posted with the same id -1.
     */
    private void downloadWxPlugin(WxPayPlugVo.DataBean data) {
        GameExtraVo extraVo = new GameExtraVo();
        extraVo.setGameid(-1);
        extraVo.setGamename(data.getWx_plug_name());
        OkGo.get(data.getWx_plug_url())
                .execute(new FileCallback(AppStorage.getInstance().getDownloadDir().getPath(), fileNameOf(data.getWx_plug_name())) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Set on every tick, so DownloadManager2 gets the id and name with each
                        // progress update.
                        progress.extra1 = extraVo;
                        DownloadManager2.getInstance().updateProgress(_mActivity, progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        DownloadManager2.getInstance().postError(-1);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File file1 = response.body();
                        // Installs only when the downloaded file exists on disk.
                        if (file1.exists()) {
                            ApkInstaller.installApk(_mActivity, file1);
                        }
                    }
                });
    }

    /**
     * Keeps only the final path segment, so "../x/app.apk" becomes "app.apk" and the file stays
     * inside the download directory. Returns null for a null name, or when the segment is empty,
     * "." or "..".
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * Asks the view model for the latest version. UpdateDialog opens only when the response is
     * non-null, reports an OK state and carries data; any other result is silent. Does nothing
     * when the view model is not set.
     */
    private void checkUpdate() {
        if (viewModel != null) {
            viewModel.checkVersion(new DataCallback<VersionVo>() {
                @Override
                public void onResult(VersionVo data) {
                    if (data != null && data.isStateOK() && data.getData() != null) {
                        UpdateDialog updateDialog = new UpdateDialog(_mActivity);
                        updateDialog.show(true, data.getData());
                    }
                }
            });
        }
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        // Measures the image cache directory given by GlideModuleConfig and formats its size. Any
        // exception from measuring or formatting is printed and falls back to "0K".
        try {
            return CacheUtils.formatSize(
                    CacheUtils.getFolderSize(
                            GlideModuleConfig.getCacheDirectory(_mActivity)
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0K";
    }

    /**
     * Handles three outcomes. An OK state with data opens the confirmation dialog, and a non-OK
     * state shows the server message as an error toast. A null response, or an OK state with no
     * data, does nothing.
     */
    private void requestWxPayPlug() {
        if (viewModel != null) {
            viewModel.requestWxPayPlug(new DataCallback<WxPayPlugVo>() {
                @Override
                public void onResult(WxPayPlugVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                showWxPlugDialog(data.getData());
                            }
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * The positive button dismisses the dialog and starts the download through onWxPlugConfirmed;
     * the negative button only dismisses it.
     */
    private void showWxPlugDialog(WxPayPlugVo.DataBean data) {
        if (data == null) return;
        AlertDialog alertDialog = new AlertDialog.Builder(_mActivity)
                .setTitle(getAppString(R.string.tishi))
                .setMessage(getAppString(R.string.jiangweininxiazaianzhuagnxinbanweixinshouyinjchajiankeyima))
                .setPositiveButton(getAppString(R.string.zhengzhunle), (dialog, which) -> {
                    onWxPlugConfirmed(data, dialog, which);
                })
                .setNegativeButton(getAppString(R.string.bukeyi), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
        alertDialog.show();
    }

    private void onWxPlugConfirmed(WxPayPlugVo.DataBean data, DialogInterface dialog, int which) {
        dialog.dismiss();
        //下载
        downloadWxPlugin(data);
    }

    /**
     * Looks up the tapped row in settingItems by position, then branches on its view ID rather
     * than on the position, so reordering rows needs no change here. IDs with no case are ignored.
     */
    private void onItemClick(View view, int position, Object object) {
        switch (settingItems.get(position).getViewID()) {
            case R.id.item_setting_business_cooperation://商务合作
                BrowserActivity.start(_mActivity, "https://mobile.gameportal.example/index.php/Gf/cooperate");
                break;
            case R.id.item_setting_download://下载管理
                start(new GameDownloadManagerFragment());
                break;
            case R.id.item_setting_network_line_switching://切换线路
                // Only shows a success toast; nothing in this method changes a setting.
                ToastUtils.showToast(_mActivity, getAppString(R.string.qiehuanchenggong));
                break;
            case R.id.item_setting_clear_cache://清除缓存
                showClearCacheDialog();
                break;
            case R.id.item_setting_check_update://检查更新
                checkUpdate();
                break;
            case R.id.item_setting_check_test://测试页面
                start(new TestFragment());
                break;
            case R.id.item_setting_wechat_pay_plugin://微信支付插件下载
                requestWxPayPlug();
                break;
        }
    }


    /**
     * Builds the rows in a fixed order: download, line switching, cache, update, and a test page
     * only when ApiUtils.isTestMode() is true. The cache row shows the size measured at this
     * moment, and the update row shows the installed version name.
     */
    private void initItems() {
        settingItems = new ArrayList<>();

        settingItems.add(
                new SettingItemVo(
                        R.id.item_setting_download,
                        getAppString(R.string.xiazaiguanli),
                        getAppString(R.string.chakanxiazaijingdu)
                )
        );

        settingItems.add(
                new SettingItemVo(
                        R.id.item_setting_network_line_switching,
                        getAppString(R.string.qiehuanxianlu),
                        getAppString(R.string.youxuan)
                )
        );

        String cacheSize = getCacheSize();
        settingItems.add(
                new SettingItemVo(
                        R.id.item_setting_clear_cache,
                        getAppString(R.string.qinglihuancun),
                        cacheSize
                )
        );

        // Shown as the update row's subtitle.
        String versionName = ApkInstaller.getVersionName(_mActivity);
        settingItems.add(
                new SettingItemVo(
                        R.id.item_setting_check_update,
                        getAppString(R.string.jianchagengxin),
                        versionName
                )
        );

        // The test row has an empty subtitle and exists only in test mode, so it never shifts the
        // cache row away from index 2.
        if (ApiUtils.isTestMode()) {
            settingItems.add(
                    new SettingItemVo(
                            R.id.item_setting_check_test,
                            getAppString(R.string.ceshiyemian),
                            ""
                    )
            );
        }

        //列表顶部的间隔
        View headerView = new View(_mActivity);
        // An otherwise empty view 18 pixels high, in the list's background color, gives spacing at
        // the top of the list.
        headerView.setMinimumHeight(18);
        headerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorF4));

        recyclerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorF4));

        addHeaderView(headerView);

        appendList(settingItems);

        // Registered once the rows exist, since onItemClick indexes settingItems.
        setItemListener((view, position, o) -> {
            onItemClick(view, position, o);
        });
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // showSuccess is called at once because the rows are built locally in initItems, not
        // loaded.
        showSuccess();
        initActionBar(getAppString(R.string.gengduoshezhi));

        // The list is fixed, so pull-to-refresh and load-more are both turned off.
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);

        initItems();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // SettingItemVo is the only type registered, so SettingItemHolder draws every row.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(SettingItemVo.class, new SettingItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }
}
