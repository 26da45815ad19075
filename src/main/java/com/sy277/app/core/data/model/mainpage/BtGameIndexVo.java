/*
 * Holds the home feed reply for one game type. DataBean keeps the module lists as the server sends
 * them. getFeedItems flattens them into an ordered list of row objects and wraps most lists in
 * holder objects stamped with game_type. It skips modules that are null or empty and ends with the
 * header for the full list. It builds a new list on each call and changes no field.
 */
package com.sy277.app.core.data.model.mainpage;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameNavigationVo;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.index.EnterVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.mainpage.hot.HotGameInfoVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the home feed of one game type: the modules above the full game list.
 */
public class BtGameIndexVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Copied into the wrappers for banners, notices, genres, boutique and hot or tab games, so
         * each of those rows knows its type. GameAlbumListVo does not get it.
         */
        private int game_type;
        private List<AppJumpInfoBean> banner;
        private List<LunBoGongGao> notice;
        private List<GameNavigationVo> genres;
        private String jingpin_title;
        private List<GameInfoVo> boutique;
        /** 1: hot and new games under two tabs; otherwise the hot games only. */
        private int hot_new_module;
        private String hot_title;
        private List<GameInfoVo> hot;
        private String new_title;
        private List<GameInfoVo> newest;
        private List<AppJumpInfoBean> ads;
        private List<GameFigurePushVo> figure_push;
        /** 1: show the try-play entry. */
        private int try_show;
        private List<GameVideoInfoVo> videos;
        private GameAlbumVo album;
        private String album_title;
        private List<GameAlbumVo> albums;
        /** Title above the full game list (pages of loadBtGameList). */
        private String list_title;

        public int getGame_type() {
            return game_type;
        }

        public String getList_title() {
            return list_title;
        }

        /**
         * The feed rows in display order, each an item class of AdapterFactory.buildIndexAdapter;
         * empty modules are left out. The game list pages follow them.
         */
        public List<Object> getFeedItems() {
            // A new list on each call, so a caller can change it without touching the bean.
            List<Object> items = new ArrayList<>();
            // The search row, EnterVo and the final header are always added. Even with every
            // module null, the result has these three rows.
            items.add(new GameSearchVo());
            if (notEmpty(banner)) items.add(new BannerListVo(banner, game_type));
            if (notEmpty(notice)) items.add(new LunBoGongGaoListVo(notice, game_type));
            items.add(new EnterVo());
            if (notEmpty(genres)) items.add(new GameNavigationListVo(genres, game_type));
            // The header and the games are added together, so a title never shows without its row.
            // A null jingpin_title still goes into the header.
            if (notEmpty(boutique)) {
                items.add(new IndexItemHeaderVo(jingpin_title));
                items.add(new BoutiqueGameListVo(boutique, game_type));
            }
            // Tabs need both lists non-empty. For example, with hot_new_module 1, five hot games
            // and an empty newest list, the else branch adds a HotGameInfoVo with the five hot
            // games. With hot empty, nothing is added.
            if (hot_new_module == 1 && notEmpty(hot) && notEmpty(newest)) {
                items.add(new TabGameInfoVo(hot_title, hot, new_title, newest, game_type));
            } else if (notEmpty(hot)) {
                items.add(new HotGameInfoVo(hot, game_type, hot_title));
            }
            // Ads, figure pushes and videos are spread in item by item rather than wrapped. These
            // fields are only null-checked, and an empty list adds nothing anyway.
            if (ads != null) items.addAll(ads);
            if (figure_push != null) items.addAll(figure_push);
            // Any try_show other than 1, including the default 0, leaves the row out.
            if (try_show == 1) items.add(new TryGameItemVo());
            if (videos != null) items.addAll(videos);
            // The single album is added as its own row, apart from the albums row below.
            if (album != null) items.add(album);
            if (notEmpty(albums)) items.add(new GameAlbumListVo(album_title, albums));
            // Always last, even when list_title is null.
            items.add(new IndexItemHeaderVo(list_title));
            return items;
        }

        /**
         * Treats null the same as an empty list, so each module guarded by it needs at least one
         * element.
         */
        private static boolean notEmpty(List<?> list) {
            return list != null && !list.isEmpty();
        }
    }
}
