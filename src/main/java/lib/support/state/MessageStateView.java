/*
 * Builds the message view shared by the error and no-network states: a white TextView with centred
 * grey 14 sp text. Clicking it calls the retry listener the caller passes in.
 */
package lib.support.state;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A full-screen message that retries on tap, shared by the error and no-network states. */
final class MessageStateView {

    private MessageStateView() {
    }

    static View create(Context context, String message, View.OnClickListener onRetry) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        // Each caller passes its own refresh, so a tap anywhere on the message reloads the screen.
        text.setOnClickListener(onRetry);
        return text;
    }
}
