package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.jump.ParamBean;

/**
 * One announcement of the scrolling notice bar: its text and the page it opens.
 */
public class LunBoGongGao {

    private int id;
    private String title;
    /**
     * Together with param, names the page a tap opens. Either may be null when the key is absent.
     */
    private String page_type;
    private ParamBean param;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPage_type() {
        return page_type;
    }

    public ParamBean getParam() {
        return param;
    }
}
