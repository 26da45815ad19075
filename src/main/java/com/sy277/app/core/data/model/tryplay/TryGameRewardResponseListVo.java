/*
 * Holds a BaseVo with a list of DataBean entries; DataBean declares no fields, so the entries
 * carry no data.
 */
package com.sy277.app.core.data.model.tryplay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

public class TryGameRewardResponseListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

    }
}
