/*
 * The tests start the app from the splash screen, accept its dialog, build the main activity from
 * the intent the splash starts and switch to the server tab. The expected names come from the fake
 * server's servers array, filtered to day 0 and one game type and ordered by time. They are
 * compared with the server names in whichever tab's list is visible. The tests cover the first
 * page of 12, loading the rest at the end of the list, switching to the H5 tab and opening a game
 * from a row.
 */
package com.sy277.app.core.view.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;
import com.sy277.app.core.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ServerFragmentTest extends AppTestCase {

    private MainActivity main;
    private ServerFragment servers;

    /** Starts the app from its splash screen (which loads the game types) and opens the server tab. */
    private void openServerTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the splash is built, so it starts with them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash shows a dialog whose confirm button must be clicked before it starts the next
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnSure).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Robolectric records started activities without launching them, so the main activity is
        // built from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.rb_main_server).performClick();
        waitUntil(() -> main.getTopFragment() instanceof ServerFragment);
        servers = (ServerFragment) main.getTopFragment();
    }

    /** The list of the tab shown. */
    private RecyclerView shownList() {
        for (androidx.fragment.app.Fragment f : servers.getChildFragmentManager().getFragments()) {
            // Every tab's list fragment is attached; the one that is not hidden is the tab on
            // screen.
            if (f instanceof ServerListFragment && !f.isHidden()) return Screens.listOf((ServerListFragment) f);
        }
        return null;
    }

    /** Today's server names of a game type, by opening time. */
    private List<String> todaysServers(int gameType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.db().getAsJsonArray("servers")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("day").getAsInt() == 0 && s.get("game_type").getAsInt() == gameType) list.add(s);
        }
        // Times are compared as strings, so this order matches time order only while they all
        // share one fixed-width format.
        list.sort(Comparator.comparing(s -> s.get("time").getAsString()));
        return list.stream().map(s -> s.get("servername").getAsString()).collect(Collectors.toList());
    }

    private List<String> shownServers() {
        // Only texts ending in the server suffix character are kept, which drops the other texts
        // in each row.
        return Screens.shownTexts(shownList()).stream().filter(t -> t.endsWith("服")).collect(Collectors.toList());
    }

    @Test
    public void showsTodaysServersOfEachGameType() {
        openServerTab();
        List<String> bt = todaysServers(1);
        // More than 12 servers are needed so that the first page of 12 leaves some rows to load.
        assertTrue(bt.size() > 12);
        waitUntil(() -> shownList() != null && shownServers().equals(bt.subList(0, 12)));

        // Scrolled to its end, the list loads the rest.
        RecyclerView list = shownList();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        // Scrolling by position does not report a scroll state here, so the idle state is sent
        // directly to trigger loading the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> shownServers().equals(bt));

        View h5Tab = Screens.viewWithText(servers.getView(), "H5版");
        h5Tab.performClick();
        waitUntil(() -> shownServers().equals(todaysServers(3)));
        // The tab just chosen is left disabled.
        assertFalse(h5Tab.isEnabled());
    }

    @Test
    public void aServerRowOpensItsGame() {
        openServerTab();
        waitUntil(() -> shownList() != null && !shownServers().isEmpty());
        shadowOf(main).clearNextStartedActivities();
        // The second server of game type 1 is tapped, and its game id is expected to be 1002.
        Screens.tap(Screens.findInList(shownList(), todaysServers(1).get(1)));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailInfoFragment.class, detail.getSerializableExtra("FRAGMENTCLASS"));
        assertEquals(1002, detail.getBundleExtra("FRAGMENTEXTRA").getInt("gameid"));
    }
}
