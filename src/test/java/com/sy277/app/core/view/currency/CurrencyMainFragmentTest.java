/*
 * Goes from the recharge screen to the platform-coin records and checks that income and expense
 * are split across two pager tabs. Income shows first with a recharge of +100.0. Tapping the
 * expense tab shows a game purchase of -12.0 and moves the pager to index 1.
 */
package com.sy277.app.core.view.currency;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.pay.PayTestCase;

import org.junit.Test;

public class CurrencyMainFragmentTest extends PayTestCase {

    @Test
    public void theRechargeScreenOpensIncomeAndExpenseRecords() {
        FragmentHolderActivity activity = openRecharge();
        activity.findViewById(R.id.qmuillBtn).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof CurrencyMainFragment);
        View page = ((Fragment) activity.getTopFragment()).requireView();

        View income = waitRow(page, "平台币充值");
        assertNotNull(findText(income, "+100.0"));
        // The expense row is not shown while the income tab is current.
        assertNull(findText(page, "游戏消费"));

        findText(page, "支出").performClick();
        View expense = waitRow(page, "游戏消费");
        assertNotNull(findText(expense, "-12.0"));
        // Index 1 of the pager is the expense tab.
        assertTrue(((ViewPager) findPager(page)).getCurrentItem() == 1);
    }

    /**
     * Searches depth-first and returns the first ViewPager found under v, or null when there is
     * none.
     */
    private static View findPager(View v) {
        if (v instanceof ViewPager) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findPager(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
