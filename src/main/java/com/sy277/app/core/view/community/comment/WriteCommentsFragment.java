/*
 * Lets a user write a new comment on a game, or edit an existing one when a comment id is passed,
 * with up to six attached images. Typed text is saved as a per-user, per-game draft on every
 * change and restored when the screen opens. Pressing post checks the text length and image sizes,
 * compresses any local photos, then hands the text and files to the view model. After every add or
 * delete, refreshAddButton keeps or removes the grid's add tile. An existing comment is fetched
 * after the views are built and fills both the editor and the grid with its server images.
 */
package com.sy277.app.core.view.community.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.KeyboardHelper;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.helper.FileSizeUnit;
import com.sy277.app.core.util.helper.FileUtil;
import com.sy277.app.core.util.keyboard.KeyboardUtils;
import com.sy277.app.core.vm.community.comment.CommentViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.cache.CacheManager;
import com.sy277.app.utils.storage.AppStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-screen fragment that is its own click listener for the post button only; the other views
 * use method references.
 */
public class WriteCommentsFragment extends BaseFragment<CommentViewModel> implements View.OnClickListener {
    String gameId;
    String gameName;
    /**
     * Read from the "cid" argument. When it is null or empty the screen posts a new comment;
     * otherwise it edits that comment and image deletes go to the server.
     */
    String commentId;
    private ImageView backIcon;
    private TextView postButton;
    private TextView titleView;
    private LinearLayout editCommentLayout;
    private EditText commentEdit;
    private TextView rewardText;
    private RecyclerView thumbnailRecycler;
    private TextView ruleText;
    /**
     * Draft cache key prefix. The constructor appends the user id and each game id is appended at
     * use, so uid 42 and game 100 give COMMENT_EDIT_KEY_42100.
     */
    private String editKeyPrefix = "COMMENT_EDIT_KEY";
    /**
     * Image limit; the grid holds at most this many images plus one add tile, see
     * refreshAddButton.
     */
    private int maxImageCount = 6;
    private ThumbnailAdapter thumbnailAdapter;

    public WriteCommentsFragment() {
        // The user is read once, at construction; with no logged-in user the prefix stays bare, so
        // every signed-out session uses the same draft for a game.
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            editKeyPrefix += "_" + userInfo.getUid();
        }
    }

    private void onBackClick(View view) {
        pop();
    }

    private void onRuleClick(View v) {
        openRulePage();
    }

    private void onEditorClick(View v) {
        KeyboardUtils.showSoftInput(_mActivity, commentEdit);
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(_mActivity, commentEdit);
    }

    /**
     * Reached through the edit box's click listener, which fires while the box is non-focusable
     * after the keyboard hides; see setupKeyboardListener.
     */
    private void onCommentEditClick(View v) {
        KeyboardUtils.showSoftInput(_mActivity, commentEdit);
    }

    /**
     * 传递gameid和gamename
     *
     * @param gameId   游戏Id
     * @param gameName 游戏名称
     * @return WriteCommentsFragment
     */
    public static WriteCommentsFragment newInstance(String gameId, String gameName) {
        // Only the game id and name go into the arguments, so a fragment built here has no "cid"
        // and starts in new-comment mode.
        WriteCommentsFragment fragment = new WriteCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("gamename", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_post_comment) {
            // isLoggedIn comes from the base class; when it returns false nothing is submitted
            // here.
            if (isLoggedIn())
                submitComment();
        }
    }

    /**
     * 保存当前编辑评论内容
     *
     * @param gameid  游戏id
     * @param content content编辑内容
     */
    private void saveDraft(String gameid, String content) {
        // Stores under the prefixed key in the app cache directory. It is called with the trimmed
        // text on every edit, so an emptied box stores an empty string rather than removing the
        // entry.
        CacheManager.get(AppStorage.getInstance().getCacheDir(_mActivity)).put(editKeyPrefix + gameid, content);
    }

    /**
     * 清除当前游戏内容
     *
     * @param gameid 游戏中id
     */
    private void clearDraft(String gameid) {
        CacheManager.get(AppStorage.getInstance().getCacheDir(_mActivity)).remove(editKeyPrefix + gameid);
    }

    /**
     * 加载缓存评论内容
     *
     * @param gameid 游戏id
     * @return String
     */
    private String loadDraft(String gameid) {
        try {
            // Any exception from the cache read is logged and treated as no draft, returning null.
            return CacheManager.get(AppStorage.getInstance().getCacheDir(_mActivity)).getAsString(editKeyPrefix + gameid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds a white rounded background on each call. The stroke uses the main color while the
     * keyboard is up and a light grey otherwise; radius and width are scaled by density.
     */
    private void updateEditBorder(boolean focused) {
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(5 * density);
        border.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        border.setStroke((int) (1 * density), focused ? ContextCompat.getColor(_mActivity, R.color.main) : ContextCompat.getColor(_mActivity, R.color.color_f2f2f2));
        editCommentLayout.setBackground(border);
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton(boolean isEmpty) {
        // Empty means the trimmed text is empty, so whitespace-only input keeps the button grey
        // and disabled. The 15-character minimum is enforced only when submitting.
        if (isEmpty) {
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(48 * density);
            border.setColor(ContextCompat.getColor(_mActivity, R.color.color_c9c9c9));
            postButton.setBackground(border);
        } else {
            postButton.setBackgroundResource(R.drawable.shape_gradient_button);
        }
        postButton.setEnabled(!isEmpty);
    }


    /**
     * 检查评论内容和图片大小后提交评论
     */
    private void submitComment() {
        final String commentContent = commentEdit.getText().toString().trim();
        // Length counts the trimmed text, so 14 letters with spaces around them still fails.
        if (commentContent.length() < 15) {
            ToastUtils.showWarning(_mActivity, getAppString(R.string.qindianpingneirongbuyaoshaoyu15zi));
            return;
        }
        // When the adapter is null, nothing is uploaded and no message is shown.
        if (null != thumbnailAdapter) {
            List<ThumbnailBean> thumbnails = thumbnailAdapter.getThumbnails();
            final List<File> photos = new ArrayList<>();
            for (int i = 0; i < thumbnails.size(); i++) {
                ThumbnailBean thumbnail = thumbnails.get(i);
                // Skips the add tile (type 1) and images already on the server (imageType 1), so
                // only local files picked on this screen are checked and uploaded.
                if (thumbnail.getType() == 1 || thumbnail.getImageType() == 1) {
                    continue;
                }
                File file = new File(thumbnail.getLocalUrl());
                // The int cast drops any fraction of the size, so a reported 3.9 becomes 3 and
                // passes, while 4.0 fails.
                int size = (int) FileUtil.getFileSize(file, FileSizeUnit.MB);
                if (size > 3) {
                    // The number in the message is i + 1 over the whole list, server images
                    // included, so it matches the tile's place in the grid.
                    String hint = getAppString(R.string.di) + (i + 1) + getAppString(R.string.zhangtupiandaxiaochaoguole3mb);
                    ToastUtils.showWarning(_mActivity, hint);
                    // One oversized file stops the whole submit; nothing is compressed or sent.
                    return;
                }
                photos.add(file);
            }
            compressAndUpload(commentContent, photos);
        }
    }

    /**
     * 压缩后上传评论
     *
     * @param commentContent 评论内容
     */
    private void compressAndUpload(final String commentContent, final List<File> photos) {
        // submitComment, the only caller, always passes a new list, so this return is reached only
        // by other callers passing null.
        if (photos == null) {
            return;
        }
        if (photos.isEmpty()) {
            // With no local images the comment is posted at once, without compression or the
            // compression dialog.
            uploadComment(commentContent, photos);
        } else {
            showLoading(getAppString(R.string.tupianyasuozhongdian));
            // Compresses all files as one batch; onSuccess then uploads the compressed files in
            // place of the originals.
            me.shaohui.advancedluban.Luban mAdvancedLuBan = me.shaohui.advancedluban.Luban.compress(_mActivity, photos);
            mAdvancedLuBan.putGear(3);
            mAdvancedLuBan.setMaxSize(200);

            // On a compression error the loading dialog is closed and the original, already
            // size-checked files are uploaded instead.
            mAdvancedLuBan.launch(new me.shaohui.advancedluban.OnMultiCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    hideLoading();
                    uploadComment(commentContent, photos);
                }

                @Override
                public void onSuccess(List<File> files) {
                    // The compression dialog is not hidden here; uploadComment's onAfter hides
                    // loading once the request ends.
                    uploadComment(commentContent, files);
                }
            });
        }
    }

    /**
     * 请求提交评论API
     *
     * @param commentContent 评论内容
     * @param photo          上传图片
     */
    private void uploadComment(final String commentContent, List<File> photo) {
        if (mViewModel != null) {
            // commentId goes with the request: empty for a new comment, set when editing.
            mViewModel.postComment(String.valueOf(gameId), commentContent,
                    commentId, photo,
                    new DataCallback() {
                        @Override
                        public void onSuccess(BaseVo data) {
                            if (data != null) {
                                if (data.isStateOK()) {
                                    // Chooses the toast: one text for a new comment and another
                                    // for an edited one.
                                    if (TextUtils.isEmpty(commentId)) {
                                        ToastUtils.showSuccess(_mActivity, getAppString(R.string.yitijiaoqingdengdaishenhe));
                                    } else {
                                        ToastUtils.showSuccess(_mActivity, getAppString(R.string.tijiaochenggongtan));
                                    }
                                    // Reports RESULT_OK to the fragment that opened this one, then
                                    // closes this screen.
                                    setFragmentResult(RESULT_OK, null);
                                    pop();
                                } else {
                                    ToastUtils.showError(_mActivity, data.getMsg());
                                }
                            }
                            // Runs for every reply that reaches onSuccess, including a rejected
                            // state, so the saved draft goes even when the text is still on
                            // screen; any later edit saves it again.
                            clearDraft(gameId);
                        }

                        @Override
                        public void onBefore() {
                            super.onBefore();
                            showLoading();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 从评论中恢复评论内容
     */
    private void restoreComment(CommentInfoVo.DataBean data) {
        if (data == null) {
            return;
        }
        commentEdit.setText(data.getContent());
        // Places the cursor after the restored text.
        commentEdit.setSelection(commentEdit.getText().toString().length());

        List<ThumbnailBean> thumbnails = new ArrayList<>();
        if (data.getPics() != null) {
            for (CommentInfoVo.PicInfoVo picInfo : data.getPics()) {
                ThumbnailBean thumbnail = new ThumbnailBean();
                // Type 0 makes an ordinary image tile, and imageType 1 marks it as a server image
                // that submitComment leaves out of the upload.
                thumbnail.setType(0);
                thumbnail.setImageType(1);
                thumbnail.setHttpUrl(picInfo.getHigh_pic_path());
                // pic_id is kept so a later delete can name this image to the server.
                thumbnail.setPic_id(String.valueOf(picInfo.getPic_id()));
                thumbnails.add(thumbnail);
            }
            // The adapter refresh and add-tile check run only when the comment has a picture list.
            thumbnailAdapter.addThumbnails(thumbnails);
            thumbnailAdapter.notifyDataSetChanged();
            refreshAddButton();
        }
    }

    /**
     * 移除当前缩略图
     *
     * @param position int
     */
    private void removeThumbnail(int position) {
        thumbnailAdapter.removeThumbnail(position);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * 请求删除评论图片
     *
     * @param picId    String
     * @param position int
     */
    private void deleteCommentPic(String picId, final int position) {
        // Only an existing comment has server images to delete; in new-comment mode this does
        // nothing.
        if (TextUtils.isEmpty(this.commentId))
            return;
        if (mViewModel != null) {
            mViewModel.deleteCommentPic(this.commentId, picId, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // The tile is removed only after the server confirms. The add tile is
                            // then restored if the count has dropped below the limit.
                            removeThumbnail(position);
                            refreshAddButton();
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载已有评论并恢复评论内容
     */
    private void loadComment() {
        if (!TextUtils.isEmpty(commentId) || !UserManager.getInstance().isLoggedIn()) {
            if (mViewModel != null) {
                mViewModel.getCommentInfo(commentId, new DataCallback<CommentInfoVo>() {
                    @Override
                    public void onSuccess(CommentInfoVo data) {
                        // restoreComment ignores a null data body.
                        if (data != null)
                            if (data.isStateOK())
                                restoreComment(data.getData());
                            else
                                ToastUtils.showError(_mActivity, data.getMsg());
                    }
                });
            }
        }
    }

    /**
     * 点击删除评论图片
     *
     * @param thumbnail ThumbnailBean
     * @param position  int
     */
    public void onThumbnailDelete(final ThumbnailBean thumbnail, final int position) {
        // New comment: tiles are local only, so they are dropped at once without asking.
        if (TextUtils.isEmpty(commentId)) {
            removeThumbnail(position);
            refreshAddButton();
        } else {
            // Editing: asks first. Yes sends the delete request with the tile's pic_id; no just
            // closes the dialog.
            new AlertDialog.Builder(_mActivity)
                    .setTitle(getAppString(R.string.tishi))
                    .setMessage(getAppString(R.string.shifoushanchugaitupian))
                    .setNegativeButton(getAppString(R.string.fou), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getAppString(R.string.shi), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteCommentPic(thumbnail.getPic_id(), position);
                }
            })
                    .create().show();
        }
    }

    private void initViews() {
        backIcon = (ImageView) findView(R.id.iv_back);
        postButton = (TextView) findView(R.id.tv_post_comment);
        titleView = (TextView) findView(R.id.tv_title);
        editCommentLayout = (LinearLayout) findView(R.id.ll_edit_comment);
        rewardText = (TextView) findView(R.id.tv_comment_reward);
        commentEdit = (EditText) findView(R.id.et_comment);
        thumbnailRecycler = (RecyclerView) findView(R.id.recyclerView_thumbnail);
        ruleText = (TextView) findView(R.id.tv_comment_rule);

        // Builds the reward line so only the second string is tinted with the main color. Start
        // and end are the lengths before and after appending it, and the trailing ! stays
        // uncoloured.
        StringBuilder rewardReward = new StringBuilder();
        rewardReward.append(getAppString(R.string.youzhidianpingyoujiangdanrizuigao));
        int startPos = rewardReward.toString().length();
        rewardReward.append(getAppString(R.string.jiangjifen500));
        int endPos = rewardReward.toString().length();
        rewardReward.append("!");
        SpannableString span = new SpannableString(rewardReward.toString());
        ForegroundColorSpan colSan = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.main));
        span.setSpan(colSan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        rewardText.setText(span);

        backIcon.setOnClickListener(this::onBackClick);
        titleView.setText(getAppString(R.string.fabudianping));
        postButton.setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String content = commentEdit.getText().toString().trim();
                // The button state and the draft follow every change, so leaving the screen at any
                // point keeps the latest text.
                updateSubmitButton(TextUtils.isEmpty(content));

                saveDraft(gameId, content);

                // Above 499 trimmed characters, the box is reset to the first 499. That setText
                // fires this watcher again, which saves the shortened text as the draft. Because
                // trimmed text is written back, leading spaces are dropped too.
                if (content.length() > 499) {
                    commentEdit.setText(content.substring(0, 499));
                    commentEdit.setSelection(commentEdit.getText().toString().length());
                    ToastUtils.showWarning(_mActivity, getAppString(R.string.qinzishuchaoguola));
                }
            }
        });
        ruleText.setOnClickListener(this::onRuleClick);

        initThumbnailList();
        // Setting the draft text fires the watcher, which writes the same text back to the cache
        // and updates the button.
        String volatileCommentContent = loadDraft(gameId);
        if (!TextUtils.isEmpty(volatileCommentContent)) {
            commentEdit.setText(volatileCommentContent);
            commentEdit.setSelection(volatileCommentContent.length());
        }

        // Needed when no draft was set: the watcher has not run yet, so the button would otherwise
        // keep its layout state.
        final String content = commentEdit.getText().toString().trim();
        updateSubmitButton(TextUtils.isEmpty(content));

        //键盘监听回调
        setupKeyboardListener();

        //点击输入框区域弹出键盘
        editCommentLayout.setOnClickListener(this::onEditorClick);

        //进入页面后弹出键盘
        this.post(() -> showKeyboard());
    }

    /**
     * When the keyboard hides, the edit box loses focusability and its cursor, so a tap reaches
     * its click listener and reopens the keyboard. When the keyboard shows, focus and cursor come
     * back and the border turns to the main color.
     */
    private void setupKeyboardListener() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(_mActivity);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                commentEdit.setFocusable(false);
                commentEdit.setFocusableInTouchMode(false);
                commentEdit.setCursorVisible(false);

                updateEditBorder(false);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                commentEdit.setCursorVisible(true);

                //  设置编辑框获取焦点
                commentEdit.requestFocus();
                updateEditBorder(true);
            }
        });
        commentEdit.setOnClickListener(this::onCommentEditClick);
        // Draws the unfocused border before any keyboard event arrives.
        updateEditBorder(false);
    }

    private void initThumbnailList() {
        // Four tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 4);
        thumbnailRecycler.setLayoutManager(gridLayoutManager);
        List<ThumbnailBean> thumbnailBeanList = new ArrayList<>();
        ThumbnailBean thumbnailBean = new ThumbnailBean();
        // Type 1 is the add tile; the grid starts with only this one.
        thumbnailBean.setType(1);
        thumbnailBeanList.add(thumbnailBean);
        thumbnailAdapter = new ThumbnailAdapter(this, thumbnailBeanList, maxImageCount);
        thumbnailRecycler.setAdapter(thumbnailAdapter);
    }

    public void refreshAddButton() {
        // The item count includes the add tile, so 7 with a limit of 6 means the grid is full and
        // the last entry is removed. Below that, an add tile is appended if the adapter reports
        // none.
        if (thumbnailAdapter.getItemCount() >= maxImageCount + 1) {
            removeThumbnail(thumbnailAdapter.getItemCount() - 1);
        } else {
            if (!thumbnailAdapter.hasAddItem()) {
                ThumbnailBean thumbnailBean = new ThumbnailBean();
                thumbnailBean.setType(1);
                thumbnailAdapter.addThumbnail(thumbnailBean);
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments are read before the views are built, because the draft key and the comment
            // load depend on gameId and commentId.
            this.gameId = getArguments().getString("gameid");
            this.gameName = getArguments().getString("gamename");
            this.commentId = getArguments().getString("cid");
        }
        super.initView(savedInstanceState);
        initData();
        setTitle(gameName);

        // The views, grid adapter and draft must be in place before loadComment, whose result
        // fills the edit box and the adapter.
        initViews();

        //加载已有评论
        loadComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 with data carries picked image paths under select_result. Each path
        // becomes a local tile (imageType 0) whose path submitComment reads.
        if (requestCode == 17 && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            List<ThumbnailBean> thumbnailBeanList = new ArrayList<>();
            for (String item : resultList) {
                ThumbnailBean thumbnailBean = new ThumbnailBean();
                thumbnailBean.setType(0);
                thumbnailBean.setImageType(0);
                thumbnailBean.setLocalUrl(item);
                thumbnailBeanList.add(thumbnailBean);
            }
            thumbnailAdapter.addThumbnails(thumbnailBeanList);
            thumbnailAdapter.notifyDataSetChanged();

            // Drops the add tile when the new count reaches the limit, or adds it back if it is
            // missing.
            refreshAddButton();
        }
    }

    @Override
    public Object getStateEventKey() {
        // This screen uses no state event key.
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_write_comment;
    }
}
