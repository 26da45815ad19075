package com.sy277.app.widget;

import android.os.CountDownTimer;

/**
 * A countdown: onTick every interval, onFinish at the end (times in milliseconds).
 */
public abstract class CountdownTimer extends CountDownTimer {

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        // Subclasses supply onTick and onFinish, and nothing counts down until start() is called.
        super(millisInFuture, countDownInterval);
    }
}
