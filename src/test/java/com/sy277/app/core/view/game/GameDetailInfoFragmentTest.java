/*
 * Tests the game detail page against the fake server: the header, the favourite toggle, the
 * request counts on opening, an unknown game, and the gift pack tab. Its public static helpers log
 * in through LoginApi, open a detail page, and find a row's action by its title text. The other
 * game tests import and reuse these helpers. Gift packs are checked through the card_claims table.
 * One claim per pack per user is allowed; a repeat returns the same code. A used-up pack and a
 * recharge pack whose recharge total is below its requirement are both refused.
 */
package com.sy277.app.core.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.remote.repository.login.LoginApi;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class GameDetailInfoFragmentTest extends AppTestCase {

    @Test
    public void showsTheGameAndTogglesTheFavourite() {
        login();
        Activity page = openDetail(1001, 1);
        assertEquals("战神传说", ((TextView) page.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("上线送VIP10，万元充值卡免费领", ((TextView) page.findViewById(R.id.tv_game_intro)).getText().toString());
        assertEquals("有2.5w人玩过该游戏", ((TextView) page.findViewById(R.id.tv_user_count_played_game)).getText().toString());
        TextView favourite = page.findViewById(R.id.tv_game_detail_favorite);
        assertEquals("收藏", favourite.getText().toString());

        // Each tap toggles the favourite, and the text follows the server's answer, so both taps
        // are followed by a wait.
        favourite.performClick();
        waitUntil(() -> "已收藏".contentEquals(favourite.getText()));
        assertTrue(favourites().contains(new JsonPrimitive(1001)));

        favourite.performClick();
        waitUntil(() -> "收藏".contentEquals(favourite.getText()));
        assertFalse(favourites().contains(new JsonPrimitive(1001)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithOneDetailAndOneCommentPage() {
        Activity page = openDetail(1001, 1);
        // Index 3 of the pager is the comment tab.
        showTab(page, 3);
        waitUntil(() -> findText(page.getWindow().getDecorView(), "新手引导有点长，其他都不错。") != null);
        // server.asked records the name of each request, so a count of 1 for each shows that
        // neither call was repeated while the page opened and the comment tab was shown.
        assertEquals(1, Collections.frequency(server.asked, "game_detail"));
        assertEquals(1, Collections.frequency(server.asked, "comment_list"));
    }

    @Test
    public void unknownGameShowsTheServersMessage() {
        // start is used instead of openDetail because the game name never fills for an unknown
        // game.
        start(9999, 1);
        waitUntil(() -> "游戏不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void claimsAGiftCodeOnceAndListsItInMyGiftPacks() {
        login();
        Activity page = openDetail(1001, 1);
        showTab(page, 2);
        click(page, "新手礼包", "领取");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.card_code)).getText().toString();
        // The dialog shows the 12-character code handed out for this claim.
        assertEquals(12, code.length());

        // A second claim answers the code claimed before, and takes no new one.
        dialog.findViewById(R.id.tv_close).performClick();
        click(page, "新手礼包", "领取");
        // A new dialog opens for the second claim; it is compared by reference to the first one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(code, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_code)).getText().toString());
        // A single card_claims row shows that the repeat claim took no second code.
        assertEquals(1, server.db().getAsJsonArray("card_claims").size());

        // "My gift packs" from the dialog lists the code.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift).performClick();
        waitUntil(() -> findText(page.getWindow().getDecorView(), "我的礼包") != null
                && findText(page.getWindow().getDecorView(), code) != null);
    }

    @Test
    public void giftPackRules() {
        // Logged out: the claim opens the login screen.
        Activity page = openDetail(1001, 1);
        showTab(page, 2);
        click(page, "新手礼包", "领取");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The last code of a pack gone to someone else; a recharge pack before the recharge.
        JsonArray claims = new JsonArray();
        // JsonObject.add replaces any existing card_claims, and the same array object stays in the
        // database, so the line after it seeds the table directly.
        server.db().add("card_claims", claims);
        // A claim on card 2 by another user is meant to use up that pack's last code, so the claim
        // below is refused with 礼包已领完.
        claims.add(JsonParser.parseString("{\"cardid\":2,\"uid\":10002,\"code\":\"TAKEN\"}"));
        // Records a recharge of 50 by 10001 in game 1001, so the recharge pack is refused with the
        // message that starts with 在本游戏内累计充值满.
        server.db().getAsJsonObject("game_recharge").getAsJsonObject("10001").addProperty("1001", 50);
        login();
        Activity again = openDetail(1001, 1);
        showTab(again, 2);
        click(again, "独家礼包", "领取");
        waitUntil(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        click(again, "充值礼包", "充值领取");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("在本游戏内累计充值满"));
        // Still only the seeded claim: neither refused request added a row.
        assertEquals(1, claims.size());
    }

    // ---- helpers ----

    /** Logs player001 in through the app's login request, as the login screen does. */
    public static void login() {
        // A one-element array lets the anonymous callback hand its result back to this method.
        UserInfoVo[] answer = new UserInfoVo[1];
        new LoginApi().loginWithPassword("player001", "123456", new DataCallback<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo data) {
                answer[0] = data;
            }
        });
        waitUntil(() -> answer[0] != null);
        // An answer whose state is not OK fails here, before an empty user could be saved.
        assertTrue(answer[0].isStateOK());
        UserManager.getInstance().saveUserInfo(answer[0].getData());
    }

    /** Opens the game's detail page and waits for its name. */
    public static Activity openDetail(int gameId, int gameType) {
        Activity page = start(gameId, gameType);
        TextView name = page.findViewById(R.id.tv_game_name);
        // An empty name means the detail request has not been answered yet.
        waitUntil(() -> name.getText().length() > 0);
        return page;
    }

    /** The app's external entry to a game's detail page. */
    public static Activity start(int gameId, int gameType) {
        // The same two extras, gameid and game_type, are what the app passes when it opens a game
        // from outside.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailInfoActivity.class)
                .putExtra("gameid", gameId).putExtra("game_type", gameType);
        return Robolectric.buildActivity(GameDetailInfoActivity.class, intent).setup().get();
    }

    private static void showTab(Activity page, int index) {
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(index, false);
    }

    /** Clicks the action of the row titled title once it shows action. */
    private static void click(Activity page, String title, String action) {
        // Waits for the action to show this exact text, since a row can show another label before
        // its data arrives.
        waitUntil(() -> {
            View button = rowView(page, title, R.id.tv_row_action);
            return button != null && action.contentEquals(((TextView) button).getText());
        });
        rowView(page, title, R.id.tv_row_action).performClick();
    }

    /** The view actionId in the row that shows title, or null while there is none. */
    public static View rowView(Activity page, String title, int actionId) {
        View v = findText(page.getWindow().getDecorView(), title);
        while (v != null && v.findViewById(actionId) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : v.findViewById(actionId);
    }

    /**
     * Searches depth-first and returns the first match.
     */
    public static TextView findText(View v, String text) {
        // Only shown views with exactly this text match; hidden and off-screen copies are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonArray favourites() {
        // Throws if the favorites table is missing; a missing uid key gives an empty array.
        JsonElement all = server.db().getAsJsonObject("favorites").get("10001");
        return all == null ? new JsonArray() : all.getAsJsonArray();
    }
}
