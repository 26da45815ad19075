/*
 * Robolectric tests of the welfare screen opened on a chosen tab: favourites and gift packs from
 * tab 0, and coupons and code exchange from tab 2. Each test may seed server.db() first, then logs
 * in or stays logged out and opens the fragment. It then clicks through the views and waits for
 * the expected toast or row. Only then does it check that server.db() changed as the action
 * implies, or stayed the same for a rejected action.
 */
package com.sy277.app.core.view.user.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameWelfareFragmentTest extends CommunityTestCase {

    /**
     * The tab comes from the "index" argument, which is set before open() so the fragment has it
     * when it is created. The tests use 0, whose pager later moves to item 1 for gift packs, and
     * 2, which shows the coupons with the exchange box.
     */
    private FragmentHolderActivity openTab(int index) {
        GameWelfareFragment fragment = new GameWelfareFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return open(fragment);
    }

    /**
     * Counts rather than just testing for presence, so a second successful exchange of the same
     * code would show up as 2. The uid 10001 is the key under which the first test seeds the
     * logged-in account's favourites and gift claim.
     */
    private int couponsOf(String name) {
        int n = 0;
        for (JsonElement e : server.db().getAsJsonArray("user_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() == 10001 && c.get("coupon_name").getAsString().equals(name)) n++;
        }
        return n;
    }

    @Test
    public void listsFavouritesAndGiftPacksAndRemovesAFavourite() {
        // Seeded before login and before the tab opens, so the first load of the list already
        // holds this one favourite, game id 1002.
        server.db().add("favorites", JsonParser.parseString("{\"10001\": [1002]}"));
        // The claim row holds only cardid, uid and code; the card's display name asserted below
        // must come from the server's own card data.
        server.db().add("card_claims", JsonParser.parseString("[{\"cardid\": 4, \"uid\": 10001, \"code\": \"GIFT-4-ABC\"}]"));
        login("player001", "123456");
        FragmentHolderActivity activity = openTab(0);
        View root = activity.getWindow().getDecorView();
        View game = waitRow(root, "仙侠奇缘");

        // A long press on the row's root opens the confirmation dialog; its positive button
        // confirms the removal.
        game.findViewById(R.id.ll_rootview).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the success toast makes sure the server has handled the removal before its
        // state is read.
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The list was seeded with exactly one id, so size 0 means that favourite, and nothing
        // else, was removed on the server.
        assertEquals(0, server.db().getAsJsonObject("favorites").getAsJsonArray("10001").size());

        findText(activity.findViewById(R.id.dynamic_pager_indicator), "我的礼包").performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Clicking the indicator text only starts the page change, so the test waits for item 1
        // before looking for the gift row.
        waitUntil(() -> pager.getCurrentItem() == 1);
        View card = waitRow(root, "GIFT-4-ABC");
        assertEquals("三国霸业折扣专属礼包", ((TextView) card.findViewById(R.id.tv_game_name)).getText().toString());
    }

    @Test
    public void showsMyCouponsByStatusAndExchangesACodeOnce() {
        login("player001", "123456");
        FragmentHolderActivity activity = openTab(2);
        View root = activity.getWindow().getDecorView();
        // The exclusive coupon is expected in the first status tab, which is the one shown when
        // this tab opens.
        waitRow(root, "战神传说专属券");

        activity.findViewById(R.id.tab_coupon_2).performClick();
        waitRow(root, "通用代金券");
        // Switching to the second status tab must replace the list, not add to it, so the first
        // tab's coupon is gone.
        assertNull(findText(root, "战神传说专属券"));
        activity.findViewById(R.id.tab_coupon_3).performClick();
        waitRow(root, "新人代金券");

        activity.findViewById(R.id.tab_coupon_1).performClick();
        // The exchange box is checked on status tab 1, after switching back from the other tabs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_exchange).getVisibility());
        EditText code = activity.findViewById(R.id.et_exchange);
        code.setText("WELCOME2024");
        activity.findViewById(R.id.btn_exchange).performClick();
        waitUntil(() -> "礼券兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new coupon with this name proves a successful exchange creates one coupon
        // for the user.
        assertEquals(1, couponsOf("兑换码代金券"));

        code.setText("WELCOME2024");
        activity.findViewById(R.id.btn_exchange).performClick();
        // The same code a second time is refused, and the count checked below stays at 1.
        waitUntil(() -> "您已兑换过该礼券码".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("NOSUCHCODE");
        activity.findViewById(R.id.btn_exchange).performClick();
        waitUntil(() -> "礼券码不存在".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("  ");
        activity.findViewById(R.id.btn_exchange).performClick();
        // Asserted at once, without waiting, so a blank input (spaces only) is rejected before any
        // server answer, and no coupon is added.
        assertEquals("请输入礼券码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, couponsOf("兑换码代金券"));
    }

    @Test
    public void exchangeWhenLoggedOutOpensLogin() {
        // No login here, so the exchange click must go to the login screen.
        FragmentHolderActivity activity = openTab(2);
        // The test waits for the exchange field to exist before typing into it.
        waitUntil(() -> activity.findViewById(R.id.et_exchange) != null);
        ((EditText) activity.findViewById(R.id.et_exchange)).setText("WELCOME2024");
        activity.findViewById(R.id.btn_exchange).performClick();
        // The next started activity is LoginActivity, so the click asks for a login instead of
        // exchanging.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonArray usedBy = server.db().getAsJsonArray("coupon_codes").get(0).getAsJsonObject().getAsJsonArray("used_by");
        // The first entry of coupon_codes still has an empty used_by, so the logged-out click did
        // not use up the code on the server.
        assertTrue(usedBy.isEmpty());
    }
}
