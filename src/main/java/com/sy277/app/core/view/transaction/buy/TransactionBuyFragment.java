/*
 * Runs the purchase confirmation screen for one traded goods item: it takes the item's details
 * from the fragment arguments, shows a tips dialog that cannot be closed until its checkbox is
 * ticked, then asks the view model for the available pay channels and fills up to three pay rows
 * in the server's pay_sort order. The confirm button sends the selected channel code to
 * getPayInfo, and handlePayResult starts the payment: Alipay for 2, WeChat for 3, or a browser
 * page for 4. Results come back through the Alipay callback, an EventBus ResultEvent (WeChat) or
 * an H5PayMessage. Success opens TransactionSuccessFragment, while failure or cancel queries the
 * order by outTradeNo. The shared payDone flag makes pop hand a result of -1 back to whoever
 * opened this page.
 */
package com.sy277.app.core.view.transaction.buy;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.PayCallback;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.event.PayResult;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.data.model.h5pay.H5PayMessage;
import com.sy277.app.core.data.model.transaction.PayBeanVo;
import com.sy277.app.core.data.model.transaction.TradePayDataVo;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.pay.manager.AlipayManager;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.report.PayReporter;
import com.sy277.app.utils.pay.WechatPayHelper;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品购买 确认页
 */
public class TransactionBuyFragment extends BaseFragment<TransactionViewModel> implements View.OnClickListener {

    /**
     * Item id sent to getPayInfo when an order is created.
     */
    private String goodsId;
    /**
     * Display values read from the arguments in initView; goodsPrice is also parsed as a double
     * for channel 4, so it must be numeric whenever that channel is bound.
     */
    private String goodsPic,goodsTitle,gameName,goodsPrice,gameId,gameType;
    private ImageView goodsImage;
    private TextView titleView,gameNameView,priceView,tipsView;
    private Button payConfirmButton;
    /**
     * Three fixed pay rows; only as many as pay_sort has entries (at most three) are made visible.
     */
    private LinearLayout payWay1Layout,payWay2Layout,payWay3Layout;
    private ImageView payIcon1,payIcon2,payIcon3,
            selectIcon1,selectIcon2,selectIcon3;
    private TextView priceText1,priceText2,priceText3;
    private TextView payNameText1,payNameText2,payNameText3;
    private View midLine2View,midLine3View;
    private CenterDialog tipsDialog;
    private Button tipsGotItButton;
    private ImageView tipsImage;
    private CheckBox agreeCheckBox;
    /**
     * Order number from the last successful getPayInfo response; it stays null until an order has
     * been created.
     */
    private String outTradeNo;
    private TradePayDataVo.DataVo payData;
    /**
     * Set once a payment finishes or an order check starts; pop reads it to decide whether to
     * report a result.
     */
    private boolean payDone = false;
    /**
     * Channel code bound to each row by initPayWays; 0 means the row was never filled.
     */
    private int payWay1Type=0;
    private int payWay2Type=0;
    private int payWay3Type=0;
    /**
     * Code of the currently selected channel; the confirm button refuses to pay while it is 0.
     */
    private int selectedPayType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transaction_buy;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    /**
     * Gives the game name label a rounded outline: 16 and 0.5 are multiplied by density to get
     * pixel sizes for the corner radius and stroke.
     */
    private void setBorderBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置圆角，单位为px
        gradientDrawable.setCornerRadius(16 * density);

        gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));


        gameNameView.setBackground(gradientDrawable);

    }

    private void setClickListeners() {
        payWay1Layout.setOnClickListener(this);
        payWay2Layout.setOnClickListener(this);
        payWay3Layout.setOnClickListener(this);
        payConfirmButton.setOnClickListener(this);
    }

    /**
     * Fills rows in pay_sort order: the first entry goes to row 1, the second to row 2, the third
     * to row 3. It does nothing if pay data has not arrived.
     */
    private void initPayWays(){
        if(payData != null){
            ArrayList<Integer> sortList = payData.pay_sort;
            // defaultCard is true when the server offers fewer than two channels, but because
            // hasTaiwan is false the combined condition is false and pay_sort is used exactly as
            // received.
            boolean defaultCard = sortList.size() < 2;
            //补充台湾商户（4）的逻辑处于关闭状态，条件恒为false
            final boolean hasTaiwan = false;

            if(defaultCard & hasTaiwan){
                sortList.add(4);
            }

            // i is the position in pay_sort; entries at index 3 or later match no case and are not
            // shown.
            int i=0;
            for (Integer item : sortList) {
                switch (i){
                    case 0:
                        payWay1Layout.setVisibility(View.VISIBLE);
                        bindPayWay(payIcon1,priceText1,payNameText1,item);
                        payWay1Type = item;
                        // Needed because bindGoodsInfo already selected row 1 before pay data
                        // existed, when payWay1Type was still 0; this makes the first server
                        // channel the default choice.
                        selectedPayType = item;
                        break;
                    case 1:
                        payWay2Layout.setVisibility(View.VISIBLE);
                        midLine2View.setVisibility(View.VISIBLE);
                        bindPayWay(payIcon2,priceText2,payNameText2,item);
                        payWay2Type = item;
                        break;
                    case 2:
                        payWay3Layout.setVisibility(View.VISIBLE);
                        midLine3View.setVisibility(View.VISIBLE);
                        bindPayWay(payIcon3,priceText3,payNameText3,item);
                        payWay3Type = item;
                        break;
                }
                i++;
            }
        }
    }

    /**
     * Sets the icon, amount and name of one row from a channel code; any code other than 2, 3 or 4
     * leaves the row's views unchanged.
     */
    private void bindPayWay(ImageView iconView,TextView priceView,TextView nameView,int payId){
        switch (payId){
            case 2:
                iconView.setImageResource(R.mipmap.ic_alipay);
                priceView.setText("-"+goodsPrice+" CNY");
                nameView.setText(getStr(R.string.zhifubaozhifu));
                break;
            case 3:
                iconView.setImageResource(R.mipmap.ic_wechat);
                priceView.setText("-"+goodsPrice+" CNY");
                nameView.setText(getStr(R.string.weixinzhifu));
                break;
            case 4:
                iconView.setImageResource(R.mipmap.ic_store_dlg_mycard);
                String priceText = goodsPrice;
                if(payData != null){
                    TradePayDataVo.RateVo rateVo = payData.getRate_arr();
                    if(rateVo != null){
                        // Converts the CNY price to TWD and rounds up, e.g. goodsPrice "10" with
                        // CNY_TWD 4.35 gives 43.5, then ceil gives 44, shown as "-44 TWD"; without
                        // a rate object the unconverted goodsPrice is shown.
                        double price_twd = Double.valueOf(goodsPrice)*rateVo.CNY_TWD;
                        int newPrice = (int) Math.ceil(price_twd);
                        priceText = String.valueOf(newPrice);
                    }
                }
                priceView.setText("-"+priceText+" TWD");
                nameView.setText(getStr(R.string.recharge_type1));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog once and caches it in tipsDialog, so later calls only show it again. It
     * cannot be cancelled by back or an outside touch, so the user can only leave it through the
     * button, and the button is enabled only while the agreement box is ticked.
     */
    private void showTipsDialog(){
        if(tipsDialog == null){
            View contentView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_transaction_count_down_tips, null);
            tipsDialog = new CenterDialog(_mActivity,contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsGotItButton = tipsDialog.findViewById(R.id.btn_got_it);
            tipsImage = tipsDialog.findViewById(R.id.iv_image);
            agreeCheckBox = tipsDialog.findViewById(R.id.cb_button);
            agreeCheckBox.setText(getResString(R.string.woyiyuedumaijiabidu));
            tipsImage.setImageResource(R.mipmap.img_transaction_tips_buy);
            // 创建背景Drawable
            GradientDrawable gradientDrawable = new GradientDrawable();
            //设置圆角，单位为px
            gradientDrawable.setCornerRadius(30 * density);
            // Initial button look follows the checkbox's starting state: orange gradient if
            // checked, grey if not.
            if(agreeCheckBox.isChecked()){
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); // 设置渐变方向
                gradientDrawable.setColors(new int[]{
                        Color.parseColor("#ff9600"), // 起始颜色
                        Color.parseColor("#ff5644")  // 结束颜色
                });
            }else{
                gradientDrawable.setColor(Color.parseColor("#C1C1C1"));
            }
            // 将GradientDrawable设置给按钮
            tipsGotItButton.setBackground(gradientDrawable);
            tipsGotItButton.setEnabled(agreeCheckBox.isChecked());

            // The button only dismisses the dialog; agreement is not recorded anywhere.
            tipsGotItButton.setOnClickListener(v -> dismissTipsDialog(v));

            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // A new drawable is built on every toggle so the gradient and grey backgrounds
                    // switch cleanly; each toggle also sets the button text.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    //设置圆角，单位为px
                    gradientDrawable.setCornerRadius(30 * density);
                    if(checked){
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); // 设置渐变方向
                        gradientDrawable.setColors(new int[]{
                                Color.parseColor("#ff9600"), // 起始颜色
                                Color.parseColor("#ff5644")  // 结束颜色
                        });
                    }else{
                        gradientDrawable.setColor(Color.parseColor("#C1C1C1"));
                    }
                    // 将GradientDrawable设置给按钮
                    tipsGotItButton.setBackground(gradientDrawable);
                    tipsGotItButton.setText(getResString(R.string.woyizhixiao));
                    tipsGotItButton.setEnabled(checked);
                }
            });
        }
        tipsDialog.show();
    }

    /**
     * Asks the view model to create an order for goodsId with the chosen channel code and passes
     * the response to handlePayResult; it does nothing when there is no view model.
     */
    private void requestPay(int type){
        if(viewModel == null)return;


        viewModel.getPayInfo(goodsId, type, new DataCallback<PayBeanVo>() {
            @Override
            public void onData(PayBeanVo data) {
                handlePayResult(type,data);
            }
        });
    }

    /**
     * View lookups must come first because setBorderBackground and setClickListeners use the found
     * views; the tips dialog is then shown each time the page is built.
     */
    private void initViews() {
        goodsImage = findView(R.id.iv_transaction_image);
        titleView = findView(R.id.tv_transaction_title);
        gameNameView = findView(R.id.tv_transaction_game_name);
        priceView = findView(R.id.tv_transaction_price);
        payWay1Layout = findView(R.id.ll_transaction_pay_way1);
        payWay2Layout = findView(R.id.ll_transaction_pay_way2);
        payWay3Layout = findView(R.id.ll_transaction_pay_way3);
        priceText1 = findView(R.id.tv_price1);
        priceText2 = findView(R.id.tv_price2);
        priceText3 = findView(R.id.tv_price3);
        payNameText1 = findView(R.id.tv_name1);
        payNameText2 = findView(R.id.tv_name2);
        payNameText3 = findView(R.id.tv_name3);
        payIcon1 = findView(R.id.iv_icon1);
        payIcon2 = findView(R.id.iv_icon2);
        payIcon3 = findView(R.id.iv_icon3);
        selectIcon1 = findView(R.id.iv_select1);
        selectIcon2 = findView(R.id.iv_select2);
        selectIcon3= findView(R.id.iv_select3);
        tipsView = findView(R.id.tv_tips);
        payConfirmButton = findView(R.id.btn_confirm_pay);
        midLine2View = findView(R.id.mid_line2);
        midLine3View = findView(R.id.mid_line3);

        setBorderBackground();
        setClickListeners();
        // The tips string resource is rendered as HTML, so markup in it shows as styling.
        tipsView.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_transaction_pay_tips)));
        showTipsDialog();
    }

    /**
     * Sets payDone before querying, so even a failed or cancelled payment makes pop report a
     * result to the caller.
     */
    private void checkOrder(String out_trade_no){
        payDone = true;

        if(viewModel != null){

            viewModel.queryOrder(out_trade_no);

        }
    }

    /**
     * Runs only when the response state is OK and it has data. The order number is stored first so
     * that any later recheck uses it. The pay_str or pay_url from the response then drives the
     * chosen channel.
     */
    private void handlePayResult(int payType,PayBeanVo rs){
        if (rs.isStateOK() && rs.getData() != null) {
            PayBeanVo.DataBean dataBean = rs.getData();
            String payMethod = null;
            // Stored for every channel, so recheckOrder after any pay result queries this order.
            outTradeNo = dataBean.getOut_trade_no();
            if (payType == 2) {//支付宝支付
                AlipayManager.getInstance().pay2(_mActivity, dataBean.getPay_str(), new PayCallback() {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showError(_mActivity, getResString(R.string.zhifushibai));
                        onPayFailed();
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showSuccess(_mActivity, getResString(R.string.zhifuchenggong));
                        onPaySuccess();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showError(_mActivity, getResString(R.string.zhifuquxiao));
                        onPayFailed();
                    }
                });
                payMethod = "alipay";
            } else if (payType == 3) {//微信支付
                WechatPayHelper.getInstance().pay(_mActivity, rs.getData());
                payMethod = "wechat";
            } else if (payType == 4) {
                //打开webview
                MMKV.defaultMMKV().encode("BROWSER_URL",dataBean.getPay_url());
                MMKV.defaultMMKV().encode("BROWSER_STORE", true);
                start(new BrowserFragment());
            }

            //支付情况记录
            PayReporter.reportOrder(rs.getData().getOut_trade_no(), 0, payMethod);
        } else {
            // On a failed response the server's message is shown and no payment starts.
            ToastUtils.showMessage(_mActivity, rs.getMsg());
        }

    }
    /**
     * The isShowing check makes repeated taps harmless.
     */
    private void dismissTipsDialog(View v){
        if(tipsDialog != null && tipsDialog.isShowing()){
            tipsDialog.dismiss();
        }
    }

    /**
     * 启动商品购买
     * @param gid gid
     * @param goodPic 商品首图
     * @param good_title 商品title
     * @param gamename 游戏名称
     * @param good_price 商品价格
     * @param gameId 游戏id
     * @param gameType 游戏类型
     * @return fragment
     */
    public static TransactionBuyFragment newInstance( String gid, String goodPic, String good_title, String gamename, String good_price, String gameId,
                                                     String gameType ) {
        // Same as newInstanceWithBuyAgain with buyAgain set to 0.
        return newInstanceWithBuyAgain(gid,goodPic,good_title,gamename,good_price,gameId,gameType,0);
    }

    /**
     * 启动商品购买
     * @param gid gid
     * @param goodPic 商品首图
     * @param good_title 商品title
     * @param gamename 游戏名称
     * @param good_price 商品价格
     * @param gameId 游戏id
     * @param gameType 游戏类型
     * @param buyAgain 是否再次购买
     * @return fragment
     */
    public static TransactionBuyFragment newInstanceWithBuyAgain( String gid, String goodPic, String good_title, String gamename, String good_price, String gameId,
                                                     String gameType, int buyAgain ) {
        // Bundle keys must match those read in initView, or the fields there come back null.
        TransactionBuyFragment fragment = new TransactionBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("good_pic", goodPic);
        bundle.putString("good_title", good_title);
        bundle.putString("gamename", gamename);
        bundle.putString("good_price", good_price);
        bundle.putString("gameid", gameId);
        bundle.putString("game_type", gameType);
        bundle.putInt("buyAgain",buyAgain);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Failure and cancel both lead to an order query rather than a direct error state.
     */
    private void onPayFailed(){
        recheckOrder();
    }

    private void onPaySuccess(){
        openSuccessPage();
    }

    private void recheckOrder(){
        checkOrder(outTradeNo);
    }

    /**
     * The result of -1 is set before leaving. This means the caller still receives it if this page
     * is later popped. The request code 1929 is matched in onFragmentResult.
     */
    private void openSuccessPage(){
        payDone = true;
        setFragmentResult(-1,null);
        startForResult(TransactionSuccessFragment.newInstance(gameId,gameType),1929);
    }

    /**
     * Fills the item header. It shows the bare price on all three rows until bindPayWay adds
     * units, and simulates a tap on row 1 so that one row looks selected from the start.
     */
    private void bindGoodsInfo() {
        ImageLoader.load(_mActivity, goodsPic, goodsImage,R.mipmap.ic_placeholder);
        gameNameView.setText(gameName);
        titleView.setText(goodsTitle);
        priceView.setText(goodsPrice);
        priceText1.setText("-"+goodsPrice);
        priceText2.setText("-"+goodsPrice);
        priceText3.setText("-"+goodsPrice);
        onClick(payWay1Layout);
    }

    /**
     * Arguments are read before super.initView and before any view is bound. The order then
     * matters: views are found, goods info is bound, and only then are the pay channels requested,
     * because initPayWays writes into those views.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            goodsId = getArguments().getString("gid");
            goodsPic = getArguments().getString("good_pic");
            goodsTitle = getArguments().getString("good_title");
            gameName = getArguments().getString("gamename");
            goodsPrice = getArguments().getString("good_price");
            gameId = getArguments().getString("gameid");
            gameType = getArguments().getString("game_type");
            getArguments().getInt("buyAgain");

        }
        super.initView(savedInstanceState);

        setTitleText(getResString(R.string.goumaishangpin));
        showContent();

        initViews();

        bindGoodsInfo();

        requestAllTransactionsOnInit();
    }

    /**
     * Tapping a row shows only that row's amount, marks only its select icon, and copies its
     * channel code into selectedPayType. A confirm with code 0 (no channels loaded, or an unfilled
     * row chosen) shows a warning instead of paying.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_transaction_pay_way1:
                priceText1.setVisibility(View.VISIBLE);
                priceText2.setVisibility(View.GONE);
                priceText3.setVisibility(View.GONE);
                selectIcon1.setImageResource(R.mipmap.ic_transaction_pay_select);
                selectIcon2.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectIcon3.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectedPayType = payWay1Type;
                break;
            case R.id.ll_transaction_pay_way2:
                priceText2.setVisibility(View.VISIBLE);
                priceText1.setVisibility(View.GONE);
                priceText3.setVisibility(View.GONE);
                selectIcon2.setImageResource(R.mipmap.ic_transaction_pay_select);
                selectIcon1.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectIcon3.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectedPayType = payWay2Type;
                break;
            case R.id.ll_transaction_pay_way3:
                priceText3.setVisibility(View.VISIBLE);
                priceText2.setVisibility(View.GONE);
                priceText1.setVisibility(View.GONE);
                selectIcon3.setImageResource(R.mipmap.ic_transaction_pay_select);
                selectIcon2.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectIcon1.setImageResource(R.mipmap.ic_transaction_pay_normal);
                selectedPayType = payWay3Type;
                break;
            case R.id.btn_confirm_pay:
                if(selectedPayType == 0){
                    ToastUtils.showWarning(_mActivity,getResString(R.string.qingxuanzezhengquedezhifufangshi));
                    return;
                }
                requestPay(selectedPayType);
                break;

        }
    }

    /**
     * Receives WeChat results on the main thread. Return codes are compared ignoring case, and any
     * other code or event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        int eventCode = event.getCode();
        if (eventCode == BaseWxPayReceiver.eventCode) {
            // For this event code, the event data is cast directly to PayResult.
            PayResult payResult = (PayResult) event.getData();
            if ("SUCCESS".equalsIgnoreCase(payResult.getReturnCode())) {
                ToastUtils.showSuccess(_mActivity, getResString(R.string.zhifuchenggong));
                openSuccessPage();
            } else if ("FAIL".equalsIgnoreCase(payResult.getReturnCode())) {
                ToastUtils.showError(_mActivity, getResString(R.string.zhifushibai));
                recheckOrder();
            } else if ("CANCEL".equalsIgnoreCase(payResult.getReturnCode())) {
                ToastUtils.showError(_mActivity, getResString(R.string.zhifuquxiao));
                recheckOrder();
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // -1 (the platform's RESULT_OK value) from the success page closes this page too. Because
        // payDone is already true, pop passes -1 on to this page's own caller.
        if(requestCode == 1929 && resultCode == -1){
            pop();
        }

    }

    /**
     * H5支付结果
     */
    @Subscribe
    public void onH5PayResult(H5PayMessage event) {
        if (event != null && event.isPaySuccess()) {
            openSuccessPage();
        }else{
            recheckOrder();
        }
    }

    /**
     * After a payment it reports -1 before popping: to the activity when no fragment lies below
     * this one, otherwise to the previous fragment.
     */
    @Override
    public void pop() {
        if(payDone){
            if(getPreFragment() == null){
                _mActivity.setResult(-1);
            }else{
                setFragmentResult(-1,null);
            }
        }
        super.pop();

    }

    /**
     * Loads the pay channel list. Pay data is stored and rows are built only when the response is
     * OK and its data is non-null. Otherwise the rows stay as the layout defines them and
     * selectedPayType stays 0.
     */
    public void requestAllTransactionsOnInit() {
        if (viewModel == null) return;
        viewModel.getTradePayData(new DataCallback<TradePayDataVo>() {

            @Override
            public void onData(TradePayDataVo data) {
                if (data != null && data.isStateOK()) {
                    TradePayDataVo.DataVo dataVo = data.data;
                    if(dataVo != null){
                        TransactionBuyFragment.this.payData = dataVo;

                        initPayWays();
                    }
                }

            }
        });
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
