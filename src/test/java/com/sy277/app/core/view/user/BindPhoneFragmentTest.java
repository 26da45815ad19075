/*
 * Binds a mobile to player002's account through the SMS-code form, then unbinds it with the same
 * form. Before the bind succeeds it checks two refusals in order: a number the server reports as
 * already registered, and a wrong code. Results are checked both on the info page and in the
 * server's user record at index 1.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;

import com.srdz.zdy8.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneFragmentTest extends UserScreenTestCase {

    @Test
    public void bindsAndUnbindsTheMobileWithSmsCodes() {
        login("player002", "abc12345");
        openUserInfo();
        assertEquals("未设置", text(R.id.tv_bind_phone));

        openFrom(R.id.ll_bind_phone, BindPhoneFragment.class);
        type(R.id.et_bind_phone_unbind, "13800000003");
        view(R.id.tv_send_code_unbind).performClick();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_bind_phone_unbind, "13900000002");
        view(R.id.tv_send_code_unbind).performClick();
        // smsCode waits for the server to store the code and for the sent toast, so the code read
        // is the one just issued.
        String code = smsCode("13900000002");
        type(R.id.et_verification_code_unbind, wrong(code));
        view(R.id.btn_bind_phone).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_verification_code_unbind, code);
        view(R.id.btn_bind_phone).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserInfoFragment);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", text(R.id.tv_bind_phone));
        assertEquals("13900000002", serverUser(1).get("mobile").getAsString());

        openFrom(R.id.ll_bind_phone, BindPhoneFragment.class);
        // Once bound, the form opens with the number masked, so sending a code needs no typing.
        assertEquals("139****0002", text(R.id.et_bind_phone_unbind));
        view(R.id.tv_send_code_unbind).performClick();
        type(R.id.et_verification_code_unbind, smsCode("13900000002"));
        view(R.id.btn_bind_phone).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserInfoFragment);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未设置", text(R.id.tv_bind_phone));
        // Unbinding stores an empty string rather than removing the field.
        assertEquals("", serverUser(1).get("mobile").getAsString());
    }
}
