package com.sy277.app.core.view.game.holder;

import android.content.Context;

import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;

/**
 * A trial game row inside the game detail: the same row as the trial list.
 */
public class GameTryItemHolder extends TryAllGameItemHolder {

    public GameTryItemHolder(Context context) {
        super(context);
    }
}
