/*
 * Covers the password change page, which opens only for an account with a bound mobile: player001
 * has one and player002 does not. The change test sends a code to the bound number and tries a new
 * password equal to the old one, then a wrong code, before the valid pair succeeds. Success logs
 * the user out, finishes the holder activity, starts LoginActivity and stores the new password on
 * the server.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordFragmentTest extends UserScreenTestCase {

    @Test
    public void changesThePasswordWithTheSmsCodeAndLogsOut() {
        login("player001", "123456");
        openUserInfo();
        openFrom(R.id.ll_modify, ModifyPasswordFragment.class);
        // The page shows the bound number masked; smsCode below uses the full number the server
        // keyed the code under.
        assertEquals("138****0001", text(R.id.tv_old_bind_phone));

        view(R.id.tv_send_code).performClick();
        String code = smsCode("13800000001");
        // 123456 is the password player001 logged in with.
        type(R.id.et_new_pay_password, "123456");
        type(R.id.etVerification, code);
        view(R.id.btn_confirm).performClick();
        waitUntil(() -> "新密码不能与原密码相同".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_new_pay_password, "newpass1");
        type(R.id.etVerification, wrong(code));
        view(R.id.btn_confirm).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.etVerification, code);
        view(R.id.btn_confirm).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass1", serverUser(0).get("password").getAsString());
    }

    @Test
    public void needsABoundMobile() {
        login("player002", "abc12345");
        openUserInfo();
        // A plain click rather than openFrom, since no page should open and the info page stays on
        // top.
        view(R.id.ll_modify).performClick();
        assertEquals("您还未绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(UserInfoFragment.class, activity.getTopFragment().getClass());
    }
}
