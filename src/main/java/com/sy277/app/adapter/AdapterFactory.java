/*
 * Builds the RecyclerView adapters for the app's list screens. Each build method creates a fresh
 * BaseRecyclerAdapter.Builder, registers pairs of a data class and the holder that renders it, and
 * then calls build. This lets one list mix row types, with each row drawn by the holder registered
 * for its object's class. Holders are created anew on every call with the caller's Context, so
 * adapters from separate calls share no holder objects. The factory keeps no state beyond its
 * lazily created single instance.
 */
package com.sy277.app.adapter;

import android.content.Context;

import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.index.EnterVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;
import com.sy277.app.core.data.model.mainpage.H5PlayedVo;
import com.sy277.app.core.data.model.mainpage.IndexItemHeaderVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.mainpage.hot.HotGameInfoVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;
import com.sy277.app.core.view.kefu.holder.KefuMainHolder;
import com.sy277.app.core.view.kefu.holder.KefuProItemHolder;
import com.sy277.app.core.view.main.holder.AdBannerItemHolder;
import com.sy277.app.core.view.main.holder.BoutiqueGameItemHolder;
import com.sy277.app.core.view.main.holder.EnterItemHolder;
import com.sy277.app.core.view.main.holder.GameAlbumItemHolder;
import com.sy277.app.core.view.main.holder.GameAlbumListItemHolder;
import com.sy277.app.core.view.main.holder.GameAntiAddictionItemHolder;
import com.sy277.app.core.view.main.holder.GameFigurePushItemHolder;
import com.sy277.app.core.view.main.holder.GameH5PlayedItemHolder;
import com.sy277.app.core.view.main.holder.GameNavigationItemHolder;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.main.holder.GameSearchItemHolder;
import com.sy277.app.core.view.main.holder.GameVideoJZItemHolder;
import com.sy277.app.core.view.main.holder.HotGameItemHolder;
import com.sy277.app.core.view.main.holder.IndexOutGameNormalItemHolder;
import com.sy277.app.core.view.main.holder.JingPingTitleItemHolder;
import com.sy277.app.core.view.main.holder.LunBoGongGaoItemHolder;
import com.sy277.app.core.view.main.holder.TabGameItemHolder;
import com.sy277.app.core.view.main.holder.TryGameItemHolder;
import com.sy277.app.core.view.message.holder.MessageItemInfoHolder;
import com.sy277.app.core.view.server.holder.ServerListHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.data.db.message.MessageData;
import com.sy277.app.widget.banner.BannerItemHolder;

/**
 * Stateless factory whose build methods are instance methods reached through getInstance.
 */
public class AdapterFactory {
    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static AdapterFactory instance;

    /**
     * Returns the shared factory and creates it on first use. The second null check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static AdapterFactory getInstance() {
        if (instance == null) {
            synchronized (AdapterFactory.class) {
                if (instance == null) {
                    instance = new AdapterFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Plain game list with GameInfoVo rows drawn as normal game cards. It also has a NoMoreDataVo
     * footer and an EmptyDataVo placeholder, which a caller shows by putting instances of those
     * classes into the data list.
     */
    public BaseRecyclerAdapter buildGameListAdapter(Context context) {
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameInfoVo.class, new GameNormalItemHolder(context));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(context));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(context));
        return builder.build();
    }

    /**
     * Customer-service main list, with one row per KefuInfoVo.DataBean.
     */
    public BaseRecyclerAdapter buildKefuMainAdapter(Context context) {
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(KefuInfoVo.DataBean.class, new KefuMainHolder(context));
        return builder.build();
    }

    /**
     * Separate adapter for KefuInfoVo.ItemsBean rows, kept apart from buildKefuMainAdapter because
     * each registers only its own row class.
     */
    public BaseRecyclerAdapter buildKefuItemAdapter(Context context) {
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(KefuInfoVo.ItemsBean.class, new KefuProItemHolder(context));
        return builder.build();
    }

    /**
     * Home feed adapter: a single adapter serves every section type, and each section's data
     * object picks its holder by its class.
     */
    public BaseRecyclerAdapter buildIndexAdapter(Context context) {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameSearchVo.class, new GameSearchItemHolder(context));
        builder.register(BannerListVo.class, new BannerItemHolder(context));
        builder.register(BoutiqueGameListVo.class, new BoutiqueGameItemHolder(context));
        builder.register(IndexItemHeaderVo.class, new JingPingTitleItemHolder(context));
        builder.register(TabGameInfoVo.class, new TabGameItemHolder(context));
        builder.register(HotGameInfoVo.class, new HotGameItemHolder(context));
        // On the home feed, GameInfoVo is drawn by IndexOutGameNormalItemHolder, while
        // buildGameListAdapter uses GameNormalItemHolder, so the same game object looks different
        // here and in plain lists.
        builder.register(GameInfoVo.class, new IndexOutGameNormalItemHolder(context));
        builder.register(AppJumpInfoBean.class, new AdBannerItemHolder(context));
        builder.register(GameAlbumVo.class, new GameAlbumItemHolder(context));
        builder.register(GameFigurePushVo.class, new GameFigurePushItemHolder(context));
        builder.register(GameNavigationListVo.class, new GameNavigationItemHolder(context));
        builder.register(GameAlbumListVo.class, new GameAlbumListItemHolder(context));
        builder.register(H5PlayedVo.class, new GameH5PlayedItemHolder(context));
        builder.register(TryGameItemVo.class, new TryGameItemHolder(context));
        builder.register(GameVideoInfoVo.class, new GameVideoJZItemHolder(context));
        // The home feed registers a no-more footer but, unlike the other lists built here, no
        // EmptyDataVo placeholder.
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(context));
        builder.register(AntiAddictionVo.class, new GameAntiAddictionItemHolder(context));
        builder.register(LunBoGongGaoListVo.class, new LunBoGongGaoItemHolder(context));
        builder.register(EnterVo.class, new EnterItemHolder(context));
        return builder.build();
    }

    /**
     * Message list with MessageData rows, plus an EmptyDataVo placeholder for when there are none.
     */
    public BaseRecyclerAdapter buildMessageAdapter(Context context) {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(MessageData.class, new MessageItemInfoHolder(context));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(context));
        return builder.build();
    }

    /**
     * Server list with ServerListVo.DataBean rows, plus an EmptyDataVo placeholder.
     */
    public BaseRecyclerAdapter buildServerListAdapter(Context context) {
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(ServerListVo.DataBean.class, new ServerListHolder(context));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(context));
        return builder.build();
    }
}
