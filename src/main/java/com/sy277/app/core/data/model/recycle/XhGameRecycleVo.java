package com.sy277.app.core.data.model.recycle;

import java.util.List;

/**
 * A game with the user's sub-accounts that can be recycled at recycle_ratio gold per yuan.
 */
public class XhGameRecycleVo {
    private int gameid;
    private String gamename;
    private String gameicon;
    /**
     * Gold per yuan: at a ratio of 10, 50 yuan gives 500 gold. A float, so round it for display.
     */
    private float recycle_ratio;
    private List<XhRecycleItemVo> xh_list;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public float getRecycle_ratio() {
        return recycle_ratio;
    }

    public List<XhRecycleItemVo> getXh_list() {
        return xh_list;
    }
}
