/*
 * Tests the try-play reward flow, reaching the trial detail the way a user would: login,
 * MainActivity's task centre tab, the list row, then the game's trial. openTrialFromTaskCentre
 * leaves the detail activity and its decor view in the fields that rewardButton and the tests
 * read. claims and integral read the test server's database for user 10001, so each reward click
 * is checked both on screen and in what the server stored.
 */
package com.sy277.app.core.view.tryplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TryGamePlayTest extends CommunityTestCase {

    /**
     * Holder activity built from the intent the task centre row started.
     */
    private FragmentHolderActivity detail;
    private View root;

    /** Logs in, opens the task centre tab, its 限时任务 row (the try-play list), then 仙侠奇缘's trial. */
    private void openTrialFromTaskCentre() {
        login("player001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_center).performClick();
        View centre = main.getWindow().getDecorView();
        waitRow(centre, "限时任务");
        Screens.tap(findText(centre, "限时任务"));
        // The row starts a FragmentHolderActivity whose FRAGMENTCLASS extra names the page;
        // Robolectric does not launch it, so the test builds it from the same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TryGamePlayListFragment.class, next.getSerializableExtra("FRAGMENTCLASS"));
        detail = Robolectric.buildActivity(FragmentHolderActivity.class, next).setup().get();
        root = detail.getWindow().getDecorView();
        // The ticker shows the latest claims, masked.
        waitText(root, "pl***2");
        waitRow(root, "仙侠奇缘").performClick();
        waitUntil(() -> detail.getTopFragment() instanceof TryGameDetailFragment);
        waitText(root, "仙侠奇缘试玩赚积分");
        waitText(root, "我的状态：参与中");
    }

    private int claims(int uid, int ttid) {
        // Counts records matching both uid and task id; one claim by 10001 for task 101 gives the
        // 1 the first test expects.
        int n = 0;
        for (JsonElement e : server.db().getAsJsonArray("try_game_claims")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() == uid && c.get("ttid").getAsInt() == ttid) n++;
        }
        return n;
    }

    private int integral() {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == 10001) return e.getAsJsonObject().get("integral").getAsInt();
        }
        // -1 when user 10001 is missing, a value no assertion expects.
        return -1;
    }

    private TextView rewardButton(String task) {
        // Looks the row up on each call, so a call after the page reloads sees the current row.
        return waitRow(root, task).findViewById(R.id.tv_try_game_reward);
    }

    @Test
    public void claimsAReachedLevelReward() {
        openTrialFromTaskCentre();
        // Level 45 reached 20: claimable.
        TextView button = rewardButton("角色等级达到20级");
        assertEquals("+50积分", button.getText().toString());
        button.performClick();
        waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, claims(10001, 101));
        // 1200 before, as refusesARewardNotReached asserts, plus the 50 shown on the button.
        assertEquals(1250, integral());
        // The locally cached user info updates apart from the server record, so it is awaited on
        // its own.
        waitUntil(() -> UserManager.getInstance().getUserInfo().getIntegral() == 1250);

        // The page reloads: the reward shows as claimed and the total sent grows.
        waitUntil(() -> rewardButton("角色等级达到20级").getText().toString().contains("已领取"));
        // A claimed reward is shown disabled, so it cannot be claimed again.
        assertFalse(rewardButton("角色等级达到20级").isEnabled());
        waitText(root, "已累计发送350积分奖励");
    }

    @Test
    public void refusesARewardNotReached() {
        openTrialFromTaskCentre();
        // Level 45 has not reached 60: the server refuses and nothing is paid.
        rewardButton("角色等级达到60级").performClick();
        waitUntil(() -> "任务未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Task 103 is the level-60 task; no claim record and an unchanged 1200 show nothing was
        // paid.
        assertEquals(0, claims(10001, 103));
        assertEquals(1200, integral());
        assertEquals("+150积分", rewardButton("角色等级达到60级").getText().toString());
    }
}
