/*
 * Passes window insets from a parent ViewGroup down to its children. The constructor installs an
 * insets listener on the parent that hands the insets to a weakly held b_2 and consumes them when
 * it reports them handled. e picks c (platform WindowInsets) or f (WindowInsetsCompat) depending
 * on g.x(), and d does similar work with a plain Rect by setting padding. Each treats a bottom
 * inset of at least a as a keyboard area: it passes that height to k.i, tags the parent with d and
 * gives children a bottom of 0. b then trims each child's rect by its gravity.
 */
package com.qmuiteam.qmui.c;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.widget.b_2;

import java.lang.ref.WeakReference;

public class m {//主要为了解决WindowInsets的各种兼容问题 设备的边界,比如状态栏和虚拟按键
    /**
     * Only a weak reference is held. Once the handler is collected, get() returns null, nothing is
     * handled and insets pass through unchanged.
     */
    private final WeakReference<b_2> b;
    /**
     * Set from d_2.a with the parent's context and 100. The comparisons use >=, so a bottom inset
     * exactly equal to a already counts as the keyboard area.
     */
    private final int a;//底部边界超过该值时视为键盘区域
    /**
     * Incremented on entry to c and decremented before it returns, so g(parent) runs only for the
     * outermost call.
     */
    private int c = 0;//当前嵌套分发的深度

    /**
     * A single shared object used as a non-null tag value that marks a parent as holding a
     * keyboard area; only its identity matters.
     */
    private static final Object d = new Object();

    public m(ViewGroup parent, b_2 handler) {
        b = new WeakReference<>(handler);
        a = d_2.a(parent.getContext(), 100);
        // Uses either the platform listener installed by j or the compat listener below, never
        // both.
        if (g.x()) {
            j(parent);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(parent, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    boolean processed = false;
                    // The insets stay unhandled below API 21 or when the handler is gone.
                    if (Build.VERSION.SDK_INT >= 21 && b.get() != null) {
                        processed = b.get().d(insets);
                    }
                    if (processed) {
                        // Returning the consumed copy reports to the dispatch that the system
                        // window insets were used; otherwise the originals continue unchanged.
                        return insets.consumeSystemWindowInsets();
                    } else {
                        return insets;
                    }
                }
            });
        }
    }

    private void g(View v) {
        if (v instanceof com.qmuiteam.qmui.widget.a && ((com.qmuiteam.qmui.widget.a) v).a()) {
            return;
        }
        if (v instanceof ViewGroup) {
            final int childCount = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = ((ViewGroup) v).getChildAt(i);
                g(child);
            }
        }
    }


    /**
     * Views that take inset rectangles themselves: d hands them the rect (b_2) or recurses into
     * them (CoordinatorLayout) instead of setting padding.
     */
    public static boolean h(View v) {
        return (v instanceof b_2) || (v instanceof CoordinatorLayout);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean i(View v) {
        // A child is skipped only if it neither fits system windows nor is an h view. A
        // CoordinatorLayout or b_2 is therefore never skipped, even when fitsSystemWindows is
        // false.
        return !v.getFitsSystemWindows() && !h(v);
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void j(final ViewGroup parent) {
        parent.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                boolean handled = false;
                if (b.get() != null) {
                    handled = b.get().d(insets);
                }
                if (handled) {
                    // The display cutout is also consumed, but only when one is present.
                    WindowInsets inset2 = insets.consumeSystemWindowInsets();
                    if (inset2.getDisplayCutout() != null) {
                        return inset2.consumeDisplayCutout();
                    }
                    return inset2;
                }
                return insets;
            }
        });
    }

    @SuppressLint("RtlHardcoded")
    public void b(View target, Rect inset) {
        final ViewGroup.LayoutParams lp = target.getLayoutParams();
        // -1 stands for "no gravity found". It covers layout params that are not FrameLayout ones,
        // and a FrameLayout gravity left unspecified, which is also -1. Both fall back to
        // top-left.
        int gravity = -1;
        if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) lp).gravity;
        }
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.LEFT;
        }
        if (lp.width != -1) {//当view不是充满父view时 去除相应方向的系统边界
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    inset.right = 0;
                    break;
                case Gravity.RIGHT:
                    inset.left = 0;
                    break;
            }
        }
        if (lp.height != -1) {
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    inset.bottom = 0;
                    break;
                case Gravity.BOTTOM:
                    inset.top = 0;
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public boolean c(ViewGroup parent, WindowInsets windowInsets) {
        boolean consume = false;
        c++;
        if (g.x()) {
            if (c == 1) {
                g(parent);
            }
            // On this path the cutout is consumed before distribution, so the children's copies
            // never include it.
            windowInsets = windowInsets.consumeDisplayCutout();
        }
        if (windowInsets.hasSystemWindowInsets()) {
            boolean isShowKeyboardArea = false;
            // For example, with a bottom inset of 0 the else branch runs: k.i gets 0 and the
            // keyboard tag is cleared. That means each dispatch resets the state set by a previous
            // one.
            if (windowInsets.getSystemWindowInsetBottom() >= a) {
                k.i(parent, windowInsets.getSystemWindowInsetBottom());
                isShowKeyboardArea = true;
                parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, d);
            } else {
                k.i(parent, 0);
                parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (i(child)) {
                    continue;
                }
                // A new Rect for each child, because b mutates it and every child must start from
                // the parent's values.
                Rect inset = new Rect(
                        windowInsets.getSystemWindowInsetLeft(),
                        windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(),
                        isShowKeyboardArea ? 0 : windowInsets.getSystemWindowInsetBottom());
                b(child, inset);
                WindowInsets childInset = child.dispatchApplyWindowInsets(windowInsets.replaceSystemWindowInsets(inset));
                // The child was already dispatched on the previous line, so short-circuiting skips
                // only the isConsumed check. Every child still receives insets; the result is true
                // if any child consumed them.
                consume = consume || childInset.isConsumed();
            }
        }
        c--;
        return consume;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean d(final ViewGroup parent, final Rect insets) {
        boolean consume = false;
        if (insets.bottom >= a) {
            k.i(parent, insets.bottom);
            parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, d);
            insets.bottom = 0;
        } else {
            parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
            k.i(parent, 0);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (i(child)) {
                continue;
            }

            // Copied so that b's edits for one child do not leak into the next child or into
            // insets.
            final Rect childInsets = new Rect(insets);
            b(child, childInsets);

            boolean childConsume = false;
            if (!h(child)) {
                // Plain children get the trimmed insets as padding, overwriting whatever padding
                // they had.
                child.setPadding(childInsets.left, childInsets.top, childInsets.right, childInsets.bottom);
            } else {
                if (child instanceof b_2) {
                    childConsume = ((b_2) child).c(childInsets);
                } else {  // Assume CoordinatorLayout
                    // Recurses with the already trimmed rect, so the CoordinatorLayout's own
                    // children are handled one level down, and the CoordinatorLayout itself gets
                    // its own keyboard tag and k.i call.
                    childConsume = d((ViewGroup) child, childInsets);
                }
            }
            consume = consume || childConsume;
        }
        return consume;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean e(ViewGroup parent, Object insets) {
        if (g.x()) {
            return c(parent, (WindowInsets) insets);
        } else {
            return f(parent, (WindowInsetsCompat) insets);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean f(ViewGroup parent, WindowInsetsCompat windowInsets) {
        boolean handled = false;
        if (windowInsets.hasSystemWindowInsets()) {
            boolean isShowKeyboardArea = false;
            if (windowInsets.getSystemWindowInsetBottom() >= a) {
                k.i(parent, windowInsets.getSystemWindowInsetBottom());
                isShowKeyboardArea = true;
                parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, d);
            } else {
                k.i(parent, 0);
                parent.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (i(child)) {
                    continue;
                }
                int systemWindowInsetLeft = windowInsets.getSystemWindowInsetLeft();
                int systemWindowInsetRight = windowInsets.getSystemWindowInsetRight();
                // In landscape, when g.y(parent) holds, each side takes the larger of the inset
                // and the g.m or g.o value. For example, a left inset of 0 and g.m of 80 gives 80.
                if (g.y(parent) &&
                        parent.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                    systemWindowInsetLeft = Math.max(systemWindowInsetLeft, g.m(parent));
                    systemWindowInsetRight = Math.max(systemWindowInsetRight, g.o(parent));
                }
                Rect rect = new Rect(
                        systemWindowInsetLeft,
                        windowInsets.getSystemWindowInsetTop(),
                        systemWindowInsetRight,
                        isShowKeyboardArea ? 0 : windowInsets.getSystemWindowInsetBottom());
                b(child, rect);
                WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(child,
                        windowInsets.replaceSystemWindowInsets(rect));
                // The compat dispatch result is null-checked before asking whether it was
                // consumed.
                handled = handled || (childInsets != null && childInsets.isConsumed());
            }
        }
        return handled;
    }

}
