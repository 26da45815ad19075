package com.sy277.app.core.view.main.holder;

import android.content.Context;

/**
 * A game row of the home feed's full game list; it looks and acts like a plain game list row.
 */
public class IndexOutGameNormalItemHolder extends GameNormalItemHolder {

    /**
     * Adds nothing; everything comes from GameNormalItemHolder.
     */
    public IndexOutGameNormalItemHolder(Context context) {
        super(context);
    }
}
