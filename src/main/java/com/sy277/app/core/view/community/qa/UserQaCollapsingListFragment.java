/*
 * Shows a paged list of one user's Q&A items under two tab buttons that switch the list between
 * type 1 and type 2. The type and user id arrive as fragment arguments, and initView reads them
 * before setting the title, building the tabs and selecting the starting tab. Selecting a tab sets
 * the type, resets the page to 1 and calls requestList, which asks the view model for that page.
 * The response clears the list on page 1 and appends data, or marks the end of the list. Load-more
 * moves to the next page, and pull-to-refresh goes back to the first.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.qa.holder.QaCollapsingCenterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.user.UserManager;

public class UserQaCollapsingListFragment extends BaseListFragment<QaViewModel> {
    private int type;
    private int userId;
    TextView wendaTab, tiwenTab;
    /**
     * Page numbers start at 1. refreshList2 resets this field and onLoadMore increments it, and
     * the request callback reads it when the response arrives to decide whether to clear the list.
     */
    private int page = 1;
    /**
     * The same value is sent with every request and returned from getPageSize, so the base list
     * and the server use one page size.
     */
    private int pageSize = 12;

    private void addTabs() {
        LinearLayout linearLayout = new LinearLayout(_mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT for the width, and the 48dp height is turned into pixels with the
        // screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, (int) (48 * density));
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        //问答按钮
        wendaTab = new TextView(_mActivity);
        // onTabClick switches on the ids 1 and 2, so these ids must stay in step with its cases.
        wendaTab.setId(1);
        LinearLayout.LayoutParams layoutParams1011 = new LinearLayout.LayoutParams((int) (115 * density), (int) (30 * density));
        layoutParams1011.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
        wendaTab.setLayoutParams(layoutParams1011);
        wendaTab.setText(getStr(R.string.wenda));
        wendaTab.setTextSize(15);
        //居中 按钮
        wendaTab.setGravity(Gravity.CENTER);
        wendaTab.setOnClickListener(view -> onWendaClick(view));
        // 提问按钮
        tiwenTab = new TextView(_mActivity);
        tiwenTab.setId(2);
        LinearLayout.LayoutParams layoutParams10111 = new LinearLayout.LayoutParams((int) (115 * density), (int) (30 * density));
        layoutParams10111.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
        tiwenTab.setLayoutParams(layoutParams10111);
        tiwenTab.setText(getStr(R.string.tiwen));
        tiwenTab.setTextSize(15);
        //居中 按钮
        tiwenTab.setGravity(Gravity.CENTER);
        tiwenTab.setOnClickListener(view -> onTiwenClick(view));
        // The tiwen tab is added first, so it sits to the left of the wenda tab.
        linearLayout.addView(tiwenTab);
        linearLayout.addView(wendaTab);
        fixedTopLayout.addView(linearLayout);
    }

    private String getTitle() {
        String title;
        if (UserManager.getInstance().isLogined()) {
            // This compares the logged-in user's uid with the userId argument. When nobody is
            // logged in there is no uid to compare, so the other-user title is used.
            if (UserManager.getInstance().getUserInfo().getUid() == userId) {
                //我的问答
                title = getStr(R.string.wodewenda);
            } else {
                //他的问答
                title = getStr(R.string.tatadewenda);
            }
        } else {
            title = getStr(R.string.tatadewenda);
        }
        return title;
    }

    private void requestList() {
        if (viewModel == null) return;
        // Type and page are read when the call is made, so a tab switch or load-more must update
        // them before calling this.
        viewModel.getUserQaList(type, userId, page, pageSize, new DataCallback<QaCenterQuestionListVo>() {
            @Override
            public void onSuccess(QaCenterQuestionListVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        if (vo.getData() != null) {
                            // Clearing only on page 1 lets a refresh or tab switch replace the
                            // list, while later pages are appended.
                            if (page == 1) clearData();
                            appendList(vo.getData());
                        } else {
                            // A null data list means nothing more to load. On page 1 the list is
                            // replaced by a single empty-data placeholder, and on later pages the
                            // items already shown are kept.
                            if (page == 1) {
                                clearData();
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            }
                            setNoMore(true);
                            notifyAdapterChanged();
                        }
                    } else {
                        // A response that is not OK only shows its message and leaves the list and
                        // page unchanged. A null response does nothing.
                        ToastUtils.show(vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // After the request finishes, the page switches to its content state and the list
                // is redrawn.
                super.onAfter();
                showSuccess();
                refreshList();
            }
        });
    }


    /**
     * Tab selection and pull-to-refresh both come through here, so every reload starts from the
     * first page.
     */
    private void refreshList2() {
        page = 1;
        requestList();

    }

    public UserQaCollapsingListFragment() {
    }

    private void onWendaClick(View view) {
        onTabClick(view);
    }

    private void onTiwenClick(View view) {
        onTabClick(view);
    }

    private void onMessageClick(View view) {
        openMessageCenter();
    }

    public static UserQaCollapsingListFragment newInstance(int type, int userId) {
        UserQaCollapsingListFragment fragment = new UserQaCollapsingListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null checks let this run before the tabs exist. The chosen tab gets white text on the
     * gradient button, and the other gets grey text on a light pill. The type then becomes 1 and
     * the list reloads.
     */
    private void selectWenda() {
        if (wendaTab != null) {
            wendaTab.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
            wendaTab.setBackgroundResource(R.drawable.shape_gradient_button);

        }

        if (tiwenTab != null) {
            tiwenTab.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_9b9b9b));
            GradientDrawable tiwenTabDrawble = new GradientDrawable();
            tiwenTabDrawble.setColor(ContextCompat.getColor(_mActivity, R.color.color_f2f2f2));
            // The corner radius of 48dp is larger than the 30dp tab height, so the ends are fully
            // round. For example, at density 2 the radius is 96px on a 60px-tall tab.
            tiwenTabDrawble.setCornerRadius(density * 48);
            tiwenTab.setBackground(tiwenTabDrawble);
        }
        this.type = 1;

        refreshList2();
    }

    private void selectTiwen() {
        if (wendaTab != null) {
            wendaTab.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_9b9b9b));
            GradientDrawable wendaTabDrawble = new GradientDrawable();
            wendaTabDrawble.setColor(ContextCompat.getColor(_mActivity, R.color.color_f2f2f2));
            wendaTabDrawble.setCornerRadius(density * 48);
            wendaTab.setBackground(wendaTabDrawble);
        }
        if (tiwenTab != null) {
            tiwenTab.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
            tiwenTab.setBackgroundResource(R.drawable.shape_gradient_button);
        }
        this.type = 2;
        refreshList2();
    }


    /**
     * Only ids 1 and 2 trigger a selection. Any other id is ignored.
     */
    private void onTabClick(View view) {
        if (view == null) return;
        int id = view.getId();
        switch (id) {
            case 1:
                selectWenda();
                break;
            case 2:
                selectTiwen();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page advances before the request, so after page 1 has loaded, a load-more asks for
        // page 2.
        page++;
        requestList();
    }

    @Override
    public void initView(Bundle bundle) {
        // With no arguments, type and userId stay 0. Neither tab is then selected below, so no
        // request is made from initView.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("user_id");
        }
        super.initView(bundle);
        setTitleText(getTitle());
        setTitleLineVisibility(View.GONE);
        addTabs();
        // Selecting the starting tab also makes the first request, through refreshList2.
        if (type == 1) {
            selectWenda();
        } else if (type == 2) {
            selectTiwen();
        }
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Each item class is mapped to the holder that draws it: the empty-data placeholder and
        // the question entries.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(UserQaCenterInfoVo.QaCenterQuestionVo.class, new QaCollapsingCenterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    protected View createHeaderView() {
        // The header is a message icon with 6dp padding on every side. Tapping it opens the
        // message center.
        ImageView imageView = new ImageView(_mActivity);
        imageView.setImageResource(R.mipmap.ic_message_common);
        int padding = (int) (6 * density);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setOnClickListener(view -> onMessageClick(view));
        return imageView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current type from page 1.
        super.onRefresh();
        refreshList2();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
