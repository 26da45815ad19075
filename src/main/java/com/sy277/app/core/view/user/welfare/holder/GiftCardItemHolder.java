/*
 * Binds one gift card entry into a list row: the game icon, the game name joined with the card
 * name, the date the card was received and the card code. The icon and the name both open the
 * game's detail page through mFragment. The copy button copies the code shown on screen and shows
 * a toast only when the copy succeeds. The copy button's rounded outline is built once, in the
 * ViewHolder's constructor.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.utils.DateUtils;

public class GiftCardItemHolder extends BaseItemHolder<MyGiftCardListVo.DataBean, GiftCardItemHolder.ViewHolder> {
    public GiftCardItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(@NonNull GiftCardItemHolder.ViewHolder viewHolder,
                     @NonNull MyGiftCardListVo.DataBean data) {
        bindHolder(viewHolder);
        ImageLoader.loadImage(mContext,
                data.getGameicon(), viewHolder.gameIcon);
        // The two names are joined directly, with no separator between them.
        viewHolder.gameName.setText(data.getGamename()+data.getCardname());
        viewHolder.gameIcon.setOnClickListener(v->{openGameFromIcon(data,v);});
        viewHolder.gameName.setOnClickListener(v->{openGameFromName(data,v);});

        String time = data.getGettime();
        // gettime holds seconds, so it is multiplied by 1000 to get milliseconds; a value of 60
        // becomes 60000 ms. If the value is null or not numeric, the exception is caught and the
        // date text is left as it was.
        try {
            long tsmp  = Long.parseLong(time)*1000;
            String dts = DateUtils.formatDate(tsmp,"yyyy-MM-dd");
            viewHolder.timeText.setText(dts);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        viewHolder.giftCodeText.setText(data.getCard());
        // The listener reads the code from the TextView rather than from data, so it copies
        // exactly what the row shows.
        viewHolder.copyButton.setOnClickListener(v->{
            copyGiftCode(viewHolder,v);
        });
    }

    /**
     * Does the same as openGameFromIcon: it opens the detail page when a host fragment is
     * attached.
     */
    private void openGameFromName(MyGiftCardListVo.DataBean data, View v) {
        if (mFragment != null) {
            mFragment.goGameDetail(data.getGameid(),data.getGame_type());
        }
    }

    private void openGameFromIcon(MyGiftCardListVo.DataBean data, View v) {
        if (mFragment != null) {
            mFragment.goGameDetail(data.getGameid(),data.getGame_type());
        }
    }

    private void copyGiftCode(GiftCardItemHolder.ViewHolder view,View v) {
        String code = view.giftCodeText.getText().toString();
        // The toast appears only when copyText reports success.
        if (CommonUtil.copyText(mContext, code)) {
            ToastUtils.show(mContext, getString(R.string.libaomayifuzhi));
        }
    }

    @Override
    public GiftCardItemHolder.ViewHolder createViewHolder(View view) {
        return new GiftCardItemHolder.ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_card;
    }

    public class ViewHolder extends AbsHolder{
        private ImageView gameIcon;
        private TextView gameName;
        private TextView timeText;
        private TextView giftCodeText;
        private TextView copyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.iv_game_image);
            gameName = itemView.findViewById(R.id.tv_game_name);
            timeText  = itemView.findViewById(R.id.tv_time);
            giftCodeText  = itemView.findViewById(R.id.tv_gift_code);
            copyButton = itemView.findViewById(R.id.tv_copy);

            // Density comes from the outer holder's context. The outline has an 11 dp corner
            // radius, an intrinsic size of 11×54 dp and a 1 dp color_main border on a white fill.
            float density = ScreenUtils.getDensity(mContext);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(density*11);
            drawable.setSize((int) (density*11),(int) (density*54));
            drawable.setColor(ContextCompat.getColor(mContext,R.color.white));
            drawable.setStroke((int) (density*1),ContextCompat.getColor(mContext,R.color.color_main));
            copyButton.setBackground(drawable);
        }
    }
}
