package com.sy277.app.core.data.model.jump;

/**
 * A tap target from the server: the page type to open and its parameters.
 */
public class AppBaseJumpInfoBean {

    private String page_type;
    private ParamBean param;

    /**
     * There is no no-argument constructor, so every subclass has to call this one.
     */
    public AppBaseJumpInfoBean(String page_type, ParamBean param) {
        this.page_type = page_type;
        this.param = param;
    }

    public String getPage_type() {
        return page_type;
    }

    public ParamBean getParam() {
        return param;
    }
}
