package com.sy277.app.core.data.model.mainpage.gamealbum;

import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.jump.ParamBean;

import java.util.List;

/**
 * A collection (合集) of games: cover picture, title, the page the cover opens, and its games.
 */
public class GameAlbumVo {

    /**
     * There are no setters, so only reflective parsing fills these fields. getFeedItems also adds
     * a single album directly as a feed row.
     */
    private int id;
    private String title;
    private String pic;
    private String page_type;
    private ParamBean param;
    private List<GameInfoVo> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPage_type() {
        return page_type;
    }

    public ParamBean getParam() {
        return param;
    }

    /**
     * The collection's games; null when the key is absent.
     */
    public List<GameInfoVo> getList() {
        return list;
    }
}
