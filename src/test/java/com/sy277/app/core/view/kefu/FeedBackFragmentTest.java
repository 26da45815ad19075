/*
 * Drives the feedback screen against the test server's data. It logs in through the login
 * activity, opens the feedback fragment in a holder activity and submits texts, then reads the
 * stored feedbacks and the remaining-count label. The daily limit is set to 1 before the screen
 * opens, so the label starts at 1 and the second accepted-length submission is refused.
 */
package com.sy277.app.core.view.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FeedBackFragmentTest extends AppTestCase {

    private View root;

    private void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> login.findViewById(R.id.btnLogin) != null);
        ((EditText) login.findViewById(R.id.etUserName)).setText("player001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> UserManager.getInstance().isLogin());
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", FeedBackFragment.class);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // The root view is kept for the other helpers, so open must run before count or submit.
        root = ((Fragment) holder.getTopFragment()).getView();
    }

    private String count() {
        return ((TextView) root.findViewById(R.id.tv_feedback)).getText().toString();
    }

    private JsonArray feedbacks() {
        // The server store has no feedbacks entry until one is saved, so a new empty array is
        // returned and size() reads 0.
        return server.db().has("feedbacks") ? server.db().getAsJsonArray("feedbacks") : new JsonArray();
    }

    private void submit(String text) {
        // Every submission picks the third feedback type, which the stored record's type of 3
        // confirms.
        root.findViewById(R.id.rb_feedback_3).performClick();
        ((EditText) root.findViewById(R.id.et_user_feedback)).setText(text);
        root.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void sendsFeedbackWithinTheDailyLimit() {
        server.db().getAsJsonObject("feedback").addProperty("daily_limit", 1);
        login();
        open();
        waitUntil(() -> count().contains(" 1 "));

        submit("太短了");
        // The too-short text is refused on the client side, and the store is checked at once with
        // no wait.
        assertEquals(0, feedbacks().size());

        submit("游戏下载到一半总是失败，希望能够尽快修复这个问题");
        waitUntil(() -> feedbacks().size() == 1);
        assertEquals("游戏下载到一半总是失败，希望能够尽快修复这个问题",
                feedbacks().get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(3, feedbacks().get(0).getAsJsonObject().get("type").getAsInt());
        // After an accepted submission the label drops from 1 to 0 and the input field is cleared.
        waitUntil(() -> count().contains(" 0 "));
        assertEquals("", ((EditText) root.findViewById(R.id.et_user_feedback)).getText().toString());

        submit("第二条反馈内容，今天已经没有剩余的次数了吧");
        waitUntil(() -> "今日反馈次数已用完".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, feedbacks().size());
    }
}
