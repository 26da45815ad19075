package com.sy277.app.core.view.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.AppTestCase;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.remote.repository.login.LoginApi;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.user.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.yokeyword.fragmentation.SupportFragment;

/** Helpers of the community / coupon / welfare screen tests: a logged-in session, a page opened as the app opens it, texts on screen. */
public abstract class CommunityTestCase extends AppTestCase {

    /** Logs in with the server's login answer, as the login screen does afterwards. */
    protected void login(String username, String password) {
        // A one-element array lets the anonymous callback hand its value back to this method.
        UserInfoVo[] answer = new UserInfoVo[1];
        new LoginApi().loginWithPassword(username, password, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo data) {
                answer[0] = data;
            }
        });
        // Only success sets the answer, so a refused login ends as a wait timeout here.
        waitUntil(() -> answer[0] != null);
        // The API call only fetches the user; the session the screens see exists once the user is
        // saved here.
        UserManager.getInstance().saveUserInfo(answer[0].getData());
    }

    /** Opens fragment in FragmentHolderActivity (FragmentHolderActivity.startFragment's extras). */
    protected FragmentHolderActivity open(SupportFragment fragment) {
        // The keys must be the ones FragmentHolderActivity reads. The fragment is rebuilt from its
        // class and arguments, so anything set on the instance outside its arguments is lost.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra("FRAGMENTCLASS", fragment.getClass())
                .putExtra("FRAGMENTEXTRA", fragment.getArguments());
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    /** The first shown TextView under root whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        // A null root gives null. Hidden subtrees are skipped whole, so text under a GONE or
        // INVISIBLE parent never matches.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // This matches on contains, not equality, so "-500" also matches a row showing "-5000".
        // Depth-first, the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until text shows under root and returns its view. */
    protected static TextView waitText(View root, String text) {
        try {
            waitUntil(() -> findText(root, text) != null);
        } catch (AssertionError e) {
            // On timeout, the message lists every visible non-empty text so the failure shows what
            // was there instead.
            throw new AssertionError("\"" + text + "\" not shown; on screen:" + shown(root, new StringBuilder()), e);
        }
        // The view is searched for again because the wait's predicate does not keep it.
        return findText(root, text);
    }

    private static StringBuilder shown(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The row (direct child of a RecyclerView) holding view. */
    protected static View rowOf(View view) {
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Waits until a list row showing text is laid out (scrolling the lists down as a user would) and returns it. */
    protected static View waitRow(View root, String text) {
        try {
            waitUntil(() -> {
                // Each failed poll scrolls once more, so rows below the first screen get bound in
                // time.
                if (findText(root, text) != null) return true;
                scrollLists(root);
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; on screen:" + shown(root, new StringBuilder()), e);
        }
        return rowOf(findText(root, text));
    }

    private static void scrollLists(View view) {
        // Scrolls half the list height per step; a list 800 px high moves 400. The minimum of 1
        // still moves a list with zero height.
        if (view instanceof RecyclerView) view.scrollBy(0, Math.max(1, view.getHeight() / 2));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollLists(((ViewGroup) view).getChildAt(i));
        }
    }
}
