/*
 * Tests a user's Q&A centre, reached from the community profile or opened directly with a uid and
 * nickname. top() re-reads the current top fragment's view after each push or pop. The tests check
 * the answer and question counts, the invitation list, the answer and question sub-lists, and
 * opening a question from an invitation.
 */
package com.sy277.app.core.view.community.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.community.user.CommunityUserFragment;

import org.junit.Test;

/** A user's Q&A centre (J17), reached from the community profile. */
public class UserQaCollapsingCenterFragmentTest extends CommunityTestCase {

    /**
     * This is re-read on each call because the top fragment changes as screens are pushed and
     * popped.
     */
    private static View top(FragmentHolderActivity activity) {
        return ((Fragment) activity.getTopFragment()).getView();
    }

    @Test
    public void showsCountsInvitationsAndOwnAnswersAndQuestions() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommunityUserFragment.newInstance(10001));
        // The Q&A entry gets its listener only after the profile data loads.
        waitUntil(() -> activity.findViewById(R.id.ll_community_qa).hasOnClickListeners());
        activity.findViewById(R.id.ll_community_qa).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserQaCollapsingCenterFragment);
        View centre = top(activity);
        // One answer and two questions, matching the one answer row and two question rows checked
        // below.
        waitUntil(() -> "1".equals(((TextView) centre.findViewById(R.id.tv_user_answer_count)).getText().toString()));
        assertEquals("2", ((TextView) centre.findViewById(R.id.tv_user_question_count)).getText().toString());
        // Invitations: open questions of games player001 played, not asked or answered by them.
        waitRow(centre, "上线送的VIP10在哪里领取？");
        waitRow(centre, "仙侠奇缘的坐骑在哪里获得？");
        // This is checked only after both invitations appear, so the list has already loaded.
        assertNull(findText(centre, "战神传说怎么升级最快？"));

        centre.findViewById(R.id.ll_user_answer).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserQaCollapsingListFragment);
        waitRow(top(activity), "战神传说哪个职业适合新手？");
        // Back pops the list and returns to the centre.
        activity.onBackPressed();
        waitUntil(() -> activity.getTopFragment() instanceof UserQaCollapsingCenterFragment);

        // The centre's view is fetched again instead of reusing the earlier reference.
        top(activity).findViewById(R.id.ll_user_question).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserQaCollapsingListFragment);
        View questions = top(activity);
        waitRow(questions, "三国霸业有公会战吗？几点开？");
        waitRow(questions, "这个游戏有没有什么捷径可以走？");
    }

    @Test
    public void invitationOpensTheQuestion() {
        login("player001", "123456");
        // Opening the centre directly skips the profile; the nickname is passed along with the
        // uid.
        FragmentHolderActivity activity = open(UserQaCollapsingCenterFragment.newInstance(10001, "玩家001"));
        // The click goes to ll_item inside the row, not to the row view itself.
        waitRow(top(activity), "仙侠奇缘的坐骑在哪里获得？").findViewById(R.id.ll_item).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof GameQaDetailFragment);
        // The detail container becomes visible only after the question has loaded.
        waitUntil(() -> activity.findViewById(R.id.ll_container).isShown());
    }
}
