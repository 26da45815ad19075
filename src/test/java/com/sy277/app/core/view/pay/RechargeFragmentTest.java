/*
 * The tests drive the recharge flow from the channel tiles, through the amount sheet, to a pay
 * order stored in the fake server's pay_orders array. They also call the pay API directly. Each
 * test checks where the app lands: the browser page for the new order, the quick-pay row once an
 * order is paid, or a refusal message for a bad request. The PayTestCase helpers open the screen
 * and make the choices. order blocks on its callback flag, so its result is read only after the
 * call has finished.
 */
package com.sy277.app.core.view.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.api.pay.PayApi;
import com.sy277.app.core.callback.PayCallback2;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

public class RechargeFragmentTest extends PayTestCase {

    @Test
    public void anAmountAndAChannelMakeAnUnpaidOrderAndOpenItsPayPage() {
        FragmentHolderActivity activity = openRecharge();
        // Choosing PayPal opens the sheet preset to its first amount, 5, in USD.
        Dialog sheet = chooseChannel(activity, "PayPal");
        TextView amount = sheet.findViewById(R.id.tvAmount);
        assertEquals("5", amount.getText().toString());
        assertEquals("USD", ((TextView) sheet.findViewById(R.id.tvCurrency)).getText().toString());

        chooseAmount(sheet, 1);
        assertEquals("10", amount.getText().toString());
        assertEquals("71.00", ((TextView) sheet.findViewById(R.id.tvDaibi)).getText().toString()); // 10 USD at 7.1
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick();

        // Once the browser is on top, the order must already be stored, so the array is read
        // without another wait.
        waitUntil(() -> activity.getTopFragment() instanceof BrowserFragment);
        assertFalse(sheet.isShowing());
        JsonArray orders = server.db().getAsJsonArray("pay_orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        // 5 is the paytype the PayPal tile is expected to send; the pay page URL carries it again
        // as its paytype query.
        assertEquals(5, order.get("paytype").getAsInt());
        assertEquals("10", order.get("amount").getAsString());
        assertEquals("USD", order.get("currency_code").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        WebView web = ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.webView);
        // The pay page is the server base URL plus pay/, the order's out_trade_no and the paytype
        // query. For example, with out_trade_no X the loaded URL ends in pay/X?paytype=5.
        assertEquals(server.getBaseUrl() + "pay/" + order.get("out_trade_no").getAsString() + "?paytype=5",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCustomAmountIsTypedWhileZeroAndQuickRepeatsAreRefused() {
        FragmentHolderActivity activity = openRecharge();
        Dialog sheet = chooseChannel(activity, "PayPal");
        EditText custom = sheet.findViewById(R.id.etCustomNum);
        long now = SystemClock.uptimeMillis();
        // The custom field is touched first, as a user would, before any text is typed into it.
        custom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));

        // Typing 0 leaves the field empty and the amount label at 0. The recharge button then
        // refuses with a toast asking for an amount.
        custom.setText("0");
        assertEquals("", custom.getText().toString());
        assertEquals("0", ((TextView) sheet.findViewById(R.id.tvAmount)).getText().toString());
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick();
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());

        custom.setText("25");
        assertEquals("25", ((TextView) sheet.findViewById(R.id.tvAmount)).getText().toString());
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick();
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick(); // a second tap within 3 s is refused
        assertEquals("点击太频繁了，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Only the first of the two taps makes an order, so exactly one row is stored, with amount
        // 25.
        waitUntil(() -> activity.getTopFragment() instanceof BrowserFragment);
        JsonArray orders = server.db().getAsJsonArray("pay_orders");
        assertEquals(1, orders.size());
        assertEquals("25", orders.get(0).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void quickPayIsOfferedOnlyAfterAPaidOrder() {
        // This first order stays unpaid, so the next recharge screen must hide the quick-pay row.
        FragmentHolderActivity first = openRecharge();
        Dialog sheet = chooseChannel(first, "PayPal");
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick();
        waitUntil(() -> server.db().getAsJsonArray("pay_orders").size() == 1);

        FragmentHolderActivity unpaid = open(new RechargeFragment());
        waitText(unpaid.getWindow().getDecorView(), "PayPal");
        assertEquals(View.GONE, unpaid.findViewById(R.id.qmuiRllFast).getVisibility());

        // Only the test marks the order paid.
        server.db().getAsJsonArray("pay_orders").get(0).getAsJsonObject().addProperty("status", "paid");
        // A freshly opened screen is used so that the quick-pay row follows the order's new paid
        // status. The row must name the channel of that order.
        FragmentHolderActivity paid = open(new RechargeFragment());
        waitUntil(() -> paid.findViewById(R.id.qmuiRllFast).getVisibility() == View.VISIBLE);
        assertEquals("PayPal", ((TextView) paid.findViewById(R.id.tvFastText)).getText().toString());
    }

    @Test
    public void theServerRefusesBadOrders() {
        login("player001", "123456");
        // Each bad field is refused on its own: a zero amount, paytype 9 and currency EUR. None of
        // them stores an order.
        assertEquals("金额错误", order(5, "0", "USD"));
        assertEquals("不支持的支付方式", order(9, "10", "USD"));
        assertEquals("不支持的币种", order(5, "10", "EUR"));
        assertEquals(0, server.db().getAsJsonArray("pay_orders").size());

        // After logout the same valid request is refused for lack of a login, and still nothing is
        // stored.
        com.sy277.app.user.UserManager.getInstance().logout();
        assertEquals("请先登录", order(5, "10", "USD"));
        assertEquals(0, server.db().getAsJsonArray("pay_orders").size());
    }

    /** Creates an order through the app's pay API; returns the refusal text, or null when one was made. */
    private String order(int payType, String amount, String currency) {
        // Single-element arrays hold the callback's outputs, because locals captured by the
        // anonymous class must be effectively final.
        String[] result = new String[1];
        boolean[] done = new boolean[1];
        new PayApi().createPayOrder("app", "app", payType, 0, amount, currency, new PayCallback2() {
            @Override
            public void onFailure(String msg) {
                // Only a failure records a message, so result stays null when an order was made.
                result[0] = msg;
            }

            @Override
            public void onFinish() {
                // The wait below polls this flag, so result is read only after onFinish has run.
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        return result[0];
    }
}
