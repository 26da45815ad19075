package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** Answer of kefu_vip_info: whether the user sees the VIP service, and its QQ at level 2. */
public class VipKefuInfoDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ints default to 0 when a key is absent, which reads as the entry hidden and the user not a
     * VIP.
     */
    public static class DataBean {
        /** 1 = show the VIP service entry. */
        private int show_vip_kefu;
        /** 2 = the user is a VIP. */
        private int level;
        private String vip_qq;

        /**
         * Only exactly 1 counts; any other value, 0 included, hides the entry.
         */
        public boolean isShowVipKefu() {
            return show_vip_kefu == 1;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getVip_qq() {
            return vip_qq;
        }

        public void setVip_qq(String vip_qq) {
            this.vip_qq = vip_qq;
        }
    }
}
