/*
 * Pairs a list of LunBoGongGao items with an int game_type; it can be built empty and filled
 * through setters, or built at once with both values.
 */
package com.sy277.app.core.data.model.gonggao;

import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

import java.util.List;

public class LunBoGongGaoListVo{
    private List<LunBoGongGao> data;
    /**
     * An int, so it reads 0 until set when the no-arg constructor is used.
     */
    private int game_type;

    public LunBoGongGaoListVo() {
    }

    public List<LunBoGongGao> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setData(List<LunBoGongGao> data) {
        this.data = data;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public LunBoGongGaoListVo(List<LunBoGongGao> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }
}
