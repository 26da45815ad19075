/*
 * Tests starting the main activity with a json extra that names another account. sdkToken logs
 * player002 in through LoginApi to get a real token. launch builds the extra and waits for the
 * switch dialog, which switchDialog finds among the shown dialogs by its switch button. Switching
 * adopts the extra's token, cancelling or a stale token keeps player001, and a game named in the
 * extra opens its page once the dialog closes.
 */
package com.sy277.app.core.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.remote.repository.login.LoginApi;
import com.srdz.zdy8.R;
import com.sy277.app.AppTestCase;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragmentTest;
import com.sy277.app.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J52: a game SDK starts the app logged in as another account. */
public class MainActivitySdkLaunchTest extends AppTestCase {

    /** player002's token, as the game SDK holds it. */
    private String sdkToken() {
        // A one-slot array lets the callback hand back its result, since an anonymous class cannot
        // assign a local variable.
        UserInfoVo[] answer = new UserInfoVo[1];
        new LoginApi().loginWithPassword("player002", "abc12345", new DataCallback<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo data) {
                answer[0] = data;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0].getData().getToken();
    }

    private static Dialog switchDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The switch dialog is told apart by its tv_switch view, and only one that is still
            // showing counts.
            if (d.isShowing() && d.findViewById(R.id.tv_switch) != null) return d;
        }
        return null;
    }

    private MainActivity launch(String token, String game) {
        // Builds the object by string concatenation, where game is either empty or starts with a
        // comma. With token T and no game, the result is
        // {"uid":10002,"username":"player002","token":"T"}.
        String json = "{\"uid\":10002,\"username\":\"player002\",\"token\":\"" + token + "\"" + game + "}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("json", json);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(() -> switchDialog() != null);
        return main;
    }

    @Test
    public void switchMakesTheSdkAccountTheSession() {
        String token = sdkToken();
        // player001 logs in after the token is fetched, so player001 is the session the dialog
        // offers to replace.
        GameDetailInfoFragmentTest.login();
        launch(token, "");
        Dialog dialog = switchDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_switch_user)).getText().toString();
        assertTrue(text, text.contains("player001") && text.contains("player002"));

        dialog.findViewById(R.id.tv_switch).performClick();
        waitUntil(() -> UserManager.getInstance().getUserInfo().getUid() == 10002);
        assertEquals(token, UserManager.getInstance().getUserInfo().getToken());
    }

    @Test
    public void aGameItNamesShowsItsPageAfterTheDialog() {
        GameDetailInfoFragmentTest.login();
        MainActivity main = launch("stale", ",\"gameid\":1001,\"game_type\":1,\"packageName\":\"com.example.game\"");
        // The game page must not start while the dialog is still open.
        assertNull(shadowOf(main).peekNextStartedActivity());
        switchDialog().findViewById(R.id.tv_cancel).performClick();
        Activity page = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.tv_game_name);
        waitUntil(() -> "战神传说".contentEquals(name.getText()));
    }

    @Test
    public void cancelOrAStaleTokenKeepsTheSession() {
        GameDetailInfoFragmentTest.login();
        launch(sdkToken(), "");
        switchDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(10001, UserManager.getInstance().getUserInfo().getUid());

        launch("stale", "");
        switchDialog().findViewById(R.id.tv_switch).performClick();
        // A refused token gives no visible signal, so the test lets one second of wall time pass
        // before checking that the session is unchanged.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertNotNull(UserManager.getInstance().getUserInfo());
        assertEquals(10001, UserManager.getInstance().getUserInfo().getUid());
    }
}
