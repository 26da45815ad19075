package com.sy277.app.core.data.model.game.search;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

import java.util.List;

/**
 * Reply of game_s_best: the suggested search (s_best_title, shown as s_best_title_show in the
 * input hint) and the hot words, each opening a page when tapped.
 */
public class GameSearchDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String s_best_title;
        private String s_best_title_show;
        private List<SearchJumpInfoVo> list;

        public String getS_best_title() {
            return s_best_title;
        }

        public String getS_best_title_show() {
            return s_best_title_show;
        }

        public List<SearchJumpInfoVo> getList() {
            return list;
        }
    }

    /** One hot word; t_type is its tag: 1 hot, 2 new, 3 recommended, else none. */
    public static class SearchJumpInfoVo extends AppBaseJumpInfoBean {
        private String title;
        private String title2;
        /**
         * Any value other than 1, 2 or 3 means no tag, including 0 when the key is missing.
         */
        private int t_type;

        public SearchJumpInfoVo() {
            // The base class has no no-argument constructor. The nulls are placeholders, and
            // page_type and param are then filled from the reply's keys.
            super(null, null);
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }

        public int getT_type() {
            return t_type;
        }
    }
}
