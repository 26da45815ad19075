package com.sy277.app.core.view.transaction.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sy277.app.core.data.model.game.GameInfoVo;

/** A game the user can sell a sub-account of; the row reads like a search result. */
public class TradeChooseGameItemHolder extends SearchGameItemHolder {

    public TradeChooseGameItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull GameInfoVo data) {
        // The parent binds icon and name; its genre line is then replaced by the game type name.
        super.bindData(holder, data);
        holder.infoText.setText(data.getGame_type_name());
    }
}
