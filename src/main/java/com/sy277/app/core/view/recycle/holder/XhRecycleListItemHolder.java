/*
 * Binds one game's recycle card: the icon, name and recycle ratio on top, and below them one
 * inflated row per account in the game's xh_list. The top area gets a tinted background with
 * rounded right corners. Tapping an account row passes the game and that account to
 * XhRecycleMainFragment when that is the holder's fragment.
 */
package com.sy277.app.core.view.recycle.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.recycle.XhGameRecycleVo;
import com.sy277.app.core.data.model.recycle.XhRecycleItemVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.glide.ImageLoader;

public class XhRecycleListItemHolder extends BaseItemHolder<XhGameRecycleVo, XhRecycleListItemHolder.ViewHolder> {
    /**
     * Screen density, used to turn dp into px; the 5 dp corner radius becomes 15 px at density 3.
     */
    private float radiusUnit= ScreenUtils.getDensity(context);

    public XhRecycleListItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull XhGameRecycleVo data) {
        // Holders are reused, so the rows added for a previous game are removed before new ones
        // are built.
        holder.accountList.removeAllViews();
        ImageLoader.loadImage(context,data.getGameicon(),holder.icon);

        holder.gameName.setText(data.getGamename());
        holder.recycleRate.setText(getStringRes(R.string.huishoubilimao)+data.getRecycle_ratio());

        // A new drawable is made on each bind, so cards share no background state.
        GradientDrawable bg=new GradientDrawable();
        bg.setColor(ContextCompat.getColor(context, R.color.color_fff8f1));
        float r=5f*radiusUnit;
        // Corner pairs run top-left, top-right, bottom-right, bottom-left, so only the two
        // right-hand corners are rounded.
        float[] radii=new float[]{0,0,r,r,r,r,0,0};
        bg.setCornerRadii(radii);
        holder.topLayout.setBackground(bg);

        // A null list leaves the account area empty; otherwise each entry gets its own row view
        // and click listener.
        if(data.getXh_list()!=null){
            for(int i=0;i<data.getXh_list().size();i++){
                holder.accountList.addView(createItemView(data,data.getXh_list().get(i)));
            }
        }
    }

    private View createItemView(XhGameRecycleVo parent,XhRecycleItemVo xh){
        // Inflated without a parent, so the row takes the layout params that accountList gives it
        // when it is added.
        View convertView= LayoutInflater.from(context).inflate(R.layout.item_game_xh_recycle_list,null);
        TextView tvAccountName=convertView.findViewById(R.id.tv_xh_account);
        TextView tvRecharge=convertView.findViewById(R.id.tv_xh_recharge);
        TextView tvRecovery=convertView.findViewById(R.id.tv_xh_recycle_price);
        tvAccountName.setText(xh.getXh_showname());
        tvRecharge.setText(getStringRes(R.string.shijichongzhimao)+xh.getRmb_total()+getStringRes(R.string.yuan));
        tvRecovery.setText(xh.getRecycle_gold());

        convertView.setOnClickListener(v->{
            onItemClick(parent,xh,v);
        });

        return convertView;
    }

    private void onItemClick(XhGameRecycleVo parent,XhRecycleItemVo xh,View v){
        // Clicks are ignored when no fragment is set or when it is any other fragment type.
        if(fragment!=null && fragment instanceof XhRecycleMainFragment){
            ((XhRecycleMainFragment) fragment).onRecycleItemClick(parent,xh);
        }
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_xh_recycle;
    }

    public class ViewHolder extends AbsHolder{
        private ImageView icon;
        private TextView gameName;
        private TextView recycleRate;
        private LinearLayout accountList;
        private RelativeLayout topLayout;
        public ViewHolder(View v) {
            super(v);
            icon=findView(R.id.iv_game_icon);
            gameName=findView(R.id.tv_game_name);
            recycleRate=findView(R.id.tv_xh_recycle_rate);
            accountList=findView(R.id.ll_list_xh_account);
            topLayout=findView(R.id.ll_xh_recycle_top);
        }
    }
}
