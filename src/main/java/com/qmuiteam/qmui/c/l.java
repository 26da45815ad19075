/*
 * Keeps a view shifted by a stored vertical and horizontal offset relative to the position
 * recorded by c(). d(int) and e(int) change the offsets, and f() reapplies both of them. c() must
 * run after each layout so that b and c hold the laid-out position before f() shifts the view
 * again.
 */
package com.qmuiteam.qmui.c;

import android.view.View;

import androidx.core.view.ViewCompat;

public class l {	//控制布局的移动和滑动
    private final View a;//真正需要滑动的View

    private int d;//滑动的距离,上下
    private int e;//滑动的距离，左右

    private int b;//layout后相对父布局的顶部位置
    private int c;//同上，左边位置
    private boolean f = true;//是否允许上下偏移
    private boolean g = true;//是否允许左右偏移

    public l(View view) {
        this.a = view;
    }

    private void f() {
        View v = this.a;
        // Moves the view by the difference between the wanted offset and its current offset. For
        // example, with b = 100, getTop() = 110 (already shifted by 10) and d = 30, it shifts by
        // 30 - 10 = 20 and the top lands at 130.
        ViewCompat.offsetTopAndBottom(v, d - (v.getTop() - b));
        ViewCompat.offsetLeftAndRight(v, e - (v.getLeft() - c));
    }

    public int a() {
        return b;
    }

    public int b() {
        return d;
    }

    public void c() {//主要为了纪录原始位置
        // Now grab the intended top
        b = a.getTop();
        c = a.getLeft();

        // And offset it as needed
        f();
    }

    public boolean d(int offset) {//相对原始位置的左右偏移
        // Returns false when horizontal movement is disabled or the offset is unchanged, so
        // callers can skip work when nothing moved.
        if (g && e != offset) {
            e = offset;
            f();
            return true;
        }
        return false;
    }

    public boolean e(int offset) {//相对原始位置的上下偏移
        if (f && d != offset) {
            d = offset;
            f();
            return true;
        }
        return false;
    }

}
