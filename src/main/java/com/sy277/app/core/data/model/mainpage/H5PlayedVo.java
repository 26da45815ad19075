package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The H5 games the user played lately.
 */
public class H5PlayedVo {

    private List<GameInfoVo> data;

    /**
     * Keeps the caller's list itself, not a copy; null is allowed.
     */
    public H5PlayedVo(List<GameInfoVo> data) {
        this.data = data;
    }

    public List<GameInfoVo> getData() {
        return data;
    }
}
