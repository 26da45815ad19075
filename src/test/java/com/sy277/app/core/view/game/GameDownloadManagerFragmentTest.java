/*
 * Checks game downloads, which start from the detail page and pass through Android's
 * DownloadManager as Robolectric shadows it, together with the app's DownBeanManager records.
 * Before each test, MainActivity is built so the app's download helper exists, and its
 * ShadowDownloadManager is kept to inspect requests. The tests reuse openDetail and rowView from
 * GameDetailInfoFragmentTest. They set request states through the shadow and watch the detail
 * button and the download manager page follow them. record reads the stored download for a game
 * id.
 */
package com.sy277.app.core.view.game;

import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.openDetail;
import static com.sy277.app.core.view.game.GameDetailInfoFragmentTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.download.DownBeanManager;
import com.sy277.app.download.DownBeanVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class GameDownloadManagerFragmentTest extends AppTestCase {

    /**
     * Shadow of the system DownloadManager. It is read for the request count and for requests by
     * task id.
     */
    private ShadowDownloadManager downloads;

    @Before
    public void startMain() {
        // MainActivity sets the download helper up, as in the app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadIsEnqueuedRecordedAndListed() {
        Activity page = openDetail(1001, 1);
        page.findViewById(R.id.fl_download).performClick();
        // The wait covers the record's path as well, because the assertions below read it.
        waitUntil(() -> record("1001") != null && record("1001").path != null);
        DownBeanVo task = record("1001");
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(task.taskId);
        // The enqueued request points at the game's apk file on the fake server.
        assertEquals(server.url("{base}files/game_1001.apk"), shadowOf(request).getUri().toString());
        assertEquals("战神传说", task.gameName);
        assertTrue(task.path.endsWith("apks/1001.apk"));

        // The button follows the download's state.
        shadowOf(request).setStatus(DownloadManager.STATUS_PAUSED);
        TextView button = page.findViewById(R.id.tv_download);
        waitUntil(() -> button.getText().toString().equals("继续下载"));

        // The top icon opens the download manager, which lists the game and its state.
        page.findViewById(R.id.iv_download_manager).performClick();
        // The manager page shows its title, "我的下载" (my downloads), and the game's row reports
        // "暂停中" (paused) in the netSpeed field.
        waitUntil(() -> GameDetailInfoFragmentTest.findText(page.getWindow().getDecorView(), "我的下载") != null
                && "暂停中".equals(rowText(page, R.id.netSpeed)));
    }

    @Test
    public void refusedGamesAndDoubleTapsStartNothingAndDeleteRemovesTheRecord() {
        // Marks the second game in the server's list as denied, and game 1002 is then opened.
        server.db().getAsJsonArray("games").get(1).getAsJsonObject().addProperty("is_deny", 1);
        Activity denied = openDetail(1002, 1);
        denied.findViewById(R.id.fl_download).performClick();
        // The toast is read right after the click, so the refusal happens on the device and no
        // request is made.
        assertEquals("游戏下载地址获取中，请稍后", ShadowToast.getTextOfLatestToast());

        Activity page = openDetail(1001, 1);
        page.findViewById(R.id.fl_download).performClick();
        // A second tap on the same page must not enqueue another download.
        page.findViewById(R.id.fl_download).performClick();
        waitUntil(() -> record("1001") != null && record("1001").path != null);
        assertEquals(1, downloads.getRequestCount());
        // The denied game left no download record.
        assertNull(record("1002"));

        // Manage, delete, confirm: the record goes.
        page.findViewById(R.id.iv_download_manager).performClick();
        waitUntil(() -> GameDetailInfoFragmentTest.findText(page.getWindow().getDecorView(), "管理") != null);
        GameDetailInfoFragmentTest.findText(page.getWindow().getDecorView(), "管理").performClick();
        // In manage mode the row button reads "删除" (delete).
        waitUntil(() -> "删除".equals(rowText(page, R.id.tv_download)));
        rowView(page, "战神传说", R.id.tv_download).performClick();
        // Deletion only happens after the confirm button of the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> record("1001") == null);
    }

    @Test
    public void aNewTaskForAStoredGameUpdatesItsRow() {
        DownBeanVo stored = new DownBeanVo();
        stored.gameId = "1001";
        stored.gameName = "旧名";
        DownBeanManager.getInstance().saveOrUpdate(stored);
        DownBeanVo fresh = new DownBeanVo();
        fresh.gameId = "1001";
        fresh.gameName = "战神传说";
        // Saving a second DownBeanVo with an already stored gameId updates that record rather than
        // adding one, and saveOrUpdate returns true.
        assertTrue(DownBeanManager.getInstance().saveOrUpdate(fresh));
        assertEquals("战神传说", record("1001").gameName);
    }

    /** The text of view id in the manager's row of game 1001, or null while there is none. */
    private static String rowText(Activity page, int id) {
        TextView view = (TextView) rowView(page, "战神传说", id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Returns null when no download is stored for the game, which the delete test waits for.
     */
    private static DownBeanVo record(String gameId) {
        return DownBeanManager.getInstance().queryByGameId(gameId);
    }
}
