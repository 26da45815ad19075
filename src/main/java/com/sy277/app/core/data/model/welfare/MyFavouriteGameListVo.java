/*
 * Holds a BaseVo with a list of GameInfoVo entries. There is no setter, and getData returns null
 * until data is assigned.
 */
package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

public class MyFavouriteGameListVo extends BaseVo {
    private List<GameInfoVo> data;

    public List<GameInfoVo> getData() {
        return data;
    }
}
