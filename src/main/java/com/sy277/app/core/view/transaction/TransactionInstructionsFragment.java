/*
 * Shows a static instructions screen: it sets the title and hides loading at once, since it loads
 * no data, and its content comes entirely from the fragment_transaction_instructions layout.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

public class TransactionInstructionsFragment extends BaseFragment {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        dismissLoading();
        setTitleText(getStringRes(R.string.shiyongshuoming));
    }


    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_instructions;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
