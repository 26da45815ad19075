/*
 * Walks MainActivity's mine tab. Logged out, the account row and an account-only entry both start
 * LoginActivity; logged in, each entry starts a FragmentHolderActivity whose FRAGMENTCLASS extra
 * names its page. The table pairs each label with its expected fragment, and the loop consumes one
 * started intent per tap, so each check sees only its own tap's intent. The recharge page is then
 * opened for real to check its title and back arrow, and the message centre is checked as its own
 * activity.
 */
package com.sy277.app.core.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.game.GameAppointmentListFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;
import com.sy277.app.core.view.message.MessageActivity;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.yokeyword.fragmentation.SupportFragment;

import static com.sy277.app.core.view.main.Screens.tap;
import static com.sy277.app.core.view.main.Screens.viewWithText;

/** MainActivity's "我的" tab: the account row, and each entry opening its page (an account first where it needs one). */
public class UserCenterFragmentTest extends UserScreenTestCase {

    @Test
    public void entriesOpenTheirPages() {
        // The controller is kept so the activity can be paused and resumed after login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_mine).performClick();
        waitUntil(() -> main.getTopFragment() instanceof UserCenterFragment);
        View root = ((UserCenterFragment) main.getTopFragment()).getView();

        // Logged out: the account row asks to log in, and a page that needs an account opens the login screen.
        tap(viewWithText(root, "请点击登录或注册"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(viewWithText(root, "我的游戏"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("player001", "123456");
        // The pause and resume cycle is what lets the tab show the logged-in account, whose
        // nickname the next tap looks for.
        controller.pause().resume();
        tap(viewWithText(root, "玩家001"));
        // Once logged in, the account row opens the info page instead of LoginActivity.
        assertEquals(UserInfoFragment.class, shadowOf(main).getNextStartedActivity().getSerializableExtra("FRAGMENTCLASS"));

        Object[][] pages = {{"我的游戏", GameWelfareFragment.class}, {"领券中心", CouponFragment.class},
                {"代币储值", RechargeFragment.class}, {"活动公告", ActivityAnnouncementFragment.class},
                {"我的预约", GameAppointmentListFragment.class}, {"任务中心", NewTaskCenterFragment.class},
                {"停运转游", TransferMainFragment.class}, {"小号回收", XhRecycleMainFragment.class},
                {"更多设置", SettingManagerFragment.class}};
        for (Object[] page : pages) {
            View row = viewWithText(root, (String) page[0]);
            // The label is the failure message, so a missing row names the absent entry.
            assertNotNull((String) page[0], row);
            tap(row);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals((String) page[0], page[1], next.getSerializableExtra("FRAGMENTCLASS"));
        }
        // The recharge page has its title and a back arrow that closes it.
        tap(viewWithText(root, "代币储值"));
        // The recharge intent is opened so the page itself can be inspected.
        SupportFragment recharge = Screens.open(shadowOf(main).getNextStartedActivity());
        assertNotNull(viewWithText(recharge.getView(), "代币储值"));
        View back = recharge.getView().findViewById(R.id.iv_back);
        assertTrue(back.isShown());
        tap(back);
        // The back arrow finishes the holder activity that hosts the recharge page.
        assertTrue(recharge.getActivity().isFinishing());
        tap(viewWithText(root, "消息中心"));
        // The message centre is its own activity rather than a FRAGMENTCLASS page.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
