package com.sy277.app.core.data.model.tryplay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of trial games (all, or the user's own); data is null past the last page.
 */
public class TryGameListVo extends BaseVo {
    /**
     * Null data ends paging, so check it before calling size().
     */
    private List<TryGameItemVo.DataBean> data;

    public List<TryGameItemVo.DataBean> getData() {
        return data;
    }
}
