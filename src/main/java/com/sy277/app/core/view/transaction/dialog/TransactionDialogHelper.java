/*
 * Builds and shows the transaction dialogs for a host BaseFragment: two delist prompts, a bottom
 * price-change sheet that also asks for a password, and two record-deletion prompts. It also opens
 * the sell and instructions pages. Each confirmed action calls a TransactionViewModel method with
 * a DataCallback. On an OK state it shows a toast and runs the caller's TransactionAction, and the
 * price sheet is also dismissed. A non-OK state shows a toast with the server message. The price
 * sheet is inflated on first use and kept in fields, so later calls reuse the same views and only
 * rebind the confirm handler to the new transaction id and action.
 */
package com.sy277.app.core.view.transaction.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.keyboard.KeyboardUtils;
import com.sy277.app.core.view.transaction.TransactionInstructionsFragment;
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.utils.CommonUtil;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * One instance serves one host fragment; because the price sheet is cached here, reusing the
 * helper reuses the sheet's views, text watcher and dismiss listener.
 */
public class TransactionDialogHelper {

    private Activity activity;
    private BaseFragment fragment;
    /**
     * Scales corner radii: with a density of 3, the factor 32 gives the buttons a radius of 96 and
     * the factor 5 gives the price field 15.
     */
    private float density;
    private TransactionViewModel viewModel;
    /**
     * Created by the first price-sheet request and reused afterwards; the five view fields below
     * are bound from it at that moment and are null until then.
     */
    private CenterDialog priceDialog;

    private EditText passwordInput;
    private TextView priceHint;
    private EditText priceInput;
    private Button cancelButton;
    private Button confirmButton;

    public TransactionDialogHelper(@NonNull BaseFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.viewModel = (TransactionViewModel) fragment.getViewModel();
        // A host without a view model gets a fresh TransactionViewModel on the application
        // instance, so viewModel is non-null after construction.
        if (viewModel == null) {
            viewModel = new TransactionViewModel(App.getInstance());
        }

        density = ScreenUtils.getDensity(activity);
    }

    /**
     * 打开出售界面
     */
    public void openSellFragment(String transaction_id, int resultId) {
        // resultId becomes the request code, so the host fragment receives the sell page's result;
        // the record list reloads when it gets RESULT_OK with request code 1876 or 1908.
        startFragmentForResult(TransactionSellFragment.newInstance(transaction_id, true), resultId);
    }

    /**
     * The negative button delists through requestDelist and the positive button only closes the
     * prompt, so the delisting choice sits on the grey button.
     */
    public void showDelistDialog(final String transaction_id, final TransactionAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(App.getStr(R.string.tishi));
        alertDialog.setMessage(App.getStr(R.string.quedingxiajiashangpinma));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStr(R.string.xiajia), (dialog, which) -> {
            dialog.dismiss();
            requestDelist(transaction_id, action);
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStr(R.string.zanbuxiajia), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // getButton returns null until the dialog has been shown, so the button colors can only be
        // set after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.GRAY);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
        fragment.registerDialog(alertDialog);
    }

    /**
     * Same buttons and flow as showDelistDialog, with a different title and a message joined from
     * two resources.
     */
    public void showDelistConfirmDialog(final String transaction_id, final TransactionAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(App.getStr(R.string.quedingyaoxiajiashangpinma));
        alertDialog.setMessage(App.getStr(R.string.xiajia1) + App.getStr(R.string.xiajia2));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStr(R.string.xiajia), (dialog, which) -> {
            dialog.dismiss();
            requestDelist(transaction_id, action);
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStr(R.string.zanbuxiajia), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.GRAY);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
        fragment.registerDialog(alertDialog);
    }

    /**
     * Sends nothing when there is no view model; a null response does nothing, an OK state shows a
     * success toast and then runs the action, and any other state shows the server message.
     */
    private void requestDelist(String trans_id, final TransactionAction action) {
        if (viewModel != null) {
            viewModel.offShelfGoods(trans_id, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(activity, App.getStr(R.string.xiajiachenggong));
                            if (action != null) action.execute();
                        } else {
                            ToastUtils.error(activity, data.getMsg());
                        }
                    }
                }
            });
        }
    }


    /**
     * Shows the price-change sheet for one transaction, prefilling the field when price is
     * non-null.
     */
    public void showPriceDialog(String msg, final String transaction_id, String price, TransactionAction action){
        showPriceInputDialog(msg,transaction_id,price,action);

    }

    private void showPriceInputDialog(String msg, final String transaction_id, String price, final TransactionAction action) {
        if (priceDialog == null) {
            // A full-width sheet anchored to the bottom, inflated without a parent view.
            priceDialog = new CenterDialog(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_transaction_change_price, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            priceInput = priceDialog.findViewById(R.id.et_change_price);
            priceHint = priceDialog.findViewById(R.id.tv_get_price);
            cancelButton = priceDialog.findViewById(R.id.btn_dialog_cancel);
            confirmButton = priceDialog.findViewById(R.id.btn_dialog_confirm);
            passwordInput = priceDialog.findViewById(R.id.et_password);

            cancelButton.setOnClickListener((view) -> onCancelPrice(view));

            // border radius.
            GradientDrawable cancelBack = new GradientDrawable();
            cancelBack.setCornerRadius(density * 32);
            cancelBack.setColor(ContextCompat.getColor(activity, R.color.color_c1c1c1));
            cancelButton.setBackground(cancelBack);

            // border radius.
            GradientDrawable inputBack = new GradientDrawable();
            inputBack.setCornerRadius(density * 5);
            inputBack.setColor(ContextCompat.getColor(activity, R.color.color_eeeeee));
            priceInput.setBackground(inputBack);

            // Confirm starts disabled so a blank price cannot be submitted; the text watcher
            // enables it once the field holds non-blank text.
            updateConfirmButton(false);

            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field itself rather than s. Blank or whitespace-only text disables
                    // confirm and resets the hint to 0.00.
                    String goodsPriceInput = priceInput.getText().toString().trim();
                    if (goodsPriceInput.length() == 0) {
                        updateConfirmButton(false);
                    } else {
                        updateConfirmButton(true);
                    }

                    if (TextUtils.isEmpty(goodsPriceInput)) {
                        priceHint.setText("0.00");
                        return;
                    }
                    // fee is 5% of the price but at least 5; the amount received never goes below 0
                    float input = Integer.parseInt(goodsPriceInput);
                    float percent = input * 0.05f;
                    float percentReserve = percent < 5 ? 5f : percent;
                    float actualAmount = input - percentReserve;
                    if (actualAmount < 0) {
                        actualAmount = 0;
                    }
                    priceHint.setText(String.valueOf(CommonUtil.roundFloat(actualAmount, 2, 1)));
                }
            });

            priceInput.setOnFocusChangeListener((v, hasFocus) -> onPriceFocusChanged(v, hasFocus));

            priceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only the price is cleared on dismiss, so the password keeps its text for the
                    // next opening. Clearing fires the watcher, which disables confirm and shows
                    // 0.00.
                    priceInput.getText().clear();
                }
            });
        }

        if (price != null) {
            // A prefilled price replaces the field's text and is fully selected, so typing
            // overwrites it. The watcher recomputes the hint at once.
            priceInput.setText(price);
            priceInput.setSelection(price.length());
            priceInput.selectAll();
        }
        // Rebound on every call because the cached sheet must submit the current transaction_id
        // and action, not those from the first call.
        confirmButton.setOnClickListener((view) -> onPriceConfirmed(transaction_id, action, view));
        priceDialog.show();
        priceInput.selectAll();

        // Focus and the soft keyboard are requested 200 ms later, after the sheet has been shown.
        priceInput.postDelayed(() -> focusPriceInput(), 200);
    }

    private void onPriceFocusChanged(View v, boolean hasFocus) {
        // Selecting everything on focus lets a single keystroke replace the whole price.
        if (hasFocus) {
            priceInput.selectAll();
        }
    }

    private void focusPriceInput() {
        priceInput.setFocusable(true);
        KeyboardUtils.showSoftInput(activity, priceInput);
    }

    /**
     * 取消修改价格
     */
    private void onCancelPrice(View view) {
        // The guard makes a tap after the sheet is already closed do nothing.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
    }

    /**
     * 确定修改价格
     */
    private void onPriceConfirmed(String transaction_id, TransactionAction action, View view) {
        String password = passwordInput.getText().toString().trim();
        // The password is checked first. If it is empty, the field's hint is shown as the warning
        // and no request is sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.warning(activity, passwordInput.getHint());
            return;
        }
        String newPrice = priceInput.getText().toString().trim();
        // Confirm is disabled while the price is blank, so newPrice is not empty here. Prices
        // below 6 are rejected locally: 5 shows the warning, 6 is sent.
        final int numberPrice = Integer.parseInt(newPrice);
        if (numberPrice < 6) {
            ToastUtils.warning(activity, App.getStr(R.string.chushoujiabudiyu6yuan));
            return;
        }
        requestUpdatePrice(transaction_id, numberPrice, password, action);
    }

    /**
     * 请求修改价格
     */
    private void requestUpdatePrice(String trans_id, int price, String password, final TransactionAction action) {
        if (viewModel != null) {
            // After an OK state the action runs before the sheet is dismissed, and dismissing
            // clears the price through the dismiss listener. Any other state leaves the sheet open
            // with its input so the user can correct it.
            viewModel.changeGoodsPrice(trans_id, price, password, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(activity, App.getStr(R.string.xiugaichenggong));
                            if (action != null) action.execute();
                            if (priceDialog != null && priceDialog.isShowing()) {
                                priceDialog.dismiss();
                            }
                        } else {
                            ToastUtils.error(activity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示交易须知
     */
    public void showInstructions() {
        startFragment(new TransactionInstructionsFragment());
    }


    /**
     * Unlike the delist prompts, the positive button here confirms deleting a goods record and the
     * negative one cancels, so the confirming button is the black one.
     */
    public void showRemoveRecordDialog(final String transaction_id, final TransactionAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(App.getStr(R.string.tishi));
        alertDialog.setMessage(App.getStr(R.string.shanchuhougaijiluwufahuifushifouquerenshanchu));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStr(R.string.queding), (dialog, which) -> {
            dialog.dismiss();
            // Recreates the view model if it has been cleared, so the delete request is always
            // sent.
            if (viewModel == null) {
                viewModel = new TransactionViewModel(App.getInstance());
            }
            viewModel.deleteGoodsRecord(transaction_id, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(activity, App.getStr(R.string.shanchuchenggong));
                            if (action != null) action.execute();
                        } else {
                            ToastUtils.success(activity, data.getMsg());
                        }
                    }
                }
            });
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStr(R.string.quxiao), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.GRAY);

    }

    /**
     * Same prompt as showRemoveRecordDialog, but it deletes a trade record through
     * deleteTradeRecord and sends nothing when there is no view model.
     */
    public void showDeleteRecordDialog(final String transaction_id, final TransactionAction action){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(App.getStr(R.string.tishi));
        alertDialog.setMessage(App.getStr(R.string.shanchuhougaijiluwufahuifushifouquerenshanchu));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStr(R.string.queding), (dialog, which) -> {
            dialog.dismiss();
            if (viewModel != null) {
                viewModel.deleteTradeRecord(transaction_id, new DataCallback() {
                    @Override
                    public void onSuccess(BaseVo data) {
                        if (data != null) {
                            if (data.isStateOK()) {
                                ToastUtils.success(activity, App.getStr(R.string.shanchuchenggong));
                                if (action != null) action.execute();
                            } else {
                                ToastUtils.success(activity, data.getMsg());
                            }
                        }
                    }
                });
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStr(R.string.quxiao), (dialog, which) -> dialog.dismiss());

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.GRAY);
    }

    private void startFragment(ISupportFragment fragment) {
        // Pages open from the host fragment's stack; with no host nothing opens.
        if (this.fragment != null) {
            this.fragment.start(fragment);
        }
    }

    private void startFragmentForResult(ISupportFragment fragment, int resultId) {
        if (this.fragment != null) {
            this.fragment.startForResult(fragment, resultId);
        }
    }


    /**
     * Builds a new rounded background on each call, main color when enabled and grey when not, and
     * sets clickability to match. confirmButton must already be bound from the sheet.
     */
    private void updateConfirmButton(boolean enabled) {
        // border radius. color_main when enabled
        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setCornerRadius(density * 32);
        if (enabled) {
            confirmBackground.setColor(ContextCompat.getColor(activity, R.color.color_main));
        } else {
            confirmBackground.setColor(ContextCompat.getColor(activity, R.color.color_c1c1c1));
        }
        confirmButton.setBackground(confirmBackground);
        confirmButton.setEnabled(enabled);
    }


}
