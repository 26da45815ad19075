/*
 * Binds one recycle record row: the formatted recycle time, game icon and name, account name, real
 * recharge total and the gold earned. Depending on can_ransom, only one of the two action buttons
 * is shown and wired. Either button hands the record to XhRecycleRecordListFragment, which opens
 * the matching dialog.
 */
package com.sy277.app.core.view.recycle.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

public class XhRecycleRecordHolder extends BaseItemHolder<XhRecycleRecordVo, XhRecycleRecordHolder.ViewHolder> {

    public XhRecycleRecordHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull XhRecycleRecordVo data) {
        // add_time is in seconds and is multiplied by 1000L in long arithmetic. For example,
        // 3,000,000 s becomes 3,000,000,000 ms, which is above the int maximum of 2,147,483,647.
        holder.recycleTime.setText(CommonUtil.formatTime(
                data.getAdd_time()*1000L,
                getStringRes(R.string.huishoushijian)+"："+"yyyy/MM/dd HH:mm"
        ));
        ImageLoader.loadImage(context,data.getGameicon(),holder.gameIcon);
        holder.gameName.setText(data.getGamename());
        holder.accountName.setText(getStringRes(R.string.xiaohaomao)+data.getXh_showname());
        holder.rewardReal.setText(getStringRes(R.string.shijichongzhimao)+data.getRmb_total());
        // The gold total is shown with a leading plus sign, so 150 becomes +150.
        holder.rewardCount.setText("+"+data.getHs_gold_total());

        // Only a value of exactly 1 allows redeeming; every other value shows delete instead.
        if(data.getCan_ransom()==1){
            holder.redeemButton.setVisibility(View.VISIBLE);
            holder.redeemButton.setOnClickListener(v->{
                onRedeemClick(data,v);
            });
            // INVISIBLE keeps the hidden button's space. Its listener is cleared because a reused
            // holder may still carry one from an earlier record.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setOnClickListener(null);
        }else{
            holder.redeemButton.setVisibility(View.INVISIBLE);
            holder.redeemButton.setOnClickListener(null);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(v->{
                onDeleteClick(data,v);
            });
        }
    }

    private void onRedeemClick(XhRecycleRecordVo recordVo,View v){
        // Does nothing unless the holder's fragment is the record list fragment.
        if(null!=fragment && fragment instanceof XhRecycleRecordListFragment){
            XhRecycleRecordListFragment parent=(XhRecycleRecordListFragment)fragment;
            parent.showRedeemDialog(recordVo);
        }
    }

    private void onDeleteClick(XhRecycleRecordVo recordVo,View v){
        // Same check as for redeem, so a delete tap from any other fragment does nothing.
        if(null!=fragment && fragment instanceof XhRecycleRecordListFragment){
            XhRecycleRecordListFragment parent=(XhRecycleRecordListFragment)fragment;
            parent.showDeleteDialog(recordVo);
        }
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_xh_recycle_record;
    }

    public class ViewHolder extends AbsHolder{
        private TextView recycleTime;
        private ImageView deleteButton;
        private ImageView gameIcon;
        private TextView gameName;
        private TextView accountName;
        private TextView rewardReal;
        private TextView rewardCount;
        private TextView redeemButton;
        public ViewHolder(View v) {
            super(v);
            recycleTime=findView(R.id.tv_recycle_time);
            deleteButton=findView(R.id.iv_delete_record);
            gameIcon=findView(R.id.iv_game_icon);
            gameName=findView(R.id.tv_game_name);
            accountName=findView(R.id.tv_xh_account);
            rewardReal=findView(R.id.tv_reward_real);
            rewardCount=findView(R.id.tv_reward_count);
            redeemButton=findView(R.id.tv_redemption);
        }
    }
}
