/*
 * Loads one rebate application by its id with queryRebateRecord. It renders the application as one
 * multi-line text plus a status label. The withdraw button shows only while the status is 1.
 * withdraw sends state "-1" through updateRebateState; on success it sets RESULT_OK and calls load
 * again. The page then stays open and shows the new status.
 */
package com.sy277.app.core.view.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateRecordItemVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.rebate.RebateViewModel;
import com.sy277.app.utils.DateUtils;

/**
 * One rebate application: what was applied for and its status; a waiting application can be
 * withdrawn, which returns RESULT_OK so the lists reload.
 */
public class RebateRecordItemFragment extends BaseFragment<RebateViewModel> {

    private String applyId;
    private TextView infoText;
    private TextView statusText;
    private View withdrawButton;

    public static RebateRecordItemFragment newInstance(int mode, String applyId) {
        RebateRecordItemFragment fragment = new RebateRecordItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putString("apply_id", applyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBar(getStr(R.string.shenqingjilu));
        // Only apply_id is read back from the arguments; without it load returns and the page
        // stays blank.
        applyId = getArguments() == null ? null : getArguments().getString("apply_id");
        infoText = findView(R.id.tv_record_info);
        statusText = findView(R.id.tv_rebate_status);
        withdrawButton = findView(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(v -> withdraw());
        // Loading starts straight from initView, once the views and the withdraw listener are in
        // place.
        load();
    }

    private void load() {
        if (viewModel == null || applyId == null) return;
        viewModel.queryRebateRecord(applyId, new DataCallback<RebateRecordItemVo>() {
            @Override
            public void onSuccess(RebateRecordItemVo vo) {
                if (vo == null) return;
                // A non-OK state shows the server message; a null reply shows nothing.
                if (vo.isStateOK() && vo.getData() != null) {
                    show(vo.getData());
                } else {
                    ToastUtils.show(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void show(RebateRecordListVo.DataBean r) {
        StringBuilder sb = new StringBuilder();
        sb.append(r.getGamename()).append('\n')
                .append(getStr(R.string.chongzhishijianmao)).append(r.getDay_time()).append('\n')
                .append(getStr(R.string.shenqingjingemao)).append(r.getUsable_total()).append(getStr(R.string.yuan))
                .append(" (").append(r.getXh_showname()).append(")\n")
                .append("区服：").append(r.getServername()).append('\n')
                .append("角色：").append(r.getRole_name());
        // The role id, reward and remark parts appear only when non-empty. For example, an empty
        // role_id adds no parentheses after the role name.
        if (r.getRole_id() != null && !r.getRole_id().isEmpty()) sb.append(" (").append(r.getRole_id()).append(')');
        if (r.getReward() != null && !r.getReward().isEmpty()) sb.append("\n道具奖励：").append(r.getReward());
        if (r.getRemark() != null && !r.getRemark().isEmpty()) sb.append("\n备注：").append(r.getRemark());
        // apply_time is multiplied by 1000 before formatting, which treats it as seconds and
        // passes milliseconds.
        sb.append("\n申请时间：").append(DateUtils.formatDate(r.getApply_time() * 1000, "yyyy-MM-dd HH:mm"));
        infoText.setText(sb);
        statusText.setText(statusName(r.getStatus()));
        // Only status 1 offers withdrawal. After a withdrawal, load re-renders the record and this
        // line hides the button.
        withdrawButton.setVisibility(r.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    private String statusName(int status) {
        // Each known code maps to a label string; any other code shows an empty status. -1 is the
        // state that withdraw sends.
        switch (status) {
            case -2:
                return getStr(R.string.shengqingshibai);
            case -1:
                return getStr(R.string.yichehui);
            case 1:
                return getStr(R.string.dengdaishouli);
            case 2:
                return getStr(R.string.shoulizhong);
            case 10:
                return getStr(R.string.yishouli);
            default:
                return "";
        }
    }

    private void withdraw() {
        if (viewModel == null) return;
        viewModel.updateRebateState(applyId, "-1", new DataCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    ToastUtils.show(_mActivity, getStr(R.string.chehuichenggong));
                    // RESULT_OK is set before reloading, so whoever started this page is told to
                    // refresh its lists, even if the user stays here.
                    setFragmentResult(Activity.RESULT_OK, null);
                    load();
                } else {
                    ToastUtils.show(_mActivity, data.getMsg());
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rebate_record_item;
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
