/*
 * Tests of the points mall and its detail screens. user(uid) returns a user's object straight from
 * server.db(), and the second test changes its balance with addProperty before the server answers.
 * A redemption must take 500 points off the balance, add a coupon row for the user and list a -500
 * entry on the spending tab. Short balances, a picture-only gift item and a sold-out item must all
 * leave the points and coupons unchanged.
 */
package com.sy277.app.core.view.community.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityIntegralMallFragmentTest extends CommunityTestCase {

    /**
     * The object returned is the one in server.db(), so changing it alters what the server reports
     * next.
     */
    private JsonObject user(int uid) {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * This counts the user_coupons rows matching both uid and coupon name; it returns 0 when none
     * match.
     */
    private int couponsNamed(int uid, String name) {
        int n = 0;
        for (JsonElement e : server.db().getAsJsonArray("user_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() == uid && name.equals(c.get("coupon_name").getAsString())) n++;
        }
        return n;
    }

    @Test
    public void redeemsACouponAndTheSpendingShowsInThePointsDetail() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new CommunityIntegralMallFragment());
        View root = activity.getWindow().getDecorView();
        TextView balance = activity.findViewById(R.id.tv_integral_count);
        // The seeded balance is 1200.
        waitUntil(() -> "1200".equals(balance.getText().toString()));

        waitRow(root, "战神传说5元券").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With enough points, the not-enough-points row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_not_enough_points).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The coupon costs 500, so 1200 - 500 = 700.
        assertEquals(700, user(10001).get("integral").getAsInt());
        assertEquals(1, couponsNamed(10001, "战神传说5元券"));
        // The balance label refreshes after the server answers, so it is waited for.
        waitUntil(() -> "700".equals(balance.getText().toString()));

        // 积分明细 → the 支出 tab lists the spending, newest first.
        activity.findViewById(R.id.tv_integral_detail).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof IntegralDetailFragment);
        View detail = ((IntegralDetailFragment) activity.getTopFragment()).getView();
        // Waiting for a row on the default tab makes sure the records have loaded before the
        // spending tab is picked.
        waitRow(detail, "新手任务");
        findText(detail, "支出").performClick();
        View spent = waitRow(detail, "-500");
        // The remark names what the points were spent on.
        assertEquals("积分兑换", ((TextView) spent.findViewById(R.id.tv_remark)).getText().toString());

        // The vitality detail lists the account's records.
        FragmentHolderActivity vitality = open(new ActValueListFragment());
        View row = waitRow(vitality.getWindow().getDecorView(), "游戏时长");
        assertEquals("+15", ((TextView) row.findViewById(R.id.tv_integral_count)).getText().toString());
    }

    @Test
    public void shortPointsSoldOutAndOfflineGoodsAreNotExchanged() {
        login("player001", "123456");
        // Set before the mall opens, so its first load shows 400.
        user(10001).addProperty("integral", 400);
        FragmentHolderActivity activity = open(new CommunityIntegralMallFragment());
        View root = activity.getWindow().getDecorView();
        TextView balance = activity.findViewById(R.id.tv_integral_count);
        waitUntil(() -> "400".equals(balance.getText().toString()));

        // 500 points needed: the dialog says so and the confirm button is off.
        waitRow(root, "战神传说5元券").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_not_enough_points).getVisibility());
        // 400 is less than the 500 needed, so confirm is disabled as well as the warning being
        // shown.
        assertFalse(dialog.findViewById(R.id.btn_confirm).isEnabled());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel dismisses the dialog without sending anything.
        assertFalse(dialog.isShowing());

        // A type-4 item (shown as a picture only, after 全场通用3元券) only closes the dialog; nothing is sent.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The gift row has no text to search for, so its adapter position is taken as the one
        // after 全场通用3元券.
        int gift = list.getChildAdapterPosition(waitRow(root, "全场通用3元券")) + 1;
        list.scrollToPosition(gift);
        // findViewHolderForAdapterPosition returns null until the row has been laid out after
        // scrolling.
        waitUntil(() -> list.findViewHolderForAdapterPosition(gift) != null);
        list.findViewHolderForAdapterPosition(gift).itemView.performClick();
        // The mall shows the same dialog object again, so the earlier reference still applies.
        assertTrue(dialog.isShowing());
        // For this item, confirm stays enabled even at 400 points.
        assertTrue(dialog.findViewById(R.id.btn_confirm).isEnabled());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming only closes the dialog; the absent 周边礼包 coupon below shows nothing was
        // redeemed.
        assertFalse(dialog.isShowing());

        // Enough points, but the last one is gone: the server refuses.
        user(10001).addProperty("integral", 1200);
        ((CommunityIntegralMallFragment) activity.getTopFragment()).onRefresh();
        waitUntil(() -> "1200".equals(balance.getText().toString()));
        waitRow(root, "多款游戏10元券").performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> "该商品已兑换完".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused exchange leaves the balance at 1200.
        assertEquals(1200, user(10001).get("integral").getAsInt());
        assertEquals(0, couponsNamed(10001, "多款游戏10元券"));
        assertEquals(0, couponsNamed(10001, "周边礼包"));
    }
}
