/*
 * Claims a game coupon from the welfare row of the game's detail page and checks the result on the
 * fake server. A claim adds uid 10001 to the coupon's claimed_by list and one record to
 * user_coupons. A second claim is refused with a toast, and a freshly opened list marks the coupon
 * as claimed. Logged out, the claim opens login and records nothing.
 */
package com.sy277.app.core.view.game;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.findText;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.login;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameCouponListFragmentTest extends AppTestCase {

    @Test
    public void claimsAGameCouponOnce() {
        login();
        // The count is taken before the claim, so the check below measures only the one record the
        // claim adds.
        int before = couponsOf10001();
        Activity page = open(1001);
        TextView claim = (TextView) rowView(page, "战神传说专属券", R.id.tv_status);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // claimed_by holds exactly one entry after the single successful claim.
        assertEquals(1, coupon(101).getAsJsonArray("claimed_by").size());
        assertEquals(before + 1, couponsOf10001());

        // The second claim is refused, and the list shows it claimed when opened again.
        rowView(page, "战神传说专属券", R.id.tv_status).performClick();
        waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // A new detail page reloads the list from the server, so its status reflects the stored
        // claim.
        Activity again = open(1001);
        assertEquals("已领取", ((TextView) rowView(again, "战神传说专属券", R.id.tv_status)).getText().toString());
    }

    @Test
    public void loggedOutClaimOpensLogin() {
        Activity page = open(1001);
        rowView(page, "战神传说专属券", R.id.tv_status).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // claimed_by stays empty after the logged-out tap.
        assertEquals(0, coupon(101).getAsJsonArray("claimed_by").size());
    }

    /** Opens the coupons of gameId from the welfare row of its detail page and waits for the list. */
    private Activity open(int gameId) {
        // The welfare row appears only once the detail data has loaded, so the test waits for it
        // before clicking.
        Activity page = GameDetailInfoFragmentTest.openDetail(gameId, 1);
        waitUntil(() -> findText(page.getWindow().getDecorView(), "本游戏可领代金券 100 元") != null);
        findText(page.getWindow().getDecorView(), "本游戏可领代金券 100 元").performClick();
        waitUntil(() -> rowView(page, "战神传说专属券", R.id.tv_status) != null);
        return page;
    }

    /**
     * Counts the user_coupons records whose uid is 10001.
     */
    private int couponsOf10001() {
        int n = 0;
        for (var e : server.db().getAsJsonArray("user_coupons")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == 10001) n++;
        }
        return n;
    }

    /**
     * Returns null for an unknown id, so a caller that chains getAsJsonArray on it would throw.
     */
    private JsonObject coupon(int id) {
        for (var e : server.db().getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
