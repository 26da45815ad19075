/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's fragment base: a Fragmentation
 * SupportFragment that inflates getLayoutResId(), calls initView(Bundle), and can lay a page
 * state (loading, error with tap to retry, no data) over its content.
 */
package com.mvvm.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMvvmFragment extends SupportFragment {

    /** Page states a repository may post under a page's getStateEventKey(). */
    public static final String STATE_LOADING = "loading";
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_ERROR = "error";
    public static final String STATE_EMPTY = "empty";

    private FrameLayout rootLayout;
    private View contentView;
    private View stateView;

    public abstract int getLayoutResId();

    /** The page's setup, called once its view exists. */
    public void initView(Bundle savedInstanceState) {
    }

    /** The inflated getLayoutResId() view. */
    public View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new FrameLayout(inflater.getContext());
        contentView = inflater.inflate(getLayoutResId(), rootLayout, false);
        rootLayout.addView(contentView);
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootLayout = null;
        contentView = null;
        stateView = null;
    }

    /** Shows the content (removes any state). */
    protected void showSuccess() {
        showState(null);
    }

    protected void showError() {
        TextView error = stateText("加载失败，点击重试");
        error.setOnClickListener(v -> onStateRefresh());
        showState(error);
    }

    protected void showNoData() {
        showState(stateText("暂无数据"));
    }

    /** The error state was tapped: back to the content; subclasses reload. */
    protected void onStateRefresh() {
        showSuccess();
    }

    /** Applies a posted STATE_* value. */
    void onStateEvent(Object state) {
        if (STATE_LOADING.equals(state)) {
            ProgressBar progress = new ProgressBar(requireContext());
            FrameLayout box = new FrameLayout(requireContext());
            box.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            showState(box);
        } else if (STATE_SUCCESS.equals(state)) {
            showSuccess();
        } else if (STATE_ERROR.equals(state)) {
            showError();
        } else if (STATE_EMPTY.equals(state)) {
            showNoData();
        }
    }

    private TextView stateText(String text) {
        TextView view = new TextView(requireContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private void showState(View state) {
        if (rootLayout == null) {
            return;
        }
        if (stateView != null) {
            rootLayout.removeView(stateView);
        }
        stateView = state;
        contentView.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
        if (state != null) {
            rootLayout.addView(state, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
