/*
 * Tests registration from the login screen, once by user name and once by mobile with an SMS code.
 * openRegister opens the register fragment and ticks the privacy box. view finds a view in
 * whatever fragment is on top, and hasUser checks the server's users list. Each test first
 * triggers refusals (a taken name, mismatched passwords, a wrong code), then registers, which
 * finishes the activity and sets the logged-in user.
 */
package com.sy277.app.core.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.user.UserManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterFragmentTest extends AppTestCase {

    private LoginActivity activity;

    /** From the login screen's "注册". */
    private void openRegister() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvRegister) != null);
        activity.findViewById(R.id.tvRegister).performClick();
        // The fragment switch and its view creation both follow the click, so the wait covers both
        // the top fragment's type and the register button.
        waitUntil(() -> activity.getTopFragment() instanceof RegisterFragment && view(R.id.btnRegister) != null);
        ((android.widget.CheckBox) view(R.id.cbUserPrivacy)).setChecked(true);
    }

    private View view(int id) {
        View root = ((Fragment) activity.getTopFragment()).getView();
        // Returns null while the top fragment has no view yet, so the wait in openRegister can
        // poll without a null pointer.
        return root == null ? null : root.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Scans users in order and compares the username field exactly, returning true on the first
     * match.
     */
    private boolean hasUser(String username) {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            if (username.equals(e.getAsJsonObject().get("username").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void registersByUserName() {
        openRegister();
        type(R.id.etUserName, "player001");
        type(R.id.etPassword, "pass1234");
        type(R.id.etPassword1, "pass1234");
        view(R.id.btnRegister).performClick();
        waitUntil(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.etUserName, "newplayer9");
        type(R.id.etPassword1, "pass12345");
        view(R.id.btnRegister).performClick();
        // The mismatched passwords, pass1234 against pass12345, are caught before any request, so
        // the toast is checked at once.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(R.id.etPassword1, "pass1234");
        view(R.id.btnRegister).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("newplayer9", UserManager.getInstance().getUserInfo().getUsername());
        assertTrue(hasUser("newplayer9"));
    }

    @Test
    public void registersByMobileWithTheSmsCodeAndRefusesAWrongCode() {
        MMKV.defaultMMKV().encode("IS_CHINA_IP", true);
        openRegister();
        type(R.id.etMobile, "13900000009");
        view(R.id.btnVerification).performClick();
        waitUntil(() -> server.db().has("sms_codes") && server.db().getAsJsonObject("sms_codes").has("13900000009")
                && "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String code = server.db().getAsJsonObject("sms_codes").get("13900000009").getAsString();
        // While the sent code is pending, the send button stays disabled.
        assertFalse(view(R.id.btnVerification).isEnabled());

        // Types a code sure to differ from the real one: if the server's code is 000000 it types
        // 111111, otherwise it types 000000.
        type(R.id.etVerification, code.equals("000000") ? "111111" : "000000");
        type(R.id.etMobilePassword, "pass1234");
        view(R.id.btnRegister).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());

        type(R.id.etVerification, code);
        view(R.id.btnRegister).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("13900000009", UserManager.getInstance().getUserInfo().getMobile());
        assertTrue(hasUser("13900000009"));
    }
}
