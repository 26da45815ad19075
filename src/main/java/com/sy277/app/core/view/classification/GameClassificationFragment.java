package com.sy277.app.core.view.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.InitModel;
import com.sy277.app.core.data.model.classification.GameTabListVo;
import com.sy277.app.core.data.model.classification.GameTabVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.classification.dialog.GenreFilterDialog;
import com.sy277.app.core.view.classification.dialog.GenreSelectListener;
import com.sy277.app.core.vm.classification.GameClassificationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category page: the genres of one game type as tabs ("全部" first), a filter button opening
 * GenreFilterDialog (game type and genre), and the games of the choice paged below.
 * With no arguments (a MainActivity tab) the game type is the first of the init config's frame.
 */
public class GameClassificationFragment extends BaseListFragment<GameClassificationViewModel> implements GenreSelectListener {

    private String gameType;
    /** The chosen genre id; null for every genre. */
    private String genreId;
    private int page = 1;
    /** Counts list requests, so that an answer for an earlier choice is dropped. */
    private int requestId;
    private final List<GameTabVo> genres = new ArrayList<>();
    /** The genres of tabs 1, 2, ... (tab 0 is every genre). */
    private final List<GameTabVo> tabGenres = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ExamplePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private GenreFilterDialog filterDialog;
    private boolean bindingTabs;

    /** showBack 1 shows the title bar's back button. */
    public static GameClassificationFragment newInstance(String gameType, int showBack) {
        GameClassificationFragment fragment = new GameClassificationFragment();
        Bundle args = new Bundle();
        args.putString("game_type", gameType);
        args.putInt("show_back", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    public static GameClassificationFragment newInstanceWithGenre(String gameType, String genreId) {
        GameClassificationFragment fragment = newInstance(gameType, 1);
        fragment.getArguments().putString("genre_id", genreId);
        return fragment;
    }

    @Override
    protected View createHeaderView() {
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_classification_header, null);
        viewPager = header.findViewById(R.id.vp_genre);
        pagerAdapter = new ExamplePagerAdapter(titles);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) header.findViewById(R.id.tab_genre)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bindingTabs) return;
                genreId = position == 0 ? null : String.valueOf(tabGenres.get(position - 1).getGenre_id());
                refreshGames();
            }
        });
        header.findViewById(R.id.tv_filter).setOnClickListener(v -> {
            if (filterDialog == null) {
                filterDialog = new GenreFilterDialog(_mActivity);
                filterDialog.setListener(this);
            }
            filterDialog.show(gameType, genres);
        });
        return header;
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        gameType = args.getString("game_type", defaultGameType());
        genreId = args.getString("genre_id");
        initActionBar(getStr(R.string.youxifenlei), args.getInt("show_back") == 1);
    }

    @Override
    protected void onLazyLoad() {
        mViewModel.loadGenres(new DataCallback<GameTabListVo>() {
            @Override
            public void onSuccess(GameTabListVo vo) {
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    genres.clear();
                    genres.addAll(vo.getData());
                }
            }

            @Override
            public void onAfter() {
                bindTabs();
            }
        });
    }

    @Override
    public void onGenreSelected(String tab, Object genre) {
        gameType = tab;
        genreId = String.valueOf(((GameTabVo) genre).getGenre_id());
        bindTabs();
    }

    /** Tabs of the game type: the dialog's sections 1 and 2, and the section 3 genres of the type. */
    private void bindTabs() {
        titles.clear();
        tabGenres.clear();
        titles.add(getStr(R.string.quanbu));
        int selected = 0;
        for (GameTabVo g : genres) {
            if (g.getType() != 0 || g.isContainsGameType(gameType)) {
                tabGenres.add(g);
                titles.add(g.getGenre_name());
                if (String.valueOf(g.getGenre_id()).equals(genreId)) selected = tabGenres.size();
            }
        }
        if (selected == 0) genreId = null;
        bindingTabs = true;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selected, false);
        bindingTabs = false;
        refreshGames();
    }

    private void refreshGames() {
        page = 1;
        loadGames();
    }

    private void loadGames() {
        final int id = ++requestId;
        mViewModel.loadGameList(gameType, genreId, page, getPageSize(), new DataCallback<GameListVo>() {
            @Override
            public void onSuccess(GameListVo vo) {
                if (id != requestId || vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.showError(_mActivity, vo.getMsg());
                    return;
                }
                if (page == 1) clearData();
                appendList(vo.getData() == null ? new ArrayList<>() : vo.getData());
                if (adapter.getItemCount() == 0) addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
            }

            @Override
            public void onAfter() {
                refreshList();
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshGames();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadGames();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.getInstance().buildGameListAdapter(_mActivity).putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    private static String defaultGameType() {
        InitDataVo initDV = InitModel.INSTANCE.getInitDV();
        List<Integer> frame = initDV == null || initDV.getData() == null ? null : initDV.getData().getFrame();
        return frame == null || frame.isEmpty() ? "1" : String.valueOf(frame.get(0));
    }
}
