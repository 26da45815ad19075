package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Reply holding one page of games.
 */
public class GameListVo extends BaseVo {

    /**
     * Each item is a full GameInfoVo, but fields marked detail-only, such as activity_list, stay
     * null here.
     */
    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
