/*
 * Exercises the service tab of the main activity. One test reads the help list and opens an answer
 * screen. The other logs in, opens the human service list and files a not-satisfied rating with a
 * reason. Screens are read and tapped through Screens, and screens started by intent are built by
 * hand from the next started activity, since Robolectric only records such intents.
 */
package com.sy277.app.core.view.kefu;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.yokeyword.fragmentation.SupportFragment;

public class KefuMainFragmentTest extends AppTestCase {

    @Test
    public void serviceTabListsTheHelpAndOpensAnAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_service).performClick();
        waitUntil(() -> main.getTopFragment() instanceof KefuMainFragment);
        KefuMainFragment kefu = (KefuMainFragment) main.getTopFragment();
        RecyclerView list = kefu.getView().findViewById(R.id.recyclerView);
        assertTrue(Screens.shownTexts(list).contains("充值问题"));

        Screens.tap(Screens.findInList(list, "返利多久到账？"));
        // Tapping the question records a FragmentHolderActivity intent. Screens.open builds that
        // activity, and its top fragment must be the answer list.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        SupportFragment answers = Screens.open(next);
        assertTrue(answers instanceof KefuListFragment);
        RecyclerView answerList = Screens.listOf(answers);
        // The answers arrive asynchronously, so the test waits until the expected answer text is
        // shown.
        waitUntil(() -> Screens.shownTexts(answerList).contains("申请提交后，一般会在1至3个工作日内发放。"));
    }

    @Test
    public void humanServiceListsTheAgentsAndRatesOne() {
        // The agent list and the rating need a logged-in account, so login runs before the
        // activity is built.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_service).performClick();
        waitUntil(() -> main.getTopFragment() instanceof KefuMainFragment);
        ((KefuMainFragment) main.getTopFragment()).getView().findViewById(R.id.tv_kefu_customer_service).performClick();
        SupportFragment center = Screens.open(shadowOf(main).getNextStartedActivity());
        RecyclerView agents = center.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> Screens.shownTexts(agents).contains("小宇"));

        Screens.tap(Screens.findInList(agents, "小宇"));
        // Picking an agent shows a rating dialog. Choosing not satisfied opens a second dialog for
        // the reason, which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_grade_not_satisfaction).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_answer_commit)).setText("回复太慢");
        reason.findViewById(R.id.tv_btn_confirm).performClick();
        waitUntil(() -> "我们将努力做得更好".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The rating lands on the second entry of kefu_agents, whose bad count must read 6 after
        // this one rating.
        assertEquals(6, server.db().getAsJsonArray("kefu_agents").get(1).getAsJsonObject().get("bad").getAsInt());
    }
}
