/*
 * Loads a user's comments page by page from the comment view model and shows them in a vertical
 * list. The page number is the shared state: refresh, retry and the first load reset it to 1, and
 * load-more increases it. A reply with no list on a later page sets it to -1 to stop further
 * load-more, and a failed later page is rolled back in onFinish. Page 1 replaces the adapter
 * contents while later pages append, and likes change the matching item in place instead of
 * reloading.
 */
package com.sy277.app.core.view.community.comment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.comment.holder.CommentCenterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.comment.CommentViewModel;
import com.sy277.app.user.UserManager;

import java.util.List;

/**
 * 用户评论列表Fragment
 * 用于在"我的评论中心"中显示用户的评论列表
 * 继承自BaseListFragment，实现分页和下拉刷新功能
 */
public class UserCommentListFragment extends BaseListFragment<CommentViewModel> {

    /* 用户ID */
    private int userId;
    /**
     * Also used as a flag: -1 marks that the last page was reached.
     */
    private int pageNum = 1; // 页码从1开始
    private int pageSize = 12; // 每页数据量

    /**
     * 创建实例
     *
     * @param userId 用户ID
     * @return UserCommentListFragment实例
     */
    public static UserCommentListFragment newInstance(int userId) {
        UserCommentListFragment fragment = new UserCommentListFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建RecyclerView Adapter 注册评论列表项的ViewHolder
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder adapter = new BaseRecyclerAdapter.Builder();
        adapter.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        // 注册评论项ViewHolder - 使用CommentCenterItemHolder显示用户的评论中心项
        adapter.register(CommentInfoVo.DataBean.class, new CommentCenterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter1 = adapter.build();
        // The parent fragment and this fragment are stored on the adapter under the two tag ids.
        adapter1.putExtra(R.id.tag_fragment, getParentFragment());
        adapter1.putExtra(R.id.tag_sub_fragment, this);
        return adapter1;
    }

    /**
     * 创建RecyclerView LayoutManager 使用垂直列表布局管理器
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }


    /**
     * 请求用户评论数据 - 调用getUserCommentList接口获取列表
     * 结构为：{data: {community_info: {...}, list: [...]}}
     */
    private void requestComments() {
        if (mViewModel != null) {
            // A new callback is created per request, so loaded starts false for every call and
            // tells onFinish whether this page succeeded.
            mViewModel.getUserCommentList(userId, pageNum, pageSize, new DataCallback<UserCommentInfoVo>() {
                private boolean loaded;

                @Override
                public void onSuccess(UserCommentInfoVo vo) {
                    if (vo == null) return;
                    if (vo.isStateOK()) {
                        // Set for any OK reply, even one without data, so onFinish does not roll
                        // the page back.
                        loaded = true;
                        // 检查数据结构：UserCommentInfoVo.data.list
                        if (vo.getData() != null) {
                            if (vo.getData().getList() != null) {
                                // Page 1 clears first so a refresh replaces the old items; later
                                // pages only append.
                                if (pageNum == 1) {
                                    clearData(); // 刷新模式：清空旧数据
                                }
                                appendList(vo.getData().getList()); // 添加列表数据到适配器
                            } else {
                                // 列表为空，显示空数据提示
                                if (pageNum == 1) {
                                    clearData();
                                    // On the first page, a placeholder item replaces the list. Its
                                    // top padding is 24 dp converted to pixels, for example 72 px
                                    // at density 3.
                                    EmptyDataVo emptyDataVo = new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2);
                                    emptyDataVo.setPaddingTop((int) (24f * density));
                                    addItemAndNotify(emptyDataVo);
                                } else {
                                    // -1 makes onLoadMore return early until a refresh sets the
                                    // page back to 1.
                                    pageNum = -1; // 已到最后一页
                                }
                                setNoMore(true);
                                // Ends loading; finishLoadMore would refresh, and an empty list would reload forever.
                                refreshList();
                            }
                        }
                    } else {
                        ToastUtils.showError(_mActivity, vo.getMsg());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    showSuccess();
                    // A failed later page is requested again on the next load-more.
                    if (!loaded && pageNum > 1) {
                        // Example: a failed request for page 3 leaves pageNum at 2, so the next
                        // onLoadMore asks for 3 again. Page 1 and the -1 end marker are never
                        // changed by this step.
                        pageNum--;
                    }
                    refreshList(); // 停止刷新
                }
            });
        }
    }

    /**
     * 刷新评论列表
     */
    private void refreshComments() {
        pageNum = 1;
        requestComments();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once the end marker is set, load-more does nothing until onRefresh or onRetry resets the
        // page.
        if (pageNum < 0) return;
        pageNum++;
        requestComments();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshComments();
    }

    /**
     * 获取每页大小
     */
    @Override
    public int getPageSize() {
        // Gives the base list the same 12 items per page that each request asks for.
        return pageSize;
    }

    /**
     * 处理重试加载
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        refreshComments();
    }

    /**
     * 点赞评论
     */
    public void likeComment(int commentId) {
        if (mViewModel != null) {
            mViewModel.likeComment(commentId, new DataCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo vo) {
                    if (vo == null) return;
                    if (vo.isStateOK()) {
                        // Only an OK reply changes the list: the item is marked liked and its
                        // count rises by one, without a reload.
                        updateLikeState(commentId, 1);
                    } else {
                        ToastUtils.showError(_mActivity, vo.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 更新点赞状态
     */
    private void updateLikeState(int commentId, int meLike) {
        // Nothing changes when the user is not logged in or the adapter is not yet built.
        if (adapter == null || !UserManager.getInstance().isLogined()) return;
        try {
            List<CommentInfoVo.DataBean> models = adapter.getData();
            int index = 0;
            // A linear search by cid, in which the running index is the adapter position passed to
            // notifyItemChanged; only the first match is updated. Each item is cast to DataBean,
            // so a list holding the EmptyDataVo placeholder throws ClassCastException, which the
            // catch logs.
            for (CommentInfoVo.DataBean model : models) {
                int position = index;
                index++;
                if (model.getCid() == commentId) {
                    model.setMe_like(meLike);
                    model.setLike_count(model.getLike_count() + 1);
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        // 获取传递的用户ID
        if (getArguments() != null) {
            userId = getArguments().getInt("user_id");
        }
        // The arguments are read first so the request made right after uses the passed user id;
        // without arguments userId stays 0.
        super.onFragmentCreated(savedInstanceState);
        // 初始化加载用户评论列表
        refreshComments();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
