/*
 * Shows a game's rebate text and a button that opens the rebate screen. bindItem joins an optional
 * flash-activity segment, wrapped in three string resources, with the regular rebate content,
 * turns paragraph tags into line breaks, and displays the result. The button starts
 * NewRebateMainFragment inside FragmentHolderActivity, but only after fragment.checkLogin passes.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.rebate.NewRebateMainFragment;
import com.sy277.app.widget.expand.ExpandTextView;

public class GameRebateItemHolder extends BaseItemHolder<GameRebateVo, GameRebateItemHolder.ViewHolder> {

    public GameRebateItemHolder(Context context) {
        super(context);
    }
    /**
     * Returns without navigating when there is no fragment or when checkLogin returns false.
     */
    private void onRebateClick(View view) {
        if (fragment == null || !fragment.checkLogin()) return;
        BaseFragment toFragment = new NewRebateMainFragment();
        FragmentHolderActivity.startFragmentFromContext(fragment.getContext(), toFragment);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameRebateVo data) {
        StringBuilder contentBuilder = new StringBuilder();
        // The flash segment comes first, as its prefix resource, the content, and two suffix
        // resources; the regular rebate content follows it directly.
        if (!TextUtils.isEmpty(data.getRebate_flash_content())) {
            contentBuilder.append(getStringRes(R.string.xianshihuodong1))
                    .append(data.getRebate_flash_content())
                    .append(getStringRes(R.string.xianshihuodong2))
                    .append(getStringRes(R.string.xianshihuodong3));
        }
        if (!TextUtils.isEmpty(data.getRebate_content())) {
            contentBuilder.append(data.getRebate_content());
        }
        String content = contentBuilder.toString();
        // When both parts are empty, no content is set and the title is left as it is.
        if (!TextUtils.isEmpty(content)) {
            // Drops opening tags and turns closing tags into line breaks; for example,
            // "<p>a</p><p>b</p>" becomes "a\nb\n".
            content = content.replace("<p>", "").replace("</p>", "\n");
            holder.expandText.setContent(content);
            holder.expandText.setTitleVisibility(View.GONE);
        }
        // The listener is set on every bind, whether or not any text was shown.
        holder.applyRebateButton.setOnClickListener(this::onRebateClick);

    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_rebate;
    }

    public class ViewHolder extends AbsHolder {
        private TextView applyRebateButton;
        private ExpandTextView expandText;

        public ViewHolder(View itemView) {
            super(itemView);
            applyRebateButton = findView(R.id.tv_apply_rebate);
            expandText = findView(R.id.etv);
        }
    }
}
