/*
 * The detail reply reuses RebateRecordListVo.DataBean, so one application has the same fields as a
 * list row.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

/**
 * One rebate application (api rebate_record_detail).
 */
public class RebateRecordItemVo extends BaseVo {

    private RebateRecordListVo.DataBean data;

    public RebateRecordListVo.DataBean getData() {
        return data;
    }
}
