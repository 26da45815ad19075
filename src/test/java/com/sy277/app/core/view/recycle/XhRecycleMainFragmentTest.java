/*
 * The tests cover sub-account recycling against the fake server's data. Recycling a listed
 * sub-account adds a record, credits gold to the first user and drops the account from the list;
 * the records tab and the currency records then show the credit. A second test seeds a
 * just-recycled record beside an older one. It checks that the record list offers redeem only for
 * the recent record and delete only for the old one, and that each action updates the stored
 * records, gold and accounts. confirm clicks a named button in the most recent dialog.
 */
package com.sy277.app.core.view.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.currency.CurrencyMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J43 sub-account recycle: recycle a sub-account for gold, see it in the records, redeem or delete a record. */
public class XhRecycleMainFragmentTest extends CommunityTestCase {

    private JsonArray records() {
        return server.db().getAsJsonArray("xh_recycles");
    }

    private String gold() {
        // Gold is the first user's pingtaibi, read as a string so that formatted values such as
        // 1088.00 compare exactly.
        return server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("pingtaibi").getAsString();
    }

    /** Clicks the button named text of the dialog shown last. */
    private static void confirm(String text) {
        // The dialog opens after a click, so the helper waits until one exists and is showing
        // before searching it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void recycleSubAccountAndSeeRecord() {
        login("player001", "123456");
        View root = open(new XhRecycleMainFragment()).getWindow().getDecorView();
        waitText(root, "小号2");
        ((View) waitText(root, "小号1").getParent()).performClick();
        confirm("确认回收");
        // The store starts with one record, so the new record lands at index 1.
        waitUntil(() -> records().size() == 2);
        assertEquals("xh10001a", records().get(1).getAsJsonObject().get("xh_username").getAsString());
        // 1088.00 is 88.00 plus the 1000 credited for this sub-account, which the record row shows
        // as +1000.0.
        waitUntil(() -> "1088.00".equals(gold()));
        // The list reloads without it.
        waitUntil(() -> findText(root, "小号1") == null);

        // The records: the recycled sub-account, still redeemable, and the count of two.
        waitText(root, "回收记录").performClick();
        View row = waitRow(root, "小号：小号1");
        assertEquals("+1000.0", ((TextView) row.findViewById(R.id.tv_reward_count)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_redemption).getVisibility());
        // The recycled count covers both stored records: the one already there and the new one.
        assertEquals("2", ((TextView) root.findViewById(R.id.xh_recycled_count)).getText().toString());

        // The gold is in the platform-currency records.
        View currency = open(new CurrencyMainFragment()).getWindow().getDecorView();
        assertNotNull(findText(waitRow(currency, "小号回收"), "+1000.0"));
    }

    @Test
    public void redeemWithinTheTermElseDelete() {
        login("player001", "123456");
        // add_time is now, in seconds, which places this record within the redeem term. Its 50
        // gold is what redeeming takes back.
        records().add(JsonParser.parseString("{\"rid\": 2, \"uid\": 10001, \"gameid\": 1001, \"xh_username\": \"xh10001e\","
                + " \"xh_showname\": \"小号5\", \"rmb_total\": 10, \"hs_gold_total\": 50, \"add_time\": "
                + System.currentTimeMillis() / 1000 + ", \"redeemed\": false}"));
        View root = open(new XhRecycleRecordListFragment()).getWindow().getDecorView();

        // Recycled just now: redeem only; the 2024 record: delete only.
        View fresh = waitRow(root, "小号：小号5");
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_redemption).getVisibility());
        assertEquals(View.INVISIBLE, fresh.findViewById(R.id.iv_delete_record).getVisibility());
        View old = waitRow(root, "小号：小号4");
        assertEquals(View.INVISIBLE, old.findViewById(R.id.tv_redemption).getVisibility());
        assertEquals(View.VISIBLE, old.findViewById(R.id.iv_delete_record).getVisibility());

        // Redeeming takes the gold back and returns the sub-account.
        fresh.findViewById(R.id.tv_redemption).performClick();
        confirm("确认赎回");
        waitUntil(() -> findText(root, "小号5") == null);
        // 88.00 less the record's 50 gold gives 38.00.
        assertEquals("38.00", gold());
        // The returned sub-account is looked up at index 4 of xh_accounts, by its username.
        JsonObject back = server.db().getAsJsonArray("xh_accounts").get(4).getAsJsonObject();
        assertEquals("xh10001e", back.get("xh_username").getAsString());

        // Deleting the old one removes it.
        waitRow(root, "小号：小号4").findViewById(R.id.iv_delete_record).performClick();
        confirm("确认删除");
        waitUntil(() -> findText(root, "小号4") == null);
        // The delete leaves one stored record and no record row in the list.
        assertEquals(1, records().size());
        assertNull(findText(root, "小号："));
    }
}
