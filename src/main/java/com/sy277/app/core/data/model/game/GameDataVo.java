package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Reply of the game detail call.
 */
public class GameDataVo extends BaseVo {
    /**
     * The game tabs are built from this one object through GameInfoVo's get...Vo methods.
     */
    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
