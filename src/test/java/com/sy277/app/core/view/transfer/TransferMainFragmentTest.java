/*
 * Exercises the game-transfer screens against the test server's JSON database. points and applies
 * read that database directly, so the tests check what the server stored as well as what the
 * screens show. The first test runs the whole flow from home page to reward application to
 * records. The second opens TransferActionFragment directly and hits the required-field, duplicate
 * and insufficient-points refusals in order, each step relying on the state the previous one left.
 */
package com.sy277.app.core.view.transfer;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J44 game transfer: points, games, applying for a reward with the points, records. */
public class TransferMainFragmentTest extends CommunityTestCase {

    private int points() {
        // The transfer_points map is keyed by uid as a string.
        return server.db().getAsJsonObject("transfer_points").get("10001").getAsInt();
    }

    private JsonArray applies() {
        // Gives an empty array before the first application, so size checks start at 0 without a
        // null test.
        return server.db().has("transfer_applies") ? server.db().getAsJsonArray("transfer_applies") : new JsonArray();
    }

    private void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void applyForRewardSpendsPoints() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new TransferMainFragment());
        View root = activity.getWindow().getDecorView();
        // 300 is the balance shown before spending; waiting for it ensures the home data loaded
        // before a row is clicked.
        waitText(root, "300");
        waitRow(root, "三国霸业").performClick();

        View reward = waitRow(root, "新游礼包：元宝x1000");
        reward.findViewById(R.id.btn_apply).performClick();
        // The form appears only after the apply click; checking isShown as well as presence waits
        // until it is visible.
        waitUntil(() -> root.findViewById(R.id.et_role_name) != null && root.findViewById(R.id.et_role_name).isShown());
        fill(root, R.id.et_server_name, "新区1服");
        fill(root, R.id.et_role_name, "小明");
        root.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> applies().size() == 1);
        // 300 minus this reward's 100 points, matching the -100 record checked below.
        assertEquals(200, points());
        assertEquals("小明", applies().get(0).getAsJsonObject().get("role_name").getAsString());

        // Back on the home page, reloaded: the new points and the application card.
        waitText(root, "200");
        waitText(root, "结束时间");

        // The records page lists the spending.
        root.findViewById(R.id.tv_transfer_detail).performClick();
        waitText(root, "-100");
    }

    @Test
    public void applyRules() {
        login("player001", "123456");
        // Opening TransferActionFragment directly skips the home and game pages.
        View root = open(TransferActionFragment.newInstance(101, "三国霸业", "新游礼包：元宝x1000", "")).getWindow().getDecorView();
        // Server and role name are required.
        root.findViewById(R.id.btn_submit).performClick();
        // The empty-field check toasts at once, so no wait is needed; the later answers come from
        // the server and are awaited.
        assertEquals("请填写区服和角色名", ShadowToast.getTextOfLatestToast());
        fill(root, R.id.et_server_name, "新区1服");
        fill(root, R.id.et_role_name, "小明");
        root.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "申请成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The same reward only once.
        View again = open(TransferActionFragment.newInstance(101, "三国霸业", "新游礼包：元宝x1000", "")).getWindow().getDecorView();
        fill(again, R.id.et_server_name, "新区1服");
        fill(again, R.id.et_role_name, "小明");
        again.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "已申请过该奖励".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // 500 points are more than the 200 left.
        View big = open(TransferActionFragment.newInstance(102, "三国霸业", "新游豪华礼包：元宝x8000", "")).getWindow().getDecorView();
        fill(big, R.id.et_server_name, "新区1服");
        fill(big, R.id.et_role_name, "小明");
        big.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "转游积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Neither refusal stored an application or spent points, so the counts stay at one and
        // 200.
        assertEquals(1, applies().size());
        assertEquals(200, points());
    }
}
