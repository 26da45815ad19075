/*
 * Tests the top-up page for player001: picking a preset amount creates one Alipay order on the
 * test server, while empty or too-small custom amounts are refused before any order exists.
 * openTopUp logs in and opens the page in a FragmentHolderActivity. Orders are read from the
 * server's pay_orders array.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TopUpFragmentTest extends CommunityTestCase {

    private FragmentHolderActivity openTopUp() {
        login("player001", "123456");
        return open(new TopUpFragment());
    }

    @Test
    public void aPresetAmountMakesAnAlipayOrderThatStaysUnpaid() {
        FragmentHolderActivity activity = openTopUp();
        assertEquals("player001", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        RecyclerView coins = activity.findViewById(R.id.recyclerView_coin);
        // Position 4 has no view holder until the list has been filled and laid out, so the test
        // waits for it before clicking.
        waitUntil(() -> coins.findViewHolderForAdapterPosition(4) != null);
        coins.findViewHolderForAdapterPosition(4).itemView.performClick(); // 300
        activity.findViewById(R.id.btn_recharge).performClick();

        waitUntil(() -> server.db().getAsJsonArray("pay_orders").size() == 1);
        JsonObject order = server.db().getAsJsonArray("pay_orders").get(0).getAsJsonObject();
        assertEquals(2, order.get("paytype").getAsInt()); // Alipay
        // The amount is stored as a decimal string, so 300 becomes 300.0.
        assertEquals("300.0", order.get("amount").getAsString());
        assertEquals("CNY", order.get("currency_code").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // The Alipay SDK answers from its own thread: the payment ends unpaid within this test.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void amountsBelowTenOrMissingAreRefused() {
        FragmentHolderActivity activity = openTopUp();
        EditText custom = activity.findViewById(R.id.et_ptb_count);
        custom.requestFocus(); // drops the preset amount
        activity.findViewById(R.id.btn_recharge).performClick();
        // Refusals are toasted at once, so the latest toast can be read without waiting.
        assertEquals("请输入充值代币数量", ShadowToast.getTextOfLatestToast());

        custom.setText("5");
        activity.findViewById(R.id.btn_recharge).performClick();
        assertEquals("代币数量（10个起充）", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: pay_orders exists but is still empty.
        JsonArray orders = server.db().getAsJsonArray("pay_orders");
        assertEquals(0, orders.size());
    }
}
