/*
 * Checks how MainActivity handles the splash_jump extra, a JSON object holding a page_type and a
 * param. A gameinfo page starts FragmentHolderActivity, and Screens.open turns that intent into a
 * GameDetailInfoFragment whose gameid and game_type are copied from param. An unknown page_type,
 * or a "page" whose target_url is not a web link, starts nothing.
 */
package com.sy277.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.yokeyword.fragmentation.SupportFragment;

/** The page types a splash ad (or any link the server sends) can name, opened from MainActivity. */
public class AppRouterTest extends AppTestCase {

    /**
     * Builds and resumes MainActivity with the JSON under splash_jump.
     */
    private MainActivity openWithSplashJump(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash_jump", json);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void gameinfoOpensTheGamesDetail() {
        MainActivity main = openWithSplashJump("{\"page_type\":\"gameinfo\",\"param\":{\"gameid\":1003,\"game_type\":2}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        SupportFragment detail = Screens.open(next);
        assertEquals(GameDetailInfoFragment.class, detail.getClass());
        // Both numbers come straight from param: gameid 1003 and game_type 2.
        assertEquals(1003, detail.getArguments().getInt("gameid"));
        assertEquals(2, detail.getArguments().getInt("game_type"));
    }

    @Test
    public void unknownPagesAndNonWebLinksOpenNothing() {
        MainActivity main = openWithSplashJump("{\"page_type\":\"nosuchpage\",\"param\":{\"gameid\":1003}}");
        assertNull(shadowOf(main).getNextStartedActivity());
        // A javascript: target_url is not a web link, so nothing is started for it either.
        main = openWithSplashJump("{\"page_type\":\"page\",\"param\":{\"target_url\":\"javascript:alert(1)\"}}");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
