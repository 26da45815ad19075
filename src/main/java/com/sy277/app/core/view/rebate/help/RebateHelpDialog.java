/*
 * Shows a centred dialog that lists rebate help questions read from a bundled JSON asset, picked
 * by the language stored in MMKV. show inflates the layout, wraps it in a CenterDialog, fills the
 * RecyclerView through setupList, and wires the cancel and confirm buttons. setupList turns the
 * JSON into RebateProVo items with Gson and hands them to ProblemAdapter. Both confirm and tapping
 * an item dismiss the dialog and then push a RebateHelpFragment from the top fragment of a
 * BaseActivity; an item tap also passes its position.
 */
package com.sy277.app.core.view.rebate.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.rebate.RebateProVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.rebate.RebateHelpFragment;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class RebateHelpDialog {
    /**
    * 提示弹窗
    * @param activity 上下文
    */
    public void show(final Activity activity) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.layout_dialog_rebate_help, null);
        // The dialog fills the screen width, wraps its content height and sits in the centre.
        CenterDialog centerDialog = new CenterDialog(activity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        RecyclerView recyclerView = (RecyclerView) centerDialog.findViewById(R.id.recyclerView);
        TextView btn_cancel = (TextView) centerDialog.findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView) centerDialog.findViewById(R.id.btn_confirm);
        // The dialog itself is passed in so that tapping an item can dismiss it.
        setupList(activity, centerDialog, recyclerView);
        btn_cancel.setOnClickListener(v -> {
            // The isShowing check avoids dismissing a dialog that has already closed.
            if (null != centerDialog && centerDialog.isShowing()) centerDialog.dismiss();
        });
        btn_confirm.setOnClickListener(v -> {
            if (null != centerDialog && centerDialog.isShowing()) centerDialog.dismiss();
            // Only a BaseActivity can navigate; in any other activity, confirm just closes the
            // dialog.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity)activity;
                // A failure here, such as a top fragment that is not a BaseFragment, is printed
                // and the navigation is skipped.
                try {
                    ((BaseFragment) baseActivity.getTopFragment()).start(RebateHelpFragment.newInstance(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        centerDialog.show();
    }

    private String loadProblemJson(final Activity activity) {
        String json;
        try {
            // The key defaults to "hans" when unset; any stored value other than exactly "hans"
            // selects the _tw asset.
            String language = MMKV.defaultMMKV().decodeString("LANGUAGE", "hans");
            InputStream is;
            if (language.equals("hans")) {
                is = activity.getAssets().open("rebate_common_problems.json");
            } else {
                is = activity.getAssets().open("rebate_common_problems_tw.json");
            }
            // The buffer is sized by available() and filled with a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the method returns an empty string, which Gson parses to null, so
            // the adapter receives a null list.
            json = "";
        }
        return json;
    }

    private void setupList(final Activity activity, final Dialog dialog, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        String json = loadProblemJson(activity);
        List<RebateProVo> vo = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RebateProVo objects instead of maps.
            Type listType = new TypeToken<List<RebateProVo>>(){}.getType();
            vo = new Gson().fromJson(json, listType);
        } catch (Exception e) {
            // A parse failure leaves vo null; the adapter is still created and attached.
            e.printStackTrace();
        }
        ProblemAdapter mAdapter = new ProblemAdapter(activity, vo);
        recyclerView.setAdapter(mAdapter);
        // The tapped position goes to newInstanceAt together with 2, the same first argument that
        // confirm passes to newInstance.
        mAdapter.setListener((view, position, data) -> {
            if (null != dialog && dialog.isShowing()) dialog.dismiss();
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity)activity;
                try {
                    ((BaseFragment) baseActivity.getTopFragment()).start(RebateHelpFragment.newInstanceAt(2, position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds each question's title onto a rounded, light-grey row taken from
     * item_rebate_problem_list.
     */
    class ProblemAdapter extends AbsAdapter<RebateProVo> {
        /**
         * The density is read once in the constructor and turns the 5 dp corner radius into
         * pixels; for example, a density of 3 gives 15 px.
         */
        private float density;

        public ProblemAdapter(Context context, List<RebateProVo> list) {
            super(context, list);
            density = ScreenUtils.getDensity(this.context);
        }

        @Override
        public AbsViewHolder createViewHolder(View itemView) {
            return new ProblemViewHolder(itemView);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, RebateProVo data, int position) {
            if (holder instanceof ProblemViewHolder) {
                ProblemViewHolder viewHolder = (ProblemViewHolder)holder;
                // A new drawable is made for each bind, so rows never share one background
                // instance.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(density * 5);
                int rootViewColor = ContextCompat.getColor(context, R.color.color_f5f5f5);
                drawable.setColor(rootViewColor);
                viewHolder.rootView.setBackground(drawable);
                viewHolder.titleView.setText(data.getPro_title());
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rebate_problem_list;
        }

        /**
         * Looks up the row's root layout and title view once, so bindItem can reuse them without
         * searching again.
         */
        class ProblemViewHolder extends AbsViewHolder {
            private LinearLayout rootView;
            private TextView titleView;
            public ProblemViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.ll_rootview);
                titleView = itemView.findViewById(R.id.tv_txt);
            }
        }
    }

}
