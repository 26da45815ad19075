/*
 * Tests the game reservation list and the user's own reservation list against the reserves table
 * on the fake server. Booking raises a row's count by one and records the game id under uid 10001.
 * Cancelling asks for confirmation in a second dialog and reverses both. Logged out, an online
 * game opens its detail page and a booking opens login. A refreshed empty first page of "my
 * appointments" must drop the old row.
 */
package com.sy277.app.core.view.game;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.findText;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.login;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GameAppointmentListFragmentTest extends AppTestCase {

    @Test
    public void bookingAndCancellingChangeTheCount() {
        login();
        Activity page = open();
        // Both views are taken from the same row: the one whose title is 星河战纪.
        TextView count = (TextView) rowView(page, "星河战纪", R.id.tvBookNum);
        TextView book = (TextView) rowView(page, "星河战纪", R.id.btnBook);
        assertEquals("1200", count.getText().toString());
        assertEquals("预约", book.getText().toString());

        book.performClick();
        // The count goes from 1200 to 1201 once the server accepts the booking.
        waitUntil(() -> "1201".contentEquals(count.getText()));
        assertEquals("已预约", book.getText().toString());
        assertTrue(reserves().contains(new JsonPrimitive(2001)));
        // A confirmation dialog follows a booking; closing it with tvKnow makes the next latest
        // dialog the cancel prompt.
        Dialog booked = ShadowDialog.getLatestDialog();
        booked.findViewById(R.id.tvKnow).performClick();

        // Cancelling asks first.
        book.performClick();
        Dialog unbook = ShadowDialog.getLatestDialog();
        // The cancel prompt is a new dialog, not the booking one reopened, and it must be showing
        // before its confirm button is tapped.
        assertTrue(unbook != booked && unbook.isShowing());
        unbook.findViewById(R.id.tvSure).performClick();
        waitUntil(() -> "1200".contentEquals(count.getText()));
        assertEquals("预约", book.getText().toString());
        assertFalse(reserves().contains(new JsonPrimitive(2001)));
    }

    @Test
    public void onlineGameOpensItsDetailAndLoggedOutBookingOpensLogin() {
        Activity page = open();
        TextView online = (TextView) rowView(page, "龙城霸业", R.id.btnBook);
        assertEquals("已上线", online.getText().toString());
        online.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        // An online game's button starts FragmentHolderActivity with the detail fragment class and
        // game id 1007 in its extras.
        assertEquals(GameDetailInfoFragment.class, detail.getSerializableExtra("FRAGMENTCLASS"));
        assertEquals(1007, detail.getBundleExtra("FRAGMENTEXTRA").getInt("gameid"));

        rowView(page, "星河战纪", R.id.btnBook).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged out, no reservation list was created for uid 10001.
        assertEquals(0, reserves().size());
    }

    @Test
    public void myAppointmentsRefreshedEmptyKeepNoOldRow() {
        login();
        rowView(open(), "星河战纪", R.id.btnBook).performClick();
        waitUntil(() -> reserves().contains(new JsonPrimitive(2001)));
        // Opens the user's own reservation list directly, without a parent screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", MyGameAppointmentListFragment.class);
        MyGameAppointmentListFragment mine = (MyGameAppointmentListFragment) Screens.open(intent);
        Activity page = mine.getActivity();
        waitUntil(() -> rowView(page, "星河战纪", R.id.tvBookNum) != null);

        // Cancelled meanwhile, the refreshed first page is empty and replaces the row.
        reserves().remove(new JsonPrimitive(2001));
        // A refresh requests the first page again and replaces the rows rather than appending to
        // them.
        mine.onRefresh();
        waitUntil(() -> findText(page.getWindow().getDecorView(), "星河战纪") == null);
    }

    /**
     * Builds the reservation list in a FragmentHolderActivity and returns once the 星河战纪 row has
     * its booking button.
     */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", GameAppointmentListFragment.class);
        Activity page = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        waitUntil(() -> rowView(page, "星河战纪", R.id.btnBook) != null);
        return page;
    }

    /**
     * Gives a new empty array when the table or the uid key is missing, so contains and size work
     * before any booking.
     */
    private JsonArray reserves() {
        var all = server.db().getAsJsonObject("reserves");
        return all == null || !all.has("10001") ? new JsonArray() : all.getAsJsonArray("10001");
    }
}
