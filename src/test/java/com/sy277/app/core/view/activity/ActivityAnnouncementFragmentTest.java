/*
 * Opens ActivityAnnouncementFragment and goes through both tabs. On the first tab it clicks the
 * row showing the newest activity's date, then checks the browser intent's url and the page the
 * server returns for it. On the second tab, tapping the notices tab moves the ViewPager to page 1,
 * and clicking a notice opens BrowserActivity with that notice's page url.
 */
package com.sy277.app.core.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.srdz.zdy8.R;
import com.sy277.app.config.AppConfig;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.browser.BrowserActivityTest;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityAnnouncementFragmentTest extends CommunityTestCase {

    @Test
    public void listsActivitiesAndAnnouncementsAndOpensOne() throws Exception {
        FragmentHolderActivity activity = open(new ActivityAnnouncementFragment());
        View root = activity.getWindow().getDecorView();
        // An activity shows its picture and date and opens its page.
        String newest = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1734000000L * 1000));
        waitRow(root, newest).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The url is built on AppConfig.apiUrl, which AppTestCase points at the server started for
        // the test.
        assertEquals(AppConfig.apiUrl + "pages/activity_3.html", page.getStringExtra("url"));
        // The WebView renders nothing here, so served fetches the loaded page from the server and
        // its text is checked instead.
        String html = BrowserActivityTest.served(Robolectric.buildActivity(BrowserActivity.class, page).setup().get());
        assertTrue(html, html.contains("邀请好友赢积分</h3><p>每邀请一位好友注册并填写邀请码，即得100积分。"));

        // The second tab lists the stop-service notices; one opens in the browser.
        Screens.tap(findText(root, "停服公告"));
        // Index 1 is the second tab.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem());
        View notice = waitRow(root, "三国霸业合服公告");
        notice.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConfig.apiUrl + "pages/notice_5.html", next.getStringExtra("url"));
    }
}
