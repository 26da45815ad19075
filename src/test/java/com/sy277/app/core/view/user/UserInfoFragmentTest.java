/*
 * Tests the personal-info page for player001: a nickname change and logout. rename opens the
 * nickname dialog, types into it and submits through the dialog's negative button. A 13-character
 * nickname is refused with a toast and leaves the shown name alone, while a valid one updates
 * UserManager, the page and the server record at index 0.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.srdz.zdy8.R;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserInfoFragmentTest extends UserScreenTestCase {

    private void rename(String nickname) {
        view(R.id.ll_user_nickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nick_name)).setText(nickname);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void changesTheNickname() {
        login("player001", "123456");
        openUserInfo();
        assertEquals("player001", text(R.id.tv_user_account));
        assertEquals("玩家001", text(R.id.tv_user_nickname));

        // Thirteen characters, one over the limit the toast names.
        rename("一二三四五六七八九十一二三");
        waitUntil(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("玩家001", text(R.id.tv_user_nickname));

        rename("新的昵称");
        // The cached user info changes once the server answers, so it is awaited before the page
        // and server checks.
        waitUntil(() -> "新的昵称".equals(UserManager.getInstance().getUserInfo().getUser_nickname()));
        assertEquals("新的昵称", text(R.id.tv_user_nickname));
        assertEquals("新的昵称", serverUser(0).get("user_nickname").getAsString());
    }

    @Test
    public void logsOut() {
        login("player001", "123456");
        openUserInfo();
        view(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout finishes the holder activity and clears the login state.
        waitUntil(activity::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
