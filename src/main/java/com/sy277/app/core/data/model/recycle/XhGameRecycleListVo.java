package com.sy277.app.core.data.model.recycle;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The games with sub-accounts the user can recycle.
 */
public class XhGameRecycleListVo extends BaseVo {
    /**
     * May be null; check it before iterating.
     */
    private List<XhGameRecycleVo> data;

    public List<XhGameRecycleVo> getData() {
        return data;
    }
}
