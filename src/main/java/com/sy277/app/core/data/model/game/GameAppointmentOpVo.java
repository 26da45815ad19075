package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Reply of booking or cancelling an appointment: op is "reserve" or "cancel".
 */
public class GameAppointmentOpVo extends BaseVo {
    private DataBean data;

    /**
     * The server's state for the booking after the call: "reserve" means booked, "cancel" means
     * cancelled.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String op;

        public String getOp() {
            return op;
        }
    }
}
