/*
 * Stores the app style sent by the server. The theme JSON goes into a CacheManager over the app
 * storage directory, and each image URL in it is fetched with OkGo into that same directory under
 * a fixed file name. Downloads run in the background; nothing waits for them, and their success
 * callback does nothing. A lazily created singleton offers saveStyle and clearStyle, and
 * downloadStyleImages also writes two static fields of AppStyleConfigs.
 */
package com.sy277.app.core.view.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.utils.cache.CacheManager;
import com.sy277.app.utils.storage.AppStorage;

import java.io.File;

public class SplashStyleManager {

    /**
     * volatile is needed for the double-checked locking, so that another thread never sees a
     * partly built instance.
     */
    private static volatile SplashStyleManager instance;

    private SplashStyleManager() {

    }

    public static SplashStyleManager getInstance() {
        if (instance == null) {
            synchronized (SplashStyleManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new SplashStyleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 简单的文件下载方法（无进度回调）
     *
     * @param url      下载地址
     * @param dirPath  目标目录
     * @param fileName 目标文件名
     */
    private void downloadFile(String url, String dirPath, String fileName) {
        // TextUtils.isEmpty also covers null, so a missing image URL is simply skipped.
        if (TextUtils.isEmpty(url)) return;
        // Queued in the background; this returns before the file exists.
        OkGo.get(url).execute(new FileCallback(dirPath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
            }
        });
    }

    /**
     * Creates the directory if it is missing, stores the JSON, then starts the image downloads. A
     * null storage directory drops both the JSON and the downloads.
     */
    public void saveStyle(Activity activity, String json, SplashVo.AppStyleVo.DataBean style) {
        File dir = AppStorage.getStorageDir(activity);
        if (dir == null) return;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CacheManager.forDir(dir).put("APP_STYLE_CONFIGS_JSON_KEY", json);

        // 下载样式图片
        downloadStyleImages(dir, style);
    }

    /**
     * Follows the same directory rules but removes only the JSON key; images that were already
     * downloaded stay on disk.
     */
    public void clearStyle(Activity activity) {
        File dir = AppStorage.getStorageDir(activity);
        if (dir == null) return;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        CacheManager.forDir(dir).remove("APP_STYLE_CONFIGS_JSON_KEY");
    }

    /**
     * Each URL present maps to one fixed file name in dir, e.g. the index tab's selected icon
     * becomes ic_tab_main_1_select.png. Sections that are missing are skipped without error.
     */
    public void downloadStyleImages(File dir, SplashVo.AppStyleVo.DataBean style) {
        if (style == null) return;

        // 首页顶部背景
        if (style.getApp_header_info() != null) {
            downloadFile(
                    style.getApp_header_info().getHeader_bg(),
                    dir.getPath(),
                    "img_main_page_top_bg.png"
            );
        }

        // 底部Tab图标
        if (style.getApp_bottom_info() != null) {
            // 首页
            downloadFile(
                    style.getApp_bottom_info().getIndex_button_default_icon(),
                    dir.getPath(),
                    "ic_tab_main_1_normal.png"
            );
            downloadFile(
                    style.getApp_bottom_info().getIndex_button_selected_icon(),
                    dir.getPath(),
                    "ic_tab_main_1_select.png"
            );

            downloadFile(
                    style.getApp_bottom_info().getServer_button_default_icon(),
                    dir.getPath(),
                    "ic_tab_main_2_normal.png"
            );
            downloadFile(
                    style.getApp_bottom_info().getServer_button_selected_icon(),
                    dir.getPath(),
                    "ic_tab_main_2_select.png"
            );

            downloadFile(
                    style.getApp_bottom_info().getType_button_default_icon(),
                    dir.getPath(),
                    "ic_tab_main_3_normal.png"
            );
            downloadFile(
                    style.getApp_bottom_info().getType_button_selected_icon(),
                    dir.getPath(),
                    "ic_tab_main_3_select.png"
            );

            downloadFile(
                    style.getApp_bottom_info().getService_button_default_icon(),
                    dir.getPath(),
                    "ic_tab_main_4_normal.png"
            );
            downloadFile(
                    style.getApp_bottom_info().getService_button_selected_icon(),
                    dir.getPath(),
                    "ic_tab_main_4_select.png"
            );

            // 中心按钮
            downloadFile(
                    style.getApp_bottom_info().getCenter_button_icon(),
                    dir.getPath(),
                    "ic_main_center_tab.png"
            );
        }

        // 容器图标
        if (style.getContainer_icon() != null) {
            // The file name passed here is the value the field held before this call; right after,
            // the field takes the new icon URL.
            downloadFile(
                    style.getContainer_icon().getIcon(),
                    dir.getPath(),
                    AppStyleConfigs.BUTTON_GAME_LIST_URL
            );
            AppStyleConfigs.BUTTON_GAME_LIST_URL = style.getContainer_icon().getIcon();
        }

        // 游戏按钮颜色
        if (style.getGame_button_color() != null) {
            // Applied to the static field at once, without waiting for any download.
            AppStyleConfigs.BUTTON_GAME_COLOR = style.getGame_button_color().getColor();
        }
    }
}
