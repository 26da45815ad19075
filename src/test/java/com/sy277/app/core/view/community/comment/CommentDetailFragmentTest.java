/*
 * Tests of the review detail screen, opened by review id through CommunityTestCase.open. Each test
 * checks both the screen and the server data, where comment(cid) reads a review's replies and
 * likes. The cases are posting a reply, liking once, refusing a blank reply, and a logged-out user
 * who gets no reply dialog.
 */
package com.sy277.app.core.view.community.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentDetailFragmentTest extends CommunityTestCase {

    /**
     * This is a linear search by cid and returns null when no review has that id; callers chain
     * getAsJsonArray on the result without a check.
     */
    private JsonObject comment(int cid) {
        for (JsonElement e : server.db().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("cid").getAsInt() == cid) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void showsTheReviewAndPostsAReply() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommentDetailFragment.newInstance(1));
        View root = activity.getWindow().getDecorView();
        // The review body is waited for first, then the seeded reply below it; waitRow scrolls the
        // list if a row is off screen.
        waitRow(root, "画面精美，打击感很好，福利也多！");
        waitRow(root, "同感，每天都在玩");
        // The reply count starts at the one seeded reply.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());

        activity.findViewById(R.id.fl_write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("谢谢，一起来玩！");
        dialog.findViewById(R.id.tv_comment_release).performClick();
        // The reply is sent asynchronously, so the success toast is polled rather than asserted
        // right after the click.
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded single reply plus the new one makes 2 on the server.
        assertEquals(2, comment(1).getAsJsonArray("replies").size());
        waitRow(root, "谢谢，一起来玩！");
        // The count label changes only after the list reloads, so it is waited for.
        waitUntil(() -> "2".equals(((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void praisesOnceAndRefusesAnEmptyReply() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(CommentDetailFragment.newInstance(2));
        waitRow(activity.getWindow().getDecorView(), "新手引导有点长，其他都不错。");
        View prize = activity.findViewById(R.id.iv_action_comment_prize);
        assertTrue(prize.isEnabled());
        prize.performClick();
        // The like button turns disabled after a successful like, which is what keeps a second
        // like from being sent.
        waitUntil(() -> !prize.isEnabled());
        // 10001 is the uid the server gives player001, as WriteCommentsFragmentTest also checks on
        // a posted review.
        assertTrue(comment(2).getAsJsonArray("likes").contains(new JsonPrimitive(10001)));

        activity.findViewById(R.id.fl_write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("   ");
        dialog.findViewById(R.id.tv_comment_release).performClick();
        // Input of spaces only is rejected at once with no request, so the toast is asserted
        // without waiting.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comment(2).getAsJsonArray("replies").size());
    }

    @Test
    public void loggedOutUserCannotReply() {
        FragmentHolderActivity activity = open(CommentDetailFragment.newInstance(1));
        waitRow(activity.getWindow().getDecorView(), "画面精美，打击感很好，福利也多！");
        activity.findViewById(R.id.fl_write_comment).performClick();
        // A logged-out tap never creates a dialog, so the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, comment(1).getAsJsonArray("replies").size());
    }
}
