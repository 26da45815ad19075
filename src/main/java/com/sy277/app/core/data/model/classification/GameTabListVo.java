/*
 * Carries the genre list of a BaseVo reply; getData returns the stored list itself, which is null
 * when it was never filled.
 */
package com.sy277.app.core.data.model.classification;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Reply holding every genre (game_genres).
 */
public class GameTabListVo extends BaseVo {

    private List<GameTabVo> data;

    public List<GameTabVo> getData() {
        return data;
    }
}
