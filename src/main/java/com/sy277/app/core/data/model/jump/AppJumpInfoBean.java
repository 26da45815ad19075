/*
 * Adds a public pic string to AppBaseJumpInfoBean and passes act and param to its constructor; pic
 * stays null until assigned.
 */
package com.sy277.app.core.data.model.jump;

public class AppJumpInfoBean extends AppBaseJumpInfoBean {

    public String pic;

    public AppJumpInfoBean(String act, ParamBean param) {
        super(act, param);
    }

    public String getPic() {
        return pic;
    }
}
