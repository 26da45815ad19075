package com.sy277.app.core.data.model.banner;

import com.sy277.app.core.data.model.jump.AppJumpInfoBean;

import java.util.List;

/**
 * The picture carousel at the top of the home feed; each entry opens its page when tapped.
 */
public class BannerListVo {

    private List<AppJumpInfoBean> data;
    private int game_type;

    /**
     * Stores the list as passed, without copying, and has no setters, so other values need a new
     * instance.
     */
    public BannerListVo(List<AppJumpInfoBean> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }

    public List<AppJumpInfoBean> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
}
