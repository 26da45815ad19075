/*
 * The tests exercise two items of the settings list opened in a holder activity. One clears
 * Glide's photo cache after a confirm dialog, and the shown size drops from 2KB to 0B. The other
 * checks for updates and shows a dialog naming version 1.1.0. openSettings waits until the
 * check-update item is shown, so both tests start from a loaded list.
 */
package com.sy277.app.core.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class SettingManagerFragmentTest extends AppTestCase {

    private RecyclerView openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", SettingManagerFragment.class);
        SupportFragment page = Screens.open(intent);
        RecyclerView list = Screens.listOf(page);
        waitUntil(() -> Screens.shownTexts(list).contains(str(R.string.jianchagengxin)));
        return list;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        File cacheDir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // A 2048-byte file in Glide's photo cache directory makes the cache size show as 2KB.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached_image.0"))) {
            out.write(new byte[2048]);
        }
        RecyclerView list = openSettings();
        assertTrue(Screens.shownTexts(list).contains("2KB"));

        Screens.tap(Screens.findInList(list, str(R.string.qinglihuancun)));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.shifouqingchuhuancun),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms. Clearing ends with a success toast, which is awaited
        // before the directory and the list are checked.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> str(R.string.qinglihuancunchenggong).equals(ShadowToast.getTextOfLatestToast()));
        // The cache directory itself remains, now empty.
        assertEquals(0, cacheDir.list().length);
        List<String> shown = Screens.shownTexts(list);
        assertTrue(shown.contains("0B"));
        assertFalse(shown.contains("2KB"));
    }

    @Test
    public void checkUpdateOffersTheNewerVersion() {
        RecyclerView list = openSettings();
        Screens.tap(Screens.findInList(list, str(R.string.jianchagengxin)));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The title is looked up by the AppCompat alert title id, and the offered version must
        // appear in it.
        TextView title = update.findViewById(androidx.appcompat.R.id.alertTitle);
        assertNotNull(title);
        assertTrue(title.getText().toString().contains("1.1.0"));
    }
}
