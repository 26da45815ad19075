/*
 * Drives the game Q&A screens under Robolectric against the fake server that CommunityTestCase
 * provides, clicking real views and checking both the toasts and the JSON rows the server stores.
 * Each test logs in where needed and opens a fragment in a FragmentHolderActivity. It then waits
 * for server-loaded text with waitRow, waitText or waitUntil before touching any view, and finally
 * asserts on server.db() or on the requests recorded in server.asked. The helper question reads a
 * stored question, and top gives the view of whichever page is currently on top.
 */
package com.sy277.app.core.view.community.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Game Q&A: the game's question list, asking, a question's detail and answering (J16). */
public class GameQaDetailFragmentTest extends CommunityTestCase {

    /**
     * Scans the server's qa_questions array for a matching qid and returns null when none matches,
     * so a test that reads a missing question fails with a NullPointerException rather than an
     * assertion message.
     */
    private JsonObject question(int qid) {
        for (JsonElement e : server.db().getAsJsonArray("qa_questions")) {
            if (e.getAsJsonObject().get("qid").getAsInt() == qid) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Lookups go through the top fragment's view rather than the window, because the list page and
     * the ask page both hold a view with id tv_ask_questions, and a window-wide search could hit
     * the covered one.
     */
    private static View top(FragmentHolderActivity activity) {
        return ((Fragment) activity.getTopFragment()).getView();
    }

    @Test
    public void asksAQuestionFromTheGamesQaList() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(GameQaCollListFragment.newInstance(1001));
        View root = activity.getWindow().getDecorView();
        // The list must finish loading before the ask button is clicked, or the tap would land on
        // a page still waiting for data.
        waitRow(root, "上线送的VIP10在哪里领取？");

        top(activity).findViewById(R.id.tv_ask_questions).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof GameQuestionEditFragment);
        View edit = top(activity);
        ((EditText) edit.findViewById(R.id.et_ask_question)).setText("好");
        edit.findViewById(R.id.tv_ask_questions).performClick();
        // The toast asks for more detail. It is checked straight after the click, so the
        // one-character question is refused on the device without waiting for the server.
        assertEquals("亲，请描述得更详细点哦", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_ask_question)).setText("战神传说的坐骑怎么进阶？");
        edit.findViewById(R.id.tv_ask_questions).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof GameQaDetailFragment);
        assertEquals("您的问题已经发出，请关注“我的问答”", ShadowToast.getTextOfLatestToast());
        // The fake server is expected to file the new question under qid 7, tied to the logged-in
        // uid and to game 1001 from newInstance.
        JsonObject asked = question(7);
        assertEquals("战神传说的坐骑怎么进阶？", asked.get("content").getAsString());
        assertEquals(10001, asked.get("uid").getAsInt());
        assertEquals(1001, asked.get("gameid").getAsInt());
        // Sending replaces the ask page with the new question's detail page, which then loads the
        // question's text.
        waitUntil(() -> findText(top(activity), "战神传说的坐骑怎么进阶？") != null);
    }

    @Test
    public void theQuestionListIsAskedForOnce() throws InterruptedException {
        FragmentHolderActivity activity = open(GameQaCollListFragment.newInstance(1001));
        waitRow(activity.getWindow().getDecorView(), "上线送的VIP10在哪里领取？");
        // The sleep gives a duplicate request time to arrive before counting. A waitUntil would
        // return as soon as the first qa_list request was seen.
        Thread.sleep(500);
        assertEquals(1, Collections.frequency(server.asked, "qa_list"));
    }

    @Test
    public void answersAnotherPlayersQuestionOnce() {
        login("player001", "123456");
        // Question 3 is one the logged-in player did not ask, so its detail page offers the answer
        // bar.
        FragmentHolderActivity activity = open(GameQaDetailFragment.newInstance(3));
        View root = activity.getWindow().getDecorView();
        waitText(root, "上线送的VIP10在哪里领取？");
        // ll_container is the answer bar. It only shows once the detail has loaded, so the test
        // waits for it before clicking the button inside it.
        waitUntil(() -> activity.findViewById(R.id.ll_container).isShown());
        activity.findViewById(R.id.ll_container).findViewById(R.id.tv_ask_questions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_answer_commit)).setText("在福利中心的VIP礼包里领取。");
        dialog.findViewById(R.id.tv_btn_confirm).performClick();
        waitUntil(() -> "回答成功，感谢您的热心肠".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray answers = server.db().getAsJsonArray("qa_answers");
        // The newest answer is taken to be the last element of qa_answers.
        JsonObject answer = answers.get(answers.size() - 1).getAsJsonObject();
        assertEquals(3, answer.get("qid").getAsInt());
        assertEquals(10001, answer.get("uid").getAsInt());

        // Reloaded: the answer shows and the bar thanks instead of offering another answer.
        waitRow(root, "在福利中心的VIP礼包里领取。");
        waitText(root, "已为TA解答，感谢");
        // After a successful answer the detail reloads with the bar hidden, so this player cannot
        // answer the same question twice.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_container).getVisibility());
    }

    @Test
    public void askerMarksTheQuestionSolvedAndEmptyAnswerIsRefused() {
        login("player001", "123456");
        FragmentHolderActivity activity = open(GameQaDetailFragment.newInstance(1));
        View root = activity.getWindow().getDecorView();
        // Question 1 was asked by the logged-in player, so its page asks whether the problem is
        // solved, with a "yes" button.
        TextView yes = waitText(root, "是的");
        yes.performClick();
        waitText(root, "更多玩法讨论尽在游戏问答");
        // Marking the question solved sets its status to 1 on the server.
        assertEquals(1, question(1).get("status").getAsInt());

        FragmentHolderActivity other = open(GameQaDetailFragment.newInstance(4));
        waitUntil(() -> other.findViewById(R.id.ll_container).isShown());
        other.findViewById(R.id.ll_container).findViewById(R.id.tv_ask_questions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_answer_commit)).setText("  ");
        dialog.findViewById(R.id.tv_btn_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refusal happens on the device: the dialog stays open and qa_answers keeps its four
        // entries.
        assertEquals(4, server.db().getAsJsonArray("qa_answers").size());
    }
}
