// Stand-in for CountdownView (cn.iwgang:countdownview 2.1.6), not served on Maven Central: a TextView
// showing the time left as [d天 ]HH:mm:ss, driven by a CountDownTimer.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView view);
    }

    private CountDownTimer timer;
    private OnCountdownEndListener endListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** start(millis): counts down from millis; a new call replaces the running countdown. */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            showTime(0);
            return;
        }
        showTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                showTime(left);
            }

            @Override
            public void onFinish() {
                timer = null;
                showTime(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /** stop() */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    private void showTime(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        setText(days > 0 ? days + "天 " + hms : hms);
    }
}
