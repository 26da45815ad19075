package com.sy277.app.core.data.model;

/**
 * Base of every response: state is "ok", "err" or "empty_idcard" (real-name check needed).
 */
public class BaseVo {

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStateOK() {
        // Exact and case-sensitive; a null state is not ok.
        return "ok".equals(state);
    }

    public boolean isStateIDCheck() {
        return "empty_idcard".equals(state);
    }
}
