/*
 * Tests for the push service: JSON payloads go in through onReceiveMessageData, wrapped in a
 * GTTransmitMessage. The checks look at the notifications posted, the intents those notifications
 * open, and the messages stored and shown as unread in MessageActivity. deliver() creates the
 * service and the notification shadow on first use, and opens() reads that shadow. So opens()
 * needs at least one deliver() call first, and every delivery in a test reaches the same service
 * instance.
 */
package com.sy277.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.igexin.sdk.message.GTTransmitMessage;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.game.GameDetailInfoActivity;
import com.sy277.app.core.view.message.MessageActivity;
import com.sy277.app.data.db.message.MessageDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

public class PushIntentServiceTest extends CommunityTestCase {

    /**
     * Null until the first deliver() in a test; kept so repeated payloads reach one instance,
     * which is what the repeat check relies on.
     */
    private PushIntentService service;
    private ShadowNotificationManager notifications;

    /** Hands the payload to the service as the Getui SDK does. */
    private void deliver(String payload) {
        if (service == null) {
            service = Robolectric.setupService(PushIntentService.class);
            notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        }
        // The payload is sent as UTF-8 bytes, and the service itself is passed as the context.
        service.onReceiveMessageData(service, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Finds a posted notification by content title and returns the Intent saved in its
     * PendingIntent; throwing AssertionError makes a missing notification fail the test.
     */
    private Intent opens(String title) {
        for (Notification n : notifications.getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) return shadowOf(n.contentIntent).getSavedIntent();
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void pushedMessagesAreNotifiedAndStored() {
        deliver("{\"msg_type\":3,\"id\":9,\"title\":\"停服补偿\",\"content\":\"补偿已发放。\",\"add_time\":1710000000}");
        // Both payloads have id 9 but different msg_type (3 and 4); the two-notification count
        // shows the same id under another type is not treated as a repeat.
        deliver("{\"msg_type\":4,\"id\":9,\"title\":\"新服开启\",\"content\":\"今天10点开新服。\",\"add_time\":1710000000,\"gameid\":1,\"game_type\":1}");
        assertEquals(2, notifications.size());
        Intent game = opens("新服开启");
        assertEquals(GameDetailInfoActivity.class.getName(), game.getComponent().getClassName());
        // A type 4 payload with gameid 1 opens the game detail screen with that id as the "gameid"
        // extra.
        assertEquals(1, game.getIntExtra("gameid", 0));

        // Opening the message screen with the first notification's intent, both pushed messages
        // appear there with the unread marker visible.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opens("停服补偿")).setup().get();
        View root = messages.findViewById(R.id.fl_container);
        assertEquals(View.VISIBLE, waitRow(root, "停服补偿").findViewById(R.id.view_unread).getVisibility());
        assertEquals(View.VISIBLE, waitRow(root, "新服开启").findViewById(R.id.view_unread).getVisibility());
    }

    @Test
    public void badOrRepeatedPayloadsAreDropped() {
        deliver("not json");
        deliver("{\"msg_type\":2,\"id\":5,\"title\":\"互动\"}");
        // Neither the non-JSON payload nor the msg_type 2 payload posts a notification.
        assertEquals(0, notifications.size());
        deliver("{\"msg_type\":3,\"id\":9,\"title\":\"停服补偿\",\"content\":\"补偿已发放。\",\"add_time\":1710000000}");
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notifications are cleared first, so any notification counted after this delivery
        // could only come from the repeated payload.
        deliver("{\"msg_type\":3,\"id\":9,\"title\":\"停服补偿\",\"content\":\"补偿已发放。\",\"add_time\":1710000000}");
        assertEquals(0, notifications.size());
        // The repeated message is stored once, leaving a single unread message of type 3.
        assertEquals(1, MessageDataManager.getInstance().countUnread(3));
    }
}
