/*
 * Shows the rebate info passed in the arguments and collects server, role, reward and remark, then
 * sends them with RebateViewModel.requestRebateByParams. The reward is not typed here. Tapping its
 * text starts RewardEditFragment for a result under REQUEST_REWARD, and onFragmentResult copies
 * the returned string back into rewardText. After a state-OK reply the fragment sets RESULT_OK and
 * pops itself.
 */
package com.sy277.app.core.view.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.rebate.RebateViewModel;
import com.sy277.app.glide.ImageLoader;

import java.util.TreeMap;

/**
 * Applies for the rebate of one game's recharge period: server, role, optional in-game reward
 * (edited in RewardEditFragment) and remark. Returns RESULT_OK after a successful application.
 */
public class ApplyRebateFragment extends BaseFragment<RebateViewModel> {

    /**
     * This is the request code matched in onFragmentResult; results arriving under any other code
     * leave the reward unchanged.
     */
    private static final int REQUEST_REWARD = 5101;
    /**
     * This limit is passed to RewardEditFragment; submit does not check the reward length again.
     */
    private static final int REWARD_MAX_LENGTH = 200;

    private RebateInfoVo info;
    private TextView rewardText;
    private EditText serverInput;
    private EditText roleNameInput;
    private EditText roleIdInput;
    private EditText remarkInput;

    public static ApplyRebateFragment newInstance(int gameType, RebateInfoVo info) {
        ApplyRebateFragment fragment = new ApplyRebateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        // info travels in the arguments as a Serializable and is read back in initView.
        bundle.putSerializable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBar(getStr(R.string.shenqingfanli));
        // With no arguments or no info, the game header stays empty and submit stops after its
        // field checks.
        info = getArguments() == null ? null : (RebateInfoVo) getArguments().getSerializable("info");
        serverInput = findView(R.id.et_server_name);
        roleNameInput = findView(R.id.et_role_name);
        roleIdInput = findView(R.id.et_role_id);
        remarkInput = findView(R.id.et_remark);
        rewardText = findView(R.id.tv_reward);
        if (info != null) {
            ImageLoader.loadImage(_mActivity, info.getGameicon(), (ImageView) findView(R.id.iv_game_icon));
            ((TextView) findView(R.id.tv_game_name)).setText(info.getGamename());
            ((TextView) findView(R.id.tv_recharge_time)).setText(getStr(R.string.chongzhishijianmao) + info.getDay_time());
            ((TextView) findView(R.id.tv_recharge_amount)).setText(getStr(R.string.keshenqingjinemao)
                    + info.getUsable_total() + getStr(R.string.yuan) + " (" + info.getXh_showname() + ")");
        }
        rewardText.setOnClickListener(v -> startForResult(
                RewardEditFragment.newInstance(rewardText.getText().toString(), REWARD_MAX_LENGTH), REQUEST_REWARD));
        findView(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Inputs are trimmed, so a server or role made only of spaces counts as empty.
        String server = serverInput.getText().toString().trim();
        String roleName = roleNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(server)) {
            ToastUtils.show(_mActivity, getStr(R.string.qingtianxiequfu));
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            ToastUtils.show(_mActivity, getStr(R.string.qingtianxiejuese));
            return;
        }
        // This check comes after the two prompts, so missing fields are still reported even when
        // info or the view model is absent.
        if (info == null || viewModel == null) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("gameid", String.valueOf(info.getGameid()));
        params.put("servername", server);
        params.put("role_name", roleName);
        // Role id, reward and remark are optional and are sent even as empty strings.
        params.put("role_id", roleIdInput.getText().toString().trim());
        // The reward is sent exactly as displayed, without trimming.
        params.put("reward", rewardText.getText().toString());
        params.put("remark", remarkInput.getText().toString().trim());
        viewModel.requestRebateByParams(params, new DataCallback<BaseVo>() {
            @Override
            public void onStart() {
                // The loading shown here is hidden in onFinish, whichever reply arrives.
                showLoading();
            }

            @Override
            public void onSuccess(BaseVo data) {
                // A null reply gives no toast and does not close the page.
                if (data == null) return;
                if (data.isStateOK()) {
                    ToastUtils.showSuccess(_mActivity, getStr(R.string.tijiaochenggong));
                    // The result is set before pop so that the fragment which started this one
                    // learns an application was made.
                    setFragmentResult(Activity.RESULT_OK, null);
                    pop();
                } else {
                    ToastUtils.show(_mActivity, data.getMsg());
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REWARD && resultCode == Activity.RESULT_OK && data != null) {
            // A missing "data" entry yields an empty string, which clears the reward text.
            rewardText.setText(data.getString("data", ""));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_apply_rebate;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
