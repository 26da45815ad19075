package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

import java.util.List;

/**
 * The sign-in calendar: streak, total sign-ins, the user's points, the points of the next
 * sign-in, the days around today and the sign-in page's ad.
 */
public class TaskSignInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** Consecutive days signed up to today (or yesterday when today is not signed yet). */
        private int continued_days;
        private int signed_days;
        /** The user's points. */
        private int integral;
        /** Points of the next sign-in (today's, or tomorrow's once today is signed). */
        private int sign_integral;
        private List<SignListBean> sign_list;
        private TaskAppJumpInfoBean sign_illustration;

        /**
         * With today signed, a value of 3 means today and the two days before. Without it, 3 means
         * the three days up to yesterday.
         */
        public int getContinued_days() {
            return continued_days;
        }

        public int getSigned_days() {
            return signed_days;
        }

        public int getIntegral() {
            return integral;
        }

        public int getSign_integral() {
            return sign_integral;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public TaskAppJumpInfoBean getSign_illustration() {
            return sign_illustration;
        }
    }

    /** One day of the calendar. */
    public static class SignListBean {
        private String day_time;
        private int integral;
        /** 1 signed, 0 not yet, -1 missed. */
        private int is_sign;
        /** 0 past day, 1 today, 2 coming day. */
        private int is_today;

        public String getDay_time() {
            return day_time;
        }

        public int getIntegral() {
            return integral;
        }

        /**
         * 0 and -1 are both unsigned; only -1 marks a day already missed.
         */
        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_today() {
            return is_today;
        }

        /**
         * Only 1 is today. Past days (0) and coming days (2) both give false, so this cannot tell
         * them apart.
         */
        public boolean isToday() {
            return is_today == 1;
        }
    }

    /** An ad picture with titles and the page it opens. */
    public static class TaskAppJumpInfoBean extends AppBaseJumpInfoBean {
        private String ad_pic;
        private String title;
        private String title2;

        /**
         * A no-argument constructor that passes null for both parent constructor arguments;
         * ad_pic, title and title2 start null.
         */
        public TaskAppJumpInfoBean() {
            super(null, null);
        }

        public String getAd_pic() {
            return ad_pic;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }
    }
}
