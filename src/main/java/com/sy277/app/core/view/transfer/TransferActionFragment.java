/*
 * A form for applying for one transfer reward. newInstance packs the reward's index id, game name,
 * reward text and extra notes into the arguments; initView shows them and binds the input fields.
 * submit sends the inputs through TransferViewModel.submitTransfer. Server and role name are
 * required, while account, role id and remark may be empty. The server's message is shown as a
 * toast for any reply.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.transfer.TransferViewModel;

/**
 * Applies for one transfer reward: the new game's account, server and role; a success returns
 * result 202 so the pages behind reload.
 */
public class TransferActionFragment extends BaseFragment<TransferViewModel> {

    /**
     * Reward index id taken from the arguments and sent as a string with the application.
     */
    private int indexId;
    private EditText usernameEdit, serverEdit, roleNameEdit, roleIdEdit, remarkEdit;

    public static TransferActionFragment newInstance(int indexId, String gameName, String rewardContent, String c2More) {
        TransferActionFragment fragment = new TransferActionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index_id", indexId);
        bundle.putString("gamename", gameName);
        bundle.putString("reward_content", rewardContent);
        bundle.putString("c2_more", c2More);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_action;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are read without a null check, so this page is meant to be created through
        // newInstance.
        indexId = args.getInt("index_id");
        initActionBar(args.getString("gamename"));
        ((TextView) findView(R.id.tv_reward_content)).setText(args.getString("reward_content"));
        ((TextView) findView(R.id.tv_c2_more)).setText(args.getString("c2_more"));
        usernameEdit = findView(R.id.et_xh_username);
        serverEdit = findView(R.id.et_server_name);
        roleNameEdit = findView(R.id.et_role_name);
        roleIdEdit = findView(R.id.et_role_id);
        remarkEdit = findView(R.id.et_remark);
        findView(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String server = serverEdit.getText().toString().trim();
        String roleName = roleNameEdit.getText().toString().trim();
        // Only server and role name are enforced; whitespace-only input counts as empty after
        // trim.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(roleName)) {
            ToastUtils.show(_mActivity, "请填写区服和角色名");
            return;
        }
        viewModel.submitTransfer(String.valueOf(indexId), usernameEdit.getText().toString().trim(), server, roleName,
                roleIdEdit.getText().toString().trim(), remarkEdit.getText().toString().trim(), new DataCallback<BaseVo>() {
                    @Override
                    public void onSuccess(BaseVo vo) {
                        if (vo == null) return;
                        // The message is shown whether the application succeeded or not.
                        ToastUtils.show(_mActivity, vo.getMsg());
                        if (vo.isStateOK()) {
                            // Only a success sends result 202 with no data and closes the form; a
                            // failure keeps the inputs for another try.
                            setFragmentResult(202, null);
                            pop();
                        }
                    }
                });
    }
}
