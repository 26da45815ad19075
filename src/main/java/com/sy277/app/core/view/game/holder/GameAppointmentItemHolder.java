package com.sy277.app.core.view.game.holder;

import android.content.Context;

/**
 * One game of the new-game appointment list; the row is the same as in "my appointments".
 */
public class GameAppointmentItemHolder extends MyGameAppointmentItemHolder {

    /**
     * Adds nothing: binding and clicks all come from MyGameAppointmentItemHolder.
     */
    public GameAppointmentItemHolder(Context context) {
        super(context);
    }
}
