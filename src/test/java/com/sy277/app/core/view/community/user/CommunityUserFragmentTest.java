/*
 * Opens community profiles and compares the user's own profile with another user's. The test loads
 * player001's profile and checks its counts and its owner-only view. It follows the footprint link
 * to the games played, then opens the comment centre. On another user's profile the same comment
 * entry only shows a toast with the count, and the fragment stack stays unchanged.
 */
package com.sy277.app.core.view.community.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.community.comment.UserCommentCenterFragment;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommunityUserFragmentTest extends CommunityTestCase {

    /**
     * Throws if id is absent or not a TextView.
     */
    private static String text(FragmentHolderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOwnProfileCountsAndOpensOwnComments() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommunityUserFragment.newInstance(10001));
        // The profile loads asynchronously, so the name is the signal that the counts are filled
        // in.
        waitUntil(() -> text(activity, R.id.tv_user_name).equals("玩家001"));
        assertEquals("2", text(activity, R.id.tv_comment_count));
        assertEquals("1", text(activity, R.id.tv_qa_count));
        assertEquals("2", text(activity, R.id.tv_like_count));
        // This view is visible on one's own profile; the second test expects GONE for another
        // user.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_community_user).getVisibility());

        // The footprint count opens the games played.
        TextView count = findText(activity.getWindow().getDecorView(), "款");
        // The footprint count reads as 共N款, with N digits; the tap on it opens the list.
        assertTrue(count.getText().toString().matches("共\\d+款"));
        count.performClick();
        waitUntil(() -> activity.getTopFragment() instanceof GameFootPrintFragment);
        GameFootPrintFragment footprint = (GameFootPrintFragment) activity.getTopFragment();
        // getView is null until the footprint fragment has created its view, so it is checked
        // before the list is read.
        waitUntil(() -> footprint.getView() != null && Screens.shownTexts(Screens.listOf(footprint)).contains("战神传说"));
        // Back pops the footprint fragment, so the comment entry below belongs to the profile
        // again.
        activity.onBackPressed();

        activity.findViewById(R.id.ll_community_comment).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserCommentCenterFragment);
    }

    @Test
    public void anotherUsersCountsOnlyShowAsMessages() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommunityUserFragment.newInstance(10002));
        waitUntil(() -> text(activity, R.id.tv_user_name).equals("玩家002"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_community_user).getVisibility());
        assertEquals("2", text(activity, R.id.tv_comment_count));

        activity.findViewById(R.id.ll_community_comment).performClick();
        assertEquals("TA有2个点评哦", ShadowToast.getTextOfLatestToast());
        // The toast is shown instead of any navigation, so the profile remains the top fragment.
        assertTrue(activity.getTopFragment() instanceof CommunityUserFragment);
    }
}
