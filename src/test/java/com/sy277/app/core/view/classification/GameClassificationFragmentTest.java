/*
 * Tests of the genre screen, reached three ways: from the main tab bar, from a home genre chip,
 * and through the filter dialog. The helpers read the genre TabLayout from the current page.
 * shownGames keeps only on-screen texts that are game names in the server's games table.
 * waitForGames polls until those names match an expected list in order and count.
 */
package com.sy277.app.core.view.classification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainPageFragment;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class GameClassificationFragmentTest extends AppTestCase {

    /**
     * Set by openTypeTab or by a test itself; tabs(), selectTab and shownGames all read it, so it
     * must be assigned before they run.
     */
    private GameClassificationFragment page;

    private void openTypeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_type).performClick();
        waitUntil(() -> main.getTopFragment() instanceof GameClassificationFragment);
        page = (GameClassificationFragment) main.getTopFragment();
        // Genre tabs arrive from the server asynchronously; more than one tab means the loaded
        // genres have been added.
        waitUntil(() -> tabs().getTabCount() > 1);
    }

    private TabLayout tabs() {
        return page.getView().findViewById(R.id.tab_genre);
    }

    private void selectTab(String title) {
        for (int i = 0; i < tabs().getTabCount(); i++) {
            // The loop does not stop at a match, so if two tabs shared a title, each would be
            // clicked and the last one would end up selected.
            if (title.equals(String.valueOf(tabs().getTabAt(i).getText()))) tabs().getTabAt(i).view.performClick();
        }
    }

    private String selectedTab() {
        return String.valueOf(tabs().getTabAt(tabs().getSelectedTabPosition()).getText());
    }

    /** The game names the list shows, in order. */
    private List<String> shownGames() {
        // The set holds every game name in the server data, so labels, tags and other texts in the
        // list rows are dropped.
        Set<String> names = new HashSet<>();
        for (JsonElement e : server.db().getAsJsonArray("games")) {
            names.add(e.getAsJsonObject().get("gamename").getAsString());
        }
        // The screen order is kept, and a name shown twice stays twice, so duplicates make equals
        // fail.
        return Screens.shownTexts(Screens.listOf(page)).stream().filter(names::contains).collect(Collectors.toList());
    }

    private void waitForGames(List<String> games) {
        waitUntil(() -> shownGames().equals(games));
    }

    @Test
    public void aGenreTabFiltersTheGames() {
        openTypeTab();
        // The screen opens on the all-games tab, whose list holds the seven seeded games in the
        // order below.
        assertEquals("全部", selectedTab());
        waitForGames(List.of("战神传说", "仙侠奇缘", "斗罗大陆BT", "龙城霸业", "魔域觉醒", "海岛奇兵BT", "萌宠联盟"));
        selectTab("卡牌");
        // Picking the card tab narrows the list to its two games.
        waitForGames(List.of("斗罗大陆BT", "萌宠联盟"));
    }

    @Test
    public void aHomeGenreChipOpensThatGenre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = Screens.listOf((MainPageFragment) main.getTopFragment());
        // More than three adapter items means the home feed has loaded, so the chip search has
        // content to look through.
        waitUntil(() -> home.getAdapter().getItemCount() > 3);
        Screens.tap(Screens.findInList(home, "仙侠"));
        // The chip starts a new activity; Screens.open builds it from the captured intent and
        // returns the classification fragment inside.
        page = (GameClassificationFragment) Screens.open(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> tabs().getTabCount() > 1);
        // The chip preselects its own genre's tab.
        assertEquals("仙侠", selectedTab());
        waitForGames(List.of("仙侠奇缘"));
    }

    @Test
    public void theFilterSwitchesGameTypeAndShowsWhenNothingMatches() {
        openTypeTab();
        page.getView().findViewById(R.id.tv_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Switching the game type to H5 changes which genres the dialog offers and which games
        // match.
        filter.findViewById(R.id.rb_tab_h5).performClick();
        Screens.tap(Screens.viewWithText(filter.findViewById(R.id.flexbox_layout_3), "休闲"));
        waitForGames(List.of("消消乐H5", "捕鱼达人H5"));
        // Choosing a genre in the dialog also moves the tab bar to that genre.
        assertEquals("休闲", selectedTab());

        // No H5 game is a strategy game.
        page.getView().findViewById(R.id.tv_filter).performClick();
        // The filter button shows the same dialog again, so the earlier reference is reused and
        // the H5 type is still selected.
        Screens.tap(Screens.viewWithText(filter.findViewById(R.id.flexbox_layout_1), "策略"));
        // The error icon is part of the list's empty view and is absent until that view is bound,
        // hence the null check before reading its visibility.
        waitUntil(() -> Screens.listOf(page).findViewById(R.id.iv_error_icon) != null);
        assertEquals(View.VISIBLE, Screens.listOf(page).findViewById(R.id.iv_error_icon).getVisibility());
        assertEquals(List.of(), shownGames());
    }
}
