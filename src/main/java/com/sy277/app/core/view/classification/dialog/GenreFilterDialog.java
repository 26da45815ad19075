/*
 * Builds a filter dialog on the right edge of the screen. The user picks a game genre under one of
 * four tabs, and the dialog reports the tab code and the picked item to a GenreSelectListener. The
 * first show call inflates the layout, chooses which tabs are visible from the init data's frame
 * list, styles the tabs, and fills the first two sections once. Later calls reuse the same dialog
 * and views. Checking a tab sets currentTab to a code from "1" to "4" and rebuilds the third
 * section from the type-0 items that match that code. Tapping any genre closes the dialog before
 * calling the listener.
 */
package com.sy277.app.core.view.classification.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.InitModel;
import com.sy277.app.core.data.model.classification.GameTabVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;

import java.util.List;

public class GenreFilterDialog {
    private Context context;
    private CenterDialog dialog;
    private GenreSelectListener listener;
    /**
     * Code of the checked tab, "1" to "4". It is passed to the listener with every pick and
     * filters the third section.
     */
    private String currentTab;
    /**
     * Pixels per dp, read once in the constructor and used to convert dp values; at 3.0, a 24dp
     * corner becomes 72px.
     */
    private float density;

    Handler mHandler = new Handler();

    /**
     * Holds the four tab buttons; once show installs the listener, its checked id drives
     * onTabChanged.
     */
    private RadioGroup tabGroup;

    private RadioButton btTab;

    private RadioButton discountTab;

    private RadioButton h5Tab;

    private RadioButton singleTab;

    /**
     * Section one takes type-1 items and section two takes type-2 items, both filled once; section
     * three takes type-0 items and is rebuilt on every tab change.
     */
    private FlexboxLayout sectionOne;
    private FlexboxLayout sectionTwo;
    private FlexboxLayout sectionThree;

    /**
     * No views are created here; show builds them on its first call.
     */
    public GenreFilterDialog(Context context) {
        this.context = context;
        this.density = ScreenUtils.getDensity(context);
    }

    // 创建类型视图
    private View createGenreView(GameTabVo vo) {
        // Inflated without a parent, so the item's layout comes only from the FlexboxLayout params
        // set below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_genre, null);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);

        // Margins are 2dp left and right and 1dp top and bottom, converted to pixels; at density
        // 2.0 that is 4px and 2px.
        layoutParams.setMargins((int)(2*density),(int)(1*density),(int)(2*density),(int)(1*density));
        view.setLayoutParams(layoutParams);

        TextView textView = view.findViewById(R.id.tv_txt);
        textView.setText(vo.getGenre_name());

        GradientDrawable gradientDrawable = new GradientDrawable();
        // This corner radius is in raw pixels and is not scaled by density.
        gradientDrawable.setCornerRadius(6);
        // 设置默认边框颜色和文字颜色
        textView.setTextColor(Color.parseColor("#666666"));
        gradientDrawable.setStroke(0, Color.parseColor("#FF8F19"));
        gradientDrawable.setColor(Color.parseColor("#EEEEEE"));
        textView.setBackground(gradientDrawable);
        // Each item carries its own GameTabVo into onItemClick, so no lookup by position is
        // needed.
        textView.setOnClickListener(v -> onItemClick(vo,v));
        return view;
    }

    // 填充区域1和区域2
    private void fillSections(List<GameTabVo> data) {
        // A null list leaves the sections untouched. Items of types other than 1 or 2 are skipped
        // here, and existing children are not removed, so each call appends.
        if (data==null)return;
        for (GameTabVo vo : data) {
            if (vo.getType() == 1) {
                sectionOne.addView(createGenreView(vo));
            } else if (vo.getType() == 2) {
                sectionTwo.addView(createGenreView(vo));
            }
        }
    }

    private void fillGameTypes(String tab,List<GameTabVo> data) {
        if (data==null)return;
        // Cleared first so that a tab switch replaces the previous tab's items; a null list
        // returns before clearing and keeps the old items.
        sectionThree.removeAllViews();
        for (GameTabVo vo : data) {
            // Only type-0 items for which isContainsGameType(tab) is true are added.
            if (vo.getType() == 0 && vo.isContainsGameType(tab)) {
                sectionThree.addView(createGenreView(vo));
            }
        }
    }

    // 点击事件
    private void onItemClick(GameTabVo vo,View view) {
        // The dialog is closed before the listener runs, and the listener gets the tab that was
        // checked when the item was tapped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (listener != null) {
            // The tab is passed as its string code, not the button id, and the GameTabVo is passed
            // typed as Object.
            listener.onGenreSelected(currentTab,vo);
        }
    }

    // tab切换监听
    private void onTabChanged(List<GameTabVo> _bean,RadioGroup group, int checkedId) {
        // Maps each button id to its tab code. An id not listed leaves currentTab as it was, and
        // the third section is refilled for that old code.
        switch (checkedId) {
            case R.id.rb_tab_bt:
                currentTab = "1";
                break;
            case R.id.rb_tab_discount:
                currentTab = "2";
                break;
            case R.id.rb_tab_h5:
                currentTab = "3";
                break;
            case R.id.rb_tab_single:
                currentTab = "4";
                break;
        }
        // _bean is the list captured when show first installed the listener, so every tab switch
        // filters that same list.
        fillGameTypes(currentTab, _bean);
    }

    // 默认选中
    private void selectTab(String tab) {
        // RadioGroup ignores a check of the id that is already checked, so onTabChanged fires here
        // only when the button changes.
        if (tabGroup != null) {
            switch (tab) {
                case "1":
                    tabGroup.check(R.id.rb_tab_bt);
                    break;
                case "2":
                    tabGroup.check(R.id.rb_tab_discount);
                    break;
                case "3":
                    tabGroup.check(R.id.rb_tab_h5);
                    break;
                case "4":
                    tabGroup.check(R.id.rb_tab_single);
                    break;
                default:
                    // An unknown code falls back to the bt button, but currentTab below still
                    // takes the given string.
                    tabGroup.check(R.id.rb_tab_bt);
                    break;
            }
        }
        // Set after check, so it overwrites the code that onTabChanged just stored; for known
        // codes both values match.
        currentTab = tab;
    }

    /**
     * Both states use 24dp corners: the main color with white text when checked, and light grey
     * with grey text otherwise.
     */
    private void styleTab(RadioButton radioButton) {
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setCornerRadius(24 * density);
        selectedDrawable.setColor(ContextCompat.getColor(context, R.color.color_main));

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(24 * density);
        normalDrawable.setColor(ContextCompat.getColor(context, R.color.color_eeeeee));

        applyTabStyle(radioButton,
                ContextCompat.getColor(context, R.color.color_666666),  // 正常文字颜色
                ContextCompat.getColor(context, R.color.white),         // 选中文字颜色
                normalDrawable,                                          // 正常背景
                selectedDrawable                                         // 选中背景
        );
    }

    /**
     * Replaces any earlier listener; with no listener set, a pick still closes the dialog.
     */
    public void setListener(GenreSelectListener listener) {
        this.listener = listener;
    }

    public void applyTabStyle(RadioButton button, int normalTextColor, int checkedTextColor,
                              Drawable normalDrawable, Drawable checkedDrawable) {
        // StateListDrawable picks the first entry whose states match, so the checked and unchecked
        // entries listed first decide the background.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        backgroundDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        backgroundDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
        backgroundDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        button.setBackground(backgroundDrawable);

        // The empty state set matches anything, so checkedTextColor shows only when the button is
        // both checked and enabled, and normalTextColor shows in every other case.
        ColorStateList textColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        checkedTextColor,
                        normalTextColor
                }
        );
        button.setTextColor(textColor);
    }

    public void show(String tab,List<GameTabVo> bean) {

        // This block runs only on the first call; later calls go straight to selecting the tab and
        // showing the same dialog.
        if (dialog == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_dialog_game_center, null);
            // Full height and wrapped width, pinned to the right edge, using the
            // common_dialog_right_to_left style.
            dialog = new CenterDialog(context, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT, R.style.common_dialog_right_to_left);

            tabGroup = dialog.findViewById(R.id.rg_tab);
            btTab = dialog.findViewById(R.id.rb_tab_bt);

            discountTab = dialog.findViewById(R.id.rb_tab_discount);

            h5Tab = dialog.findViewById(R.id.rb_tab_h5);

            singleTab = dialog.findViewById(R.id.rb_tab_single);

            sectionOne = dialog.findViewById(R.id.flexbox_layout_1);
            sectionTwo = dialog.findViewById(R.id.flexbox_layout_2);
            sectionThree = dialog.findViewById(R.id.flexbox_layout_3);


            // When frame data exists, its first entry replaces the tab argument, and only frame
            // values 1, 2 and 3 make a button visible. With no init data, the first three buttons
            // are made visible. With init data but a missing or empty frame list, no button is
            // changed here and the tab argument is kept.
            InitDataVo initDV = InitModel.INSTANCE.getInitDV();
            if (initDV != null) {
                InitDataVo.DataBean data = initDV.getData();
                if (data != null) {
                    List<Integer> frame = data.getFrame();
                    if (frame != null && frame.size() > 0) {
                        // For example, frame [2, 1] sets tab to "2" and shows the discount and bt
                        // buttons.
                        tab = frame.get(0) + "";
                        for (int i : frame) {
                            switch (i) {
                                case 1:
                                    btTab.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    discountTab.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    h5Tab.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                }
            }else{
                btTab.setVisibility(View.VISIBLE);
                discountTab.setVisibility(View.VISIBLE);
                h5Tab.setVisibility(View.VISIBLE);
            }
            // All four buttons are styled, including any left hidden.
            styleTab(btTab);
            styleTab(discountTab);
            styleTab(h5Tab);
            styleTab(singleTab);

            // The lambda captures this first call's bean, so lists passed to later show calls do
            // not change what tab switches filter.
            tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChanged(bean,group, checkedId));

            // 默认选中
            tabGroup.check(R.id.rb_tab_bt);
            // The first two sections are filled only here, so they also keep the first call's
            // list.
            fillSections(bean);

        }
        // 默认选中
        selectTab(tab);
        dialog.show();
    }
}
