/*
 * Tests game search, opened from the home feed's search bar into GameSearchFragment. The test
 * enters text and taps search through the helpers, which find views in the fragment. Results and
 * suggestions appear in one container, and a history row of tags keeps the submitted keywords and
 * the results tapped, newest first. Typing alone shows suggestions without adding to history. An
 * empty submit searches the game named in the hint, and a search with no match shows the empty
 * view and a toast. The history can be cleared as a whole or one tag at a time.
 */
package com.sy277.app.core.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainPageFragment;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GameSearchFragmentTest extends AppTestCase {

    /**
     * Set by openSearch; every other helper reads it, so each test calls openSearch first.
     */
    private GameSearchFragment search;

    /** Opens the search from the home feed's search bar. */
    private void openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = Screens.listOf((MainPageFragment) main.getTopFragment());
        // More than three items means the feed has loaded past its first items, so the search bar
        // row can be found.
        waitUntil(() -> home.getAdapter().getItemCount() > 3);
        Screens.tap(Screens.findInList(home, "搜索游戏"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        search = (GameSearchFragment) Screens.open(intent);
        // The hint that starts with 大家都在搜 arrives from the server, so waiting for it means the
        // page has finished its first load.
        waitUntil(() -> search.getView() != null && ((EditText) view(R.id.et_search)).getHint() != null
                && ((EditText) view(R.id.et_search)).getHint().toString().startsWith("大家都在搜"));
    }

    private View view(int id) {
        return search.getView().findViewById(id);
    }

    private RecyclerView results() {
        return (RecyclerView) view(R.id.xRecyclerView);
    }

    /**
     * Returns the texts of the history tags in layout order, newest first.
     */
    private List<String> history() {
        return Screens.texts(view(R.id.flex_box_layout));
    }

    /**
     * Tapping the search button is what submits; setText alone only brings suggestions.
     */
    private void submit(String keyword) {
        ((EditText) view(R.id.et_search)).setText(keyword);
        view(R.id.btn_search).performClick();
    }

    @Test
    public void aKeywordFindsTheGameAndIsRemembered() {
        openSearch();
        submit("仙侠");
        waitUntil(() -> Screens.shownTexts(results()).contains("仙侠奇缘"));
        assertEquals(View.VISIBLE, view(R.id.fl_search_container).getVisibility());
        assertFalse(Screens.shownTexts(results()).contains("战神传说"));
        // Only the submitted keyword is stored, not the suggestions shown while typing.
        assertEquals(List.of("仙侠"), history());

        // A result tapped opens its detail page and is remembered too.
        Screens.tap(Screens.findInList(results(), "仙侠奇缘"));
        Intent detail = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(GameDetailInfoFragment.class, detail.getSerializableExtra("FRAGMENTCLASS"));
        assertEquals(1002, detail.getBundleExtra("FRAGMENTEXTRA").getInt("gameid"));
        // Opening a result stores its game name in the history as well.
        assertTrue(history().contains("仙侠奇缘"));
    }

    @Test
    public void typingSuggestsWithoutRemembering() {
        openSearch();
        ((EditText) view(R.id.et_search)).setText("三国");
        waitUntil(() -> Screens.shownTexts(results()).contains("三国霸业"));
        assertEquals(View.VISIBLE, view(R.id.fl_search_container).getVisibility());
        assertTrue(history().isEmpty());

        // Cleared, the input hides the suggestions.
        view(R.id.iv_clear_search).performClick();
        // Clearing hides the container at once, without a wait.
        assertEquals(View.GONE, view(R.id.fl_search_container).getVisibility());
    }

    @Test
    public void emptyInputSearchesTheSuggestionAndNoMatchSaysSo() {
        openSearch();
        // Nothing typed: the most played game the server suggests is searched.
        view(R.id.btn_search).performClick();
        waitUntil(() -> Screens.shownTexts(results()).contains("消消乐H5"));
        // The suggested game's name is copied into the input before it is searched.
        assertEquals("消消乐H5", ((EditText) view(R.id.et_search)).getText().toString());

        submit("不存在的游戏");
        waitUntil(() -> view(R.id.ll_search_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到您想要的游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.fl_search_container).getVisibility());

        // Clearing the history empties the tags.
        assertEquals(List.of("不存在的游戏", "消消乐H5"), history());
        view(R.id.iv_delete_search).performClick();
        // The delete-all action follows the edit button in the same flow.
        view(R.id.tv_operation_delete_all).performClick();
        assertTrue(history().isEmpty());
    }

    @Test
    public void editModeDeletesOneEntry() {
        openSearch();
        submit("仙侠");
        waitUntil(() -> Screens.shownTexts(results()).contains("仙侠奇缘"));
        submit("三国");
        waitUntil(() -> Screens.shownTexts(results()).contains("三国霸业"));
        assertEquals(List.of("三国", "仙侠"), history());

        // In edit mode each tag carries its delete icon and the edit button hides.
        view(R.id.iv_delete_search).performClick();
        assertEquals(View.GONE, view(R.id.iv_delete_search).getVisibility());
        // Each tag is a group whose second child is its delete icon; the first tag is 三国, the
        // newest, so 仙侠 remains.
        ViewGroup first = (ViewGroup) ((ViewGroup) view(R.id.flex_box_layout)).getChildAt(0);
        first.getChildAt(1).performClick();
        assertEquals(List.of("仙侠"), history());
    }
}
