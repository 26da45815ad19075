/*
 * Builds the loading state's view: a white FrameLayout with a default ProgressBar centred inside
 * it.
 */
package lib.support.state;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tqzhang.stateview.stateview.BaseStateControl;

/** The loading state: a spinner in the middle of the screen. */
public class LoadingStateAdapter extends BaseStateControl {

    @Override
    protected View onCreateView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        // Clickable so the loading view takes taps itself and they do not reach the views beneath
        // it while loading.
        layout.setClickable(true);
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }
}
