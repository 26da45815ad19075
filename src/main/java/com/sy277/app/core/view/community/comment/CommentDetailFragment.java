/*
 * Shows one post under a game with its list of replies, and lets a logged-in user reply, like a
 * reply or praise the post. loadComments fetches page 1, binds the post to the title and bottom
 * bar, puts the post itself as the first list item and appends the replies. onLoadMore then raises
 * page and appends further replies through loadReplies. Replies are typed in one reused bottom
 * dialog; its send button calls sendReply with the current replyId, which is 0 for a reply to the
 * post, or a reply's rid when answering that reply. A successful reply or praise reloads
 * everything from page 1, while a like only updates the matching reply in place.
 */
package com.sy277.app.core.view.community.comment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.view.community.comment.holder.CommentDetailInfoHolder;
import com.sy277.app.core.view.community.comment.holder.CommentDetailReplyHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.comment.CommentViewModel;

import java.util.List;

/**
 * 游戏下帖子详情
 */
public class CommentDetailFragment extends BaseListFragment<CommentViewModel> implements View.OnClickListener {

    private FrameLayout writeCommentView;
    private FrameLayout commentView;
    private TextView commentCountView;
    private ImageView prizeView;

    /**
     * Id of the post. Every request uses it, and onInit reads it from the arguments.
     */
    private int cid;

    private CenterDialog replyDialog;
    private EditText replyEditText;
    private TextView releaseView;

    /**
     * Target of the next reply: 0 when writing from the bottom bar, or the rid of the reply chosen
     * in replyTo.
     */
    private int replyId;

    /**
     * 1-based page of replies. loadComments always asks for page 1, and onLoadMore raises this
     * value before calling loadReplies.
     */
    private int page = 1;
    private int pageSize = 12;
    private LinearLayoutManager layoutManager;

    /**
     * List position of a reply to jump to after the first load, or -1 for none.
     */
    private int replyPosition;

    /**
     * Makes the jump to replyPosition happen at most once, even when the page reloads after a
     * reply or praise.
     */
    private boolean isJumped = false;

    private void loadComments() {
        if (mViewModel == null) return;
        page = 1;
        // Page 1 is requested directly, and page is reset to 1 so that later load-more calls
        // continue from 2.
        mViewModel.getComments(cid, 1, pageSize, new DataCallback<CommentInfoVo>() {
            @Override
            public void onSuccess(CommentInfoVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    // Each successful load rebuilds the whole list: the post item first, then the
                    // replies or an empty placeholder.
                    clearData();
                    CommentInfoVo.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        bindInfo(dataBean);
                        addItem(dataBean);
                        List<CommentInfoVo.ReplyInfoVo> reply_list = dataBean.getReply_list();
                        if (reply_list != null && reply_list.size() > 0) {
                            appendList(reply_list);
                        } else {
                            // Placeholder with 24dp top padding (72px at density 3.0); load-more
                            // is turned off because there is nothing more to fetch.
                            addItem(new EmptyDataVo(R.mipmap.img_empty_data_2)
                                    .setLayout(2)
                                    .setPaddingTop((int) (24 * density)));
                            setNoMore(true);
                        }

                        // page is 1 right after this call, so the isJumped check is what limits
                        // the jump to the first successful load.
                        if (page == 1 && !isJumped) {
                            scrollToReply();
                        }
                    }
                } else {
                    ToastUtils.showError(_mActivity, data.getMsg());
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Runs after success or failure, so the list's loading state ends in both cases.
                refreshList();
            }

        });
    }

    private void loadReplies() {
        if (mViewModel == null) return;
        // Uses the page value already raised by onLoadMore; a null payload turns load-more off.
        mViewModel.getReplies(cid, page, pageSize, new DataCallback<ReplyListVo>() {
            @Override
            public void onSuccess(ReplyListVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    if (data.getData() != null) {
                        appendList(data.getData());
                    } else {
                        setNoMore(true);
                    }
                } else {
                    ToastUtils.showError(_mActivity, data.getMsg());
                }
            }

            @Override
            public void onFinally() {
                super.onFinally();
                refreshList();
            }
        });

    }

    private void reloadData() {
        // Resets paging and reloads the post and its replies. It runs on first init, on refresh,
        // and after a successful reply or praise.
        page = 1;
        loadComments();
    }

    public static CommentDetailFragment newInstance(int cid) {

        // -1 means there is no reply to scroll to.
        return newInstanceAt(cid, -1);
    }


    public static CommentDetailFragment newInstanceAt(int cid, int position) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        // cid and the target reply position travel in the arguments bundle and are read back in
        // onInit.
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        bundle.putInt("replyPosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }


    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page stops paging; otherwise the next page is requested, so after page 1 this
        // call loads page 2.
        if (page < 0) return;
        page++;
        loadReplies();
    }

    public void replyTo(CommentInfoVo.ReplyInfoVo vo) {
        if (vo == null) return;
        if (isLoggedIn()) {
            // Remembered so that sendReply answers this reply; the dialog opens only when the
            // reply carries community info for the nickname in the hint.
            this.replyId = vo.getRid();
            if (vo.getCommunity_info() != null) {
                String hint = getResString(R.string.huifumao) + vo.getCommunity_info().getUser_nickname();
                showReplyDialog(hint);
            }
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Arguments are read before the base init; a missing replyPosition defaults to -1.
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getInt("cid");
            replyPosition = args.getInt("replyPosition", -1);
        }
        super.onInit(savedInstanceState);
        setSubtitle("");
        setRightVisibility(View.GONE);
        initActionBar();
        initBottomBar();
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        // The first load starts after the bars and list are set up, because bindInfo writes to
        // views created by initBottomBar.
        reloadData();

    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Each row type is chosen by the class of its data object: the placeholder, the post
        // itself, or a reply.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(CommentInfoVo.DataBean.class, new CommentDetailInfoHolder(_mActivity));
        builder.register(CommentInfoVo.ReplyInfoVo.class, new CommentDetailReplyHolder(_mActivity));

        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter's extras under tag_fragment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    public void sendReply(String content) {
        if (isLoggedIn()) {
            if (mViewModel == null) return;
            // A replyId of 0 targets the post; a nonzero id targets that reply.
            mViewModel.reply(cid, content, replyId, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data == null) return;
                    if (data.isStateOK()) {
                        ToastUtils.showSuccess(_mActivity, getResString(R.string.huifuchenggong));
                        reloadData();
                        // The dialog closes only on success, so a failed reply keeps the typed
                        // text.
                        if (replyDialog != null && replyDialog.isShowing())
                            replyDialog.dismiss();
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }

                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    releaseView.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The send button is disabled while the request runs and enabled again in
                    // onFinally, so a second tap cannot send twice.
                    releaseView.setEnabled(false);
                }
            });
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(_mActivity);
        return layoutManager;
    }

    public void likeComment(int commentId) {
        if (isLoggedIn()) {
            if (mViewModel == null) return;
            mViewModel.like(commentId, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data == null) return;
                    if (data.isStateOK()) {
                        // Updates the local item without making a new request.
                        updateLikeState(commentId, 1);
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    private void updateLikeState(int rid, int flag) {
        if (adapter != null) {
            // Searches for the first reply with this rid, raises its like count by one and sets
            // me_like to 1, so 5 likes become 6. Any flag other than 1 stops at the match without
            // changing it.
            for (Object o : adapter.getData()) {
                if (o instanceof CommentInfoVo.ReplyInfoVo) {
                    CommentInfoVo.ReplyInfoVo vo = (CommentInfoVo.ReplyInfoVo) o;
                    if (vo.getRid() == rid) {
                        if (flag == 1) {
                            int like_count = vo.getLike_count();
                            like_count++;
                            vo.setLike_count(like_count);
                            vo.setMe_like(1);
                            notifyAdapterChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    private void initBottomBar() {
        // Inflated without a parent and given MATCH_PARENT width and WRAP_CONTENT height before
        // being added to bottomLayout.
        View bottomView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_comment_detail_bottom, null);
        writeCommentView = bottomView.findViewById(R.id.fl_write_comment);
        commentView = bottomView.findViewById(R.id.fl_comment);
        commentCountView = bottomView.findViewById(R.id.tv_comment_count);
        prizeView = bottomView.findViewById(R.id.iv_action_comment_prize);
        writeCommentView.setOnClickListener(this);
        prizeView.setOnClickListener(this);
        commentView.setOnClickListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomView.setLayoutParams(layoutParams);

        GradientDrawable messageBg = new GradientDrawable();
        int pinkColor = ContextCompat.getColor(_mActivity, R.color.color_ff4f4f);
        messageBg.setColor(pinkColor);
        messageBg.setCornerRadius(6 * density);
        commentCountView.setBackground(messageBg);
        // The reply count badge stays hidden until bindInfo gets a count above zero.
        commentCountView.setVisibility(View.GONE);

        GradientDrawable writeViewBg = new GradientDrawable();
        int grayColor = ContextCompat.getColor(_mActivity, R.color.color_f4f5f6);
        int strokeGColor = ContextCompat.getColor(_mActivity, R.color.color_efefef);
        writeViewBg.setColor(grayColor);
        writeViewBg.setCornerRadius(18 * density);
        // A 1dp stroke cast to whole pixels, which is 3px at density 3.0; the reply box gets the
        // same shape.
        writeViewBg.setStroke((int) (1 * density), strokeGColor);
        writeCommentView.setBackground(writeViewBg);

        // Without a bottomLayout from the base class, the bar is built but never shown.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(bottomView);
        }
    }


    private void showReplyDialog(String hint) {
        // The dialog and its watcher are built once and reused; each later call only changes the
        // hint.
        if (replyDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_comment, null);
            replyDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            replyEditText = view.findViewById(R.id.et_comment);
            releaseView = view.findViewById(R.id.tv_comment_release);

            replyEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Works on the trimmed text, so spaces at either end are dropped when the text
                    // is cut. Setting the text runs this watcher again, which then sees at most
                    // 149 characters and leaves the text as it is. For example, 160 characters
                    // become the first 149, with the cursor moved to the end and a warning shown.
                    String text = replyEditText.getText().toString().trim();
                    if (text.length() > 149) {
                        String vsTxt = text.substring(0, 149);
                        replyEditText.setText(vsTxt);
                        replyEditText.setSelection(replyEditText.getText().toString().length());
                        ToastUtils.showWarning(_mActivity, getResString(R.string.qinzishuchaoguola));
                    }
                    // The send button is enabled only while the trimmed text is not empty.
                    if (text.length() == 0) {
                        releaseView.setEnabled(false);
                        releaseView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_b7b7b7));
                    } else {
                        releaseView.setEnabled(true);
                        releaseView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
                    }
                }
            });

            releaseView.setOnClickListener(this);

            // Clearing the text on dismiss runs the watcher again, which disables the send button
            // for the next opening.
            replyDialog.setOnDismissListener(dialog -> {
                replyEditText.getText().clear();
                hideSoftInput();
            });

            GradientDrawable bg = new GradientDrawable();
            int grayColor = ContextCompat.getColor(_mActivity, R.color.color_f4f5f6);
            int strokeGColor = ContextCompat.getColor(_mActivity, R.color.color_efefef);
            bg.setColor(grayColor);
            bg.setCornerRadius(18 * density);
            bg.setStroke((int) (1 * density), strokeGColor);

            replyEditText.setBackground(bg);
        }

        replyEditText.setHint(hint);
        showSoftInput(replyEditText);
        replyDialog.show();
    }

    /**
     * Flips on each tap of the comment button, alternating between jumping to the replies and
     * scrolling back to the top.
     */
    private boolean isExpanded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_comment:
                if (!isExpanded) {
                    notifyAdapterChanged();
                    // Scrolls to position 2 with a 44dp offset, which is 132px at density 3.0.
                    layoutManager.scrollToPositionWithOffset(2, (int) (44f * density));
                } else {
                    notifyAdapterChanged();
                    recyclerView.smoothScrollToPosition(0);
                }
                isExpanded = !isExpanded;
                break;
            case R.id.fl_write_comment://评论
                if (isLoggedIn()) {
                    // 0 marks a reply to the post itself rather than to one of its replies.
                    replyId = 0;
                    showReplyDialog(getResString(R.string.huifutata));
                }
                break;
            case R.id.tv_comment_release:
                if (isLoggedIn()) {
                    String s = replyEditText.getText().toString().trim();
                    // Empty input and input over 150 characters are rejected with a toast before
                    // sending; the watcher already caps text at 149.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.show(getResString(R.string.qingshuruneirong));
                        return;
                    }
                    if (s.length() > 150) {
                        ToastUtils.show(getResString(R.string.qinzishuchaoguole));
                        return;
                    }
                    sendReply(s);
                    break;
                } else {
                    // A user who is not logged in gets the dialog closed instead.
                    if (replyDialog != null && replyDialog.isShowing()) {
                        replyDialog.dismiss();
                    }
                }
                break;
            case R.id.iv_action_comment_prize://点赞
                if (isLoggedIn()) {
                    // Praises the post, not a reply; the reload on success lets bindInfo update
                    // the icon.
                    praiseComment(cid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh restarts from page 1 with the post and its first replies.
        reloadData();
    }

    private void praiseComment(int cid) {
        if (isLoggedIn()) {
            if (mViewModel == null) return;
            mViewModel.praise(cid, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data == null) {
                        return;
                    }
                    if (data.isStateOK()) {
                        reloadData();
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }

                }
            });
        }
    }

    private void scrollToReply() {
        if (replyPosition != -1) {
            notifyAdapterChanged();
            // Shifts by 2 adapter positions, so replyPosition 0 lands on position 2 at the top.
            layoutManager.scrollToPositionWithOffset(replyPosition + 2, 0);
        }
        // Set even when there is no position, so later reloads never jump.
        isJumped = true;
    }

    private void bindInfo(CommentInfoVo.DataBean data) {
        setTitle(data.getGamename());
        int replyCount = data.getReply_count();
        // The badge shows only a positive count.
        if (replyCount > 0) {
            commentCountView.setText(String.valueOf(replyCount));
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }

        if (data.getMe_like() == 1) {
            prizeView.setImageResource(R.mipmap.ic_comment_praise_select);
            // Once the post is praised, the button is disabled so the post cannot be praised again
            // from here.
            prizeView.setEnabled(false);
        } else {
            prizeView.setImageResource(R.mipmap.ic_comment_praise);
            prizeView.setEnabled(true);
        }
    }
}
