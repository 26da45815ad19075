/*
 * Drives the new task centre through its sign-in calendar and its daily and rookie task tabs, then
 * checks both the screen and the fake server's database. The first test logs in, signs in through
 * the calendar's middle slot, and claims the daily sign-in reward. Points move by 10 at each of
 * these two steps. The second test stays logged out and checks that a rookie task tapped without
 * an account only shows a toast and stores nothing.
 */
package com.sy277.app.core.view.community.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J20 the new task centre: sign-in calendar, daily and rookie tasks with their rewards. */
public class NewTaskCenterFragmentTest extends CommunityTestCase {

    /**
     * Reads the live user record for uid 10001 from the fake server's database. It throws
     * AssertionError when the record is missing, so a missing user fails the test instead of
     * giving a balance of 0.
     */
    private int points() {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("uid").getAsInt() == 10001) return user.get("integral").getAsInt();
        }
        throw new AssertionError();
    }

    /**
     * Throws if the id is absent from root or is not a TextView, which fails the test on a changed
     * layout.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInAndClaimTheDailyReward() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new NewTaskCenterFragment());
        View root = activity.getWindow().getDecorView();
        // Waiting for the streak header means the calendar has loaded before its slot is read.
        waitText(root, "已连续签到0天，累计签到0天");
        // The calendar's middle slot is today.
        assertEquals("待签", text(root, R.id.qmuiBtn33));

        root.findViewById(R.id.qmuiBtn33).performClick();
        waitText(root, "已连续签到1天，累计签到1天");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签", text(root, R.id.qmuiBtn33));
        // The sign-in is worth 10 points; the daily reward below adds 10 more, giving 1220.
        assertEquals(1210, points());

        // Daily tasks: the sign-in task is done now, its reward is claimed once.
        root.findViewById(R.id.qmuiRB2).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof NewTaskDailyFragment);
        View row = waitRow(root, "完成每日签到");
        assertTrue(row.findViewById(R.id.btnGet).isShown());
        assertEquals("+10积分", text(row, R.id.tvJifen));
        row.findViewById(R.id.btnGet).performClick();
        // String.valueOf turns a missing toast's null into "null", so the comparison stays false
        // instead of throwing.
        waitUntil(() -> "领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1220, points());
        // The row is looked up again on each poll rather than reusing row, so the check reads
        // whatever view the list shows after it refreshes.
        waitUntil(() -> waitRow(root, "完成每日签到").findViewById(R.id.qmuiRB3).isShown());
        assertFalse(waitRow(root, "完成每日签到").findViewById(R.id.btnGet).isShown());
    }

    @Test
    public void rookieReadTaskNeedsLogin() {
        FragmentHolderActivity activity = open(new NewTaskCenterFragment());
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.qmuiRB1).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof NewTaskRookieFragment);
        View row = waitRow(root, "阅读BT游戏介绍");
        row.findViewById(R.id.qmuiRB1).performClick();
        waitUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The absence of the whole task_claims key shows that no claim was stored.
        assertFalse(server.db().has("task_claims"));
    }
}
