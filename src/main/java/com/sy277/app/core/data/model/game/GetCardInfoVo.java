package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Reply of claiming a gift pack or looking up a claimed one: the gift code.
 */
public class GetCardInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int cardid;
        /**
         * The gift code text. cardid matches CardlistBean.cardid of the pack it came from.
         */
        private String card;

        public int getCardid() {
            return cardid;
        }

        public String getCard() {
            return card;
        }
    }
}
