/*
 * Binds one game-appointment entry into a list row: icon, name, genre, reservation count, up to
 * two preview labels, three extra labels for game type "1", and a book button whose text and
 * background follow the status. Rows are recycled, so tag visibility is set on every bind rather
 * than left to the layout. A tap on the book button goes to whichever appointment list fragment
 * was stored in the holder's tags under R.id.tag_fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.view.game.GameAppointmentListFragment;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;
import com.sy277.app.glide.ImageLoader;

import java.util.List;

public class MyGameAppointmentItemHolder extends BaseItemHolder<GameAppointmentListVo.DataBean, MyGameAppointmentItemHolder.ViewHolder> {

    public MyGameAppointmentItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull MyGameAppointmentItemHolder.ViewHolder holder, @NonNull GameAppointmentListVo.DataBean item) {
        // Status 1 gets R.string.yiyuyue on the gray background; 10 gets R.string.yishangxian; any
        // other value gets R.string.yuyue. Both of the last two use the gradient background.
        if (item.getStatus() == 1) {
            holder.bookButton.setText(getString(R.string.yiyuyue));
            holder.bookButton.setBackgroundResource(R.drawable.shape_bg_gray_book_button);
        } else if (item.getStatus() == 10) {
            holder.bookButton.setText(getString(R.string.yishangxian));
            holder.bookButton.setBackgroundResource(R.drawable.shape_bg_gradient_book_button);
        } else {
            holder.bookButton.setText(getString(R.string.yuyue));
            holder.bookButton.setBackgroundResource(R.drawable.shape_bg_gradient_book_button);
        }

        // For game type "1" all three book tags are shown. Their text is set only when there are
        // at least three top labels, so with fewer the tags become visible but keep the text they
        // already had.
        if (item.getGame_type().equals("1")) {
            holder.bookTag1.setVisibility(View.VISIBLE);
            holder.bookTag2.setVisibility(View.VISIBLE);
            holder.bookTag3.setVisibility(View.VISIBLE);
            List<GameAppointmentListVo.LableBean> top_labels = item.getTop_labels();
            // Only the first three labels are used; any beyond index 2 are ignored.
            if (top_labels != null && top_labels.size() >= 3) {
                GameAppointmentListVo.LableBean lBean = top_labels.get(0);
                setTagText(holder.bookTag1, lBean.getLabel_name());
                lBean = top_labels.get(1);
                setTagText(holder.bookTag2, lBean.getLabel_name());
                lBean = top_labels.get(2);
                setTagText(holder.bookTag3, lBean.getLabel_name());
            }
        } else {
            holder.bookTag1.setVisibility(View.GONE);
            holder.bookTag2.setVisibility(View.GONE);
            holder.bookTag3.setVisibility(View.GONE);
        }

        // Both preview tags are hidden first so that a recycled row does not keep tags from an
        // earlier item; only the entries found below turn them back on.
        holder.tag1.setVisibility(View.GONE);
        holder.tag2.setVisibility(View.GONE);
        List<GameAppointmentListVo.LableBean> top_labels_pre = item.getTop_labels_pre();
        if (top_labels_pre != null && top_labels_pre.size() > 0) {
            int i = 0;
            // i counts only non-null labels, so nulls are skipped without using a slot. For
            // example, [null, A, B, C] puts A in tag1 and B in tag2 and ignores C.
            for (GameAppointmentListVo.LableBean labelBean : top_labels_pre) {
                if (labelBean == null) continue;
                if (i == 0) {
                    holder.tag1.setVisibility(View.VISIBLE);
                    holder.tag1.setText(labelBean.getLabel_name());
                }
                if (i == 1) {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText(labelBean.getLabel_name());
                }
                i++;
            }
        }

        // R.mipmap.ic_placeholder is passed as the image shown in place of the game icon.
        ImageLoader.loadImage(context, item.getGameicon(), holder.icon, R.mipmap.ic_placeholder);
        holder.name.setText(item.getGamename());

        String genre_str = item.getGenre_str();
        holder.genre.setText(genre_str);
        holder.bookCount.setText(item.getReserve_count());
        // The listener is replaced on every bind, so a recycled row always reports its current
        // item.
        holder.bookButton.setOnClickListener(view -> {
            onBookClick(item, view);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_game_appointment;
    }

    /**
     * The fragment is read from the tags at click time. Only GameAppointmentListFragment and
     * MyGameAppointmentListFragment receive the item, and a missing tag or any other type makes
     * the tap do nothing.
     */
    private void onBookClick(GameAppointmentListVo.DataBean dataBean, View view) {
        Object tagFragment = tags.get(R.id.tag_fragment);
        if (tagFragment != null) {
            if (tagFragment instanceof GameAppointmentListFragment) {
                ((GameAppointmentListFragment) tagFragment).onItemClick(dataBean);
            } else if (tagFragment instanceof MyGameAppointmentListFragment) {
                ((MyGameAppointmentListFragment) tagFragment).onItemClick(dataBean);
            }
        }
    }

    /**
     * Looks up every row view once when the item view is created, so bindData can set them without
     * searching again.
     */
    public static class ViewHolder extends AbsHolder {
        AppCompatImageView icon;
        TextView name;
        TextView genre;
        TextView bookCount;
        TextView tag1;
        TextView tag2;
        TextView bookTag1;
        TextView bookTag2;
        TextView bookTag3;
        Button bookButton;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.tvName);
            genre = itemView.findViewById(R.id.tvGenre);
            bookCount = itemView.findViewById(R.id.tvBookNum);
            tag1 = itemView.findViewById(R.id.tvTag1);
            tag2 = itemView.findViewById(R.id.tvTag2);
            bookTag1 = itemView.findViewById(R.id.tvBtTag1);
            bookTag2 = itemView.findViewById(R.id.tvBtTag2);
            bookTag3 = itemView.findViewById(R.id.tvBtTag3);
            bookButton = itemView.findViewById(R.id.btnBook);
        }
    }
}
