package com.sy277.app.core.view.main.holder;

import android.content.Context;

/**
 * A picture push of the home feed; it looks and acts like the inner one.
 */
public class GameFigurePushItemHolder extends InnerGameFigurePushItemHolder {

    /**
     * Adds nothing; every part of the look and behaviour comes from InnerGameFigurePushItemHolder.
     */
    public GameFigurePushItemHolder(Context context) {
        super(context);
    }
}
