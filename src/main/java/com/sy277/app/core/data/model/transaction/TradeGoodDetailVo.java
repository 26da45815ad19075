package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

/** Answer of the good detail: one good with its description, server and pictures. */
public class TradeGoodDetailVo extends BaseVo {
    /**
     * data may be null, so check it before reading the good's fields.
     */
    private TradeGoodInfoVo data;

    public TradeGoodInfoVo getData() {
        return data;
    }
}
