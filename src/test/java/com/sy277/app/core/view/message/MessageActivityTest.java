/*
 * The test checks how polled service messages go from unread to read. After login, a poll on the
 * main screen raises the service dot, and the message center then flags both notices as unread.
 * Opening one notice's list and going back clears only that notice's flag. A fresh main screen
 * polls again and hides the dot once every message is read.
 */
package com.sy277.app.core.view.message;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends CommunityTestCase {

    @Test
    public void polledServiceMessageIsUnreadUntilRead() {
        login("player001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot turns visible only after the poll is answered, so the test waits for it instead
        // of asserting at once.
        waitUntil(() -> main.findViewById(R.id.v_service_dot).getVisibility() == View.VISIBLE);

        // BaseFragment.openMessageCenter starts it so.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = messages.findViewById(R.id.fl_container);
        View kefu = waitRow(root, "维护通知");
        assertEquals(View.VISIBLE, kefu.findViewById(R.id.view_unread).getVisibility());
        assertEquals(View.VISIBLE, waitRow(root, "新版本上线").findViewById(R.id.view_unread).getVisibility());

        // Tapping the notice row pushes its message list. Its unread flag is checked only after
        // coming back, so it is opening the list that must clear it.
        Screens.tap(kefu);
        waitUntil(() -> messages.getTopFragment() instanceof MessageListFragment);
        View list = ((MessageListFragment) messages.getTopFragment()).getView();
        waitText(list, "本周四凌晨2点至4点停服维护。");
        waitRow(list, "有问题请联系在线客服。");
        // After going back, the rows are fetched anew with waitRow instead of reusing kefu. The
        // other notice must keep its flag.
        messages.onBackPressed();
        waitUntil(() -> messages.getTopFragment() instanceof MessageMainFragment);
        assertEquals(View.GONE, waitRow(root, "维护通知").findViewById(R.id.view_unread).getVisibility());
        assertEquals(View.VISIBLE, waitRow(root, "新版本上线").findViewById(R.id.view_unread).getVisibility());

        // The next start polls again: all of them read, no dot. The server's answers wait until
        // the dot is set as it was, so the poll is what hides it.
        MainActivity next;
        synchronized (server) {
            next = Robolectric.buildActivity(MainActivity.class).setup().get();
            next.findViewById(R.id.v_service_dot).setVisibility(View.VISIBLE);
        }
        // This passes only once the new poll, answered after the lock is released, finds nothing
        // unread and sets the dot to GONE.
        waitUntil(() -> next.findViewById(R.id.v_service_dot).getVisibility() == View.GONE);
    }
}
