package com.sy277.app.core.view.message.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.AppRouter;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.data.db.message.MessageData;
import com.sy277.app.data.db.message.MessageDataManager;
import com.sy277.app.utils.CommonUtil;

/**
 * Binds one message row; the row's icon and which actions it offers depend on the message category
 * read from the item view's tag, not on the data item.
 */
public class MessageItemInfoHolder extends BaseItemHolder<MessageData, MessageItemInfoHolder.ViewHolder> {
    private int messageType;
    private float density;
    private Activity activity;
    public MessageItemInfoHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(context);
    }
    public class ViewHolder extends AbsHolder {
        private ImageView typeIcon;
        private View unreadView;
        private TextView title, content, time, tips, action;
        private LinearLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_message_type);
            unreadView = itemView.findViewById(R.id.view_unread);
            container = itemView.findViewById(R.id.ll_container);
            title = itemView.findViewById(R.id.tv_message_title);
            content = itemView.findViewById(R.id.tv_message_content);
            tips = itemView.findViewById(R.id.tv_message_tips);
            action = itemView.findViewById(R.id.tv_message_action);
            time = itemView.findViewById(R.id.tv_time);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(4 * density);
            drawable.setColor(context.getResources().getColor(R.color.color_f2f2f2));
            container.setBackground(drawable);
        }
    }

    private void onActionClick(MessageData data, View view) {
        // Category 1–3 messages open a comment detail and category 4 opens a Q&A detail; any other
        // type does nothing.
        if (fragment == null) {
            return;
        }
        switch (data.getType()) {
            case 1:
            case 2:
            case 3:
                fragment.start(CommentDetailFragment.newInstance(data.getCommentId()));
                break;
            case 4:
                fragment.start(GameQaDetailFragment.newInstance(data.getQaId()));
                break;
        }
    }

    private void onCopyClick(String content, View view) {
        if (CommonUtil.copyText(context, content)) {
            ToastUtils.showToast(activity, getString(R.string.fuzhichenggong));
        }
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull MessageData data) {
        switch (messageType) {
            case 2:
                holder.typeIcon.setImageResource(R.mipmap.ic_message_tab_comment);
                break;
            case 4:
                holder.typeIcon.setImageResource(R.mipmap.ic_message_tab_game);
                break;
            case 1:
                holder.typeIcon.setImageResource(R.mipmap.ic_message_tab_common);
                break;
            case 3:
                holder.typeIcon.setImageResource(R.mipmap.ic_message_tab_system);
                break;
        }
        // A read status of 1 means read; any other value shows the unread dot.
        holder.unreadView.setVisibility(data.getReadStatus() == 1 ? View.GONE : View.VISIBLE);
        holder.title.setText(data.getTitle());
        String contentStr = data.getContent();
        String link = data.getSubContent();
        if (!TextUtils.isEmpty(link)) {
            // Append the link text on a new line and make it clickable
            StringBuilder builder = new StringBuilder(contentStr);
            builder.append("\n").append(link);
            // The link occupies the tail of the text, so its span runs from the end minus its
            // length to the end.
            int start = builder.length() - link.length();
            int end = builder.length();
            SpannableString spannableString = new SpannableString(builder.toString());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Taps open the message's link field, not the visible sub-content text.
                    new AppRouter(fragment.getActivity()).openUri(data.getLink());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Setting the flags replaces every other paint flag with underline only; the
                    // colour comes from the ForegroundColorSpan below.
                    ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    super.updateDrawState(ds);
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_3478f6));
            spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan receives no taps.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setText(spannableString);
        } else {
            holder.content.setText(contentStr);
            if (messageType == 2) {
                // Rows are recycled, and max lines is never reset, so a recycled row that used to
                // be category 2 may keep the 4-line limit.
                holder.content.setMaxLines(4);
            }

        }
        // Tips and action are hidden first so a recycled row does not keep the previous message's
        // state.
        holder.tips.setVisibility(View.GONE);
        String tips = data.getTips();
        if (!TextUtils.isEmpty(tips)) {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(tips);
        }
        holder.action.setVisibility(View.GONE);
        // Copying takes priority over the detail action; a copyable message never shows the
        // view-original button.
        if (data.getCopyable() == 1) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(getString(R.string.fuzhineirong));
            // The copied text is the plain content without the appended link.
            holder.action.setOnClickListener(v -> onCopyClick(contentStr, v));
            holder.action.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_message_action_content_copy), null, null, null);
            holder.action.setCompoundDrawablePadding((int) (6 * density));
        } else if (data.getHasAction() == 1) {
            // Only categories 2 and 3 show the view-original button, although its icon is set for
            // every category.
            if (messageType == 2
                    || messageType == 3) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(getString(R.string.chakanyuanwen));
                holder.action.setOnClickListener(v -> onActionClick(data, v));
            }
            holder.action.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_message_action_comment_detail), null, null, null);
            holder.action.setCompoundDrawablePadding((int) (6 * density));
        }
        // Time is stored in seconds
        holder.time.setText(CommonUtil.formatTime((long) data.getTime() * 1000));
        // Binding the row is what marks the message read, so scrolling past it counts as reading.
        MessageDataManager.getInstance().markAsRead(data);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        // The category must be stored under tag_first before the view is inflated into this
        // holder; a missing tag throws when it is unboxed to int.
        messageType = (int) itemView.getTag(R.id.tag_first);
        // Captured once per view so the copy toast has an activity; fragment must already be set
        // here.
        activity = fragment.getActivity();
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_item_info;
    }
}
