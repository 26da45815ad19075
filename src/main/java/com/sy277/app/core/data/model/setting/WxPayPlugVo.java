package com.sy277.app.core.data.model.setting;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of the WeChat pay plug-in request: the plug-in's name and download URL.
 */
public class WxPayPlugVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Both fields may be null when the keys are absent; check the URL before downloading.
     */
    public static class DataBean {
        private String wx_plug_name;
        private String wx_plug_url;

        public String getWx_plug_name() {
            return wx_plug_name;
        }

        public String getWx_plug_url() {
            return wx_plug_url;
        }
    }
}
