/*
 * Holds a BaseVo with a list of TradeGoodInfoVo entries, which are read through getData.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

public class TradeGoodInfoListVo extends BaseVo {
    private List<TradeGoodInfoVo> data;

    public List<TradeGoodInfoVo> getData() {
        return data;
    }
}
