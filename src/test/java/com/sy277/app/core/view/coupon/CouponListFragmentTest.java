/*
 * Exercises the coupon centre against the fake server: claiming a coupon, a stale screen whose
 * second claim the server refuses, rows that cannot be claimed because they are sold out or not
 * yet open, and the tab switch of CouponFragment. The helper coupon reads a coupon's JSON row by
 * coupon_id, and the tests check its claimed_by uids and its get_count. Each test logs in, opens
 * the screen in a FragmentHolderActivity, and waits for the "周末狂欢券" row before acting.
 */
package com.sy277.app.core.view.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponListFragmentTest extends CommunityTestCase {

    /**
     * Linear scan of the server's coupons array; returns null when no coupon has that id.
     */
    private JsonObject coupon(int id) {
        for (JsonElement e : server.db().getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void claimsACouponOnceAndThenLeadsToMyCoupons() {
        login("player001", "123456");
        // This first screen loads before the claim and keeps showing the coupon as claimable. It
        // is used later to try a second claim.
        FragmentHolderActivity stale = open(new CouponListFragment());
        View staleRow = waitRow(stale.getWindow().getDecorView(), "周末狂欢券");
        FragmentHolderActivity activity = open(new CouponListFragment());
        View row = waitRow(activity.getWindow().getDecorView(), "周末狂欢券");
        row.findViewById(R.id.btnCouponGet).performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // A claim adds the uid to claimed_by and increments get_count, so here get_count goes from
        // 0 to 1.
        assertTrue(coupon(112).getAsJsonArray("claimed_by").contains(new JsonPrimitive(10001)));
        assertEquals(1, coupon(112).get("get_count").getAsInt());

        // The list reloads: the claimed coupon now leads to my coupons.
        View claimed = waitRow(activity.getWindow().getDecorView(), "周末狂欢券");
        // The list reloads after the claim asynchronously, so the test waits for the button label
        // to turn into "我的礼券" (my coupons).
        waitUntil(() -> "我的礼券".equals(((TextView) claimed.findViewById(R.id.btnCouponGet)).getText().toString()));
        claimed.findViewById(R.id.btnCouponGet).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // My coupons opens as a new activity, with the fragment class carried in the FRAGMENTCLASS
        // extra.
        assertEquals(MyCouponsListFragment.class, next.getSerializableExtra("FRAGMENTCLASS"));

        // A screen opened before the claim still offers it; the server refuses a second claim.
        staleRow.findViewById(R.id.btnCouponGet).performClick();
        waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The refused claim leaves get_count at 1.
        assertEquals(1, coupon(112).get("get_count").getAsInt());

        // Once claimable again, the reused row offers the claim instead of my coupons.
        coupon(112).getAsJsonArray("claimed_by").remove(new JsonPrimitive(10001));
        ((CouponListFragment) activity.getTopFragment()).onRefresh();
        // Recycled rows must reset their button text, not keep the my-coupons label from the
        // previous binding.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), "我的礼券") == null);
    }

    @Test
    public void soldOutAndNotYetOpenCouponsCannotBeClaimed() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new CouponListFragment());
        View root = activity.getWindow().getDecorView();
        waitRow(root, "周末狂欢券");
        // The list shows 12 a page; the 13th and 14th coupons come with the next page.
        ((CouponListFragment) activity.getTopFragment()).onLoadMore();
        View soldOut = waitRow(root, "战神传说限量券");
        // A sold-out coupon shows the ivCouponOver stamp and hides its claim button.
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.ivCouponOver).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.btnCouponGet).getVisibility());
        // Tapping the coupon body of a sold-out row must not start a claim.
        soldOut.findViewById(R.id.vCoupon).performClick();

        View later = waitRow(root, "仙侠奇缘预约券");
        assertEquals(View.GONE, later.findViewById(R.id.btnCouponGet).getVisibility());
        // A coupon that is not yet open hides the claim button and shows a countdown instead.
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvCountDownTime).getVisibility());
        later.findViewById(R.id.vCoupon).performClick();
        // No toast at all appeared in this test, so neither tap reached the server or a refusal
        // message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, coupon(113).getAsJsonArray("claimed_by").size());
        assertEquals(0, coupon(114).getAsJsonArray("claimed_by").size());
    }

    @Test
    public void couponCentreSwitchesToTheSavingsStrategy() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new CouponFragment());
        ViewPager pager = activity.findViewById(R.id.vp);
        waitRow(activity.getWindow().getDecorView(), "周末狂欢券");
        activity.findViewById(R.id.tvTab2).performClick();
        // Tapping tvTab2 switches the ViewPager to page 1.
        waitUntil(() -> pager.getCurrentItem() == 1);
        Fragment shown = null;
        // The pager may keep other child fragments alive, so only the resumed
        // DiscountStrategyFragment counts as the page being shown.
        for (Fragment f : ((CouponFragment) activity.getTopFragment()).getChildFragmentManager().getFragments()) {
            if (f instanceof DiscountStrategyFragment && f.isResumed()) shown = f;
        }
        assertTrue(shown != null && shown.getView().isShown());
        // The tab indicators move with the page: vTab2 becomes visible and vTab1 is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vTab2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vTab1).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
