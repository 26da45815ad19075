/*
 * Tests the home feed in the main activity's first tab. The list must show every game whose
 * game_type is 1 and no other game, and the 开服表 shortcut opens the server schedule. With the home
 * entry removed from the server data, the feed shows the server's message instead of games.
 */
package com.sy277.app.core.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.server.ServerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainPageFragmentTest extends AppTestCase {

    private MainActivity main;

    private RecyclerView homeList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Screens.listOf((MainPageFragment) main.getTopFragment());
    }

    @Test
    public void listsTheServersBtGames() {
        RecyclerView list = homeList();
        // The feed fills in over time, so the test waits for more than ten items and then for the
        // end marker 没有更多了 before reading.
        waitUntil(() -> list.getAdapter().getItemCount() > 10);
        waitUntil(() -> Screens.shownTexts(list).contains("没有更多了"));
        List<String> shown = Screens.shownTexts(list);
        assertTrue(shown.contains("搜索游戏"));
        for (JsonElement e : server.db().getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            String name = game.get("gamename").getAsString();
            // For each game, being shown must equal game_type == 1. A missing type-1 game or any
            // other shown game fails with its name as the message.
            assertEquals(name, game.get("game_type").getAsInt() == 1, shown.contains(name));
        }

        // The 开服表 shortcut opens the server schedule.
        Screens.tap(Screens.findInList(list, "开服表"));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The FRAGMENTCLASS extra names the fragment the holder activity will host.
        assertEquals(ServerFragment.class, next.getSerializableExtra("FRAGMENTCLASS"));
    }

    @Test
    public void aRefusedFeedShowsTheServersMessage() {
        server.db().remove("home");
        RecyclerView list = homeList();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("unknown game_type: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.shownTexts(list).contains("战神传说"));
    }
}
