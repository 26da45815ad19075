/*
 * Shared base for the user-page tests: login drives LoginActivity with typed credentials until
 * UserManager reports a login, and openUserInfo opens the info page in a FragmentHolderActivity
 * stored in activity. view, text and type resolve ids against the current top fragment's view, so
 * after openFrom pushes a page they act on that page. smsCode and serverUser read the test
 * server's JSON database, and wrong builds a code that never matches the real one.
 */
package com.sy277.app.core.view.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logs in through the login screen, then opens the personal-info page as the app does. */
abstract class UserScreenTestCase extends AppTestCase {

    /**
     * Set by openUserInfo; view, text, type and openFrom need it set first.
     */
    protected FragmentHolderActivity activity;

    protected void login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields are filled only once the login button exists, so the screen has finished
        // building its views.
        waitUntil(() -> login.findViewById(R.id.btnLogin) != null);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> UserManager.getInstance().isLogin());
    }

    protected void openUserInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", UserInfoFragment.class);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // The logout button's presence shows the info page's view has been created.
        waitUntil(() -> view(R.id.btn_logout) != null);
    }

    /** Clicks a row of the personal-info page and waits for the page it opens. */
    protected void openFrom(int row, Class<?> page) {
        view(row).performClick();
        // Requires the new page both on top and with its view created, since view returns null
        // before then.
        waitUntil(() -> page.isInstance(activity.getTopFragment()) && ((Fragment) activity.getTopFragment()).getView() != null);
    }

    protected View view(int id) {
        Object top = activity.getTopFragment();
        // Returns null instead of throwing when no fragment is on top or its view is not yet
        // created, so waitUntil can poll it.
        View root = top == null ? null : ((Fragment) top).getView();
        return root == null ? null : root.findViewById(id);
    }

    protected String text(int id) {
        return ((android.widget.TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** The code the server sent to mobile, once it has and the screen has shown so. */
    protected String smsCode(String mobile) {
        // Both conditions are required: a stored code alone does not mean the screen has shown the
        // sent toast.
        waitUntil(() -> server.db().has("sms_codes") && server.db().getAsJsonObject("sms_codes").has(mobile)
                && "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return server.db().getAsJsonObject("sms_codes").get(mobile).getAsString();
    }

    protected static String wrong(String code) {
        // A six-digit code other than the real one: 000000 gets 111111, every other code gets
        // 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    protected com.google.gson.JsonObject serverUser(int index) {
        // The index is a position in the users array, not a uid: the tests use 0 after logging in
        // player001 and 1 after player002.
        return server.db().getAsJsonArray("users").get(index).getAsJsonObject();
    }
}
