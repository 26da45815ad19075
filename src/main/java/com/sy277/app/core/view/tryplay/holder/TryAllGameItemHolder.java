/*
 * Binds one row of the try-play game list, showing the icon, name, genre, points, a yuan value and
 * a status line whose text depends on the item's status. For statuses 2 and 4 the status line runs
 * a one-second CountdownTimer toward the end time. Only one timer is kept per ViewHolder: bindData
 * stores the item on timeText under R.id.tag_second, and refreshCountDown cancels the old timer,
 * reads that tag and starts a new timer when one is needed. Attaching the view restarts the
 * countdown, while detaching it, or detaching it from the window, cancels the timer.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.countdownview.CountdownView;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.CountdownTimer;

public class TryAllGameItemHolder extends BaseItemHolder<TryGameItemVo.DataBean, TryAllGameItemHolder.ViewHolder> {
    /**
     * A screen density factor, used to scale the corner radius of the time strip.
     */
    private float scale = ScreenUtils.getDensity(context);

    public TryAllGameItemHolder(Context context) {
        super(context);
    }

    /**
     * Clearing the field after cancel means the next call, or a later refresh, finds no timer to
     * stop.
     */
    private void cancelCountDown(@NonNull ViewHolder holder) {
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
    }

    /**
     * The item must already be tagged by bindData; without the tag, data is null and the status
     * read fails. Statuses 1, 3 and 5 show fixed text, 2 and 4 show a live countdown, and any
     * other status leaves the text as it was.
     */
    private void refreshCountDown(@NonNull ViewHolder holder) {
        cancelCountDown(holder);

        TryGameItemVo.DataBean data = (TryGameItemVo.DataBean) holder.timeText.getTag(R.id.tag_second);
        if (data.getStatus() == 1) {
            holder.timeText.setText(getString(R.string.weikaiqi));
        } else if (data.getStatus() == 2) {
            // The remaining time is computed from the device clock in milliseconds and shown at
            // once, so the text is correct before the first tick.
            holder.timeText.setText(getString(R.string.jijiangkaiqimao) + formatDuration(data.getEndTime() - System.currentTimeMillis()));
            CountdownTimer countdownTimer = new CountdownTimer(data.getEndTime() - System.currentTimeMillis(), 1000L) {
                @Override
                public void onFinish() {
                    holder.timeText.setText(getString(R.string.shiwanzhongmao) + data.getEndtime() + getString(R.string.jiezhi));
                }

                @Override
                public void onTick(long l) {
                    holder.timeText.setText(getString(R.string.jijiangkaiqimao) + formatDuration(l));
                }
            };
            countdownTimer.start();
            holder.countDownTimer = countdownTimer;
        } else if (data.getStatus() == 3) {
            holder.timeText.setText(getString(R.string.shiwanzhongmao) + data.getEndtime() + getString(R.string.jiezhi));
        } else if (data.getStatus() == 4) {
            holder.timeText.setText(getString(R.string.jijiangjieshumao) + formatDuration(data.getEndTime() - System.currentTimeMillis()));
            CountdownTimer countdownTimer = new CountdownTimer(data.getEndTime() - System.currentTimeMillis(), 1000L) {
                @Override
                public void onFinish() {
                    holder.timeText.setText(getString(R.string.shiwanyijieshu));
                }

                @Override
                public void onTick(long l) {
                    holder.timeText.setText(getString(R.string.jijiangjieshumao) + formatDuration(l));
                }
            };
            countdownTimer.start();
            holder.countDownTimer = countdownTimer;
        } else if (data.getStatus() == 5) {
            holder.timeText.setText(getString(R.string.shiwanyijieshu));
        }
        // The current timer, or null, is also stored on timeText under R.id.tag_first.
        holder.timeText.setTag(R.id.tag_first, holder.countDownTimer);
    }

    /**
     * Formats a span in milliseconds as HH:mm:ss, zero-padded. Hours are taken after removing
     * whole 48-hour blocks, so for non-negative input they run from 0 to 47. For example,
     * 90,061,000 ms gives 0 blocks, 25 hours, 1 minute and 1 second, which formats as "25:01:01".
     */
    private String formatDuration(Long mss) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24 * 2;

        //小时数按48小时取余
        Long day = mss / dd;
        //计算差多少小时
        Long hour = (mss - day * dd) / hh;
        //计算差多少分钟
        Long minute = (mss - day * dd - hour * hh) / mi;
        //计算差多少秒
        Long second = (mss - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer buffer = new StringBuffer();
        if (hour < 10) {
            buffer.append("0");
        }
        buffer.append(String.valueOf(hour));

        buffer.append(":");

        if (minute < 10) {
            buffer.append("0");
        }
        buffer.append(String.valueOf(minute));

        buffer.append(":");

        if (second < 10) {
            buffer.append("0");
        }
        buffer.append(String.valueOf(second));
        return buffer.toString();
    }

    @Override
    public void onViewAttached(@NonNull ViewHolder holder) {
        super.onViewAttached(holder);

        refreshCountDown(holder);
    }

    @Override
    public void onViewDetached(@NonNull ViewHolder holder) {
        super.onViewDetached(holder);

        cancelCountDown(holder);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TryGameItemVo.DataBean data) {
        ImageLoader.loadImage(context, data.getGameicon(), holder.gameIcon);
        holder.gameName.setText(data.getGamename());
        holder.genreText.setText(data.getGenre_str());
        holder.integralText.setText("+" + data.getTotal() + getString(R.string.jifen));

        // Points are divided by 100 to give the yuan value, and a trailing ".0" is removed. For
        // example, 300 gives "3.0", shown as "3", while 250 gives "2.5", which is kept.
        String value = String.valueOf(data.getTotal() / 100f);
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        } else if (value.endsWith(".00")) {
            value = value.substring(0, value.length() - 3);
        }
        holder.valueText.setText(getString(R.string.jiazhizuo) + value + getString(R.string.yuanyou));

        GradientDrawable drawable = new GradientDrawable();
        float radius = 48 * scale;
        // Radii are given as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the right side is rounded, with a radius of 48 times scale.
        drawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f8f8f8));
        holder.timeLayout.setBackground(drawable);

        holder.countDownView.setVisibility(View.GONE);
        // The tag must be set before refreshCountDown, which reads the item back from it.
        holder.timeText.setTag(R.id.tag_second, data);
        refreshCountDown(holder);

        // A listener is added on every bind, and each one cancels this holder's timer when the row
        // leaves the window.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelCountDown(holder);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_try_game_all;
    }

    public class ViewHolder extends AbsHolder {
        private TextView timeText;
        /**
         * Package-visible so the outer holder can swap it; it is null whenever no countdown is
         * running.
         */
        CountdownTimer countDownTimer;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView genreText;
        private TextView integralText;
        private TextView valueText;
        private LinearLayout timeLayout;
        private CountdownView countDownView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = findViewById(R.id.tv_try_game_time);
            gameIcon = findViewById(R.id.iv_try_game_icon);
            gameName = findViewById(R.id.tv_try_game_name);
            genreText = findViewById(R.id.tv_try_game_genre);
            integralText = findViewById(R.id.tv_try_game_integral);
            valueText = findViewById(R.id.tv_try_game_value);
            timeLayout = findViewById(R.id.ll_try_game_time);
            countDownView = findViewById(R.id.tv_count_down_time);
        }
    }
}
