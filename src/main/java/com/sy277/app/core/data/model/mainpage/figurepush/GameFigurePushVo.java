package com.sy277.app.core.data.model.mainpage.figurepush;

import com.sy277.app.core.data.model.jump.ParamBean;

import java.util.List;

/**
 * A picture with a title and a coloured tag (title2) that opens a page when tapped.
 */
public class GameFigurePushVo {

    private String pic;
    private String title;
    private String title2;
    private String title2_color;
    private String page_type;
    private ParamBean param;
    private int game_type;

    /** Client side: statistics events reported on a click, and the item's list position. */
    private transient List<Integer> eventList;
    /**
     * Like eventList, this is transient, so parsing leaves it at 0 until setEventPosition is
     * called.
     */
    private transient int eventPosition;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle2_color() {
        return title2_color;
    }

    public String getPage_type() {
        return page_type;
    }

    public ParamBean getParam() {
        return param;
    }

    public int getGame_type() {
        return game_type;
    }

    /**
     * Null until setEventList is called; parsing never fills it because the field is transient.
     */
    public List<Integer> getEventList() {
        return eventList;
    }

    public void setEventList(List<Integer> eventList) {
        this.eventList = eventList;
    }

    public int getEventPosition() {
        return eventPosition;
    }

    public void setEventPosition(int eventPosition) {
        this.eventPosition = eventPosition;
    }
}
