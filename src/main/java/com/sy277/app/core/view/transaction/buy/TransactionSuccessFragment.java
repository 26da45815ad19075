/*
 * Confirms a purchase and sets RESULT_OK while the page is being built, so the result is already
 * in place before either button is pressed. The game id and type arrive as strings and are parsed
 * to ints for goGameDetail.
 */
package com.sy277.app.core.view.transaction.buy;

import android.os.Bundle;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

/**
 * Shown after a paid purchase: the sub-account is now the user's. "进入游戏" opens the game's
 * page; "返回" closes this page with RESULT_OK so the buy page closes too.
 */
public class TransactionSuccessFragment extends BaseFragment {

    public static TransactionSuccessFragment newInstance(String gameId, String gameType) {
        TransactionSuccessFragment fragment = new TransactionSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitle("购买成功");
        setFragmentResult(RESULT_OK, null);
        Bundle args = getArguments();
        // Absent arguments, a null string and non-numeric text all give 0. For example, "12a"
        // becomes 0.
        int gameId = args == null ? 0 : toInt(args.getString("gameid"));
        int gameType = args == null ? 0 : toInt(args.getString("game_type"));
        findViewById(R.id.btn_open_game).setOnClickListener(v -> goGameDetail(gameId, gameType));
        findViewById(R.id.btn_back).setOnClickListener(v -> pop());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null and for non-numeric text, and
     * catching RuntimeException turns both into 0.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_success;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
