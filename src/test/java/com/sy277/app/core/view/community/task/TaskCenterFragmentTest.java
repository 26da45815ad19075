/*
 * Checks the task tab of MainActivity and the sign-in page it opens in a FragmentHolderActivity.
 * The sign-in page is reached only through openSignInPage, which returns the page's fragment. The
 * logged-in test signs in once and follows the new balance back to the tab and to the points
 * detail screen. It then taps again on the same day and checks that the server refuses and stores
 * nothing. The logged-out test checks that the button opens login and creates no sign-in table.
 */
package com.sy277.app.core.view.community.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.user.UserManager;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.SupportFragment;

/** J19 the task centre tab and its daily sign-in page. */
public class TaskCenterFragmentTest extends CommunityTestCase {

    /**
     * Returns the server's live user object, so each call sees the integral as it stands at that
     * moment.
     */
    private JsonObject player001() {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == 10001) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /**
     * Gives an empty array when the table or the uid key is absent, so size checks work before the
     * first sign-in.
     */
    private JsonArray signIns() {
        JsonObject all = server.db().getAsJsonObject("task_sign_ins");
        return all == null || !all.has("10001") ? new JsonArray() : all.getAsJsonArray("10001");
    }

    /** MainActivity's task tab, the sign-in entry tapped: the sign-in page. */
    private SupportFragment openSignInPage(MainActivity main) {
        // The sign-in entry starts a new activity rather than a fragment in place, so its intent
        // is captured from MainActivity and opened separately.
        main.findViewById(R.id.rb_main_center).performClick();
        View tab = main.getWindow().getDecorView();
        waitRow(tab, "每日签到");
        Screens.tap(findText(tab, "每日签到"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        SupportFragment page = Screens.open(next);
        assertTrue(page instanceof TaskSignInFragment);
        return page;
    }

    @Test
    public void signInOnceADay() {
        login("player001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View page = openSignInPage(main).getActivity().getWindow().getDecorView();
        waitText(page, "已连续签到0天，累计签到0天");
        // Before the sign-in, the page shows today's reward; after it, tomorrow's reward of 20.
        waitText(page, "今日+10");
        assertEquals("1200", ((TextView) page.findViewById(R.id.tv_integral_count)).getText().toString());

        page.findViewById(R.id.iv_button_sign_in).performClick();
        waitText(page, "已连续签到1天，累计签到1天");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        waitText(page, "明日+20");
        assertEquals("1210", ((TextView) page.findViewById(R.id.tv_integral_count)).getText().toString());
        // The button turns off once today is signed, which the later same-day tap relies on.
        assertFalse(page.findViewById(R.id.iv_button_sign_in).isEnabled());
        assertEquals(1210, player001().get("integral").getAsInt());
        assertEquals(1, signIns().size());

        // Back on the tab, once the account's refresh is in: the new balance, the sign-in task done.
        waitUntil(() -> UserManager.getInstance().getUserInfo().getIntegral() == 1210);
        controller.pause().resume();
        View tab = main.findViewById(R.id.fl_main_container);
        waitUntil(() -> waitRow(tab, "每日签到").findViewById(R.id.qmuiRB3).isShown());
        // Scrolls the list back to its first position, so the balance near its top is laid out
        // before the wait for 1210.
        RecyclerView list = (RecyclerView) rowOf(findText(tab, "每日签到")).getParent();
        list.scrollToPosition(0);
        waitText(tab, "1210");

        // 积分明细: the sign-in heads the income tab.
        tab.findViewById(R.id.ll_integral_balance).performClick();
        // The points detail opens as a new activity as well, so it goes through the same
        // capture-and-open path.
        View detail = Screens.open(shadowOf(main).getNextStartedActivity()).getActivity().getWindow().getDecorView();
        assertEquals("+10", ((TextView) waitRow(detail, "每日签到").findViewById(R.id.tv_integral_count)).getText().toString());

        // The same day again: the button is off, and a tap that gets through is refused by the server.
        page.findViewById(R.id.iv_button_sign_in).performClick();
        waitUntil(() -> "今日已签到".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused request leaves both the balance and the sign-in count where they were.
        assertEquals(1210, player001().get("integral").getAsInt());
        assertEquals(1, signIns().size());
    }

    @Test
    public void signInNeedsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SupportFragment signIn = openSignInPage(main);
        View page = signIn.getActivity().getWindow().getDecorView();
        waitText(page, "已连续签到0天，累计签到0天");
        page.findViewById(R.id.iv_button_sign_in).performClick();
        // The login screen is started from the sign-in page's own activity, not from MainActivity.
        Intent next = shadowOf(signIn.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No sign-in table exists at all, so the logged-out tap sent nothing that was stored.
        assertFalse(server.db().has("task_sign_ins"));
    }
}
