/*
 * Tests posting and editing a game review through WriteCommentsFragment. lastComment reads the
 * newest entry of the server's comments array. The tests check that a valid review is appended
 * with the poster's ids, and that a short one is refused and kept as a draft. They also check that
 * passing a cid in the arguments edits that review in place.
 */
package com.sy277.app.core.view.community.comment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WriteCommentsFragmentTest extends CommunityTestCase {

    /**
     * New reviews are appended, so the last array element is the one just posted.
     */
    private JsonObject lastComment() {
        JsonArray comments = server.db().getAsJsonArray("comments");
        return comments.get(comments.size() - 1).getAsJsonObject();
    }

    @Test
    public void postsAReviewOfTheGame() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(WriteCommentsFragment.newInstance("1002", "仙侠奇缘"));
        EditText edit = activity.findViewById(R.id.et_comment);
        edit.setText("御剑飞行的手感非常好，剧情也很有意思。");
        activity.findViewById(R.id.tv_post_comment).performClick();
        // A new review is accepted but held for approval, as the toast says.
        waitUntil(() -> "已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject comment = lastComment();
        // The server holds four seeded reviews, so the next id is 5.
        assertEquals(5, comment.get("cid").getAsInt());
        assertEquals(1002, comment.get("gameid").getAsInt());
        assertEquals(10001, comment.get("uid").getAsInt());
        assertEquals("御剑飞行的手感非常好，剧情也很有意思。", comment.get("content").getAsString());
    }

    @Test
    public void refusesAShortReviewAndKeepsTheDraft() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(WriteCommentsFragment.newInstance("1002", "仙侠奇缘"));
        EditText edit = activity.findViewById(R.id.et_comment);
        // Trimmed, this is 3 characters, under the 15-character minimum.
        edit.setText("  还不错  ");
        activity.findViewById(R.id.tv_post_comment).performClick();
        assertEquals("亲，点评内容不要少于15字", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the seeded four remain.
        assertEquals(4, server.db().getAsJsonArray("comments").size());

        activity.finish();
        FragmentHolderActivity again = open(WriteCommentsFragment.newInstance("1002", "仙侠奇缘"));
        // Reopening for the same game restores the draft, and it comes back trimmed.
        assertEquals("还不错", ((EditText) again.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void editsOwnReview() {
        login("player001", "123456");
        WriteCommentsFragment fragment = WriteCommentsFragment.newInstance("1003", "三国霸业");
        Bundle args = fragment.getArguments();
        // The Bundle returned by getArguments is what open passes as the fragment's extras, so
        // adding cid before open puts the screen in edit mode for review 3.
        args.putString("cid", "3");
        FragmentHolderActivity activity = open(fragment);
        EditText edit = activity.findViewById(R.id.et_comment);
        // In edit mode the current text is loaded from the server, so the field is polled before
        // it is overwritten.
        waitUntil(() -> edit.getText().toString().equals("折扣力度很大，充值很划算。"));
        edit.setText("折扣力度很大，充值很划算，客服回复也很快。");
        activity.findViewById(R.id.tv_post_comment).performClick();
        waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject comment = null;
        // The loop keeps the last review whose cid is 3.
        for (JsonElement e : server.db().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("cid").getAsInt() == 3) comment = e.getAsJsonObject();
        }
        assertEquals("折扣力度很大，充值很划算，客服回复也很快。", comment.get("content").getAsString());
        // An edit replaces the review in place, so the count stays at four.
        assertEquals(4, server.db().getAsJsonArray("comments").size());
    }
}
