/*
 * Checks the invite screen for a logged-in account, step by step on one activity. It reads the
 * invite counts the screen loads, then the share dialog's QR code, then the copy action, then the
 * page the link opens. The static helper reads the QR bitmap back into text with ZXing, so the
 * code is compared with the exact expected link. The steps must run in this order, because the
 * dialog and clipboard checks depend on the earlier clicks.
 */
package com.sy277.app.core.view.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.browser.BrowserActivityTest;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteFriendFragmentTest extends CommunityTestCase {

    /**
     * Copies the bitmap's ARGB pixels row by row, with a stride equal to the width, into one
     * array. It wraps them as a luminance source, binarizes it and lets QRCodeReader decode it. A
     * bitmap with no readable code makes decode throw, which fails the test.
     */
    private static String decode(Bitmap bmp) throws Exception {
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void showsTheAccountsInviteTotalsLinkAndQrCode() throws Exception {
        login("player001", "123456");
        FragmentHolderActivity activity = open(new InviteFriendFragment());
        TextView people = activity.findViewById(R.id.tv_count_people);
        TextView points = activity.findViewById(R.id.tv_sum_gold);
        // Both counters fill in asynchronously, so the test waits for the expected totals of 1
        // invited person and 100 points before opening the dialog.
        waitUntil(() -> "1".equals(people.getText().toString()) && "100".equals(points.getText().toString()));

        activity.findViewById(R.id.btn_invite_friends).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String link = server.url("{base}pages/invite.html?code=PLAY01");
        ImageView qr = dialog.findViewById(R.id.iv_qr_code);
        assertEquals(link, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        dialog.findViewById(R.id.btn_share_copy).performClick();
        assertEquals("链接已复制", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text can hold wording before the link, so it only has to contain the code and
        // end with the exact link. The assertion message shows the copied text on failure.
        assertTrue(copied, copied.contains("PLAY01") && copied.endsWith(link));
        assertFalse(dialog.isShowing());

        // The link opens a page with the account's code.
        Intent open = new Intent(activity, BrowserActivity.class).putExtra("url", link);
        String html = BrowserActivityTest.served(Robolectric.buildActivity(BrowserActivity.class, open).setup().get());
        assertTrue(html, html.contains("注册时填写我的邀请码PLAY01，"));
    }
}
