package com.sy277.app.core.view;

import android.os.Bundle;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.utils.CommonUtil;

/**
 * A recharge gift pack (price > 0) of the game detail: its content, how much must be
 * recharged, and how to claim it.
 */
public class PayCardInfoFragment extends BaseFragment {

    private static final String ARG_CARD = "card";

    public static PayCardInfoFragment newInstance(GameInfoVo.CardlistBean card) {
        PayCardInfoFragment fragment = new PayCardInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD, card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        GameInfoVo.CardlistBean card = getArguments() == null ? null
                : (GameInfoVo.CardlistBean) getArguments().getSerializable(ARG_CARD);
        setTitleText(getStringRes(R.string.libao));
        if (card == null) return;
        ((TextView) findViewById(R.id.tv_card_name)).setText(card.getCardname());
        ((TextView) findViewById(R.id.tv_card_condition)).setText(getString(R.string.gd_card_condition, CommonUtil.formatNumber(card.getPrice())));
        ((TextView) findViewById(R.id.tv_card_content)).setText(card.getCardcontent());
        ((TextView) findViewById(R.id.tv_card_usage)).setText(card.getCardusage());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pay_card_info;
    }
}
