/*
 * Builds and shows two gift-code dialogs on behalf of a fragment: a card dialog with a link to the
 * user's card list, and a search-result dialog. Each call inflates a new CenterDialog, puts the
 * code in it, and wires copy and close buttons, adding an open-game link only when asked. The
 * activity and density are read once in the constructor and shared by every dialog and click
 * handler. A helper built before the fragment is attached holds a null activity.
 */
package com.sy277.app.core.view.game.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.view.user.welfare.MyCardListFragment;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.core.util.ScreenUtils;

public class GiftCardDialogHelper {
    /**
     * Set once from the fragment at construction; the dialogs, clipboard copies, toasts and app
     * launches all use this activity, and density scales the copy button's corner radius.
     */
    private Activity activity;
    private float density;
    private BaseFragment fragment;

    public GiftCardDialogHelper(BaseFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.density = ScreenUtils.getDensity(activity);
    }


    /**
     * @param cardCode     礼包码
     * @param openGame     是否显示打开游戏
     * @param openGamePkg  游戏包名
     */
    public void showCardDialog(String cardCode, boolean openGame, String openGamePkg) {
        // Width is the screen width minus 24dp, leaving 12dp on each side; for example, a 1080px
        // screen at density 3 gives 1080 - 72 = 1008px, while the height wraps the content.
        CenterDialog dialog = new CenterDialog(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_card, null), ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 24f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Tapping outside does not close this dialog; tv_close or the view-cards link dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_gift = dialog.findViewById(R.id.tv_gift);
        TextView card_code = dialog.findViewById(R.id.card_code);
        TextView tv_copy = dialog.findViewById(R.id.tv_copy);
        TextView tv_close = dialog.findViewById(R.id.tv_close);

        View viewLine = dialog.findViewById(R.id.view_line);
        TextView tv_open_game = dialog.findViewById(R.id.tv_open_game);

        // The divider and open-game link are only ever made visible here and never hidden, so when
        // openGame is false the layout's own visibility applies.
        if(openGame) {
            viewLine.setVisibility(View.VISIBLE);
            tv_open_game.setVisibility(View.VISIBLE);
            tv_open_game.setOnClickListener(v -> launchAppByPackage(openGamePkg,v));
        }
        card_code.setText(cardCode);
        // Goes through onViewCardClick, which dismisses this dialog before opening the card list.
        tv_gift.setOnClickListener(v -> onViewCardClick(dialog,v));
        tv_copy.setOnClickListener(v -> copyCardCode(cardCode,v));
        tv_close.setOnClickListener(v -> {
            // The dialog is captured from the enclosing method, and dismiss is skipped if it is
            // already closed.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * @param cardCode     礼包码
     * @param openGame     是否显示打开游戏
     * @param openGamePkg  游戏包名
     */
    @SuppressLint("SetTextI18n")
    public void showSearchCardDialog(String cardCode, boolean openGame, String openGamePkg) {
        // Unlike the card dialog, this one does not change touch-outside cancelling, so
        // CenterDialog's default applies.
        CenterDialog dialog = new CenterDialog(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_search_card, null), ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 24f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView tv_card_code = dialog.findViewById(R.id.tv_card_code);
        TextView tv_copy = dialog.findViewById(R.id.tv_copy);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        View viewTaoLine = dialog.findViewById(R.id.view_tao_line);
        TextView tvTaoOpenGame = dialog.findViewById(R.id.tv_tao_open_game);

        tv_cancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });

        // The copy button's background is built in code with a 12dp corner radius in pixels
        // (density 3 gives 36px) and filled with color_main.
        GradientDrawable bg_tv_copy_gradient = new GradientDrawable();
        //设置主色调
        bg_tv_copy_gradient.setCornerRadius(this.density * 12F);
        bg_tv_copy_gradient.setColor(ContextCompat.getColor(activity, R.color.color_main));
        tv_copy.setBackground(bg_tv_copy_gradient);

        if(openGame) {
            viewTaoLine.setVisibility(View.VISIBLE);
            tvTaoOpenGame.setVisibility(View.VISIBLE);
            tvTaoOpenGame.setOnClickListener(v -> launchGameByPackage(openGamePkg,v));
        }

        tv_copy.setOnClickListener(v -> copySearchCardCode(cardCode,v));

        // Shows the code after the R.string.libaomamao prefix, so the code sits on one line with
        // its label.
        tv_card_code.setText(App.getAppString(R.string.libaomamao) + cardCode);

        dialog.show();
    }



    /**
     * Dismisses first so the dialog does not stay over the card list, then pushes
     * MyCardListFragment through the owning fragment's start.
     */
    private void onViewCardClick(CenterDialog dialog, View v) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        fragment.start(new MyCardListFragment());
    }

    /**
     * A toast appears only when copyToClipboard reports success; otherwise the tap has no visible
     * effect.
     */
    private void copyCardCode(String cardCode, View v) {
        if (CommonUtil.copyToClipboard(activity, cardCode)) {
            ToastUtils.show(activity, App.getAppString(R.string.libaomayifuzhi));
        }
    }
    /**
     * Same as copyCardCode except for the toast text, R.string.fuzhichenggong.
     */
    private void copySearchCardCode(String cardCode, View v) {
        if (CommonUtil.copyToClipboard(activity, cardCode)) {
            ToastUtils.show(activity, App.getAppString(R.string.fuzhichenggong));
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher entry; any exception
     * from the lookup or the launch is caught and only printed, so the user gets no message.
     */
    private void launchAppByPackage(String pkg,View v){
        try{
            Intent intent2 = activity.getPackageManager().getLaunchIntentForPackage(pkg);
            activity.startActivity(intent2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Used by the search dialog's open-game link and handled the same way as launchAppByPackage.
     */
    private void launchGameByPackage(String pkg,View v){
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
