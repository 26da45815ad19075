/*
 * Opens the service center fragment in a holder activity while logged out and checks that the
 * contact rows are hidden. It then taps a help row and checks that the screen it starts lists the
 * expected answer.
 */
package com.sy277.app.core.view.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class NewKeFuCenterFragmentTest extends AppTestCase {

    @Test
    public void helpRowOpensItsAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", NewKeFuCenterFragment.class);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        View root = ((Fragment) holder.getTopFragment()).getView();
        // Logged out: no contact rows.
        assertEquals(View.GONE, root.findViewById(com.sy277.app.R.id.llKefu).getVisibility());

        root.findViewById(com.sy277.app.R.id.tvRechargeBackGetTime).performClick();
        // The click only records the started intent; Screens.open builds that activity so its
        // fragment and list can be read.
        Intent next = shadowOf(holder).getNextStartedActivity();
        Fragment items = (Fragment) Screens.open(next);
        assertTrue(items instanceof KefuItemFragment);
        androidx.recyclerview.widget.RecyclerView list = items.getView().findViewById(com.sy277.app.R.id.rlv);
        // There is no wait here, so the answer must already be in the list once the item fragment
        // is set up.
        assertTrue(Screens.shownTexts(list).contains("申请提交后，一般会在1至3个工作日内发放。"));
    }
}
