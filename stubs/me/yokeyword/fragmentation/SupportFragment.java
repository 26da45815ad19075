/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served on Maven Central:
 * a fragment that is a page of a stack in its container. start() hides this page and adds the
 * next one on the back stack, pop() takes the top one off again (and delivers the result of a
 * startForResult), and the page is told when it becomes visible (onLazyInitView once, then
 * onSupportVisible / onSupportInvisible).
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected FragmentActivity _mActivity;

    private Bundle savedState;
    private boolean resumed;
    private boolean supportVisible;
    private boolean lazyInitDone;

    // Set on a page opened with startForResult: who gets the result when it is popped.
    private SupportFragment resultReceiver;
    private int resultRequestCode;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped (not just destroyed with the activity): the starter gets the result.
        if (isRemoving() && resultReceiver != null) {
            SupportFragment receiver = resultReceiver;
            resultReceiver = null;
            receiver.onFragmentResult(resultRequestCode, resultCode, resultData);
        }
    }

    // ---- visibility ----

    void updateVisibility() {
        boolean visible = resumed && !isHidden() && getUserVisibleHint() && isParentVisible();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisibility();
            }
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return parent == null || !parent.isHidden();
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** Called once, the first time the page becomes visible, before onSupportVisible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /**
     * Protected in this stub; in the library it is public, since ISupportFragment declares
     * onSupportVisible and onSupportInvisible.
     */
    protected void onSupportVisible() {
    }

    protected void onSupportInvisible() {
    }

    // ---- stack ----

    public void start(ISupportFragment toFragment) {
        push((Fragment) toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.resultReceiver = this;
        to.resultRequestCode = requestCode;
        to.resultCode = RESULT_CANCELED;
        to.resultData = null;
        push(to);
    }

    /** Opens toFragment in place of this page, which leaves the stack. */
    public void startWithPop(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Fragment pre = (Fragment) getPreFragment();
            fm.popBackStack();
            if (pre != null) {
                fm.beginTransaction().hide(pre).add(getId(), to, tag(to))
                        .addToBackStack(tag(to)).commitAllowingStateLoss();
                return;
            }
        }
        fm.beginTransaction().remove(this).add(getId(), to, tag(to)).commitAllowingStateLoss();
    }

    private void push(Fragment to) {
        // A plain hide and add with no transition animation, unlike the library, which animates
        // page changes by default.
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), to, tag(to))
                .addToBackStack(tag(to))
                .commitAllowingStateLoss();
    }

    /** Takes the top page off this page's stack; the last page closes its host. */
    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (!fm.isStateSaved()) {
                fm.popBackStack();
            }
        } else if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).pop();
        } else if (_mActivity != null) {
            _mActivity.finish();
        }
    }

    /** The page under this one in the same stack, or null. */
    public ISupportFragment getPreFragment() {
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.getId() == getId()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Back press from the activity: visible child pages first, then this page. */
    boolean dispatchBackPressed() {
        FragmentManager childFm = getChildFragmentManager();
        List<Fragment> children = childFm.getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof SupportFragment && ((SupportFragment) child).supportVisible) {
                if (((SupportFragment) child).dispatchBackPressed()) {
                    return true;
                }
                break;
            }
        }
        if (onBackPressedSupport()) {
            return true;
        }
        if (childFm.getBackStackEntryCount() > 0) {
            childFm.popBackStack();
            return true;
        }
        return false;
    }

    static String tag(Fragment f) {
        return f.getClass().getName();
    }

    // ---- misc ----

    /** Runs r on the main thread after the current work. */
    public void post(Runnable r) {
        MAIN.post(r);
    }

    public void hideSoftInput() {
        View focus = _mActivity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.post(() -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }
}
