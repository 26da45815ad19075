package com.sy277.app.core.data.model.mainpage.gamealbum;

import java.util.List;

/**
 * A titled row of collections, shown by their covers.
 */
public class GameAlbumListVo {

    private String title;
    private List<GameAlbumVo> data;

    /**
     * getFeedItems builds it only when albums is non-empty; the title may still be null.
     */
    public GameAlbumListVo(String title, List<GameAlbumVo> data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public List<GameAlbumVo> getData() {
        return data;
    }
}
