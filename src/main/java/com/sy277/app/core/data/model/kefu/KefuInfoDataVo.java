/*
 * Holds the kefu_info reply, which lists the ways to reach human service. DataBean carries a
 * phone, an email and a nested JyKfBean with QQ details and the is_yinxiao switch. All fields have
 * getters and setters and start as null or 0, so readers must allow for a missing jy_kf or missing
 * strings.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** Answer of kefu_info: the ways to reach human service. */
public class KefuInfoDataVo extends BaseVo {

    /**
     * Null when the reply has no data, so check it before reading the nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This may be null apart from the phone and email, so check it before opening any QQ
         * option.
         */
        private JyKfBean jy_kf;
        private String kefu_phone;
        private String ts_email;

        public JyKfBean getJy_kf() {
            return jy_kf;
        }

        public void setJy_kf(JyKfBean jy_kf) {
            this.jy_kf = jy_kf;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public void setKefu_phone(String kefu_phone) {
            this.kefu_phone = kefu_phone;
        }

        public String getTs_email() {
            return ts_email;
        }

        public void setTs_email(String ts_email) {
            this.ts_email = ts_email;
        }
    }

    /** QQ service: number, group and its join key; is_yinxiao 1 opens yinxiao_url instead. */
    public static class JyKfBean {
        private String qq_num;
        private String qq_qun;
        private String qq_qun_key;
        /**
         * This is an int flag compared with 1, and any other value, including the default 0,
         * leaves the QQ options in use.
         */
        private int is_yinxiao;
        /**
         * This is read only when is_yinxiao is 1, and otherwise it may be null.
         */
        private String yinxiao_url;

        public String getQq_num() {
            return qq_num;
        }

        public void setQq_num(String qq_num) {
            this.qq_num = qq_num;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public void setQq_qun(String qq_qun) {
            this.qq_qun = qq_qun;
        }

        public String getQq_qun_key() {
            return qq_qun_key;
        }

        public void setQq_qun_key(String qq_qun_key) {
            this.qq_qun_key = qq_qun_key;
        }

        public int getIs_yinxiao() {
            return is_yinxiao;
        }

        public void setIs_yinxiao(int is_yinxiao) {
            this.is_yinxiao = is_yinxiao;
        }

        public String getYinxiao_url() {
            return yinxiao_url;
        }

        public void setYinxiao_url(String yinxiao_url) {
            this.yinxiao_url = yinxiao_url;
        }
    }
}
