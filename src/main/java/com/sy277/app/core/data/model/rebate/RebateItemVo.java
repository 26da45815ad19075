/*
 * Extends BaseVo with a single rebate record in data, readable here but not settable.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

public class RebateItemVo extends BaseVo {

    private RebateInfoVo data;

    public RebateInfoVo getData() {
        return data;
    }
}
