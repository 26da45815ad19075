/*
 * Builds the account tab in code. createContentView sets the action bar, then stacks text rows in
 * a vertical LinearLayout inside a ScrollView. The first row is the account line, refreshed in
 * onSupportVisible from UserManager so that a login or logout shows when the tab comes back. Every
 * other row comes from addPage or addRow. addPage takes a Supplier, so each page fragment is
 * created only on click, and only after checkLogin when the page needs a login.
 */
package com.sy277.app.core.view.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.SimpleFragment;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.game.GameAppointmentListFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.user.UserManager;

import java.util.function.Supplier;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MainActivity's "我的" tab: the account (log in, or the personal-info page) and the entries to the
 * account's pages that no other screen opens.
 */
public class UserCenterFragment extends SimpleFragment {

    /**
     * The account row; its text is set on every onSupportVisible, not when the row is built.
     */
    private TextView accountText;
    private LinearLayout column;

    @Override
    protected View createContentView() {
        initActionBar(getStr(R.string.wode), false);
        column = new LinearLayout(_mActivity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Built with no text; a tap opens UserInfoFragment only after checkLogin passes.
        accountText = addRow(null, v -> {
            if (checkLogin()) startFragment(new UserInfoFragment());
        });
        accountText.setTextSize(18);
        addPage(R.string.wodeyouxi, true, GameWelfareFragment::new);
        addPage(R.string.lingquanzhongxin, true, CouponFragment::new);
        // Recharge is opened through the companion's newInstanceWithTitle(true) instead of a
        // constructor reference.
        addPage(R.string.daibichuzhi, true, () -> RechargeFragment.Companion.newInstanceWithTitle(true));
        addRow(getStr(R.string.xiaoxizhongxin), v -> openMessageCenter());
        addPage(R.string.huodonggonggao, false, ActivityAnnouncementFragment::new);
        addPage(R.string.wodeyuyue, true, GameAppointmentListFragment::new);
        addPage(R.string.renwuzhongxin, false, NewTaskCenterFragment::new);
        addPage(R.string.tingyunzhuanyou, true, TransferMainFragment::new);
        addPage(R.string.xiaohaohuishou, true, XhRecycleMainFragment::new);
        addPage(R.string.gengduoshezhi, false, SettingManagerFragment::new);
        ScrollView scroll = new ScrollView(_mActivity);
        scroll.addView(column);
        return scroll;
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        // When no one is logged in the row shows the login prompt; otherwise it shows the
        // nickname, or the username when the nickname is null (an empty nickname is shown as it
        // is).
        accountText.setText(user == null ? getStr(R.string.qingdianjidengluhuozhuce)
                : user.getUser_nickname() != null ? user.getUser_nickname() : user.getUsername());
    }

    private void addPage(int title, boolean needsLogin, Supplier<SupportFragment> page) {
        addRow(getStr(title), v -> {
            // Pages that don't need a login open directly; the others open only when checkLogin
            // returns true.
            if (!needsLogin || checkLogin()) startFragment(page.get());
        });
    }

    private TextView addRow(String title, View.OnClickListener click) {
        TextView row = new TextView(_mActivity);
        // 16 dp of padding on each side, turned into pixels with the screen density.
        int pad = (int) (16 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(15);
        row.setText(title);
        row.setOnClickListener(click);
        // Rows appear in the order they are added, so the order of calls in createContentView is
        // the order on screen.
        column.addView(row);
        return row;
    }
}
