/*
 * Checks that the settings page offers the test page only while AppConfig.testMode is set, then
 * drives that page: its device-info rows, the calendar-event form's empty check, and the APK list.
 * testMode is a static flag, so leaveTestMode resets it after each test to keep it from leaking
 * into others.
 */
package com.sy277.app.core.view.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.config.AppConfig;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;
import com.sy277.app.core.view.main.Screens;
import com.sy277.app.core.view.setting.SettingManagerFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TestFragmentTest extends CommunityTestCase {

    @After
    public void leaveTestMode() {
        AppConfig.testMode = false;
    }

    @Test
    public void settingsOpensTheTestPageOnlyInTestMode() {
        View plain = open(new SettingManagerFragment()).getWindow().getDecorView();
        // Waiting for a row that is always present confirms the page has rendered, so the absence
        // check that follows means something.
        waitText(plain, "检查更新");
        assertNull(findText(plain, "测试页面"));

        AppConfig.testMode = true;
        FragmentHolderActivity activity = open(new SettingManagerFragment());
        View root = activity.getWindow().getDecorView();
        Screens.tap(waitText(root, "测试页面"));
        waitUntil(() -> activity.getTopFragment() instanceof TestFragment);
        // The version row must show more than its bare label, so a value was appended to it.
        assertTrue(findText(root, "支付宝版本信息").getText().length() > "支付宝版本信息".length());
        assertTrue(findText(root, "device_id").getText().toString().contains("Package: com.srdz.zdy8"));

        // Adding a calendar event needs all four fields.
        root.findViewById(R.id.btn_add_calendar_event).performClick();
        assertEquals("请完善内容", ShadowToast.getTextOfLatestToast());

        // The APK list shows the launchable apps: this one.
        root.findViewById(R.id.btn_get_apk_files).performClick();
        waitUntil(() -> activity.getTopFragment() instanceof ApkFileListFragment);
        // The list is matched by this app's own name from resources.
        waitText(root, RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
