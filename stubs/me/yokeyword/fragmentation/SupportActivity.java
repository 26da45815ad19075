/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served on Maven Central:
 * an AppCompatActivity that hosts SupportFragment pages. It loads the root page(s), knows the
 * top page, and routes the back key to the top page before popping or finishing.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /** Adds the first page of a stack into containerId. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment f = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, f, SupportFragment.tag(f))
                .commitAllowingStateLoss();
    }

    /** Adds several root pages (tabs) into containerId and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, SupportFragment.tag(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one root page and hides another (tab switch). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** The page on top: the last added page that is not hidden (else the last added one). */
    public ISupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        ISupportFragment last = null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment) {
                if (!f.isHidden()) {
                    return (ISupportFragment) f;
                }
                if (last == null) {
                    last = (ISupportFragment) f;
                }
            }
        }
        return last;
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The top page may consume the back key; else pop one page, or finish at the root. */
    public void onBackPressedSupport() {
        ISupportFragment top = getTopFragment();
        if (top instanceof SupportFragment && ((SupportFragment) top).dispatchBackPressed()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
