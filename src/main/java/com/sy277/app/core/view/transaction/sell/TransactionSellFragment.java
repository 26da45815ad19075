/*
 * Lets the user put a game sub-account up for sale, or, when opened with edit true and a gid,
 * reload one of their goods and submit it again. initView reads the arguments and binds the
 * fields. In edit mode it calls loadGood to fill the form from the server. The choose row opens
 * TransactionChooseGameFragment, and onFragmentResult stores the gameId and xhId it returns, while
 * a price watcher recomputes the receive amount on every edit. publish checks the form, builds the
 * parameter map and sends it through uploadTransactionProof; on success an edit pops back with
 * RESULT_OK and a new sale clears the form.
 */
package com.sy277.app.core.view.transaction.sell;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.utils.CommonUtil;

import java.io.File;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Sell tab (and, with newInstance(gid, true), editing one of the user's goods): pick a game and
 * sub-account (TransactionChooseGameFragment, result 30577), fill server, title, text and
 * price (at least 6 yuan; 5% fee, at least 5), publish. A published good waits for review.
 */
public class TransactionSellFragment extends BaseFragment<TransactionViewModel> {

    /**
     * Request code that ties the choose-game page's result to onFragmentResult; results under any
     * other code are ignored there.
     */
    private static final int REQUEST_CHOOSE = 30577;

    /**
     * Id of the good being edited; it is sent as the gid parameter only when edit is true and it
     * is not empty.
     */
    private String gid;
    private boolean edit;
    private String gameId;
    /**
     * Chosen sub-account id; -1 means none is chosen, and publish rejects that just as it rejects
     * an empty gameId.
     */
    private int xhId = -1;

    private TextView chooseText;
    private EditText serverEdit;
    private EditText titleEdit;
    private EditText descriptionEdit;
    private EditText priceEdit;
    private TextView receiveText;

    /**
     * For a new sale pass edit false; edit true with a gid loads that good, and a successful
     * publish then pops back instead of clearing the form.
     */
    public static TransactionSellFragment newInstance(String gid, boolean edit) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putBoolean("edit", edit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without arguments gid stays null and edit stays false, so the page works as a plain sell
        // tab.
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            edit = getArguments().getBoolean("edit");
        }
        super.initView(savedInstanceState);
        if (edit) initTitle("修改商品");
        chooseText = findViewById(R.id.tv_choose_game);
        serverEdit = findViewById(R.id.et_server_info);
        titleEdit = findViewById(R.id.et_goods_title);
        descriptionEdit = findViewById(R.id.et_goods_description);
        priceEdit = findViewById(R.id.et_goods_price);
        receiveText = findViewById(R.id.tv_receive_amount);
        // Hands the current gameId and xhId to the chooser; its answer comes back to
        // onFragmentResult under REQUEST_CHOOSE.
        chooseText.setOnClickListener(v -> startForResult(TransactionChooseGameFragment.newInstance(gameId, xhId), REQUEST_CHOOSE));
        findViewById(R.id.btn_publish).setOnClickListener(this::publish);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText calls in loadGood and clearForm,
                // so the receive line always follows the price field.
                showReceiveAmount();
            }
        });
        // Only an edit with a known gid fetches the good; otherwise the form starts empty.
        if (edit && !TextUtils.isEmpty(gid)) loadGood();
    }

    /** What the seller gets: the price less a 5% fee of at least 5 yuan. */
    private void showReceiveAmount() {
        String text = priceEdit.getText().toString().trim();
        if (text.isEmpty()) {
            receiveText.setText("");
            return;
        }
        float price = Float.parseFloat(text);
        // The fee is 5% but never below 5: a price of 60 gives fee max(5, 3) = 5 and leaves 55,
        // while 200 gives fee 10 and leaves 190.
        float fee = Math.max(5f, price * 0.05f);
        // Clamped at 0, so a price under 5 shows 0 instead of a negative amount; the value is
        // rounded through CommonUtil.roundFloat before it is shown.
        receiveText.setText("到手价：" + CommonUtil.roundFloat(Math.max(0f, price - fee), 2, 1) + "元");
    }

    private void loadGood() {
        // Without a view model nothing is loaded and the form stays empty.
        if (mViewModel == null) return;
        mViewModel.getTransactionInfo(gid, new DataCallback<TradeGoodDetailVo>() {
            @Override
            public void onSuccess(TradeGoodDetailVo data) {
                if (data == null) return;
                // A failed state or a missing data body shows the server's message and leaves the
                // form as it was.
                if (!data.isStateOK() || data.getData() == null) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                TradeGoodInfoVo good = data.getData();
                gameId = good.getGameid();
                // An empty xh_id maps to -1, so publish will ask for a sub-account choice again.
                xhId = TextUtils.isEmpty(good.getXh_id()) ? -1 : Integer.parseInt(good.getXh_id());
                chooseText.setText(good.getGamename() + " / " + good.getXh_showname());
                serverEdit.setText(good.getServer_info());
                titleEdit.setText(good.getGoods_title());
                descriptionEdit.setText(good.getGoods_description());
                // Setting the price fires the watcher, so the receive amount also appears for the
                // loaded good.
                priceEdit.setText(good.getGoods_price());
            }
        });
    }

    private void publish(View view) {
        // Nothing is checked or sent until checkLogin passes.
        if (!checkLogin()) return;
        String server = serverEdit.getText().toString().trim();
        String title = titleEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        // Checks run in form order and stop at the first failure, so only one toast shows; the
        // description may be empty.
        if (TextUtils.isEmpty(gameId) || xhId < 0) {
            ToastUtils.show("请选择游戏和小号");
            return;
        }
        if (server.isEmpty()) {
            // The field's hint is used as the error text.
            ToastUtils.show(serverEdit.getHint());
            return;
        }
        if (title.isEmpty()) {
            ToastUtils.show(titleEdit.getHint());
            return;
        }
        // The minimum price is 6: "5.9" is refused and "6" passes.
        if (price.isEmpty() || Float.parseFloat(price) < 6) {
            ToastUtils.show(getStr(R.string.chushoujiabudiyu6yuan));
            return;
        }
        // The TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        // gid is sent only when editing, naming the good the request is for.
        if (edit && !TextUtils.isEmpty(gid)) params.put("gid", gid);
        params.put("gameid", gameId);
        params.put("xh_id", String.valueOf(xhId));
        params.put("server_info", server);
        params.put("goods_title", title);
        params.put("goods_description", description);
        params.put("goods_price", price);
        if (mViewModel == null) return;
        // Sent with an empty file map, so only the text fields go out.
        mViewModel.uploadTransactionProof(params, new TreeMap<String, File>(), new DataCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo data) {
                if (data == null) return;
                if (!data.isStateOK()) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                ToastUtils.showSuccess("提交成功，请等待审核");
                // An edit returns RESULT_OK to the page that opened it and closes; a new sale
                // stays on the tab with an empty form.
                if (edit) {
                    setFragmentResult(RESULT_OK, null);
                    pop();
                } else {
                    clearForm();
                }
            }
        });
    }

    private void clearForm() {
        // Resets the same state that publish checks, so a second publish needs a new game choice.
        gameId = null;
        xhId = -1;
        chooseText.setText("");
        serverEdit.setText("");
        titleEdit.setText("");
        descriptionEdit.setText("");
        priceEdit.setText("");
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful return from the chooser that carries data is used; a cancel keeps the
        // earlier choice.
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
            gameId = data.getString("gameid");
            // A missing xh_id gives -1, which publish treats as no choice.
            xhId = data.getInt("xh_id", -1);
            chooseText.setText(data.getString("gamename") + " / " + data.getString("xh_showname"));
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // When a SupportFragment hosts this page, new pages are started by that parent, so they go
        // on the parent's stack.
        if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Result pages are routed the same way, through the parent's startForResult.
        if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_sell;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
