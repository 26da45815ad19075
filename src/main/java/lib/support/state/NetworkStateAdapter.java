package lib.support.state;

import android.content.Context;
import android.view.View;

import com.tqzhang.stateview.stateview.BaseStateControl;

/** The no-network state: a message; tapping it asks the screen to reload. */
public class NetworkStateAdapter extends BaseStateControl {

    @Override
    protected View onCreateView(Context context) {
        // Only the message differs from the error state; the tap also calls refresh.
        return MessageStateView.create(context, "网络不可用，请检查网络后点击重试", this::refresh);
    }
}
