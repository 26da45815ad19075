/*
 * Lists a game's gift packs in the shared titled block, one row per pack with its remaining count
 * and an action label. Every action tap goes through onAction, which needs the page to be a
 * GameDetailInfoFragment and the user to pass its checkLogin. A row with a price also opens the
 * pack's purchase conditions on that page.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;

import java.util.List;

/**
 * Gift tab of the game detail: each pack with what is left; claim it or look up the code claimed
 * before. A recharge pack's row opens its conditions.
 */
public class GameCardItemHolder extends GameDetailListHolder<GameCardListVo> {

    public GameCardItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameCardListVo data) {
        List<GameInfoVo.CardlistBean> list = data.getCardlist();
        bindBlock(holder, R.string.gd_cards, R.string.gd_no_card, list == null ? 0 : list.size());
        if (list == null) return;
        for (GameInfoVo.CardlistBean card : list) {
            // A pack already claimed (is_get 1) shows the look-up label whatever its price.
            // Otherwise a price above 0 shows the pay label and a price of 0 shows the claim
            // label.
            int action = card.getIs_get() == 1 ? R.string.gd_card_look
                    : card.getPrice() > 0 ? R.string.gd_card_pay : R.string.gd_card_get;
            Row row = addRow(holder, card.getCardname(),
                    context.getString(R.string.gd_card_remain, card.getRemain()), context.getString(action));
            row.action.setOnClickListener(v -> onAction(card));
            if (card.getPrice() > 0) {
                row.view.setOnClickListener(v -> {
                    if (fragment instanceof GameDetailInfoFragment) ((GameDetailInfoFragment) fragment).openPayCard(card);
                });
            }
        }
    }

    private void onAction(GameInfoVo.CardlistBean card) {
        if (!(fragment instanceof GameDetailInfoFragment)) return;
        GameDetailInfoFragment page = (GameDetailInfoFragment) fragment;
        if (!page.checkLogin()) return;
        // A paid pack not yet claimed still goes to showGiftCard here; only the row tap calls
        // openPayCard.
        if (card.getIs_get() == 1) {
            page.showCardCode(card.getCardid());
        } else {
            page.showGiftCard(card.getCardid());
        }
    }
}
