/*
 * Holds one hot-games block: a list of games, an integer game type and a title. The constructor
 * sets all three together, and each can be replaced later through its setter.
 */
package com.sy277.app.core.data.model.mainpage.hot;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

public class HotGameInfoVo {

    private List<GameInfoVo> list;
    private int game_type;
    private String title;

    /**
     * The caller's list is stored as given, not copied, so later changes to that list show up
     * here.
     */
    public HotGameInfoVo(List<GameInfoVo> list, int game_type, String title) {
        this.list = list;
        this.game_type = game_type;
        this.title = title;
    }

    public int getGame_type() {
        return game_type;
    }

    public List<GameInfoVo> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public void setList(List<GameInfoVo> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
