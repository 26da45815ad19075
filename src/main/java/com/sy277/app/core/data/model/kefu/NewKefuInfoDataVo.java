/*
 * Extends BaseVo with one data field of type DataVo, which groups two KefuData entries, jy_kf and
 * h5_kf, with a phone string and an email string; each KefuData holds contact strings and an int
 * flag. Both nested types are non-static inner classes, so each of their instances is tied to an
 * enclosing NewKefuInfoDataVo. All members are read and written through getters and setters, and
 * every field keeps its default value until it is set.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

public class NewKefuInfoDataVo extends BaseVo {
    /**
     * Explicitly null, which matches the default; callers of getData must handle null until
     * setData runs.
     */
    private DataVo data = null;

    public DataVo getData() {
        return data;
    }

    public void setData(DataVo data) {
        this.data = data;
    }

    /**
     * Being an inner class, a DataVo needs an outer instance to exist and is created as outer.new
     * DataVo(); its fields have package access, so same-package code can bypass the accessors.
     */
    public class DataVo{

        /**
         * The two entries share the KefuData type but hold separate values; either may be null.
         */
        KefuData jy_kf;
        KefuData h5_kf;

        String kefu_phone;
        String ts_email;

        public KefuData getH5_kf() {
            return h5_kf;
        }

        public KefuData getJy_kf() {
            return jy_kf;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public String getTs_email() {
            return ts_email;
        }

        public void setH5_kf(KefuData h5_kf) {
            this.h5_kf = h5_kf;
        }

        public void setJy_kf(KefuData jy_kf) {
            this.jy_kf = jy_kf;
        }

        public void setKefu_phone(String kefu_phone) {
            this.kefu_phone = kefu_phone;
        }

        public void setTs_email(String ts_email) {
            this.ts_email = ts_email;
        }
    }

    /**
     * Also an inner class, created as outer.new KefuData(); its string fields are split around the
     * getters, but field order does not affect access in Java, so all of them are reachable the
     * same way.
     */
    public class KefuData {
        /**
         * An int, so it reads 0 when never set.
         */
        int is_yinxiao;
        String wx_gzh;
        String yinxiao_url;

        public String getFacebook_content() {
            return facebook_content;
        }

        public String getFacebook_title() {
            return facebook_title;
        }

        public String getFacebook_url() {
            return facebook_url;
        }

        public int getIs_yinxiao() {
            return is_yinxiao;
        }

        public String getMessenger_content() {
            return messenger_content;
        }

        public String getMessenger_title() {
            return messenger_title;
        }

        public String getMessenger_url() {
            return messenger_url;
        }

        public String getQq_num() {
            return qq_num;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public String getQq_qun_key() {
            return qq_qun_key;
        }

        public String getWx_gzh() {
            return wx_gzh;
        }

        public String getYinxiao_url() {
            return yinxiao_url;
        }

        /**
         * These fields are declared after the getters that read them, which Java permits for
         * instance fields.
         */
        String qq_qun;
        String qq_qun_key;
        String qq_num;
        String facebook_content;
        String messenger_title;
        String messenger_content;
        String facebook_title;
        String messenger_url;
        String facebook_url;

        public void setFacebook_content(String facebook_content) {
            this.facebook_content = facebook_content;
        }

        public void setFacebook_title(String facebook_title) {
            this.facebook_title = facebook_title;
        }

        public void setFacebook_url(String facebook_url) {
            this.facebook_url = facebook_url;
        }

        public void setIs_yinxiao(int is_yinxiao) {
            this.is_yinxiao = is_yinxiao;
        }

        public void setMessenger_content(String messenger_content) {
            this.messenger_content = messenger_content;
        }

        public void setMessenger_title(String messenger_title) {
            this.messenger_title = messenger_title;
        }

        public void setMessenger_url(String messenger_url) {
            this.messenger_url = messenger_url;
        }

        public void setQq_num(String qq_num) {
            this.qq_num = qq_num;
        }

        public void setQq_qun(String qq_qun) {
            this.qq_qun = qq_qun;
        }

        public void setQq_qun_key(String qq_qun_key) {
            this.qq_qun_key = qq_qun_key;
        }

        public void setWx_gzh(String wx_gzh) {
            this.wx_gzh = wx_gzh;
        }

        public void setYinxiao_url(String yinxiao_url) {
            this.yinxiao_url = yinxiao_url;
        }


    }
}
