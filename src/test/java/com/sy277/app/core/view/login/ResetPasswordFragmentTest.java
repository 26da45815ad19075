/*
 * Tests resetting a password from the login screen's forgot link. An unbound number is refused,
 * and a wrong SMS code is refused. The right code changes the stored password and returns to the
 * login fragment, and the new password then logs in. view and type work on whichever fragment is
 * on top, so the same helpers serve both the reset and login fragments.
 */
package com.sy277.app.core.view.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordFragmentTest extends AppTestCase {

    private LoginActivity activity;

    private View view(int id) {
        View root = ((Fragment) activity.getTopFragment()).getView();
        return root == null ? null : root.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvForget) != null);
        activity.findViewById(R.id.tvForget).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof ResetPasswordFragment && view(R.id.btn_confirm) != null);

        type(R.id.etMobile, "13900000077");
        view(R.id.btnVerification).performClick();
        // No account in the server data is bound to 13900000077, so no code is sent.
        waitUntil(() -> "该手机号未绑定账号".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.etMobile, "13800000001");
        view(R.id.btnVerification).performClick();
        waitUntil(() -> server.db().has("sms_codes") && server.db().getAsJsonObject("sms_codes").has("13800000001")
                && "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String code = server.db().getAsJsonObject("sms_codes").get("13800000001").getAsString();

        // Picks a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        type(R.id.etVerification, code.equals("000000") ? "111111" : "000000");
        type(R.id.etPassword, "newpass1");
        view(R.id.btn_confirm).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.etVerification, code);
        view(R.id.btn_confirm).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof LoginFragment);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The first entry of users must be the reset account, whose password field now holds
        // newpass1.
        assertEquals("newpass1", server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());

        // The login screen takes the new password.
        type(R.id.etUserName, "player001");
        type(R.id.etPassword, "newpass1");
        view(R.id.btnLogin).performClick();
        waitUntil(() -> UserManager.getInstance().isLogin());
    }
}
