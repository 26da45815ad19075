/*
 * Tests the user's review list, reached from the community profile. The test waits for the
 * profile's entry to get its listener, opens the list and finds the user's two reviews. It then
 * likes one of them, checks the server's likes array and the refreshed count, and opens that
 * review's detail page from its row.
 */
package com.sy277.app.core.view.community.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.community.user.CommunityUserFragment;

import org.junit.Test;

public class UserCommentCenterFragmentTest extends CommunityTestCase {

    private JsonObject comment(int cid) {
        for (JsonElement e : server.db().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("cid").getAsInt() == cid) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void listsOwnReviewsLikesOneAndOpensItsDetail() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommunityUserFragment.newInstance(10001));
        // The profile attaches the listener only after its data loads, and a click before that
        // does nothing.
        waitUntil(() -> activity.findViewById(R.id.ll_community_comment).hasOnClickListeners());
        activity.findViewById(R.id.ll_community_comment).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof UserCommentCenterFragment);
        View root = activity.getWindow().getDecorView();
        // player001 has two reviews, and both bodies are checked below.
        waitText(root, "2条点评");
        waitRow(root, "画面精美，打击感很好，福利也多！");
        View row = waitRow(root, "折扣力度很大，充值很划算。");

        TextView like = row.findViewById(R.id.tv_comment_like);
        // The like count starts at zero.
        assertEquals("0", like.getText().toString());
        like.performClick();
        // The server records the like before the row is bound again, so the data is checked first.
        waitUntil(() -> comment(3).getAsJsonArray("likes").contains(new JsonPrimitive(10001)));
        // The changed row is bound anew (a new row view while the change animates).
        waitUntil(() -> "1".equals(((TextView) rowOf(findText(root, "折扣力度很大，充值很划算。")).findViewById(R.id.tv_comment_like)).getText().toString()));

        // The row is looked up again instead of reusing row, since the bound view for that review
        // may have been replaced.
        rowOf(findText(root, "折扣力度很大，充值很划算。")).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof CommentDetailFragment);
        assertTrue(activity.getTopFragment() instanceof CommentDetailFragment);
    }
}
