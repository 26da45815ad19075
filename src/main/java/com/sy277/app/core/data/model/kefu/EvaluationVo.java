package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** Answer of kefu_evaluate: the rating recorded (1 satisfied, -1 not satisfied). */
public class EvaluationVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The recorded rating; 0 when the answer has none. */
    public int getType() {
        // A null data gives 0, which is neither rating.
        return data == null ? 0 : data.getType();
    }

    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
