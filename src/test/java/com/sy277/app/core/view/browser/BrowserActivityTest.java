package com.sy277.app.core.view.browser;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.login;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.openDetail;
import static org.junit.Assert.assertEquals;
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

public class BrowserActivityTest extends AppTestCase {

    @Test
    public void playingAnH5GameLoadsItsPageWithTheSession() {
        login();
        Activity detail = openDetail(1005, 3);
        TextView play = detail.findViewById(R.id.tv_download);
        assertEquals("开始玩", play.getText().toString());
        detail.findViewById(R.id.fl_download).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isH5Game", false));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        String token = UserManager.getInstance().getUserInfo().getToken();
        assertTrue(url, url.startsWith(server.url("{base}pages/h5/game_1005.html")));
        assertTrue(url, url.contains("uid=10001") && url.contains("token=" + token));
        assertEquals(View.GONE, browser.findViewById(R.id.ll_toolbar).getVisibility());

        // Playing marks the game a favourite, as a download does.
        waitUntil(() -> server.db().getAsJsonObject("favorites") != null
                && server.db().getAsJsonObject("favorites").getAsJsonArray("10001").contains(new JsonPrimitive(1005)));
    }
}
