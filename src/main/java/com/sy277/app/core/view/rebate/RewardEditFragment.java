/*
 * Edits a reward text. newInstance packs the starting text and a length limit into the arguments,
 * and initViews loads them into the input. The confirm button returns the trimmed text under
 * "data" with result code -1, then pops this fragment.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

/**
 * @类名：RewardEditFragment
 * @类描述：道具奖励内容填写
 */
public class RewardEditFragment extends BaseFragment {
    private Button confirmButton;
    private EditText rewardInput;

    private void initViews() {
        this.confirmButton = (Button) findView(R.id.btn_confirm);
        this.rewardInput = (EditText) findView(R.id.et_game_reward);

        setTitleText(getResString(R.string.daojujiangli));

        // Defaults used when there are no arguments: empty text and no length limit.
        int maxLength = 0;
        String reward = "";
        if (getArguments() != null) {
            // getString with a default also gives "" when newInstance was called with null, so
            // reward.length() below always has a string.
            reward = getArguments().getString("reward", "");
            maxLength = getArguments().getInt("maxLength");
        }
        this.confirmButton.setOnClickListener(this::onConfirm);
        this.rewardInput.setText(reward);
        // Puts the cursor after the existing text.
        this.rewardInput.setSelection(reward.length());
        // A limit of 0 or less leaves the input unrestricted; a limit of 20 caps input at 20
        // characters.
        if (maxLength > 0) {
            this.rewardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    private void onConfirm(View view) {
        String text = this.rewardInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", text);
        // -1 is the same value as Activity.RESULT_OK.
        setFragmentResult(-1, bundle);
        pop();
    }

    public static RewardEditFragment newInstance(String reward, int maxLength) {
        RewardEditFragment fragment = new RewardEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putInt("maxLength", maxLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar();
        initViews();
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_content;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
