/*
 * Robolectric tests of the pay flow that ends in the in-app browser. openPayPage drives the
 * recharge screen through the PayTestCase helpers until a BrowserFragment is on top, then hands
 * back its WebView. The first test stands in for the pay page by calling the JavaScript bridge
 * registered under "sdkcall" directly. It then checks the toast, the return to the recharge screen
 * and the server's order rows. The second test feeds a WeChat pay URL to BrowserActivity's
 * WebViewClient and follows the intent it starts into a FragmentHolderActivity.
 */
package com.sy277.app.core.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.pay.PayTestCase;
import com.sy277.app.core.view.pay.RechargeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowserFragmentTest extends PayTestCase {

    /** Orders 5 USD by PayPal from the recharge screen and returns the pay page's WebView. */
    private WebView openPayPage(FragmentHolderActivity activity) {
        // chooseChannel leaves the channel sheet open with PayPal picked; the recharge button on
        // that sheet is what places the order.
        Dialog sheet = chooseChannel(activity, "PayPal");
        sheet.findViewById(R.id.qmuiBtnRecharge).performClick();
        // The browser is pushed only after the order call answers, so the top fragment is polled
        // rather than checked once.
        waitUntil(() -> activity.getTopFragment() instanceof BrowserFragment);
        // getTopFragment is cast to Fragment to reach requireView, so the WebView is looked up
        // inside the browser fragment's own view.
        return ((Fragment) activity.getTopFragment()).requireView().findViewById(R.id.webView);
    }

    @Test
    public void thePayPageReportsItsResultAndCloses() {
        FragmentHolderActivity activity = openRecharge();
        WebView web = openPayPage(activity);
        // The Robolectric shadow keeps every object added with addJavascriptInterface by name,
        // which lets the test call payCallBack as the page's script would.
        FragmentJsInterface bridge = (FragmentJsInterface) shadowOf(web).getJavascriptInterface("sdkcall");

        // State "1" is the success case: the browser closes back to RechargeFragment and shows the
        // success toast.
        bridge.payCallBack("{\"state\":\"1\",\"msg\":\"ok\"}");
        waitUntil(() -> activity.getTopFragment() instanceof RechargeFragment);
        assertEquals("储值成功", ShadowToast.getTextOfLatestToast());

        FragmentHolderActivity again = open(new RechargeFragment()); // a fresh screen: no 3 s tap guard
        bridge = (FragmentJsInterface) shadowOf(openPayPage(again)).getJavascriptInterface("sdkcall");
        // State "2" with no msg takes the failure path and still closes the browser.
        bridge.payCallBack("{\"state\":\"2\"}");
        waitUntil(() -> again.getTopFragment() instanceof RechargeFragment);
        assertEquals("储值失败", ShadowToast.getTextOfLatestToast());
        // The page's word changes no order: both stay unpaid.
        assertEquals("unpaid", server.db().getAsJsonArray("pay_orders").get(0).getAsJsonObject().get("status").getAsString());
        // Index 1 exists only because each of the two pay pages created its own order row.
        assertEquals("unpaid", server.db().getAsJsonArray("pay_orders").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aWechatPayRedirectOpensInAppWithTheMerchantReferer() {
        login("player001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", server.url("{base}pages/activity.html"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        String payUrl = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // A true return means the browser handles the tenpay URL itself instead of loading it in
        // the activity page's WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, payUrl));

        // Intercepting the URL starts a FragmentHolderActivity; the captured intent is replayed to
        // build it.
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, next).setup().get();
        waitUntil(() -> holder.getTopFragment() instanceof BrowserFragment);
        WebView payWeb = ((Fragment) holder.getTopFragment()).requireView().findViewById(R.id.webView);
        // Only the prefix is compared, so anything the app appends after prepay_id does not fail
        // the test.
        assertTrue(shadowOf(payWeb).getLastLoadedUrl().startsWith(payUrl));
        // The pay page must be loaded with an extra Referer header holding exactly this value; a
        // trailing slash or a different scheme would not match.
        assertEquals("https://pay.example", shadowOf(payWeb).getLastAdditionalHttpHeaders().get("Referer"));
    }
}

