/*
 * Binds one rebate application record row: the icon loaded through Glide, name, recharge time,
 * applied amount, and a status label whose text and colour follow the record's status code.
 * Tapping the icon opens the game detail screen. Tapping the detail area opens
 * RebateRecordItemFragment for a result with request code 17445, which RebateRecordListFragment
 * listens for to reload its list. The mode passed to that fragment comes from an Integer tag that
 * initView reads from the item view.
 */
package com.sy277.app.core.view.rebate.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.rebate.RebateRecordItemFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @类名：RebateRecordItemHolder
 * @类描述：返利申记录列表View
 */
public class RebateRecordItemHolder extends BaseItemHolder<RebateRecordListVo.DataBean, RebateRecordItemHolder.ViewHolder> {
    /**
     * Read from the view's tag_first in initView and passed unchanged, together with the apply id,
     * when a record is opened.
     */
    private int mode;

    public RebateRecordItemHolder(Context context) {
        super(context);
    }

    private void openGameDetail(RebateRecordListVo.DataBean dataBean, View view) {
        FragmentHolderActivity.startFragmentFromContext(context, GameDetailInfoFragment.createForGame(dataBean.getGameid(), dataBean.getGame_type()));
    }

    private void openRecordDetail(RebateRecordListVo.DataBean dataBean, View view) {
        // Nothing happens when the holder has no fragment.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            // When there is a parent fragment, the detail page is started from it so the result
            // goes to the parent. The parent must be a SupportFragment, or the cast throws.
            SupportFragment supportFragment = (SupportFragment) fragment.getParentFragment();
            if (supportFragment != null) {
                supportFragment.startForResult(RebateRecordItemFragment.newInstance(mode, dataBean.getApply_id()), 17445);
            } else {
                this.fragment.startForResult(RebateRecordItemFragment.newInstance(mode, dataBean.getApply_id()), 17445);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RebateRecordListVo.DataBean data) {
        // Caches images on disk with every strategy and shows a placeholder until the icon has
        // loaded.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getGameicon())
                .placeholder(R.mipmap.ic_placeholder)
                .centerCrop()
                .into(holder.icon);
        holder.gameName.setText(data.getGamename());
        holder.rechargeTime.setText(getString(R.string.chongzhishijianmao) + data.getDay_time());
        holder.rechargeAmount.setText(getString(R.string.shenqingjingemao) + data.getUsable_total() + getString(R.string.yuan) + " (" + data.getXh_showname() + ") ");
        // Reset to grey first because rows are recycled. A status that sets no colour (-2, or any
        // unlisted code) would otherwise keep the previous row's colour.
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));

        // Unlisted status codes match no case and leave the label empty.
        String statusStr = "";
        switch (data.getStatus()) {
            case -2://申请失败
                statusStr = getString(R.string.shengqingshibai);
                break;
            case -1://已撤回
                statusStr = getString(R.string.yichehui);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.colorLight9));
                break;
            case 1://待受理
                statusStr = getString(R.string.dengdaishouli);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_r3));
                break;
            case 2://正在受理中
                statusStr = getString(R.string.shoulizhong);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_r1));
                break;
            case 10://已受理
                statusStr = getString(R.string.yishouli);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_r2));
                break;
        }
        holder.statusText.setText(statusStr);

        // Listeners are set on every bind so a recycled row opens its current record.
        holder.icon.setOnClickListener(v -> openGameDetail(data, v));
        holder.detailLayout.setOnClickListener(v -> openRecordDetail(data, v));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The tag must be present on the view because it is cast and unboxed directly. The list
        // fragment stores 0 under tag_first for its adapter.
        Integer num = (Integer) view.getTag(R.id.tag_first);
        this.mode = num.intValue();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rebate_record;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView gameName;
        private TextView rechargeTime;
        private TextView rechargeAmount;
        private TextView statusText;
        private LinearLayout detailLayout;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind.
            this.icon = (ImageView) this.itemView.findViewById(R.id.iv_game_icon);
            this.gameName = (TextView) this.itemView.findViewById(R.id.tv_game_name);
            this.rechargeTime = (TextView) this.itemView.findViewById(R.id.tv_recharge_time);
            this.rechargeAmount = (TextView) this.itemView.findViewById(R.id.tv_recharge_amount);
            this.statusText = (TextView) this.itemView.findViewById(R.id.tv_rebate_status);
            this.detailLayout = (LinearLayout) this.itemView.findViewById(R.id.ll_rebate_detail);
        }
    }
}
