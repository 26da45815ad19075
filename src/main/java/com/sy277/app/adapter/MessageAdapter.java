package com.sy277.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.core.data.model.message.TabMessageVo;
import com.sy277.app.core.util.ScreenUtils;

import java.util.List;

/**
 * This adapter shows message categories with an icon, a title, a subtitle and an unread marker.
 */
public class MessageAdapter extends AbsAdapter<TabMessageVo> {

    public MessageAdapter(Context context, List<TabMessageVo> datas) {
        super(context, datas);
        // The return value is ignored, so the call only has whatever side effect getDensity has.
        ScreenUtils.getDensity(context);
    }

    @Override
    public AbsViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, TabMessageVo item, int pos) {
        ViewHolder vh = (ViewHolder) holder;

        vh.icon.setImageResource(item.getIconRes());
        vh.title.setText(item.getTitle());
        vh.subTitle.setText(item.getSubTitle());

        int msgCount = item.getUnReadCount();

        // When getIsShowUnReadCount is 1, only the new-message button can appear and the dot is
        // left untouched. For any other value the button is hidden and the dot follows the count.
        if (item.getIsShowUnReadCount() == 1) {
            if (msgCount > 0) {
                vh.newMessageButton.setVisibility(View.VISIBLE);
            } else {
                vh.newMessageButton.setVisibility(View.GONE);
            }
        } else {
            vh.newMessageButton.setVisibility(View.GONE);
            // The dot shows for any non-zero count, including negative ones. The button above
            // needs a count above zero.
            vh.unreadDot.setVisibility((msgCount == 0) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_main;
    }

    public class ViewHolder extends AbsAdapter.AbsViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subTitle;
        private View unreadDot;
        private QMUIRoundButton newMessageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // ll_item_view and fl_look_out are looked up but never kept, so they take no part in
            // binding.
            LinearLayout ll_item_view = itemView.findViewById(R.id.ll_item_view);
            icon = itemView.findViewById(R.id.iv_message_type);
            title = itemView.findViewById(R.id.tv_message_title);
            subTitle = itemView.findViewById(R.id.tv_message_sub_title);
            FrameLayout fl_look_out = itemView.findViewById(R.id.fl_look_out);
            unreadDot = itemView.findViewById(R.id.view_unread);
            newMessageButton = (QMUIRoundButton) itemView.findViewById(R.id.qmuiNewMessage);
        }
    }

}
