/*
 * Collects a real name and an ID number and submits them through CertificationViewModel. Two
 * factories set the arguments: one passes only a tip message, the other passes a name and ID that
 * are shown locked. When both preset values are present, the form becomes read-only and the tips
 * and submit button are hidden. After a successful submit, the fragment returns RESULT_OK and
 * pops. If the response asks for it, a coupon dialog comes first and its dismissal finishes the
 * fragment.
 */
package com.sy277.app.core.view.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserCertVo;
import com.sy277.app.core.dialog.CouponFullscreenDialog;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.user.CertificationViewModel;

public class CertificationFragment extends BaseFragment<CertificationViewModel> implements View.OnClickListener {

    private TextView tipsView;
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button commitButton;
    private TextView tipsView2;

    /**
     * Filled from the "name" and "id_card_number" arguments. A non-empty value pre-fills its field
     * and locks it.
     */
    private String presetName;
    private String presetIdCard;

    /**
     * Falls back to string_certification_tip when the "tips" argument is absent or null, which is
     * the case for fragments built by newInstance.
     */
    private String tipsMessage;

    public static CertificationFragment newInstanceWithTips(String tips) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle args = new Bundle();
        args.putString("tips", tips);
        fragment.setArguments(args);
        return fragment;
    }

    public static CertificationFragment newInstance(String name, String idCardNumber) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("id_card_number", idCardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        if (null != getArguments()) {
            presetName = getArguments().getString("name");
            presetIdCard = getArguments().getString("id_card_number");
            tipsMessage = getArguments().getString("tips",
                    _mActivity.getResources().getString(R.string.string_certification_tip));
        }
        super.initView(savedInstanceState);
        setTitle(getResString(R.string.shimingrenzheng));
        initToolbar();
        initViews();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R.id.tv_tips);
        nameEdit = (EditText) findViewById(R.id.edit_real_name);
        idCardEdit = (EditText) findViewById(R.id.edit_id_card_number);
        commitButton = (Button) findViewById(R.id.btn_commit);
        tipsView2 = (TextView) findViewById(R.id.tv_tips_2);

        tipsView.setText(tipsMessage);
        commitButton.setOnClickListener(this);

        // Putting the cursor after the preset text matches what a user would see after typing it.
        // Disabling the field then keeps the preset value fixed.
        if (!TextUtils.isEmpty(presetName)) {
            nameEdit.setText(presetName);
            nameEdit.setSelection(presetName.length());
            nameEdit.setEnabled(false);
        }
        if (!TextUtils.isEmpty(presetIdCard)) {
            idCardEdit.setText(presetIdCard);
            idCardEdit.setSelection(presetIdCard.length());
            idCardEdit.setEnabled(false);
        }
        // A name and an ID both given means the user is already certified for display purposes.
        // Hiding the tips and the commit button leaves a read-only view, and with the button gone
        // no submit can start.
        if (!TextUtils.isEmpty(presetName) && !TextUtils.isEmpty(presetIdCard)) {
            tipsView.setVisibility(View.GONE);
            tipsView2.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The field hints double as the warning text, so the name is checked first and an empty ID
        // is reported only once the name is filled.
        int id = v.getId();
        if (id == R.id.btn_commit) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.warning(_mActivity, nameEdit.getHint());
                return;
            }
            String idCard = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.warning(_mActivity, idCardEdit.getHint());
                return;
            }
            submitCertification(name, idCard);
        }
    }

    private void submitCertification(String name, String idCard) {
        if (null != viewModel) {
            viewModel.submitCertification(name, idCard, new DataCallback<UserCertVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading(getResString(R.string.zhengzaishimingrenzheng));
                }

                @Override
                public void onSuccess(UserCertVo data) {
                    // A null response or a failed state leaves the fragment open. On success,
                    // open_pop equal to 1 shows a coupon dialog with the returned amount and
                    // defers finishing until it is dismissed. Any other value finishes at once.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.success(_mActivity, getResString(R.string.shimingrenzhengchenggong));
                            if (data.getData().getOpen_pop() == 1) {
                                new CouponFullscreenDialog(_mActivity, data.getData().getAmount(), dialog -> {
                                    onCouponDismiss(dialog);
                                }).show();
                            } else {
                                setFragmentResult(RESULT_OK, null);
                                pop();
                            }
                        } else {
                            ToastUtils.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs when the coupon dialog is dismissed, so both success paths end the same way with
     * RESULT_OK and a pop.
     */
    private void onCouponDismiss(DialogInterface dialogInterface) {
        setFragmentResult(RESULT_OK, null);
        pop();
    }
}
