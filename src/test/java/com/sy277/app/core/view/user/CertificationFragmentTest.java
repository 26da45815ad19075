/*
 * Submits the real-name form for player001 twice: first with an ID number that is refused as
 * malformed, leaving the stored real name empty, then with a valid one. Success shows a toast and
 * a coupon dialog whose amount is checked before it is closed. The info page then shows the masked
 * name and number, and the server holds the name and the coupon.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.srdz.zdy8.R;
import com.sy277.app.core.dialog.CouponFullscreenDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificationFragmentTest extends UserScreenTestCase {

    @Test
    public void certifiesWithAValidIdCardOnly() {
        login("player001", "123456");
        openUserInfo();
        assertEquals("未设置", text(R.id.tv_real_name_system));
        openFrom(R.id.ll_real_name_system, CertificationFragment.class);

        type(R.id.edit_real_name, "张三");
        // Differs from the accepted number only in its last character.
        type(R.id.edit_id_card_number, "110105194912310021");
        view(R.id.btn_commit).performClick();
        waitUntil(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", serverUser(0).get("real_name").getAsString());

        type(R.id.edit_id_card_number, "11010519491231002X");
        view(R.id.btn_commit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CouponFullscreenDialog);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("5", ((android.widget.TextView) coupon.findViewById(R.id.tvAmount)).getText().toString());
        coupon.findViewById(R.id.iBtnClose).performClick();

        waitUntil(() -> activity.getTopFragment() instanceof UserInfoFragment);
        // Masking keeps the first character of the name, and the first four and last four of the
        // 18 ID characters, with ten stars between.
        assertEquals("张*,1101**********002X", text(R.id.tv_real_name_system));
        assertEquals("张三", serverUser(0).get("real_name").getAsString());
        assertTrue(server.db().getAsJsonArray("user_coupons").toString().contains("实名认证代金券"));
    }
}
