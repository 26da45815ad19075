package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of binding a mobile: data is the mobile now bound.
 */
public class BindPhoneTempVo extends BaseVo {
    /**
     * data may be null, so check it before reading mobile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
