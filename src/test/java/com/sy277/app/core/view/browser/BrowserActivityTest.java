/*
 * Checks BrowserActivity. served fetches with OkHttp the URL that the WebView shadow last loaded,
 * so tests can check page text the WebView does not render. One test logs in, plays H5 game 1005
 * from its detail page, and checks that the URL carries uid and token, the toolbar is hidden, the
 * page text is right, and the server's favourites gain the game. The other checks that the sdkcall
 * JavaScript interface is present on the start host, is removed after a link to another host, and
 * comes back on returning.
 */
package com.sy277.app.core.view.browser;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.login;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BrowserActivityTest extends AppTestCase {

    /** What the server serves for the page the browser's WebView loaded (a WebView draws nothing here). */
    public static String served(BrowserActivity browser) throws IOException {
        // getLastLoadedUrl is the URL the activity handed to its WebView.
        String url = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The url is passed as the assertion message, so a failure names the page.
            assertEquals(url, 200, page.code());
            // try-with-resources closes the response once the body has been read.
            return page.body().string();
        }
    }

    @Test
    public void playingAnH5GameLoadsItsPageWithTheSession() throws IOException {
        // Logs in first so there is a token to put in the URL; the uid 10001 checked below is also
        // the key the favourites are stored under.
        login();
        Activity detail = openDetail(1005, 3);
        TextView play = detail.findViewById(R.id.tv_download);
        // For an H5 game this button shows a play text instead of a download text.
        assertEquals("开始玩", play.getText().toString());
        detail.findViewById(R.id.fl_download).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The isH5Game extra marks the browser as running a game.
        assertTrue(next.getBooleanExtra("isH5Game", false));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        String token = UserManager.getInstance().getUserInfo().getToken();
        // server.url fills in {base}, and startsWith leaves room for the uid and token query that
        // follows.
        assertTrue(url, url.startsWith(server.url("{base}pages/h5/game_1005.html")));
        assertTrue(url, url.contains("uid=10001") && url.contains("token=" + token));
        // The browser's toolbar is hidden for an H5 game.
        assertEquals(View.GONE, browser.findViewById(R.id.ll_toolbar).getVisibility());
        assertTrue(served(browser).contains("消消乐H5</h3><p>轻松好玩的三消小游戏。"));

        // Playing marks the game a favourite, as a download does.
        waitUntil(() -> server.db().getAsJsonObject("favorites") != null
                && server.db().getAsJsonObject("favorites").getAsJsonArray("10001").contains(new JsonPrimitive(1005)));
    }

    @Test
    public void onlyPagesOfTheStartHostGetTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", server.url("{base}pages/activity.html"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // A start page on the server's host gets the bridge named sdkcall.
        assertNotNull(shadow.getJavascriptInterface("sdkcall"));

        // A link followed to an outside page loads it without the bridge; back on the app's host it returns.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page.html");
        // Following a link to another host removes the bridge before that page loads.
        assertNull(shadow.getJavascriptInterface("sdkcall"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.url("{base}pages/activity.html"));
        // Back on the start host, the bridge is added again.
        assertNotNull(shadow.getJavascriptInterface("sdkcall"));
    }
}
