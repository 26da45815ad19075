/*
 * Holds a decoded initialization payload: an outer object, extending BaseVo, wraps one nested
 * DataBean whose private fields each have exactly one plain getter and one plain setter, with no
 * validation, defaults or logic beyond Java's own. The outer class has no setter for its data, so
 * the bean has to be filled from outside, for example by a reflection-based mapper such as the
 * Gson used by Conversion, which matches JSON keys to field names. Renaming any field therefore
 * changes which incoming key fills it.
 */
package com.sy277.app.core.data.model;

import com.sy277.app.core.data.model.splash.SplashVo;

import java.util.List;

/**
 * 应用初始化数据
 */
public class InitDataVo extends BaseVo {
    /**
     * Has no setter and no initializer, so it stays null unless a mapper writes it reflectively;
     * any consumer must handle a null bean.
     */
    private DataBean data;


    /**
     * Returns the stored reference itself, so changes made through the returned bean's setters are
     * seen by every other holder of this InitDataVo.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so a mapper can create it without an outer instance; it needs the implicit
     * no-argument constructor, which adding any other constructor would remove.
     */
    public static class DataBean {

        /**
         * Several flag-like values here are Strings rather than booleans or ints, so callers
         * compare text, and a missing key leaves null rather than a false or zero default.
         */
        private String qq_show;
        private String qq;
        private String email_show;
        private String email;
        private String recommend_show;
        private String recommend_title;
        private String hot_new_module;
        private String hot_title;
        private String new_title;

        /**
         * The plain, h5_ and zk_ prefixed fields form parallel sets (titles, show flags, modules),
         * and a caller reading one set should not assume the other sets are filled too.
         */
        private String zk_hot_title;
        private String zk_new_title;

        /**
         * Primitive ints default to 0 when absent, so an absent value cannot be told apart from an
         * explicit 0.
         */
        private int is_cn_ip;
        private String s_c_t_button_show;
        private String h5_s_c_t_button_show;
        private String zk_s_c_t_button_show;
        private int wx_control;
        /**
         * Reuses the bean type from SplashVo.AppStyleVo, so changing that class also changes what
         * this field can hold.
         */
        private SplashVo.AppStyleVo.DataBean theme;

        private String presonal_sign_url;
        private String h5_recommend_show;
        private String h5_recommend_title;
        private String h5_hot_new_module;
        private String h5_hot_title;
        private String h5_new_title;
        private String zk_recommend_show;
        private String zk_recommend_title;
        private String zk_hot_new_module;

        /**
         * Kept as a String like its neighbours, and read only through its getter; nothing in this
         * class interprets it.
         */
        private String ios_xiufu;

        private String qq_qun_show;
        private String qq_qun;

        /**
         * Like is_cn_ip and wx_control, a primitive that reads as 0 when not supplied.
         */
        private int invite_type;

        private String tf_sign_url;
        /**
         * May be null when absent, and it may also be empty; callers should check both before
         * indexing.
         */
        private List<Integer> frame;
        private String jingpin_title;
        private String zk_jingpin_title;
        private String h5_jingpin_title;

        public String getEmail() {
            return email;
        }

        public String getEmail_show() {
            return email_show;
        }

        /**
         * Hands back the list object itself, not a copy, so edits made by the caller alter this
         * bean's state.
         */
        public List<Integer> getFrame() {
            return frame;
        }

        public String getH5_hot_new_module() {
            return h5_hot_new_module;
        }

        public String getH5_hot_title() {
            return h5_hot_title;
        }

        public String getH5_jingpin_title() {
            return h5_jingpin_title;
        }

        public String getH5_new_title() {
            return h5_new_title;
        }

        public String getH5_recommend_show() {
            return h5_recommend_show;
        }

        public String getH5_recommend_title() {
            return h5_recommend_title;
        }

        public String getH5_s_c_t_button_show() {
            return h5_s_c_t_button_show;
        }

        public String getHot_new_module() {
            return hot_new_module;
        }

        public String getHot_title() {
            return hot_title;
        }

        /**
         * Returns 0 both when the value was sent as 0 and when it was never set.
         */
        public int getInvite_type() {
            return invite_type;
        }

        public String getIos_xiufu() {
            return ios_xiufu;
        }

        /**
         * Same zero-when-missing rule as the other primitive getters.
         */
        public int getIs_cn_ip() {
            return is_cn_ip;
        }

        public String getJingpin_title() {
            return jingpin_title;
        }

        public String getNew_title() {
            return new_title;
        }

        public String getPresonal_sign_url() {
            return presonal_sign_url;
        }

        public String getQq() {
            return qq;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public String getQq_qun_show() {
            return qq_qun_show;
        }

        public String getQq_show() {
            return qq_show;
        }

        public String getRecommend_show() {
            return recommend_show;
        }

        public String getRecommend_title() {
            return recommend_title;
        }

        public String getS_c_t_button_show() {
            return s_c_t_button_show;
        }

        public String getTf_sign_url() {
            return tf_sign_url;
        }

        /**
         * Can be null if no theme was supplied; callers should check before reading nested style
         * data.
         */
        public SplashVo.AppStyleVo.DataBean getTheme() {
            return theme;
        }

        /**
         * Yields 0 when unset, so any caller branching on it treats a missing value the same as 0.
         */
        public int getWx_control() {
            return wx_control;
        }

        public String getZk_hot_new_module() {
            return zk_hot_new_module;
        }

        public String getZk_hot_title() {
            return zk_hot_title;
        }

        public String getZk_jingpin_title() {
            return zk_jingpin_title;
        }

        public String getZk_new_title() {
            return zk_new_title;
        }

        public String getZk_recommend_show() {
            return zk_recommend_show;
        }

        public String getZk_recommend_title() {
            return zk_recommend_title;
        }

        public String getZk_s_c_t_button_show() {
            return zk_s_c_t_button_show;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmail_show(String email_show) {
            this.email_show = email_show;
        }

        /**
         * Stores the caller's list reference directly; later changes to that list show through
         * getFrame.
         */
        public void setFrame(List<Integer> frame) {
            this.frame = frame;
        }

        public void setH5_hot_new_module(String h5_hot_new_module) {
            this.h5_hot_new_module = h5_hot_new_module;
        }

        public void setH5_hot_title(String h5_hot_title) {
            this.h5_hot_title = h5_hot_title;
        }

        public void setH5_jingpin_title(String h5_jingpin_title) {
            this.h5_jingpin_title = h5_jingpin_title;
        }

        public void setH5_new_title(String h5_new_title) {
            this.h5_new_title = h5_new_title;
        }

        public void setH5_recommend_show(String h5_recommend_show) {
            this.h5_recommend_show = h5_recommend_show;
        }

        public void setH5_recommend_title(String h5_recommend_title) {
            this.h5_recommend_title = h5_recommend_title;
        }

        public void setH5_s_c_t_button_show(String h5_s_c_t_button_show) {
            this.h5_s_c_t_button_show = h5_s_c_t_button_show;
        }

        public void setHot_new_module(String hot_new_module) {
            this.hot_new_module = hot_new_module;
        }

        public void setHot_title(String hot_title) {
            this.hot_title = hot_title;
        }

        public void setInvite_type(int invite_type) {
            this.invite_type = invite_type;
        }

        public void setIos_xiufu(String ios_xiufu) {
            this.ios_xiufu = ios_xiufu;
        }

        /**
         * Accepts any int; no range is enforced here.
         */
        public void setIs_cn_ip(int is_cn_ip) {
            this.is_cn_ip = is_cn_ip;
        }

        public void setJingpin_title(String jingpin_title) {
            this.jingpin_title = jingpin_title;
        }

        public void setNew_title(String new_title) {
            this.new_title = new_title;
        }

        public void setPresonal_sign_url(String presonal_sign_url) {
            this.presonal_sign_url = presonal_sign_url;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setQq_qun(String qq_qun) {
            this.qq_qun = qq_qun;
        }

        public void setQq_qun_show(String qq_qun_show) {
            this.qq_qun_show = qq_qun_show;
        }

        public void setQq_show(String qq_show) {
            this.qq_show = qq_show;
        }

        public void setRecommend_show(String recommend_show) {
            this.recommend_show = recommend_show;
        }

        public void setRecommend_title(String recommend_title) {
            this.recommend_title = recommend_title;
        }

        public void setS_c_t_button_show(String s_c_t_button_show) {
            this.s_c_t_button_show = s_c_t_button_show;
        }

        public void setTf_sign_url(String tf_sign_url) {
            this.tf_sign_url = tf_sign_url;
        }

        /**
         * Stores the given bean by reference, and null is accepted, which clears the theme.
         */
        public void setTheme(SplashVo.AppStyleVo.DataBean theme) {
            this.theme = theme;
        }

        public void setWx_control(int wx_control) {
            this.wx_control = wx_control;
        }

        public void setZk_hot_new_module(String zk_hot_new_module) {
            this.zk_hot_new_module = zk_hot_new_module;
        }

        public void setZk_hot_title(String zk_hot_title) {
            this.zk_hot_title = zk_hot_title;
        }

        public void setZk_jingpin_title(String zk_jingpin_title) {
            this.zk_jingpin_title = zk_jingpin_title;
        }

        public void setZk_new_title(String zk_new_title) {
            this.zk_new_title = zk_new_title;
        }

        public void setZk_recommend_show(String zk_recommend_show) {
            this.zk_recommend_show = zk_recommend_show;
        }

        public void setZk_recommend_title(String zk_recommend_title) {
            this.zk_recommend_title = zk_recommend_title;
        }

        /**
         * The last setter; like all the others it only assigns, so keeping fields and accessors in
         * step is left to whoever adds a new field.
         */
        public void setZk_s_c_t_button_show(String zk_s_c_t_button_show) {
            this.zk_s_c_t_button_show = zk_s_c_t_button_show;
        }
    }


}
