/*
 * Both requests are built as TreeMaps with the api name under "api" and sent through the inherited
 * send. The callback gets the reply parsed as VersionVo or WxPayPlugVo.
 */
package com.sy277.app.core.repository.setting;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.setting.WxPayPlugVo;
import com.sy277.app.core.data.model.version.VersionVo;

import java.util.TreeMap;

/**
 * Requests of the settings page: the version check and the WeChat pay plug-in.
 */
public class SettingRepository extends ApiRepository {

    public void checkVersion(DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_version");
        // The appid field is a fixed value, the same on every version check.
        params.put("appid", "4");
        send(params, VersionVo.class, callback);
    }

    public void getWxPayPlug(DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "wx_pay_plug");
        send(params, WxPayPlugVo.class, callback);
    }
}
