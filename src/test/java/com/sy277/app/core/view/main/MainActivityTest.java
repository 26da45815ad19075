/*
 * Tests the main activity. It covers tab switching and the bottom bar, registration as
 * App.currentActivity, and the update dialog with the service message dot. It also covers fetching
 * only newer service messages and opening a splash ad's page.
 */
package com.sy277.app.core.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.kefu.KefuMainFragment;
import com.sy277.app.data.db.message.MessageData;
import com.sy277.app.data.db.message.MessageDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    @Test
    public void showsTheTabsAndSwitchesBetweenThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // After setup the activity is App.currentActivity, and destroy clears it again.
        assertSame(main, App.currentActivity);
        assertTrue(main.getTopFragment() instanceof MainPageFragment);

        main.findViewById(R.id.rb_main_service).performClick();
        waitUntil(() -> main.getTopFragment() instanceof KefuMainFragment);

        // Hiding the bottom bar must set the tab group to GONE.
        main.setBottomBarVisible(false);
        assertEquals(View.GONE, main.findViewById(R.id.rg_main_tab).getVisibility());
        controller.destroy();
        assertNull(App.currentActivity);
    }

    @Test
    public void offersTheNewerVersionAndMarksNewServiceMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot and the dialog come from separate loads, so the wait needs both before reading
        // the dialog.
        waitUntil(() -> main.findViewById(R.id.v_service_dot).getVisibility() == View.VISIBLE
                && ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        TextView title = update.findViewById(androidx.appcompat.R.id.alertTitle);
        // The update dialog's title must name version 1.1.0.
        assertTrue(title.getText().toString().contains("1.1.0"));
    }

    @Test
    public void asksOnlyForServiceMessagesNewerThanTheStoredOnes() {
        // Stores a type-1 message with id 3 locally and adds id 4 to the server list, so only
        // message 4 is newer.
        MessageData stored = new MessageData();
        stored.setMsgType(1);
        stored.setMsgId(3);
        MessageDataManager.getInstance().save(stored);
        server.db().getAsJsonArray("kefu_messages").add(JsonParser.parseString(
                "{\"id\":4,\"title\":\"新消息\",\"content\":\"新内容\",\"add_time\":1709251300,\"link\":\"\"}"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once the last stored id for type 1 is 4, the store must hold two type-1 messages, 3 and
        // 4.
        waitUntil(() -> MessageDataManager.getInstance().lastMsgId(1) == 4);
        assertEquals(2, MessageDataManager.getInstance().queryByType(1).size());
    }

    @Test
    public void splashAdOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("splash_jump", "{\"pic\":\"p.png\",\"page_type\":\"page\",\"param\":{\"target_url\":\"https://example.org/a\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/a", next.getStringExtra("url"));
        // The main activity stays open under the started page.
        assertFalse(main.isFinishing());
    }
}
