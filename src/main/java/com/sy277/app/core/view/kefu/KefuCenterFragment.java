/*
 * Shows the customer-service contact screen: QQ, QQ group, phone and email rows, a WeChat
 * official-account button, an optional VIP QQ row, and a grid of service staff that can be rated.
 * On lazy init the views are found, the grid adapter is created, and loadData sends three
 * view-model requests, each of whose callbacks fills only its own views. bindKefuInfo stores the
 * contact data in kefuInfo, which the phone and QQ dialog actions later read, so those actions do
 * nothing until that request succeeds. Rating runs from a staff tap that stores selectedKid,
 * through a grade dialog, to submitEvaluation, which reloads the staff list on success.
 */
package com.sy277.app.core.view.kefu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.core.util.device.PhoneUtil;
import com.sy277.app.core.util.screen.ScreenUtil;
import com.sy277.app.core.view.kefu.adapter.KefuPersonAdapter;
import com.sy277.app.core.vm.kefu.KefuViewModel;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;

import java.util.ArrayList;

public class KefuCenterFragment extends BaseFragment<KefuViewModel> {

    /**
     * Set by onPersonClicked and read by both rating submissions; it keeps the last tapped staff
     * id until another item is tapped.
     */
    private String selectedKid;
    private TextView phoneText;
    private Button phoneButton;
    private Button emailButton;
    private Button vipButton;
    private TextView tipsText;

    /**
     * Created in initPersonList; loadKefuPersons and the grade dialog's dismiss listener use it,
     * and initViews builds it before loadData runs.
     */
    KefuPersonAdapter personAdapter;
    private TextView officialAccountButton;
    private TextView emailText;
    private TextView qqText;
    private Button qqButton;
    private Button qqGroupButton;
    private TextView qqGroupText;
    private TextView bindPhoneText;
    private LinearLayout vipLayout;
    private LinearLayout qqGroupLayout;
    private LinearLayout phoneLayout;
    private RecyclerView personRecycler;


    /**
     * Null until loadKefuInfo succeeds; callKefuPhone and contactQq silently do nothing while it
     * is null.
     */
    KefuInfoDataVo.DataBean kefuInfo;

    /**
     * Runs 4000 ms after onOfficialAccountClicked disabled the button; it re-enables it and warns
     * only when the WeChat package is not installed.
     */
    private void resetWechatButton() {
        officialAccountButton.setEnabled(true);
        if (!CommonUtil.isAppInstalled(_mActivity, "com.tencent.mm"))
            ToastUtils.showToast(_mActivity, getStringRes(R.string.niweianzhuangweixin));
    }

    /**
     * The four contact buttons get their click listeners only here, so a later successful reply
     * replaces both the texts and the listeners.
     */
    private void bindKefuInfo(KefuInfoDataVo.DataBean data) {
        if (data == null) return;

        kefuInfo = data;
        // When jy_kf is null the QQ text and QQ group row keep whatever the layout gave them.
        if (data.getJy_kf() != null) {
            String qqNum = data.getJy_kf().getQq_num();
            // A null number becomes empty so its length is 0 and the grey suffix span then starts
            // at index 0.
            if (qqNum == null) qqNum = "";
            String tipsText = getStringRes(R.string.qiyehaokuo);
            String hint = qqNum + tipsText;
            SpannableString spannableString = new SpannableString(hint);
            // Despite the names, end is where the span starts and start is where it ends: a
            // 5-character number and a 4-character suffix give the range 5 to 9.
            int end = qqNum.length();
            int start = end + tipsText.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_818181)), end, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The suffix is drawn at 10 units multiplied by density, converted to whole pixels by
            // the cast.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (10 * density)), end, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            qqText.setText(spannableString);
            if (!TextUtils.isEmpty(data.getJy_kf().getQq_qun())) {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupText.setText(data.getJy_kf().getQq_qun());
            } else
                qqGroupLayout.setVisibility(View.GONE);
        }
        // The phone row is hidden when the number is empty, but the phone button keeps its
        // listener below.
        if (!TextUtils.isEmpty(data.getKefu_phone())) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(data.getKefu_phone());
        } else
            phoneLayout.setVisibility(View.GONE);
        emailText.setText(data.getTs_email());
        qqButton.setOnClickListener(v -> onQqClicked(v));
        // The lambda captures this reply's data, so joinQqGroup works on the same object that
        // filled the row.
        qqGroupButton.setOnClickListener(v -> joinQqGroup(data, v));
        phoneButton.setOnClickListener(v -> onPhoneClicked(v));
        emailButton.setOnClickListener(v -> copyEmail(data, v));
    }

    private void onQqClicked(View v) {
        showQqDialog();
    }

    private void joinQqGroup(KefuInfoDataVo.DataBean data, View v) {
        // The button is wired even when bindKefuInfo skipped the QQ block, so a click in that case
        // does nothing.
        if (data.getJy_kf() == null) return;
        // The group key is appended unencoded to the fixed QQ deep link in openQqChat.
        String key = data.getJy_kf().getQq_qun_key();
        openQqChat(key);
    }

    private void onPhoneClicked(View v) {
        showPhoneDialog();
    }

    private void copyEmail(KefuInfoDataVo.DataBean data, View v) {
        // The success toast appears only when copyText reports that the email was copied.
        if (CommonUtil.copyText(_mActivity, data.getTs_email()))
            ToastUtils.showSuccess(_mActivity, getStringRes(R.string.fuzhichenggong));
    }

    private void submitAskQuestion(EditText etContent, CenterDialog dialog, View v) {
        // Text is trimmed before checking, so input of only spaces counts as empty; 1 to 100
        // characters pass, and 101 leaves the dialog open with the text kept.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(_mActivity, getStringRes(R.string.qingshuruneirong));
        } else if (content.length() > 100) {
            ToastUtils.showToast(_mActivity, getStringRes(R.string.ziyineio100));
        } else {
            // Praise -1 marks the rating as not satisfied and carries the typed reason.
            submitEvaluation(selectedKid, -1, content);
            dialog.dismiss();
        }
    }

    private void submitSatisfied(CenterDialog dialog, View v) {
        // Praise 1 sends no text; dismissing fires the grade dialog's listener, which clears the
        // grid selection.
        submitEvaluation(selectedKid, 1, "");
        dialog.dismiss();
    }

    private void onNotSatisfied(View v) {
        // The grade dialog is not dismissed here, so the reason dialog opens on top of it.
        showAskQuestionDialog();
    }

    /**
     * 拨打客服电话
     *
     * @param dialog dialog
     * @param v      view
     */
    private void callKefuPhone(CenterDialog dialog, View v) {
        // The dialog is closed first so it goes away even when kefuInfo is missing or calling is
        // unsupported.
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        if (kefuInfo != null) {
            //判断是否支持电话
            boolean hasPhone = PhoneUtil.isPhoneSupported(_mActivity);
            //判断是否支持拨打电话
            boolean call = hasPhone && PhoneUtil.isCallSupported(_mActivity);
            // call is already false whenever hasPhone is false, so this test amounts to checking
            // call alone.
            if (!hasPhone || !call) {
                ToastUtils.showToast(_mActivity, getStringRes(R.string.dangqianshebeibuzhichitonghua));
                return;
            }
            // Failures while dialling are caught and show the same unsupported-device toast.
            try {
                PhoneUtil.dialPhone(_mActivity, kefuInfo.getKefu_phone());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(_mActivity, getStringRes(R.string.dangqianshebeibuzhichitonghua));
            }
        }
    }


    /**
     * 联系qq客服
     *
     * @param dialog dialog
     * @param v      view
     */
    private void contactQq(CenterDialog dialog, View v) {
        // Closed before any action, so it also closes when kefuInfo or jy_kf is null and nothing
        // else happens.
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        if (kefuInfo != null && kefuInfo.getJy_kf() != null) {
            // An is_yinxiao value of 1 opens yinxiao_url in a viewer; any other value copies the
            // QQ number for the user to search.
            if (kefuInfo.getJy_kf().getIs_yinxiao() == 1) {
                openUrl(kefuInfo.getJy_kf().getYinxiao_url());
            } else {
                if (CommonUtil.copyText(_mActivity, kefuInfo.getJy_kf().getQq_num()))
                    ToastUtils.showSuccess(_mActivity, getStringRes(R.string.qingzaiqqzhongsousuobinglianxiwomeno));
            }
        }
    }

    /**
     * 不满意原因填写弹窗
     */
    private void showAskQuestionDialog() {
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question, null);
        CenterDialog dialog = new CenterDialog(_mActivity, contentView, -1, -2, Gravity.BOTTOM);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvBtnConfirm = dialog.findViewById(R.id.tv_btn_confirm);
        EditText etAnswerCommit = dialog.findViewById(R.id.et_answer_commit);
        tvTitle.setText(getStringRes(R.string.manyidudiaochawenzhuan));
        tvBtnConfirm.setText(getStringRes(R.string.queren));
        etAnswerCommit.setHint(getStringRes(R.string.qingmiaoshuninsuobumanyidedifangwomenjiangrenzhentingqunindeyijianbingjishigaizheng));
        // Whether the dialog closes through confirm or any other way, the input is cleared and the
        // soft keyboard hidden.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etAnswerCommit.getText().clear();
                hideSoftInput();
            }
        });
        tvBtnConfirm.setOnClickListener(v -> submitAskQuestion(etAnswerCommit, dialog, v));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        tvBtnConfirm.setBackground(drawable);
        // The keyboard is requested for the input before the dialog is shown.
        showSoftInput(etAnswerCommit);
        dialog.show();
    }

    private void showGradeDialog() {
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_grade_kefu, null);
        CenterDialog dialog = new CenterDialog(_mActivity, contentView, -1, -2, Gravity.BOTTOM);
        LinearLayout llSatisfied = dialog.findViewById(R.id.ll_grade_satisfaction);
        LinearLayout llNotSatisfied = dialog.findViewById(R.id.ll_grade_not_satisfaction);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        llSatisfied.setBackground(drawable);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(20 * density);
        drawable1.setColor(ContextCompat.getColor(_mActivity, R.color.color_b19aff));
        llNotSatisfied.setBackground(drawable1);
        // Any dismissal of the grade dialog, including by submitSatisfied, clears the adapter's
        // selection.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (personAdapter != null) personAdapter.clearSelection();
            }
        });
        // Satisfied submits at once; not satisfied asks for a reason first.
        llSatisfied.setOnClickListener(v -> submitSatisfied(dialog, v));
        llNotSatisfied.setOnClickListener(v -> onNotSatisfied(v));
        dialog.show();

    }

    private void showPhoneDialog() {
        //根据定义好的布局来加载
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_phone, null);
        // dialog宽度为屏幕宽度减去24dp
        CenterDialog dialog = new CenterDialog(_mActivity, contentView, ScreenUtil.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 24), -2, Gravity.CENTER);
        // 根据contentView 找到控件，添加监听
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSubmit = dialog.findViewById(R.id.tv_submit);

        tvCancel.setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) dialog.dismiss();
        });
        // Confirm calls callKefuPhone, which dismisses this dialog before checking call support.
        tvSubmit.setOnClickListener(v -> callKefuPhone(dialog, v));
        dialog.show();
    }

    private void showQqDialog() {
        //根据定义好的布局来加载
        View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_qq, null);
        // dialog宽度为屏幕宽度减去24dp
        CenterDialog dialog = new CenterDialog(_mActivity, contentView, ScreenUtil.getScreenWidth(_mActivity) - DensityUtil.dp2px(_mActivity, 24), -2, Gravity.CENTER);
        // 根据contentView 找到控件，添加监听
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvContact = dialog.findViewById(R.id.tv_contact);
        tvCancel.setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) dialog.dismiss();
        });
        // Contact calls contactQq with this dialog so it is dismissed first.
        tvContact.setOnClickListener(v -> contactQq(dialog, v));
        dialog.show();
    }


    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URL is parsed as given and handed to whatever app handles ACTION_VIEW for it.
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    /**
     * Order matters: views are looked up first, initPersonList needs personRecycler, and loadData
     * needs the adapter and the views its callbacks fill.
     */
    private void initViews() {
        LinearLayout llTop = findView(R.id.ll_top);
        LinearLayout llKefu = findView(R.id.ll_kefu);
        LinearLayout qqLayout = findView(R.id.ll_kefu_item_1);
        qqText = findView(R.id.tv_kefu_text_1);
        qqButton = findView(R.id.btn_kefu_text_1);
        qqGroupLayout = findView(R.id.ll_kefu_item_2);
        qqGroupText = findView(R.id.tv_kefu_text_2);
        qqGroupButton = findView(R.id.btn_kefu_text_2);
        phoneLayout = findView(R.id.ll_kefu_item_3);
        phoneText = findView(R.id.tv_kefu_text_3);
        phoneButton = findView(R.id.btn_kefu_text_3);
        LinearLayout emailLayout = findView(R.id.ll_kefu_item_4);
        emailText = findView(R.id.tv_kefu_text_4);
        emailButton = findView(R.id.btn_kefu_text_4);
        LinearLayout llTimesGrade = findView(R.id.ll_grade_kefu);
        bindPhoneText = findView(R.id.tv_need_bind_phone);
        personRecycler = findView(R.id.recyclerView);
        vipLayout = findView(R.id.ll_kefu_vip);
        vipButton = findView(R.id.btn_kefu_vip);
        tipsText = findView(R.id.tv_kefu_tips);
        // Html.fromHtml lets the tips string resource carry markup such as colour or bold.
        tipsText.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_kefu_tips)));
        officialAccountButton = findView(R.id.btn_wechat_official_accounts);

        officialAccountButton.setOnClickListener(v -> onOfficialAccountClicked(v));
        initPersonList();
        loadData();
    }

    /**
     * Shows loading in onStart and hides it in onFinish; a successful reply picks a thank-you
     * toast for type 1 or an apology for type -1, shows none for other types, and reloads the list
     * in every successful case.
     */
    private void submitEvaluation(String kid, int praise, String content) {
        if (mViewModel != null) {
            mViewModel.sendKefuMessage(kid, praise, content, new DataCallback<EvaluationVo>() {
                @Override
                public void onSuccess(EvaluationVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getType() == 1) {
                                ToastUtils.showInfo(_mActivity, getStringRes(R.string.ganxieninduiwomengongzuodekending));
                            } else if (data.getType() == -1) {
                                ToastUtils.showInfo(_mActivity, getStringRes(R.string.womenjiangnulizuodegenghao));
                            }
                            // The list is reloaded so the grid reflects the rating just stored.
                            loadKefuPersons();
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }
            });
        }
    }

    /**
     * 刷新客服列表
     */
    private void loadKefuPersons() {
        if (null == mViewModel) return;
        // A user who is not logged in never gets a request, so the grid stays empty.
        if (!UserManager.getInstance().isLogin()) return;
        mViewModel.loadKefuList(new DataCallback<KefuPersionListVo>() {
            @Override
            public void onSuccess(KefuPersionListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        // The adapter is cleared before adding, so a reply with null data leaves
                        // an empty grid rather than the old items.
                        personAdapter.clear();
                        if (data.getData() != null) {
                            personAdapter.addItems(data.getData());
                        }
                        personAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }


    /**
     * 加载客服信息
     */
    private void loadKefuInfo() {
        if (mViewModel != null) {
            mViewModel.getKefuInfo(new DataCallback<KefuInfoDataVo>() {
                @Override
                public void onSuccess(KefuInfoDataVo data) {
                    // A failed or empty reply leaves kefuInfo null and the views as the layout set
                    // them.
                    if (data != null && data.isStateOK() && data.getData() != null) {
                        KefuInfoDataVo.DataBean info = data.getData();
                        bindKefuInfo(info);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading indicator shown here is hidden again in onFinish.
                    showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }
            });
        }
    }


    private void loadVipKefuInfo() {
        if (mViewModel != null) {
            mViewModel.getVipKefuInfo(new DataCallback<VipKefuInfoDataVo>() {

                @Override
                public void onSuccess(VipKefuInfoDataVo data) {
                    if (data != null && data.isStateOK() && data.getData() != null) {
                        VipKefuInfoDataVo.DataBean info = data.getData();
                        // When the VIP row is hidden its listener is also removed, so an earlier
                        // binding cannot fire.
                        if (info.isShowVipKefu()) {
                            vipLayout.setVisibility(View.VISIBLE);
                            vipButton.setOnClickListener(v -> showJoinQq(info, v));
                        } else {
                            vipLayout.setVisibility(View.GONE);
                            vipButton.setOnClickListener(null);
                        }
                    }
                }

                // Only level 2 copies the VIP QQ number; taps at any other level do nothing.
                private void showJoinQq(VipKefuInfoDataVo.DataBean info, View view) {
                    if (info.getLevel() == 2) {
                        if (CommonUtil.copyText(_mActivity, info.getVip_qq()))
                            ToastUtils.showSuccess(_mActivity, getStringRes(R.string.yifuzhivipkefuqqqingtianjiahaoyoulianxi));
                    }
                }
            });
        }
    }

    private void initPersonList() {
        // Three columns; GridLayoutManager extends LinearLayoutManager, which is why the variable
        // can have that type.
        LinearLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        personRecycler.setLayoutManager(layoutManager);
        personRecycler.setNestedScrollingEnabled(false);

        ArrayList<KefuPersionListVo.DataBean> personDatas = new ArrayList<>();
        personAdapter = new KefuPersonAdapter(_mActivity, personDatas);
        personRecycler.setAdapter(personAdapter);
        // Item taps go to onPersonClicked with the tapped item passed in as data.
        personAdapter.setOnItemClickListener((v, position, data) -> onPersonClicked(v, position, data));
    }

    private void openQqChat(String key) {
        Intent intent = new Intent();
        // The key is appended to an already-encoded query; if no app accepts the link,
        // startActivity throws and the catch shows the not-installed toast.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(_mActivity, getStringRes(R.string.weianzhuangshoujiqqhuoanzhuangdebanbenbuzhichi));
        }
    }

    private void onOfficialAccountClicked(View v) {
        // Copies the official-account name from resources; the button is disabled for 4000 ms only
        // when the copy succeeds, and resetWechatButton turns it back on.
        if (CommonUtil.copyText(_mActivity, getStringRes(R.string.youxizhushou277))) {
            ToastUtils.showSuccess(_mActivity, getStringRes(R.string.kefuweixin1));
            officialAccountButton.setEnabled(false);
            officialAccountButton.postDelayed(
                    () -> resetWechatButton(),
                    4000);
        }
    }

    private void onPersonClicked(View v, int position, Object data) {
        // Visibility of the bind-phone notice gates rating: while it shows, the tap only repeats
        // its text as a toast and no dialog opens.
        if (bindPhoneText.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(_mActivity, bindPhoneText.getText());
        } else {
            if (data == null) return;
            // Items that are not staff entries are ignored, so selectedKid only ever holds a real
            // kid.
            if (!(data instanceof KefuPersionListVo.DataBean)) return;
            personAdapter.notifyDataSetChanged();
            KefuPersionListVo.DataBean dataBean = (KefuPersionListVo.DataBean) data;
            selectedKid = dataBean.getKid();
            // The grade dialog reads selectedKid when a choice is made, so it must be set before
            // this call.
            showGradeDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kefu_center;
    }

    @Override
    public int getContentViewId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The title bar is styled here before initViews starts the network requests.
        setTitleBarVisibility(0);
        setTitle(getStringRes(R.string.rengongkefu));
        setTitleBarColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        setRightVisibility(View.GONE);
        initViews();
    }

    /**
     * The three requests are independent and their replies may arrive in either order. Each one
     * updates only its own views.
     */
    public void loadData() {
        loadKefuInfo();
        loadVipKefuInfo();
        loadKefuPersons();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }


}
