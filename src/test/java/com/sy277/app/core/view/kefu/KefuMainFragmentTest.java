package com.sy277.app.core.view.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        SupportFragment answers = Screens.open(next);
        assertTrue(answers instanceof KefuListFragment);
        RecyclerView answerList = Screens.listOf(answers);
        waitUntil(() -> Screens.shownTexts(answerList).contains("申请提交后，一般会在1至3个工作日内发放。"));
    }
}
