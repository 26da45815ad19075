/*
 * Both lists share one field set, built by the private four-argument params overload. Both replies
 * parse as ActivityInfoListVo; only the api name differs.
 */
package com.sy277.app.core.source.repository.activity;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;

import java.util.TreeMap;

/**
 * Activity and announcement lists.
 */
public class ActivityRepository extends ApiRepository {

    public void getActivityList(int type, int page, int pagecount, DataCallback2 callback) {
        send(params("activity_list", type, page, pagecount), ActivityInfoListVo.class, callback);
    }

    public void getAnnouncementList(int type, int page, int pagecount, DataCallback2 callback) {
        send(params("announcement_list", type, page, pagecount), ActivityInfoListVo.class, callback);
    }

    /**
     * This static overload sits beside the inherited params(String). Numbers go as decimal
     * strings, so page 2 with pagecount 20 sends "2" and "20".
     */
    private static TreeMap<String, String> params(String api, int type, int page, int pagecount) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", api);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        return params;
    }
}
