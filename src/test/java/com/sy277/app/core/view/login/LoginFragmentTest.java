/*
 * Tests the login screen. A correct password closes the screen, stores the user and a token the
 * server knows, and prefills the next login screen. A short password, a wrong password and a
 * blocked account are each refused with their own toast. open builds a LoginActivity and waits for
 * its button, and submit fills both fields and clicks.
 */
package com.sy277.app.core.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends AppTestCase {

    private LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login button may not exist right after setup, so open waits for it before returning.
        waitUntil(() -> login.findViewById(R.id.btnLogin) != null);
        return login;
    }

    private void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void rightPasswordLogsInAndTheSessionStays() {
        LoginActivity login = open();
        // With no earlier login the history button is hidden; after a successful login the next
        // screen shows it.
        assertEquals(View.GONE, login.findViewById(R.id.btn_history_account).getVisibility());
        submit(login, "player001", "123456");
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10001, UserManager.getInstance().getUserInfo().getUid());
        String token = UserManager.getInstance().getUserInfo().getToken();
        // The server's tokens map ties each token to a uid, so the client's token must map to
        // 10001.
        assertEquals(10001, server.db().getAsJsonObject("tokens").get(token).getAsInt());

        // The next login screen starts with the account, which is also in the history.
        LoginActivity again = open();
        assertEquals("player001", ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_history_account).getVisibility());
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordShortPasswordAndBlockedAccountAreRefused() {
        LoginActivity login = open();
        submit(login, "player001", "123");
        // "123" is shorter than 6 characters and is refused at once with no wait. The wrong
        // password and the blocked account need the server's answer, hence the waits.
        assertEquals("请输入6-18位登录密码", ShadowToast.getTextOfLatestToast());

        submit(login, "player001", "654321");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        submit(login, "blocked01", "123456");
        waitUntil(() -> "此账户已注销，请更换账户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }
}
