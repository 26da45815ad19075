/*
 * Runs the recharge screen: it loads store data (payment methods, amount tiers per currency,
 * exchange rates, an optional recommended method) through RechargeViewModel, fills a two-column
 * grid of methods, and on a tap opens either a sub-list dialog of card channels or a bottom-sheet
 * pay page with amount tiles. The pay page fixes currencyCode and currentRate from the chosen
 * method, then shows each picked amount beside its converted value. submitPayment sends method,
 * amount and currency to the view model and routes the reply to an in-app browser, an external H5
 * link, the Alipay SDK or WeChat Pay, whose result comes back through onEvent. The fragment, its
 * dialogs and helper classes share selectedPayType, currencyCode, currentRate, selectedIndex and
 * selectedAmount, plus the companion statics for highlighted indices. Store data must be loaded
 * before a pay page can offer tiles, and the currency must be set before the tile list is chosen.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mvvm.event.LiveBus
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.srdz.zdy8.R
import com.sy277.app.App
import com.sy277.app.R.id as AppId
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.AppConstants
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.callback.PayCallback
import com.sy277.app.core.callback.PayCallback2
import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayRecommendArr
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.pay.RateBean
import com.sy277.app.core.data.model.pay.StoreBean
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.pay.BaseWxPayReceiver
import com.sy277.app.core.pay.manager.AlipayManager
import com.sy277.app.core.event.ResultEvent
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.view.browser.BrowserFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.core.vm.pay.RechargeViewModel
import com.sy277.app.user.UserManager
import com.sy277.app.utils.WechatInstallChecker
import com.sy277.app.utils.pay.WechatPayHelper
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.util.ArrayList

class RechargeFragment : BaseFragment<RechargeViewModel>() {

    /**
     * Last successful store payload; it stays null until loadStoreData succeeds, and fillStoreData
     * does nothing while it is null.
     */
    private var storeData: StoreDataBean? = null //充值数据json
    private var paypalShow: Int = 0

    /**
     * These views belong to the pay-page dialog: showPayDialog binds them and
     * payPage_OnDismissListener clears them. While no pay page is open they are null, so the
     * safe-call writes in setSelectedAmount change nothing.
     */
    private var customNumEdit: EditText? = null
    private var rechargeButton: QMUIRoundButton? = null
    private var amountText: TextView? = null
    private var rightText1: TextView? = null
    internal var currencyText: TextView? = null
    internal var rightText2: TextView? = null
    private var daibiText: TextView? = null

    /**
     * Picks the amount list and rate, and is sent with the payment. applyPayTypeCurrency
     * overwrites it for each method, and the currency picker can change it through
     * setCurrencyCode.
     */
    internal var currencyCode //货币代号
            : String = "TWD" //默认新台币
    /**
     * Multiplier from an amount in currencyCode to the converted value shown on the pay page. It
     * is 1.0 for CNY methods and otherwise one of the rates below, which stay 0 until updateRates
     * reads a rate table, so the converted value is 0 until then.
     */
    private var currentRate = 0f
    /**
     * Amount in currencyCode units that submitPayment sends; it must be above 0 unless the
     * method's code id is 301.
     */
    private var selectedAmount = 0 //选中的充值金额
    /**
     * Each rate comes from the RateBean field named after that currency plus CNY, with 0 when the
     * field is missing.
     */
    private var twdRate = 0f //新台币汇率
    private var usdRate = 0f //美元汇率
    private var myrRate = 0f //马币汇率
    private var sgdRate = 0f //新加坡元汇率
    private var vndRate = 0f //越南盾汇率
    private var thbRate = 0f //泰铢汇率
    private var idrRate = 0f //印尼盾汇率
    private var hkdRate = 0f //港币汇率

    /**
     * Created only in showPayDialog (currencyAdapter only for the picker variant), so
     * applyCurrencyStores or the companion getters throw UninitializedPropertyAccessException if
     * they run before such a page has opened.
     */
    internal lateinit var storeAdapter: StoreAdapter
    internal lateinit var currencyAdapter: CurrencyTypeAdapter
    /**
     * Built in initView only when the content view exists; fillStoreData feeds it the method list.
     */
    lateinit var allAdapter: BaseQuickAdapter<PayTypeBean, BaseViewHolder>

    /**
     * Set once the fragment has popped itself and opened LoginFragment. It stops the redirect from
     * repeating and makes later store and pay-info callbacks return early.
     */
    private var loginRedirected = false
    /**
     * Set in pop(); after that the user-info observer and loadDataIfNeeded do nothing.
     */
    private var isPopped = false
    /**
     * Read and written by other classes through the companion's isStoreRequested and
     * setStoreRequested.
     */
    internal var storeRequested = false
    private var storeLoaded = false
    /**
     * Zero-based index of the default amount tile; one value is applied to every currency's list.
     */
    private var selectedIndex = 0
    /**
     * Time of the last accepted submit, used for the 3-second repeat guard in submitPayment.
     */
    private var lastClickTime: Long = 0
    /**
     * Method of the open pay page; submitPayment returns at once while it is null.
     */
    private var selectedPayType: PayTypeBean? = null
    /**
     * Recommended method built from the first payRecommendArr entry; drives the quick-pay row in
     * showFastPay.
     */
    private var fastPayType: PayTypeBean? = null

    /**
     * Kept so dismissDialogs can close them. Closing the pay page re-shows paytypeDialog if that
     * field still holds a dialog, which returns the user to the channel list they came from.
     */
    private var paytypeDialog: Dialog? = null
    private var payPageDialog: Dialog? = null

    /**
     * Tile lists per currency, rebuilt on every fillStoreData. creditStores is tagged MYR but is
     * chosen only for code id 302.
     */
    private var cnyStores: MutableList<StoreBean> = mutableListOf()
    private var creditStores: MutableList<StoreBean> = mutableListOf() //马币商店模板
    private var twdStores: MutableList<StoreBean> = mutableListOf() //台币商店模板
    private var usdStores: MutableList<StoreBean> = mutableListOf() //美元商店模板
    private var myrStores: MutableList<StoreBean> = mutableListOf() //马币商店模板
    private var idrStores: MutableList<StoreBean> = mutableListOf() //印尼卢比商店模板
    private var sgdStores: MutableList<StoreBean> = mutableListOf() //新加坡元商店模板
    private var hkdStores: MutableList<StoreBean> = mutableListOf() //港币商店模板
    private var thbStores: MutableList<StoreBean> = mutableListOf() //泰铢商店模板
    private var vndStores: MutableList<StoreBean> = mutableListOf() //越南盾商店模板

    /**
     * Content of the main grid, in the server's paySort order.
     */
    private var allPayTypes: MutableList<PayTypeBean> = mutableListOf() //所有的支付方式
    /**
     * Lazily taken from PayTypeSupplier; getPayTypesForGroup picks one for a channel-list dialog.
     */
    private val defaultPayTypes by lazy { PayTypeSupplier.defaultPayTypes }
    private val gashPayTypes by lazy { PayTypeSupplier.gashPayTypes }
    private val razerPayTypes by lazy { PayTypeSupplier.razerPayTypes }
    private val myCardPayTypes by lazy { PayTypeSupplier.myCardPayTypes }

    override fun getLayoutResId(): Int = R.layout.fragment_recharge

    override fun getContainerId(): Int = R.id.ll_content_layout

    /**
     * The Nothing? return type allows only null, so the base class gets no state event key from
     * this screen.
     */
    override fun getStateEventKey(): Nothing? {
        return null
    }

    companion object {
        /**
         * Statics shared by every instance and by the adapters: the highlighted amount tile and
         * the highlighted currency in the picker. They keep their values after the fragment is
         * gone.
         */
        var lastSelectedIndex = 0
        var molSelectedIndex = 0
        /**
         * Passes no arguments, so initView skips the title bar.
         */
        fun newInstance(): RechargeFragment {
            return RechargeFragment()
        }

        /**
         * With needTitle true, initView sets the status bar colour and shows a white action bar
         * with dark title text.
         */
        fun newInstanceWithTitle(needTitle: Boolean): RechargeFragment {
            val fragment = RechargeFragment()
            val args = Bundle()
            args.putBoolean("needTitle", needTitle)
            fragment.arguments = args
            return fragment
        }

        //微信支付类型
        var wxPayType = "app"

        //支付宝支付类型
        var aliPayType = "app"

        // Used by the sheet's adapters and listeners: the highlighted amount tile and currency.
        var selectedStoreIndex: Int
            get() = lastSelectedIndex
            set(value) {
                lastSelectedIndex = value
            }
        /**
         * Alias for molSelectedIndex, which showPayDialog resets to 0 each time it builds the
         * currency picker.
         */
        var selectedCurrencyIndex: Int
            get() = molSelectedIndex
            set(value) {
                molSelectedIndex = value
            }

        /**
         * Forwarders that give helper classes (text watchers, click listeners, adapters) access to
         * this instance's members through the companion.
         */
        internal fun submitPaymentFor(f: RechargeFragment) = f.submitPayment()
        internal fun isStoreRequested(f: RechargeFragment) = f.storeRequested
        internal fun setStoreRequested(f: RechargeFragment, b: Boolean) {
            f.storeRequested = b
        }
        internal fun setSelectedAmountFor(f: RechargeFragment, amount: Int) = f.setSelectedAmount(amount)
        internal fun showSoftInputFor(f: RechargeFragment, view: View) = f.showSoftInput(view)
        internal fun applyCurrencyFor(f: RechargeFragment) = f.applyCurrencyStores()
        internal fun getStoreAdapter(f: RechargeFragment) = f.storeAdapter
        internal fun getCurrencyAdapter(f: RechargeFragment) = f.currencyAdapter
        internal fun getCurrencyCode(f: RechargeFragment) = f.currencyCode
        internal fun setCurrencyCode(f: RechargeFragment, code: String) {
            f.currencyCode = code
        }
        internal fun getCurrencyText(f: RechargeFragment) = f.currencyText
        internal fun getRightText2(f: RechargeFragment) = f.rightText2
    }

    /**
     * Sets up the optional title bar and the method grid, subscribes to user-info updates and
     * starts the first store load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        hideLoading()
        // A missing arguments bundle counts as false, so there is no title bar.
        if (arguments?.getBoolean("needTitle", false) ?: false) {
            setStatusBarColor(R.color.colorDark2)
            initActionBar(getStringById(R.string.daibichuzhi), true)
            getContentView()?.findViewById<View>(AppId.include_header)
                ?.setBackgroundColor(resources.getColor(R.color.white))
            getContentView()?.findViewById<TextView>(R.id.tv_title)
                ?.setTextColor(resources.getColor(R.color.colorDark2))
        }

        val rootView = getContentView()
        if (rootView != null) {
            rootView.findViewById<QMUIRoundLinearLayout>(AppId.qmuillBtn)?.setOnClickListener {
                start(CurrencyMainFragment())
            }

            rootView.findViewById<RecyclerView>(AppId.rlvAll)
                ?.setLayoutManager(GridLayoutManager(_mActivity, 2, GridLayoutManager.VERTICAL, false))
            // Starts empty; fillStoreData fills it after the store response arrives.
            allAdapter =
                StoreTypeAdapter(R.layout.item_grid_store_type, ArrayList<PayTypeBean>(), this)
            rootView.findViewById<RecyclerView>(AppId.rlvAll)?.setAdapter(allAdapter)
        }

        // Redraws the balance whenever user info is posted under TAG_USER_INFO. Null posts are
        // ignored, and so is everything after pop().
        LiveBus.getDefault().subscribe<UserInfoVo.DataBean?>(AppConstants.TAG_USER_INFO)
            .observe(this, Observer { myInfoBean: UserInfoVo.DataBean? ->
                if (myInfoBean != null) {
                    if (isPopped) return@Observer
                    loadUserBalance()
                }
            })

        // This only calls loadStoreData, which returns without a request when nobody is logged in.
        loadStoresIfNeeded()
    }

    /**
     * Retry from the base class's state view reloads store data and balance unless the fragment
     * has been popped.
     */
    override fun onStateRefresh() {
        super.onStateRefresh()
        loadDataIfNeeded()
    }

    /**
     * Delivered on the main thread. Only events whose code equals BaseWxPayReceiver.eventCode are
     * handled, and their data must be a WxPayCallBack or the cast throws. The return code is
     * compared without case; only SUCCESS refreshes user data, and any code other than SUCCESS,
     * FAIL or CANCEL shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventCenter: ResultEvent<*>) {
        super.onEvent(eventCenter)
        if (eventCenter.code == BaseWxPayReceiver.eventCode) {
            val payResult = eventCenter.data as WxPayCallBack
            if ("SUCCESS".equals(payResult.returnCode, ignoreCase = true)) {
                //支付成功
                ToastUtils.showSuccess(_mActivity, getStringById(R.string.zhifuchenggong))
                refreshAfterPay()
            } else if ("FAIL".equals(payResult.returnCode, ignoreCase = true)) {
                //支付失败
                ToastUtils.showError(_mActivity, getStringById(R.string.zhifushibai))
            } else if ("CANCEL".equals(payResult.returnCode, ignoreCase = true)) {
                //支付取消
                ToastUtils.showError(_mActivity, getStringById(R.string.zhifuquxiao))
            }
        }
    }

    /**
     * Refreshes user data each time the fragment resumes, for example when coming back from an
     * external payment app.
     */
    override fun onResume() {
        super.onResume()
        refreshPayStatus()
    }

    /**
     * Leaving the screen asks the view model to refresh user data, the same call refreshPayStatus
     * makes.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        cancelPendingRequest()
    }

    /**
     * On becoming visible again, for example back from BrowserFragment, any open sheets are closed
     * and the balance is redrawn from cached user info.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        dismissDialogs()
        loadUserBalance()
    }

    /**
     * Both fields are cleared here. The pay page's dismiss listener re-shows paytypeDialog only if
     * the field still holds a dialog when the listener runs.
     */
    private fun dismissDialogs() {
        payPageDialog?.dismiss()
        paytypeDialog?.dismiss()
        paytypeDialog = null
        payPageDialog = null
    }

    /**
     * The cast to a nullable type with a safe call makes this do nothing when there is no view
     * model.
     */
    private fun refreshPayStatus() {
        (viewModel as RechargeViewModel?)?.refreshUserData()
    }

    private fun cancelPendingRequest() {
        (viewModel as RechargeViewModel?)?.refreshUserData()
    }

    private fun refreshAfterPay() {
        refreshPayStatus()
    }

    @JvmName("listGashPayTypes") // the lazy property above has the getter name
    private fun getGashPayTypes() = gashPayTypes

    @JvmName("listMyCardPayTypes") // the lazy property above has the getter name
    private fun getMyCardPayTypes() = myCardPayTypes

    @JvmName("listRazerPayTypes") // the lazy property above has the getter name
    private fun getRazerPayTypes() = razerPayTypes

    @JvmName("listDefaultPayTypes") // the lazy property above has the getter name
    private fun getDefaultPayTypes() = defaultPayTypes

    /**
     * Called from the main grid. Methods paid in one step (3, 8, 2, 5) open the pay page directly.
     * Group methods open a channel list: 4 uses the else branch of getPayTypesForGroup (MyCard), 6
     * uses 2, 7 uses 3 (the Razer Gold list) and 301 uses 4. Any other payType is ignored.
     */
    fun onPayTypeClicked(payType: PayTypeBean) {
        when (payType.payType) {
            3, 8,   //微信
            2,   //支付宝
            5 //paypal
            -> showPayDialog(payType)

            4 -> showPayTypeList(1)  //mycard
            6 -> showPayTypeList(2) //gash
            7 -> showPayTypeList(3) //mol
            301 -> showPayTypeList(4) //电信支付
        }
    }

    /**
     * Clears the view fields so nothing writes into a closed sheet, then re-shows the channel list
     * the pay page was opened from, so Back returns one step.
     */
    private val payPage_OnDismissListener: DialogInterface.OnDismissListener =
        DialogInterface.OnDismissListener {
            payPageDialog = null
            customNumEdit = null
            rechargeButton = null
            amountText = null
            rightText1 = null
            currencyText = null
            rightText2 = null
            daibiText = null
            paytypeDialog?.show()
        }

    override fun pop() {
        // Set before navigating so observers and loaders already in flight stop touching this
        // instance.
        isPopped = true
        super.pop()
    }

    private fun loadDataIfNeeded() {
        if (isPopped) return
        loadStoreData()
        loadUserBalance()
    }

    /**
     * With no cached user, the fragment pops itself and opens LoginFragment only once, because
     * loginRedirected blocks repeats. Otherwise the balance shows pingtaibi, or "0" when it is
     * null.
     */
    private fun loadUserBalance() {
        val myInfoBean = UserManager.getInstance().getUserInfo() ?: run {
            if (!loginRedirected) {
                pop()
                loginRedirected = true
                start(LoginFragment())
            }
            return
        }
        getContentView()?.findViewById<TextView>(AppId.tvBalance)
            ?.text = myInfoBean.pingtaibi ?: "0"
    }

    /**
     * A logged-out user gets no request. A response is either applied, routed to identity
     * certification, or shown as a toast with the server message.
     */
    private fun loadStoreData() {
        if (!UserManager.getInstance().isLoggedIn()) return

        viewModel?.loadStoreData(object : DataCallback<StoreDataVo?>() {
            override fun onSuccess(data: StoreDataVo?) {
                if (data?.isStateOK == true) {
                    if (loginRedirected) return

                    storeData = data.data
                    paypalShow = storeData?.paypalShow ?: 0
                    // Written to companion statics, so they outlive this instance and are sent
                    // with every later submitPayment; a missing value means "app".
                    wxPayType = storeData?.wx_pay_type ?: "app"
                    aliPayType = storeData?.ali_pay_type ?: "app"
                    // Tiles and methods are rebuilt before storeLoaded is set.
                    fillStoreData()
                    storeLoaded = true
                } else if (data?.isStateIDCheck == true) {
                    //未实名
                    startFragment(
                        CertificationFragment.newInstanceWithTips(
                            _mActivity.resources.getString(R.string.string_certification_tip_2)
                        )
                    )
                } else {
                    ToastUtils.showMessage(data?.msg)
                }
            }
        })
    }

    /**
     * Rebuilds the method grid, the rates, the per-currency tile lists and the quick-pay row from
     * storeData. Nothing is rebuilt when storeData is null, though allPayTypes is still emptied
     * first and the grid is not redrawn.
     */
    private fun fillStoreData() {
        allPayTypes.clear()
        if (storeData != null) {
            // default_amount_index counts from 1: a missing value becomes 1 and index 0, and 3
            // becomes index 2, the third tile.
            val i = storeData?.default_amount_index ?: 1
            // selectedIndex is reused to pick an amount from every currency list in
            // applyCurrencyStores. An index past the end of a list leaves the amount at 0 there.
            selectedIndex = i - 1
            updateRates(storeData?.rateArr)
            storeData?.couponIntro
            val paySort = storeData?.paySort
            if (paySort != null) {
                // Server ids decide both which grid tiles appear and their order. Unknown ids are
                // skipped and repeated ids add repeated tiles.
                for (paytype in paySort) {
                    when (paytype) {
                        2 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type_ali, R.mipmap.ic_top_up_alipay, paytype, 0
                            )
                        )

                        3 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type6, R.mipmap.ic_store_dlg_wechat, paytype, 0
                            )
                        )

                        4 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type1,
                                R.mipmap.ic_store_dlg_mycard,
                                paytype,
                                0,
                                true
                            )
                        )

                        5 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type2, R.mipmap.ic_store_dlg_paypal, paytype, 0
                            )
                        )

                        // Id 6 adds two tiles, the GASH group and a telecom tile with payType 301,
                        // so a paySort holding both 6 and 301 shows the telecom tile twice.
                        6 -> {
                            allPayTypes.add(
                                PayTypeBean(
                                    R.string.recharge_type3,
                                    R.mipmap.ic_store_dlg_gash,
                                    paytype,
                                    0,
                                    true
                                )
                            )
                            allPayTypes.add(
                                PayTypeBean(
                                    R.string.gash_dianxinzhifu,
                                    R.mipmap.ic_store_dlg_gash,
                                    301,
                                    0,
                                    true
                                )
                            )
                        }

                        7 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type8,
                                R.mipmap.ic_store_dlg_mol_icon,
                                paytype,
                                0,
                                true
                            )
                        )

                        8 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.recharge_type_wechath5, R.mipmap.ic_store_dlg_wechat, paytype, 0
                            )
                        )

                        301 -> allPayTypes.add(
                            PayTypeBean(
                                R.string.gash_dianxinzhifu,
                                R.mipmap.ic_store_dlg_gash,
                                paytype,
                                0,
                                true
                            )
                        )
                    }
                }
            }
            //添加所有支付方式
            allAdapter.setData(allPayTypes)
            allAdapter.notifyDataSetChanged()

            // Each list is rebuilt from plain integer amounts, tagged with its currency code; a
            // missing list gives no tiles for that currency.
            val cnyAmounts = storeData?.cny ?: mutableListOf()
            cnyStores.clear()
            for (amount in cnyAmounts) {
                cnyStores.add(StoreBean("CNY", amount, ""))
            }

            val twdAmounts = storeData?.twd ?: mutableListOf<Int>()
            twdStores.clear()
            for (amount in twdAmounts) {
                twdStores.add(StoreBean("TWD", amount, ""))
            }

            // Credit amounts get the MYR tag but stay in their own list, which getStoresForPayType
            // returns only for code id 302.
            val creditAmounts = storeData?.credit ?: mutableListOf<Int>()
            creditStores.clear()
            for (amount in creditAmounts) {
                creditStores.add(StoreBean("MYR", amount, ""))
            }

            val usdAmounts = storeData?.usd ?: mutableListOf<Int>()
            usdStores.clear()
            for (amount in usdAmounts) {
                usdStores.add(StoreBean("USD", amount, ""))
            }

            val myrAmounts = storeData?.myr ?: mutableListOf<Int>()
            myrStores.clear()
            for (amount in myrAmounts) {
                myrStores.add(StoreBean("MYR", amount, ""))
            }

            val sgdAmounts = storeData?.sgd ?: mutableListOf<Int>()
            sgdStores.clear()
            for (amount in sgdAmounts) {
                sgdStores.add(StoreBean("SGD", amount, ""))
            }

            val hkdAmounts = storeData?.hkd ?: mutableListOf<Int>()
            hkdStores.clear()
            for (amount in hkdAmounts) {
                hkdStores.add(StoreBean("HKD", amount, ""))
            }

            val idrAmounts = storeData?.idr ?: mutableListOf<Int>()
            idrStores.clear()
            for (amount in idrAmounts) {
                idrStores.add(StoreBean("IDR", amount, ""))
            }

            val thbAmounts = storeData?.thb ?: mutableListOf<Int>()
            thbStores.clear()
            for (amount in thbAmounts) {
                thbStores.add(StoreBean("THB", amount, ""))
            }

            val vndAmounts = storeData?.vnd ?: mutableListOf<Int>()
            vndStores.clear()
            for (amount in vndAmounts) {
                vndStores.add(StoreBean("VND", amount, ""))
            }

            //初始化一种推荐的支付方式
            val payRecommendArr = storeData?.payRecommendArr
            // Only the first recommendation counts. It needs isSuccessPay == 1 and a non-zero
            // paytype; otherwise fastPayType keeps its old value and the quick-pay row is not
            // redrawn.
            if (payRecommendArr != null && payRecommendArr.size > 0 && payRecommendArr[0].isSuccessPay == 1 && (payRecommendArr[0].paytype
                    ?: 0) != 0
            ) {
                fastPayType = buildPayType(payRecommendArr[0])
                showFastPay() //显示快捷支付
            }
        }
    }

    /**
     * A null table leaves every rate as it was; a present table resets each missing field to 0.
     */
    private fun updateRates(rateBean: RateBean?) {
        if (rateBean != null) {
            twdRate = rateBean.TWDCNY?.toFloat() ?: 0f
            usdRate = rateBean.USDCNY?.toFloat() ?: 0f
            myrRate = rateBean.MYRCNY?.toFloat() ?: 0f
            sgdRate = rateBean.SGDCNY?.toFloat() ?: 0f
            vndRate = rateBean.VNDCNY?.toFloat() ?: 0f
            thbRate = rateBean.THBCNY?.toFloat() ?: 0f
            idrRate = rateBean.IDRCNY?.toFloat() ?: 0f
            hkdRate = rateBean.HKDCNY?.toFloat() ?: 0f
        }
    }

    /**
     * Shows the quick-pay row for fastPayType, or hides it and replaces its click listener with
     * one that does nothing. A null content view leaves the row untouched.
     */
    private fun showFastPay() {
        if (getContentView() == null) return

        if (fastPayType != null) {
            if (fastPayType?.payType != 0) {
                getContentView()?.findViewById<TextView>(AppId.tvFast)?.visibility = View.VISIBLE
                getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)?.visibility =
                    View.VISIBLE

                // The return inside each argument ends the whole method if fastPayType is null
                // when read, which leaves the row visible without the new click listener.
                getContentView()?.findViewById<ImageView>(AppId.ivFastIcon)
                    ?.setImageResource(fastPayType?.icon ?: return)
                getContentView()?.findViewById<TextView>(AppId.tvFastText)
                    ?.setText(fastPayType?.name ?: return)
                getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)
                    ?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // fastPayType is read at click time. A MOL recommendation without a
                            // code id opens the MOL channel list (group 3) instead of a pay page,
                            // because buildPayType gives that case code id 0.
                            if (getFastPayType()?.payTypeCodeId == 0 && getFastPayType()?.payType == 7) {
                                showPayTypeList(3)
                                return
                            }
                            showPayDialog(getFastPayType() ?: return)
                        }
                    })
            } else {
                getContentView()?.findViewById<TextView>(AppId.tvFast)?.visibility = View.GONE
                getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)?.visibility = View.GONE

                getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)
                    ?.setOnClickListener(View.OnClickListener {
                        //什么都不做
                    })
            }
        } else {
            getContentView()?.findViewById<TextView>(AppId.tvFast)?.visibility = View.GONE
            getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)?.visibility = View.GONE

            getContentView()?.findViewById<QMUIRoundLinearLayout>(AppId.qmuiRllFast)
                ?.setOnClickListener(View.OnClickListener {
                    //什么都不做
                })
        }
    }

    /**
     * Stores the method, sets currency and rate, then builds the bottom-sheet pay page with amount
     * tiles, an optional currency picker and a custom-amount field, and preselects the default
     * tile.
     */
    private fun showPayDialog(selectedPayType: PayTypeBean) {
        this.selectedPayType = selectedPayType

        // Code id 301 skips the sheet and submits at once; submitPayment accepts 301 without a
        // positive amount and sends whatever selectedAmount already holds.
        if (selectedPayType.payTypeCodeId == 301) { //电信支付
            submitPayment()
            return
        }

        // This must come before getStoresForPayType, which picks the list by currencyCode, and
        // before setSelectedAmount, which uses currentRate.
        applyPayTypeCurrency(selectedPayType)

        val contentView = View.inflate(_mActivity, R.layout.dlg_store_pay_page, null)
        val payPage = Dialog(_mActivity, R.style.ActionSheetDialogStyle)
        // The sheet cannot be closed by tapping outside it or by the system back key; the back
        // icon or dismissDialogs closes it.
        payPage.setCanceledOnTouchOutside(false)
        payPage.setCancelable(false)
        payPage.setOnDismissListener(payPage_OnDismissListener)
        if (contentView != null) {
            customNumEdit = contentView.findViewById(AppId.etCustomNum)
            currencyText = contentView.findViewById(AppId.tvCurrency)
            rightText2 = contentView.findViewById(AppId.tvRight2)
            daibiText = contentView.findViewById(AppId.tvDaibi)
            amountText = contentView.findViewById(AppId.tvAmount)
            rightText1 = contentView.findViewById(AppId.tvRight1)
            val button = contentView.findViewById<QMUIRoundButton>(AppId.qmuiBtnRecharge)
            currencyText?.text = currencyCode
            rightText2?.text = currencyCode
            //自定义金额
            contentView.findViewById<EditText>(AppId.etCustomNum)
                .addTextChangedListener(CustomNumberTextWatcher(contentView, this, selectedPayType, payPage))
            contentView.findViewById<EditText>(AppId.etCustomNum)
                .setOnTouchListener(CustomNumberTouchListener(contentView, this, selectedPayType, payPage))

            val tvStoreDlgTitle1 = contentView.findViewById<TextView>(AppId.tvStoreDlgTitle1)
            tvStoreDlgTitle1?.setText(selectedPayType.name)
            val qmuiBtnRecharge = contentView.findViewById<Button>(AppId.qmuiBtnRecharge)
            qmuiBtnRecharge?.setOnClickListener(
                ClearCustomNumberListener(contentView, this, selectedPayType, payPage)
            )
            val ivStoreDlgBack = contentView.findViewById<ImageView>(AppId.ivStoreDlgBack)
            ivStoreDlgBack?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    payPage.dismiss()
                }
            })
            //mol支付 添加货币类型选项
            if (selectedPayType.payType == 7) {
                if (selectedPayType.payTypeCodeId == -1) {  //mol支付
                    contentView.findViewById<TextView>(AppId.tvMolT1).visibility = View.VISIBLE
                    contentView.findViewById<ViewGroup>(AppId.rlvMol).visibility = View.VISIBLE

                    // Resets the picker to its first code, MYR, which is the currency
                    // applyPayTypeCurrency already set for payType 7.
                    molSelectedIndex = 0
                    contentView.findViewById<RecyclerView>(AppId.rlvMol)
                        .setLayoutManager(GridLayoutManager(_mActivity, 4))
                    currencyAdapter =
                        CurrencyTypeAdapter(R.layout.dlg_item_currency, getCurrencyCodes(), this)
                    contentView.findViewById<RecyclerView>(AppId.rlvMol).setAdapter(currencyAdapter)
                    currencyAdapter.setOnItemClickListener(
                        CustomNumberTextWatcherAdapterClick(
                            contentView,
                            this,
                            selectedPayType,
                            payPage
                        )
                    )
                } else {
                    contentView.findViewById<TextView>(AppId.tvMolT1).visibility = View.GONE
                    contentView.findViewById<ViewGroup>(AppId.rlvMol).visibility = View.GONE
                }
            } else {
                contentView.findViewById<TextView>(AppId.tvMolT1).visibility = View.GONE
                contentView.findViewById<ViewGroup>(AppId.rlvMol).visibility = View.GONE
            }
            // Copies the default index into the static that StoreAdapter reads for highlighting.
            lastSelectedIndex = selectedIndex
            contentView.findViewById<RecyclerView>(AppId.storeAmountDlgRlv).setLayoutManager(
                GridLayoutManager(_mActivity, 4)
            )
            // The adapter starts with its own ArrayList holding the chosen currency's tiles;
            // applyCurrencyStores later swaps in the per-currency field lists themselves.
            val stores: MutableList<StoreBean> = ArrayList()
            val tmp = getStoresForPayType(selectedPayType)
            stores.addAll(tmp)
            storeAdapter = StoreAdapter(R.layout.item_grid_store, stores, this)
            contentView.findViewById<RecyclerView>(AppId.storeAmountDlgRlv).setAdapter(storeAdapter)
            storeAdapter.setOnItemClickListener(
                StoreItemClickListener(contentView, this, selectedPayType, payPage)
            )

            // Preselects the default tile. When getItem gives null, for example with an empty
            // list, the selected amount becomes 0.
            val bean = storeAdapter.getItem(selectedIndex)
            setSelectedAmount(bean?.amount ?: 0)
        }
        payPage.setContentView(contentView)
        // The sheet is shown full screen width at the bottom. It is shown and stored only when it
        // has a window, and payPageDialog stays null otherwise.
        val dialogWindow = payPage.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.attributes //获取对话框当前的参数值
            lp.y = 0 //新位置Y坐标
            lp.horizontalMargin = 0f //设置横向边框
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
            dialogWindow.attributes = lp
            payPage.show()
            payPageDialog = payPage
        }
    }

    /**
     * Opens a bottom-sheet list of channels for one group id (see getPayTypesForGroup and
     * getPayTypeTitle). Picking a channel hides this list and opens its pay page.
     */
    private fun showPayTypeList(payTypeCodeId: Int) {
        //paytype dialog
        val contentView = View.inflate(_mActivity, R.layout.dlg_store_paytype_list, null)
        val payTypeDialog = Dialog(_mActivity, R.style.ActionSheetDialogStyle)
        payTypeDialog.setCanceledOnTouchOutside(false)
        payTypeDialog.setCancelable(false)
        if (contentView != null) {
            contentView.findViewById<TextView>(AppId.tvStoreDlgTitle)
                ?.text = getPayTypeTitle(payTypeCodeId)
            // Clearing the field here stops a later pay-page dismissal from re-showing this closed
            // list.
            contentView.findViewById<TextView>(AppId.tvStoreDlgCancel)?.setOnClickListener {
                payTypeDialog.dismiss()
                paytypeDialog = null
            }
            contentView.findViewById<RecyclerView>(AppId.storeDlgRlv)
                .setLayoutManager(LinearLayoutManager(_mActivity))
            val payTypes = getPayTypesForGroup(payTypeCodeId)
            val storeTypeAdapter = PayTypeAdapter(R.layout.dlg_item_paytype, payTypes, this)
            contentView.findViewById<RecyclerView>(AppId.storeDlgRlv).setAdapter(storeTypeAdapter)
            storeTypeAdapter.setOnItemClickListener(object :
                BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The list is only hidden, not cleared, so when the pay page closes its
                    // dismiss listener shows this list again.
                    val itemData = adapter.data[position]
                    if (itemData is PayTypeBean) {
                        paytypeDialog?.dismiss()
                        showPayDialog(itemData)
                    }
                }
            })
        }
        payTypeDialog.setContentView(contentView)
        val dialogWindow = payTypeDialog.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.attributes //获取对话框当前的参数值
            lp.y = 0 //新位置Y坐标
            lp.horizontalMargin = 0f //设置横向边框
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
            dialogWindow.attributes = lp
            payTypeDialog.show()
            paytypeDialog = payTypeDialog
        }
    }

    /**
     * Group 2 gives the GASH list, 3 the Razer list and 4 the default list; any other id,
     * including 1, gives the MyCard list.
     */
    private fun getPayTypesForGroup(typeCodeId: Int): List<PayTypeBean> = when (typeCodeId) {
        2 -> getGashPayTypes()
        3 -> getRazerPayTypes()
        4 -> getDefaultPayTypes()
        else -> getMyCardPayTypes()
    }

    /**
     * Titles match getPayTypesForGroup's ids; group 4's title comes from the telecom string
     * resource.
     */
    private fun getPayTypeTitle(typeCodeId: Int): String = when (typeCodeId) {
        2 -> "GASH"
        3 -> "Razer Gold"
        4 -> getString(R.string.gash_dianxinzhifu)
        else -> "MyCard"
    }

    /**
     * Turns a server recommendation into a PayTypeBean. Known code ids map to a fixed channel
     * under its parent payType, for example 206 gives payType 6 with code 206. Any other code id
     * falls back to the bare method for paytype, and a missing paytype becomes 1, which the inner
     * else turns into Alipay (payType 2). The tag flag mirrors isSuccessPay, so it is true for
     * every call fillStoreData makes.
     */
    private fun buildPayType(payRecommend: PayRecommendArr): PayTypeBean {
        val codeId = payRecommend.paytypeCodeId ?: 0
        val showTag = payRecommend.isSuccessPay == 1
        return when (codeId) {
            1 -> PayTypeBean(
                R.string.recharge_type1_1, R.mipmap.ic_point_card, 4, 1, false, showTag, false
            )

            2 -> PayTypeBean(
                R.string.recharge_type1_2, R.mipmap.ic_vip, 4, 2, false, showTag, false
            )

            6 -> PayTypeBean(
                R.string.recharge_type1_6, R.mipmap.ic_e_cash_bag, 4, 6, false, showTag, false
            )

            28 -> PayTypeBean(
                R.string.recharge_type1_28, R.mipmap.ic_visa, 4, 28, false, showTag, false
            )

            60 -> PayTypeBean(
                R.string.recharge_type8_60,
                R.mipmap.ic_store_dlg_mol_credit_card,
                8,
                60,
                false, showTag, false
            )

            206 -> PayTypeBean(
                R.string.recharge_type3_44, R.mipmap.ic_visa, 6, 206, false, showTag, false
            )

            208 -> PayTypeBean(
                R.string.recharge_type3_61, R.mipmap.ic_store_dlg_gash, 6, 208, false, showTag, false
            )

            201 -> PayTypeBean(
                R.string.recharge_type3_42, R.mipmap.ic_point_card_gash, 6, 201, false, showTag, false
            )

            202 -> PayTypeBean(
                R.string.recharge_type3_43, R.mipmap.ic_e_cash_bag_gash, 6, 202, false, showTag, false
            )

            301 -> PayTypeBean(
                R.string.recharge_type8_2,
                R.mipmap.ic_store_dlg_mol_direct_top_up,
                7,
                301, false, showTag, false
            )

            302 -> PayTypeBean(
                R.string.recharge_type8_60,
                R.mipmap.ic_store_dlg_mol_credit_card,
                7,
                302, false, showTag, false
            )

            211 -> PayTypeBean(
                R.string.recharge_type3_64, R.mipmap.ic_store_dlg_gash, 6, 211, false, showTag, false
            )

            212 -> PayTypeBean(
                R.string.recharge_type3_66, R.mipmap.ic_store_dlg_gash, 6, 212, false, showTag, false
            )

            213 -> PayTypeBean(
                R.string.recharge_type3_65, R.mipmap.ic_store_dlg_gash, 6, 213, false, showTag, false
            )

            else -> when (payRecommend.paytype ?: 1) {
                3 -> PayTypeBean(R.string.recharge_type6, R.mipmap.ic_store_dlg_wechat, 3, 0, false, showTag, false)
                8 -> PayTypeBean(R.string.recharge_type_wechath5, R.mipmap.ic_store_dlg_wechat, 8, 0, false, showTag, false)
                5 -> PayTypeBean(R.string.recharge_type2, R.mipmap.ic_store_dlg_paypal, 5, 0, false, showTag, false)
                4 -> PayTypeBean(R.string.recharge_type1E, R.mipmap.ic_store_dlg_mycard, 4, 0, false, showTag, false)
                6 -> PayTypeBean(R.string.recharge_type3E, R.mipmap.ic_store_dlg_gash, 6, 0, false, showTag, false)
                7 -> PayTypeBean(R.string.recharge_type8, R.mipmap.ic_store_dlg_mol_icon, 7, 0, true, showTag, false)
                else -> PayTypeBean(R.string.recharge_typeAliPay, R.mipmap.ic_top_up_alipay, 2, 0, false, showTag, false)
            }
        }
    }

    /**
     * Code id 302 takes the credit list whatever the currency. Otherwise the list follows
     * currencyCode, and an unlisted code falls back to TWD, whereas applyCurrencyStores falls back
     * to MYR.
     */
    private fun getStoresForPayType(payType: PayTypeBean): List<StoreBean> {
        return when {
            payType.payTypeCodeId == 302 -> creditStores
            currencyCode == "CNY" -> cnyStores
            currencyCode == "TWD" -> twdStores
            currencyCode == "USD" -> usdStores
            currencyCode == "MYR" -> myrStores
            currencyCode == "SGD" -> sgdStores
            currencyCode == "VND" -> vndStores
            currencyCode == "THB" -> thbStores
            currencyCode == "HKD" -> hkdStores
            currencyCode == "IDR" -> idrStores
            else -> twdStores
        }
    }

    /**
     * Only the listed payTypes change currency and rate; any other value keeps the previous
     * currencyCode and currentRate.
     */
    private fun applyPayTypeCurrency(payType: PayTypeBean) {
        when (payType.payType) {
            2, 3, 8 -> {
                currencyCode = "CNY"
                currentRate = 1.0f // 设置为1，不进行转换
            }

            5 -> {
                currencyCode = "USD"
                currentRate = usdRate
            }

            7 -> {
                currencyCode = "MYR"
                currentRate = myrRate
            }

            4, 6, 301 -> {
                currencyCode = "TWD"
                currentRate = twdRate
            }
        }
    }

    /**
     * Stores the amount and redraws the sheet. For example, 500 at a rate of 0.22 shows 500 in
     * both amount views and "110.00" as the converted value. With no sheet open, only the stored
     * amount changes.
     */
    internal fun setSelectedAmount(amount: Int) {
        selectedAmount = amount

        // 计算换算金额
        val convertedAmount = amount * currentRate

        // 更新显示
        amountText?.text = amount.toString()

        rightText1?.text = amount.toString()
        daibiText?.text = formatAmount(convertedAmount.toDouble())
    }

    // 按当前货币切换金额列表、汇率和自定义金额的输入长度
    internal fun applyCurrencyStores() {
        // Resets the custom field to 5 digits first, so switching away from IDR or VND, which
        // allow 7, brings the 5-digit limit back.
        customNumEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        lastSelectedIndex = selectedIndex
        val amount: Int
        val rate: Float
        // Every branch indexes the list with the shared selectedIndex and uses an amount of 0
        // if that currency's list is shorter or empty. Unknown codes use the MYR list.
        when (currencyCode.uppercase()) {
            "HKD" -> {
                amount = hkdStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(hkdStores)
                rate = hkdRate
            }

            "IDR" -> {
                customNumEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                amount = idrStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(idrStores)
                rate = idrRate
            }

            "MYR" -> {
                amount = myrStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(myrStores)
                rate = myrRate
            }

            "SGD" -> {
                amount = sgdStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(sgdStores)
                rate = sgdRate
            }

            "THB" -> {
                amount = thbStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(thbStores)
                rate = thbRate
            }

            "TWD" -> {
                amount = twdStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(twdStores)
                rate = twdRate
            }

            "USD" -> {
                amount = usdStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(usdStores)
                rate = usdRate
            }

            "VND" -> {
                customNumEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                amount = vndStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(vndStores)
                rate = vndRate
            }

            else -> {
                amount = myrStores.getOrNull(selectedIndex)?.amount ?: 0
                storeAdapter.setData(myrStores)
                rate = myrRate
            }
        }
        // The rate is stored before setSelectedAmount so the conversion uses the new currency.
        currentRate = rate
        setSelectedAmount(amount)
    }

    /**
     * Order of the picker grid; index 0 must stay MYR to match the reset in showPayDialog.
     */
    private fun getCurrencyCodes(): MutableList<String> {
        return mutableListOf("MYR", "SGD", "USD", "THB", "TWD", "HKD", "VND", "IDR")
    }

    /**
     * Groups thousands and rounds with DecimalFormat's default half-even mode, for example 1234.5
     * becomes "1,234.50". Separators follow the default locale. The only caller here leaves
     * isNegative false, and five decimals are used only when it is true.
     */
    private fun formatAmount(amount: Double, isNegative: Boolean = false): String {
        val format = if (isNegative) "#,##0.00000" else "#,##0.00"
        val decimalFormat = DecimalFormat(format)
        return decimalFormat.format(amount)
    }

    /**
     * Read by the quick-pay click listener so it always uses the latest recommendation.
     */
    fun getFastPayType(): PayTypeBean? {
        return fastPayType
    }

    private fun loadStoresIfNeeded() = loadStoreData()

    /**
     * 提交支付表单
     */
    internal fun submitPayment() {
        val payType = selectedPayType?.payType ?: return
        val payTypeCodeId = selectedPayType?.payTypeCodeId ?: 0
        //微信
        if (payType == 3) {
            if (!WechatInstallChecker.isWechatInstalled(_mActivity)) {
                ToastUtils.showRes(R.string.toast_wechat_not_install)
                return
            }
        }
        // A positive amount is required except for code id 301.
        if (payTypeCodeId == 301 || selectedAmount > 0) {

            if (selectedPayType == null) {
                ToastUtils.showRes(R.string.chuzhifangshichucuo)
                return
            }

            if (!checkLogin()) return

            // Three-second guard: a tap at 10000 ms submits, one at 12000 ms is refused without
            // updating lastClickTime, and one at 13000 ms submits because 3000 is not below 3000.
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 3000) {
                ToastUtils.showRes(R.string.toast_dianjipingfan)
                return
            }
            lastClickTime = now

            // onFinish hides the loading view again.
            showLoading()

            val storeVm = viewModel
            if (storeVm != null) {
                // Sends the pay modes from the last store load, the amount as a string and the
                // current currency code.
                storeVm.submitPayment(
                    wxPayType,
                    aliPayType,
                    payType,
                    payTypeCodeId,
                    selectedAmount.toString(),
                    currencyCode,
                    object : PayCallback2() {
                        override fun onFinish() {
                            super.onFinish()
                            hideLoading()
                        }

                        override fun onPayUrl(vo: PayUrlVo?) {
                            vo ?: return
                            if (vo.isStateOK && vo.data != null) {
                                dismissDialogs()
                                val data = vo.data
                                // The URL and a store flag are written to MMKV under these keys
                                // before BrowserFragment starts; an empty string is stored when
                                // pay_url is null.
                                MMKV.defaultMMKV().encode("BROWSER_URL", data?.pay_url ?: "")
                                MMKV.defaultMMKV().encode("BROWSER_STORE", true)
                                start(BrowserFragment())
                            } else if (vo.isStateIDCheck) {
                                startFragment(
                                    CertificationFragment.newInstanceWithTips(
                                        _mActivity.resources.getString(R.string.string_certification_tip_2)
                                    )
                                )
                            } else {
                                ToastUtils.showToast(vo.msg ?: getStringById(R.string.weizhizhifuyichang))
                            }
                        }

                        override fun onFailure(pack: String?) {
                            // The failure text "empty_idcard" sends the user to certification; any
                            // other text is shown as a toast.
                            if (pack == "empty_idcard") {
                                dismissDialogs()
                                startFragment(
                                    CertificationFragment.newInstanceWithTips(
                                        _mActivity.resources.getString(R.string.string_certification_tip_2)
                                    )
                                )
                            } else {
                                ToastUtils.showToast(pack)
                            }
                        }

                        override fun onH5PayUrl(vo: PayH5UrlVo?) {
                            if (vo != null && vo.isStateOK) {
                                val url = vo.data?.pay_url ?: ""
                                if (!TextUtils.isEmpty(url)) {
                                    // Adds schemeUrl and packageName to the URL with '&'. The
                                    // intent is started from the application context, which is why
                                    // FLAG_ACTIVITY_NEW_TASK is needed. An empty URL or a reply
                                    // that is not OK does nothing.
                                    val uriStr =
                                        "$url&schemeUrl=sdk277sy&packageName=${App.mInstance.packageName ?: "com.game277.btgame"}"
                                    val uri = Uri.parse(uriStr)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    App.mInstance.startActivity(intent)
                                }
                            }
                        }

                        // Pay info with data goes to the native SDKs through handlePayInfo. An OK
                        // reply without data, a certification demand or any other state each give
                        // their own feedback.
                        override fun onPayInfo(vo: PayInfoVo?) {
                            if (vo?.isStateOK == true) {
                                if (vo.data != null) {
                                    dismissDialogs()
                                    handlePayInfo(payType, vo)
                                } else {
                                    ToastUtils.showToast(getStringById(R.string.zhifushujuyichang))
                                }
                            } else if (vo?.isStateIDCheck == true) {
                                startFragment(
                                    CertificationFragment.newInstanceWithTips(
                                        _mActivity.resources.getString(R.string.string_certification_tip_2)
                                    )
                                )
                            } else ToastUtils.showToast(vo?.msg ?: getStringById(R.string.weizhicuowu))
                        }
                    })
            } else {
                ToastUtils.showRes(R.string.toast_store_jine)
            }

        } else {
            ToastUtils.showRes(R.string.toast_store_jine)
        }
    }

    /**
     * Runs the native SDK for the method. payType 2 uses Alipay, and the version field picks pay2
     * for "v1" or payV22 for "v2"; any other version does nothing. payType 3 starts WeChat Pay,
     * whose result arrives later through onEvent. Any other payType, or any call after a login
     * redirect, does nothing.
     */
    private fun handlePayInfo(payType: Int, vo: PayInfoVo) {
        if (!vo.isStateOK) {
            ToastUtils.showMessage(vo.msg)
            return
        }
        if (loginRedirected) return

        when (payType) {
            2 -> {
                val payResultCallback = object : PayCallback {
                    override fun onSuccess() {
                        ToastUtils.showSuccess(_mActivity, getStringById(R.string.zhifuchenggong))
                        refreshAfterPay()
                    }

                    override fun onFailure(resultStatus: String) {
                        ToastUtils.showError(_mActivity, getStringById(R.string.zhifushibai))
                    }

                    // A cancelled Alipay payment also refreshes user data, just as a successful
                    // one does.
                    override fun onCancel() {
                        ToastUtils.showError(_mActivity, getStringById(R.string.zhifuquxiao))
                        refreshAfterPay()
                    }
                }
                if ("v1".equals(vo.data.version, true)) {
                    AlipayManager.getInstance().pay2(_mActivity, vo.data.pay_str, payResultCallback)
                } else if ("v2".equals(vo.data.version, true)) {
                    AlipayManager.getInstance().payV22(_mActivity, vo.data.pay_str, payResultCallback)
                }
            }

            3 -> {
                WechatPayHelper.getInstance().pay(_mActivity, vo.data)
            }
        }
    }
}
