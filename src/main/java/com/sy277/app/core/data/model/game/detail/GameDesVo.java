/*
 * Groups the description block of the game detail, and is made by GameInfoVo.getGameDesVo from
 * that game's fields. It holds only getters, so its content is fixed once constructed.
 */
package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/**
 * Description block of the game detail: text, screenshots and an optional video.
 */
public class GameDesVo {
    private String game_description;
    private List<String> screenshot;
    private String video_pic;
    private String video_url;

    /**
     * The constructor keeps the references it is given, so the screenshot list is the same list as
     * the game's, and any argument may be null.
     */
    public GameDesVo(String game_description, List<String> screenshot, String video_pic, String video_url) {
        this.game_description = game_description;
        this.screenshot = screenshot;
        this.video_pic = video_pic;
        this.video_url = video_url;
    }

    public String getGame_description() {
        return game_description;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }
}
