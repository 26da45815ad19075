package lib.support.state;

import android.content.Context;
import android.view.View;

import com.tqzhang.stateview.stateview.BaseStateControl;

/** The error state: a message; tapping it asks the screen to reload. */
public class ErrorStateAdapter extends BaseStateControl {

    @Override
    protected View onCreateView(Context context) {
        // The view is rebuilt for each context; a tap calls refresh on this state control.
        return MessageStateView.create(context, "加载失败，点击重试", this::refresh);
    }
}
