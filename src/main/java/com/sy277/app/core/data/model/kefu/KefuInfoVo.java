package com.sy277.app.core.data.model.kefu;

/**
 * The FAQ of the service home (assets kefu_main.json / kefu.json), read as KefuItemBean groups:
 * DataBean is one group, ItemsBean (inherited) one question and its answer.
 */
public class KefuInfoVo extends KefuItemBean {

    /**
     * This has the same shape as KefuItemBean and adds nothing. It is a separate type for the
     * group entries of the file.
     */
    public static class DataBean extends KefuItemBean {
    }
}
