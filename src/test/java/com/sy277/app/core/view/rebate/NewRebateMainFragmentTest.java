/*
 * The tests cover a rebate application started from a game's detail page. The detail page's rebate
 * item starts a holder activity listing the game's applicable amount. A form there collects the
 * server, role and reward, and submitting stores an entry in the fake server's rebate_applies. The
 * page then shows the records tab with the waiting application, whose detail page offers a
 * withdrawal that sets the stored status to -1. A second test checks that the server and role
 * names are demanded before anything is stored.
 */
package com.sy277.app.core.view.rebate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.game.GameDetailInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J42 rebate: from the game detail's rebate item, apply for a game's recharge and see the application. */
public class NewRebateMainFragmentTest extends CommunityTestCase {

    private JsonArray applies() {
        // Before the first application the key can be absent. An empty array is returned in that
        // case so size checks read 0.
        return server.db().has("rebate_applies") ? server.db().getAsJsonArray("rebate_applies") : new JsonArray();
    }

    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Game 1001's detail page, its rebate item clicked: the rebate page it starts. */
    private Activity openRebateFromGameDetail() {
        // gameid 1001 and game_type 1 select the game whose rebate row, with 150 applicable, the
        // tests expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailInfoActivity.class)
                .putExtra("gameid", 1001).putExtra("game_type", 1);
        Activity detail = Robolectric.buildActivity(GameDetailInfoActivity.class, intent).setup().get();
        waitRow(detail.getWindow().getDecorView(), "返利活动").findViewById(R.id.tv_apply_rebate).performClick();
        // The click starts an activity rather than changing the page in place. Robolectric only
        // records started intents, so the intent's target is checked and the activity is then
        // built from it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FragmentHolderActivity.class, next).setup().get();
    }

    @Test
    public void applyForRebateAndSeeRecord() {
        login("player001", "123456");
        View root = openRebateFromGameDetail().getWindow().getDecorView();
        View row = waitRow(root, "可申请金额：150元");
        row.findViewById(R.id.tv_apply_rebate).performClick();

        // The form may not be shown at once, so the test waits for the field to exist and be
        // visible before filling it.
        waitUntil(() -> root.findViewById(R.id.et_server_name) != null && root.findViewById(R.id.et_server_name).isShown());
        fill(root, R.id.et_server_name, "双线1服");
        fill(root, R.id.et_role_name, "小明");
        // The in-game reward is written on its own page.
        root.findViewById(R.id.tv_reward).performClick();
        waitUntil(() -> root.findViewById(R.id.et_game_reward) != null && root.findViewById(R.id.et_game_reward).isShown());
        fill(root, R.id.et_game_reward, "元宝x500");
        root.findViewById(R.id.btn_confirm).performClick();
        // Waiting for the confirmed reward to appear in tv_reward ensures the form is back on
        // screen before submit is pressed.
        waitUntil(() -> "元宝x500".contentEquals(((TextView) root.findViewById(R.id.tv_reward)).getText()));
        root.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> applies().size() == 1);
        JsonObject a = applies().get(0).getAsJsonObject();
        assertEquals(1001, a.get("gameid").getAsInt());
        // usable_total holds the applicable amount from the row, 150, stored as a string.
        assertEquals("150", a.get("usable_total").getAsString());
        assertEquals("小明", a.get("role_name").getAsString());
        assertEquals("元宝x500", a.get("reward").getAsString());

        // Back on the rebate page, on the records tab: the application, waiting.
        waitUntil(() -> ((ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem() == 1);
        View record = waitRow(root, "等待受理");
        waitText(root, "申请金额：150元");

        // The record's page shows what was applied for; a waiting application can be withdrawn.
        record.findViewById(R.id.ll_rebate_detail).performClick();
        waitText(root, "区服：双线1服");
        root.findViewById(R.id.btn_withdraw).performClick();
        // a refers to the stored object itself, so this wait relies on the withdrawal changing its
        // status in place to -1.
        waitUntil(() -> a.get("status").getAsInt() == -1);
        waitUntil(() -> !root.findViewById(R.id.btn_withdraw).isShown());
    }

    @Test
    public void serverAndRoleAreRequired() {
        login("player001", "123456");
        View root = openRebateFromGameDetail().getWindow().getDecorView();
        waitRow(root, "可申请金额：150元").findViewById(R.id.tv_apply_rebate).performClick();
        waitUntil(() -> root.findViewById(R.id.btn_submit) != null && root.findViewById(R.id.btn_submit).isShown());

        root.findViewById(R.id.btn_submit).performClick();
        // An empty submit is refused for the server name first. With only the server filled, the
        // role name is asked for next, so the checks run in that order.
        assertEquals("请填写区服名称", ShadowToast.getTextOfLatestToast());
        fill(root, R.id.et_server_name, "双线1服");
        root.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写角色名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, applies().size());
    }
}
