/*
 * The invite page's reply. DataBean holds the friend count, the points total and an
 * InviteDataInfoVo with the share texts. Every member is a getter with no logic, so each value
 * stays null or 0 until it is filled from outside.
 */
package com.sy277.app.core.data.model.share;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The invite page's data: how many friends joined, the points earned, and the texts to share.
 */
public class InviteDataVo extends BaseVo {

    /**
     * Null until it is filled, so getData() needs a null check before its counts are read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private int integral_sum;
        private InviteDataInfoVo invite_info;

        public int getCount() {
            return count;
        }

        public int getIntegral_sum() {
            return integral_sum;
        }

        public InviteDataInfoVo getInvite_info() {
            return invite_info;
        }
    }

    /**
     * All channels share one url and icon. Copy, QQ and WeChat each get a title and a description.
     * QQ zone has only a description, and wx_group is an extra WeChat text.
     */
    public static class InviteDataInfoVo {
        private String url;
        private String icon;
        private String copy_title;
        private String copy_description;
        private String qq_title;
        private String qq_description;
        private String qqzone_description;
        private String wx_title;
        private String wx_description;
        private String wx_group;

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getCopy_title() {
            return copy_title;
        }

        public String getCopy_description() {
            return copy_description;
        }

        public String getQq_title() {
            return qq_title;
        }

        public String getQq_description() {
            return qq_description;
        }

        public String getQqzone_description() {
            return qqzone_description;
        }

        public String getWx_title() {
            return wx_title;
        }

        public String getWx_description() {
            return wx_description;
        }

        public String getWx_group() {
            return wx_group;
        }
    }
}
