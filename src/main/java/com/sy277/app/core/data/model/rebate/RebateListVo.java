/*
 * Extends BaseVo with a data list of rebate records that has a getter but no setter.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

public class RebateListVo extends BaseVo {

    private List<RebateInfoVo> data;


    public List<RebateInfoVo> getData() {
        return data;
    }
}
