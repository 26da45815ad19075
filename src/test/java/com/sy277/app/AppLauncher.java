/*
 * Runs the app under Robolectric from its launcher intent, with native graphics so that drawing
 * into a bitmap gives real pixels. It accepts the consent dialog on the launcher screen, waits for
 * the next activity that screen starts, and builds that activity. It then lets the main looper run
 * for 3 s, prints every visible non-empty text in the view tree, and writes a PNG of the decor
 * view to target/screenshot-main.png.
 */
package com.sy277.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.srdz.zdy8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README: "Start the app"): launcher activity, privacy consent,
 * MainActivity; prints the texts on the screen and saves a screenshot under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so the launcher screen does not stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent, so the test follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched " + launcher.getSimpleName());
        // The latest dialog is taken to be the consent dialog; clicking its tvBtnSure button lets
        // the launcher screen go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnSure).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, next).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Runs the looper for 3 s of real time so that posted work and server replies land before
        // the screen is read.
        waitUntil(() -> System.currentTimeMillis() > end);
        System.out.println("Now showing " + main.getSimpleName() + ":");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot-main.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returning here also skips every child of a hidden view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
