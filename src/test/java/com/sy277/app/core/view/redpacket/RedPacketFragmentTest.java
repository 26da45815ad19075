/*
 * The test claims the newcomer red packet on its page in a holder activity. It then checks the
 * claimed total, the first user's pingtaibi, the button's final state and the platform-currency
 * record. button finds a packet's button by walking the view tree for a non-button text that
 * starts with the title, then taking the second child of that text's parent.
 */
package com.sy277.app.core.view.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragmentTest;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RedPacketFragmentTest extends AppTestCase {

    /** The button in the row of the packet titled title, or null while there is none. */
    private static Button button(View v, String title) {
        // Buttons are TextViews too, so they are excluded to match only the title text. The
        // title's parent must hold the button at index 1, or the cast throws.
        if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().startsWith(title)) {
            return (Button) ((ViewGroup) v.getParent()).getChildAt(1);
        }
        // The search is depth-first and the first match in child order wins. It returns null while
        // the row is not built yet.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = button(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void claimsAPacketOnceWhenItsConditionHolds() {
        GameDetailInfoFragmentTest.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", RedPacketFragment.class);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        View root = ((Fragment) holder.getTopFragment()).getView();
        // The packets load from the server, so the test waits until the row exists.
        waitUntil(() -> button(root, "新人红包") != null);
        assertTrue(Screens.texts(root).contains("已领取红包：0.00"));
        // player001 has no real name: that packet cannot be claimed yet.
        assertFalse(button(root, "实名认证红包").isEnabled());

        Button claim = button(root, "新人红包");
        assertTrue(claim.isEnabled());
        claim.performClick();
        waitUntil(() -> Screens.texts(root).contains("已领取红包：1.00"));
        // Claiming adds 1.00 to the gold, taking it from 88.00 to 89.00.
        assertEquals("89.00", server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("pingtaibi").getAsString());
        Button claimed = button(root, "新人红包");
        assertEquals("已领取", claimed.getText().toString());
        assertFalse(claimed.isEnabled());

        // The packet is in the platform-currency records.
        intent.putExtra("FRAGMENTCLASS", CurrencyMainFragment.class);
        View records = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> Screens.texts(records).contains("领取红包") && Screens.texts(records).contains("+1.0"));
    }
}
