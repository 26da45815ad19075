/*
 * Runs account trading end to end. Each test taps the home feed's trade entry in MainActivity,
 * which opens NewTransactionMainFragment. It then clicks through its tabs (tab_1 the market, tab_2
 * the sell form, tab_3 the records) and the pages they push, while checking the fake server's
 * trade_goods and pay_orders rows. openTrade must run first in every test because it sets the
 * trade field that top, tab and record all read. top tells which page is on top of the trade
 * activity. record finds a good's row in the records tab, and good and status read the stored good
 * by gid.
 */
package com.sy277.app.core.view.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainPageFragment;
import com.sy277.app.core.view.main.Screens;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.view.transaction.record.TransactionRecordListFragment;
import com.sy277.app.core.view.transaction.sell.TransactionChooseGameFragment;
import com.sy277.app.core.view.transaction.sell.TransactionChooseXhFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/** J39–J41 account trading, from the home feed's "账号交易" entry. */
public class NewTransactionMainFragmentTest extends CommunityTestCase {

    /**
     * Set by openTrade; null until then.
     */
    private SupportFragment trade;

    /** Logs in, starts the app's main screen and taps the home feed's trade entry; returns the screen's root view. */
    private View openTrade(String user, String password) {
        login(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = Screens.listOf((MainPageFragment) main.getTopFragment());
        // The home feed loads asynchronously, so the test waits for more than three items before
        // searching it for the trade entry.
        waitUntil(() -> home.getAdapter().getItemCount() > 3);
        Screens.tap(Screens.findInList(home, "账号交易"));
        // The trade entry starts a new activity, and Screens.open turns that intent into the
        // fragment it hosts.
        trade = Screens.open(shadowOf(main).getNextStartedActivity());
        assertTrue(trade instanceof NewTransactionMainFragment);
        return trade.getActivity().getWindow().getDecorView();
    }

    /** The page on top of the trade screen's activity. */
    private SupportFragment top() {
        return (SupportFragment) ((SupportActivity) trade.getActivity()).getTopFragment();
    }

    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Linear scan of trade_goods by gid; returns null when no good matches.
     */
    private JsonObject good(int gid) {
        for (JsonElement e : server.db().getAsJsonArray("trade_goods")) {
            if (e.getAsJsonObject().get("gid").getAsInt() == gid) return e.getAsJsonObject();
        }
        return null;
    }

    private int status(int gid) {
        // The goods_status values these tests rely on are 1 waiting for review, 3 on sale, 4
        // reserved in a trade and -2 delisted.
        return good(gid).get("goods_status").getAsInt();
    }

    /** The row of the trade records tab showing the good titled title (scrolling the list through), or null. */
    private View record(String title) {
        SupportFragment records = tab(TransactionRecordListFragment.class);
        // The records tab is null until its page is created. Both that and a missing row give
        // null, so callers can poll for it inside waitUntil.
        View found = records == null ? null : Screens.findInList(Screens.listOf(records), title);
        // The match is a text view, and rowOf lifts it to its list row so callers can reach the
        // row's buttons.
        return found == null ? null : rowOf(found);
    }

    /** The trade screen's tab page of class type. */
    private SupportFragment tab(Class<?> type) {
        // Searches the trade fragment's child fragments; returns null when no tab page of that
        // class exists yet.
        for (Fragment f : ((Fragment) trade).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (SupportFragment) f;
        }
        return null;
    }

    private static String text(View row, int id) {
        // A null row gives null instead of throwing, so this can be used in waitUntil before the
        // row exists.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so contains and equals can be
        // called before any toast has appeared.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountPutOnSaleIsFoundBySearchOnceReviewed() {
        View root = openTrade("player001", "123456");
        root.findViewById(R.id.tab_2).performClick();
        // The sell form's views only exist once its tab page is built, hence the null check before
        // isShown.
        waitUntil(() -> root.findViewById(R.id.tv_choose_game) != null && root.findViewById(R.id.tv_choose_game).isShown());
        root.findViewById(R.id.tv_choose_game).performClick();
        waitUntil(() -> top() instanceof TransactionChooseGameFragment);
        waitRow(root, "战神传说").performClick();
        waitUntil(() -> top() instanceof TransactionChooseXhFragment);
        waitRow(root, "player001_1").performClick();
        waitUntil(() -> top() instanceof NewTransactionMainFragment);
        // The form shows the chosen game and sub-account joined as "game / sub-account".
        waitText(root, "战神传说 / player001_1");

        fill(root, R.id.et_server_info, "双线3服");
        fill(root, R.id.et_goods_title, "战神传说平民号 低价出");
        fill(root, R.id.et_goods_price, "50");
        // The take-home price is the asking price less a 5 yuan fee: 50 gives 45, just as 99 gives
        // 94.0 in the price dialog.
        waitText(root, "到手价：45");
        root.findViewById(R.id.btn_publish).performClick();
        // Five goods are stored before this test runs, so the published one becomes the sixth,
        // with gid 6.
        waitUntil(() -> server.db().getAsJsonArray("trade_goods").size() == 6);
        JsonObject added = good(6);
        assertEquals(10001, added.get("uid").getAsInt());
        assertEquals(501, added.get("xh_id").getAsInt());
        assertEquals("50", added.get("goods_price").getAsString());
        assertEquals(1, status(6)); // waits for review
        // Publishing clears the form, including the chosen game.
        waitUntil(() -> ((TextView) root.findViewById(R.id.tv_choose_game)).getText().length() == 0);

        added.addProperty("goods_status", 3); // reviewed by the back office

        // The market: search a game, pick it, its goods show.
        root.findViewById(R.id.tab_1).performClick();
        // The market first lists goods of every game, including this one from another game.
        waitText(root, "仙侠奇缘高战法师号");
        root.findViewById(R.id.tv_game_filter).performClick();
        waitUntil(() -> top() instanceof TransactionSearchFragment);
        // Typing "战神" is enough for the search to list the game.
        fill(root, R.id.et_search, "战神");
        waitRow(root, "战神传说").performClick();
        waitUntil(() -> top() instanceof NewTransactionMainFragment);
        assertEquals("战神传说", ((TextView) root.findViewById(R.id.tv_game_filter)).getText().toString());
        waitText(root, "战神传说平民号 低价出");
        // With the filter set, goods of other games disappear, while this game's goods, the new
        // and the older one, both show.
        waitUntil(() -> findText(root, "仙侠奇缘高战法师号") == null);
        assertTrue(findText(root, "战神传说VIP8满级号") != null);
    }

    @Test
    public void theSellerChangesThePriceDelistsAndDeletesAGood() {
        View root = openTrade("player002", "abc12345");
        root.findViewById(R.id.tab_3).performClick();
        // player002 sells good 1, whose record reads "出售中" (on sale) once the records tab has
        // loaded.
        waitUntil(() -> "出售中".equals(text(record("战神传说VIP8满级号 全套神装"), R.id.tv_transaction_good_status)));

        // Change the price, confirmed with the password.
        record("战神传说VIP8满级号 全套神装").findViewById(R.id.tv_btn_action_1).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_change_price)).setText("200");
        ((EditText) price.findViewById(R.id.et_password)).setText("abc12345");
        price.findViewById(R.id.btn_dialog_confirm).performClick();
        // A correct password and a valid price close the dialog, and the server stores the new
        // price as the string "200".
        waitUntil(() -> !price.isShowing());
        assertEquals("200", good(1).get("goods_price").getAsString());
        waitUntil(() -> "200".equals(text(record("战神传说VIP8满级号 全套神装"), R.id.tv_transaction_price)));

        // Delist it.
        record("战神传说VIP8满级号 全套神装").findViewById(R.id.tv_btn_action_2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // While the good is on sale, action button 2 delists it: the dialog's negative button
        // confirms, and status becomes -2.
        waitUntil(() -> status(1) == -2);
        waitUntil(() -> "已下架".equals(text(record("战神传说VIP8满级号 全套神装"), R.id.tv_transaction_good_status)));

        // A delisted good is gone from the market (pulled to refresh).
        root.findViewById(R.id.tab_1).performClick();
        ((XRecyclerView) Screens.listOf(tab(TransactionMainFragment.class))).refresh();
        // The market drops the delisted good after refreshing, while other goods remain.
        waitUntil(() -> findText(root, "战神传说VIP8满级号") == null);
        waitText(root, "仙侠奇缘高战法师号");

        // Delete it from the records.
        root.findViewById(R.id.tab_3).performClick();
        // Once delisted, the same action button offers deletion, confirmed this time with the
        // positive button.
        record("战神传说VIP8满级号 全套神装").findViewById(R.id.tv_btn_action_2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting keeps the good in trade_goods and only marks it seller_deleted, yet the
        // seller's records stop listing it.
        waitUntil(() -> good(1).has("seller_deleted"));
        waitUntil(() -> record("战神传说VIP8满级号 全套神装") == null);
    }

    @Test
    public void aBuyLeftUnpaidLeavesTheGoodForSale() {
        View root = openTrade("player001", "123456");
        waitRow(root, "仙侠奇缘高战法师号").performClick();
        waitUntil(() -> top() instanceof TransactionGoodDetailFragment);
        waitText(root, "出售中");
        root.findViewById(R.id.btn_buy).performClick();
        waitUntil(() -> top() instanceof TransactionBuyFragment);

        // The buyer's notice: agree, then go on.
        Dialog tips = ShadowDialog.getLatestDialog();
        // The buyer's notice cannot be dismissed until its checkbox is ticked.
        assertFalse(tips.findViewById(R.id.btn_got_it).isEnabled());
        ((CheckBox) tips.findViewById(R.id.cb_button)).setChecked(true);
        tips.findViewById(R.id.btn_got_it).performClick();
        assertFalse(tips.isShowing());

        AtomicReference<String> queried = new AtomicReference<>();
        // The order query handler is replaced so that it records the out_trade_no it is asked
        // about and always answers that the order is unpaid.
        server.handle("trade_order_query", c -> {
            queried.set(c.param("out_trade_no"));
            return ApiServer.err("订单未支付");
        });
        View pay = top().getView();
        waitText(pay, "微信支付");
        // The second pay way is WeChat, which the stored order records as paytype 3.
        pay.findViewById(R.id.ll_transaction_pay_way2).performClick();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // pay_orders may not exist before the first order, so has is checked before size.
        waitUntil(() -> server.db().has("pay_orders") && server.db().getAsJsonArray("pay_orders").size() == 1);
        JsonObject order = server.db().getAsJsonArray("pay_orders").get(0).getAsJsonObject();
        assertEquals(3, order.get("paytype").getAsInt());
        // The order carries the good's price, 99, as a string, together with good 2's gid.
        assertEquals("99", order.get("amount").getAsString());
        assertEquals(2, order.get("gid").getAsInt());
        // WeChat pay never succeeds by itself: the order stays unpaid, the good reserved, not sold.
        waitUntil(() -> toast().contains("支付失败"));
        // The failed payment has this order checked.
        waitUntil(() -> queried.get() != null);
        assertEquals(order.get("out_trade_no").getAsString(), queried.get());
        assertEquals("unpaid", order.get("status").getAsString());
        // The unpaid order keeps the good reserved with status 4.
        assertEquals(4, status(2));

        // The buyer's records show it in trade, to pay or drop; dropping it puts it back on sale.
        top().pop();
        waitUntil(() -> top() instanceof TransactionGoodDetailFragment);
        top().pop();
        waitUntil(() -> top() instanceof NewTransactionMainFragment);
        root.findViewById(R.id.tab_3).performClick();
        waitUntil(() -> "交易中".equals(text(record("仙侠奇缘高战法师号"), R.id.tv_transaction_good_status)));
        View row = record("仙侠奇缘高战法师号");
        // In the buyer's records a reserved good offers "立即付款" (pay now) as action 1 and dropping
        // the purchase as action 2.
        assertEquals("立即付款", text(row, R.id.tv_btn_action_1));
        row.findViewById(R.id.tv_btn_action_2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dropping the purchase puts the good back on sale with status 3, closes the order and
        // resets buyer_uid to 0.
        waitUntil(() -> status(2) == 3);
        assertEquals("closed", order.get("status").getAsString());
        assertEquals(0, good(2).get("buyer_uid").getAsInt());
    }

    @Test
    public void theSellFormNeedsAFreeSubAccountAndSixYuan() {
        // Marking good 4 as on sale makes its sub-account show as selling in the chooser.
        good(4).addProperty("goods_status", 3); // player001_3 is on sale
        View root = openTrade("player001", "123456");
        root.findViewById(R.id.tab_2).performClick();
        waitUntil(() -> root.findViewById(R.id.btn_publish) != null && root.findViewById(R.id.btn_publish).isShown());
        fill(root, R.id.et_server_info, "霸业1服");
        fill(root, R.id.et_goods_title, "三国霸业号");
        fill(root, R.id.et_goods_price, "30000000000"); // a price longer than the field holds is cut short
        // The eleven-digit input keeps only its first nine characters, "300000000", so the price
        // field is limited to nine characters.
        assertEquals("300000000", ((EditText) root.findViewById(R.id.et_goods_price)).getText().toString());
        fill(root, R.id.et_goods_price, "5");
        root.findViewById(R.id.btn_publish).performClick();
        // The price of 5 is also invalid, but the missing game and sub-account choice is reported
        // first.
        assertEquals("请选择游戏和小号", toast());

        // A sub-account already on sale cannot be chosen.
        root.findViewById(R.id.tv_choose_game).performClick();
        waitUntil(() -> top() instanceof TransactionChooseGameFragment);
        waitRow(root, "三国霸业").performClick();
        waitUntil(() -> top() instanceof TransactionChooseXhFragment);
        View selling = waitRow(root, "player001_3");
        assertEquals("出售中", ((TextView) selling.findViewById(R.id.tv_xh_status)).getText().toString());
        selling.performClick();
        assertEquals("该小号已在出售中", toast());
        // Tapping a sub-account already on sale is refused with a toast, and the chooser stays on
        // top.
        assertTrue(top() instanceof TransactionChooseXhFragment);
        top().pop();
        waitUntil(() -> top() instanceof TransactionChooseGameFragment);
        waitRow(root, "战神传说").performClick();
        waitUntil(() -> top() instanceof TransactionChooseXhFragment);
        waitRow(root, "player001_2").performClick();
        waitUntil(() -> top() instanceof NewTransactionMainFragment);

        // The price is at least 6 yuan.
        root.findViewById(R.id.btn_publish).performClick();
        assertEquals("出售价不低于6元", toast());
        // Neither refusal sent anything, so trade_goods still holds its five goods.
        assertEquals(5, server.db().getAsJsonArray("trade_goods").size());
    }

    @Test
    public void aPriceChangeNeedsTheRightPasswordAndSixYuan() {
        View root = openTrade("player002", "abc12345");
        root.findViewById(R.id.tab_3).performClick();
        waitUntil(() -> record("仙侠奇缘高战法师号") != null);
        record("仙侠奇缘高战法师号").findViewById(R.id.tv_btn_action_1).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        EditText amount = price.findViewById(R.id.et_change_price);
        EditText password = price.findViewById(R.id.et_password);
        assertEquals("99", amount.getText().toString());
        // The dialog opens filled with the current price, 99, and a take-home price of 94.0.
        assertEquals("94.0", ((TextView) price.findViewById(R.id.tv_get_price)).getText().toString()); // 99 less a 5 yuan fee
        View confirm = price.findViewById(R.id.btn_dialog_confirm);

        confirm.performClick();
        // An empty password is refused before the price is checked.
        assertEquals("请输入二级密码", toast());
        password.setText("abc12345");
        amount.setText("5");
        confirm.performClick();
        assertEquals("出售价不低于6元", toast());
        amount.setText("");
        // An empty price disables the confirm button instead of producing a toast.
        assertFalse(confirm.isEnabled());
        amount.setText("30000000000");
        // The price field in this dialog has the same nine-character limit.
        assertEquals("300000000", amount.getText().toString());

        amount.setText("120");
        password.setText("wrong");
        confirm.performClick();
        waitUntil(() -> "密码错误".equals(toast()));
        assertTrue(price.isShowing());
        // The server refuses the wrong password: the dialog stays open and the stored price is
        // still "99".
        assertEquals("99", good(2).get("goods_price").getAsString());
    }
}
