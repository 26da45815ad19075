/*
 * Opens the detail page of game 1001, moves its ViewPager to the third tab, then waits for the
 * recharge-pack row and taps it. It checks that PayCardInfoFragment becomes the top fragment of
 * GameDetailInfoActivity and shows the pack's name, a condition mentioning 100, and the pack's
 * content text as the server returns it.
 */
package com.sy277.app.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.game.GameDetailInfoActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragmentTest;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;

public class PayCardInfoFragmentTest extends AppTestCase {

    @Test
    public void giftTabOpensTheRechargePackInfo() {
        Activity page = GameDetailInfoFragmentTest.openDetail(1001, 1);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // The tab's list loads asynchronously, so the test waits for the row before tapping it.
        waitUntil(() -> GameDetailInfoFragmentTest.findText(page.getWindow().getDecorView(), "充值礼包") != null);
        Screens.tap(GameDetailInfoFragmentTest.findText(page.getWindow().getDecorView(), "充值礼包"));

        GameDetailInfoActivity detail = (GameDetailInfoActivity) page;
        // The test also waits for the fragment's view, which may still be null when the fragment
        // first becomes the top one.
        waitUntil(() -> detail.getTopFragment() instanceof PayCardInfoFragment
                && ((PayCardInfoFragment) detail.getTopFragment()).getView() != null);
        View root = ((PayCardInfoFragment) detail.getTopFragment()).getView();
        assertEquals("充值礼包", ((TextView) root.findViewById(R.id.tv_card_name)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_card_condition)).getText().toString().contains("100"));
        assertEquals("神装宝箱x1，元宝x2000", ((TextView) root.findViewById(R.id.tv_card_content)).getText().toString());
    }
}
