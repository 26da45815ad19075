/*
 * Help center screen that loads the FAQ categories from a bundled JSON asset and wires each
 * question label to open a KefuItemFragment at the matching entry. It also shows or hides the QQ,
 * QQ group and email contact rows. initView calls setupClickListeners first, which parses the
 * asset into kefuItems before any click can use it, and then updateContactVisibility, which fills
 * qqNumber, qqGroupNumber and email from InitModel.initDV. The copy listeners read those fields
 * only when tapped, so they pick up the values written afterwards; a hidden channel leaves its
 * field empty.
 */
package com.sy277.app.core.view.kefu

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.srdz.zdy8.R
import com.sy277.app.R as AppR
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.InitModel
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.user.UserManager
import com.sy277.app.utils.CommonUtil
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class NewKeFuCenterFragment : BaseFragment<NewKeFuViewModel>() {

    /**
     * Indexed by startItemDetail as four groups in the order recharge, payment, account, game
     * (indices 0 to 3).
     */
    private var kefuItems: List<KefuItemBean> = emptyList()
    private var qqNumber: String = ""
    private var qqGroupNumber: String = ""
    private var email: String = ""

    override fun getContentLayoutId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_kefu_center_new
    }

    private fun readKefuAsset(): String {
        try {
            // The stored "LANGUAGE" value picks the asset: "hant" reads kefu.json, and anything
            // else, including a missing value that defaults to "hans", reads kefu_main.json.
            val stream: InputStream = if (MMKV.defaultMMKV().decodeString("LANGUAGE", "hans") == "hant"){
                _mActivity.assets.open("kefu.json")
            }else{
                _mActivity.assets.open("kefu_main.json")
            }

            // Reads the whole asset in one read call sized by available(), then decodes the bytes
            // as UTF-8.
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            val charset = Charset.forName("utf8")
            return String(buffer, charset)

        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Reached only after an IOException, so the caller then parses an empty string.
        return ""
    }

    private fun parseKefuItems() {
        val json = readKefuAsset()
        val type = object : TypeToken<List<KefuItemBean>>() {}.type
        // The JSON must be a list of KefuItemBean, each carrying the title and items passed on by
        // startItemDetail.
        kefuItems = Gson().fromJson(json, type)
    }

    /**
     * Parses the asset before wiring the listeners, so kefuItems is filled by the time any
     * question is tapped.
     */
    private fun setupClickListeners() {
        parseKefuItems()
        val view = getRootView() ?: return
        view.findViewById<TableRow>(AppR.id.trKefu).setOnClickListener {
            if (CommonUtil.copyToClipboard(_mActivity, qqNumber))
                ToastUtils.showToast(getResString(com.srdz.zdy8.R.string.fuzhichenggong))
        }
        view.findViewById<TableRow>(AppR.id.trQQGroup).setOnClickListener {
            if (CommonUtil.copyToClipboard(_mActivity, qqGroupNumber))
                ToastUtils.showToast(getResString(com.srdz.zdy8.R.string.fuzhichenggong))
        }
        view.findViewById<TableRow>(AppR.id.trOutlook).setOnClickListener {
            if (CommonUtil.copyToClipboard(_mActivity, email))
                ToastUtils.showToast(getResString(com.srdz.zdy8.R.string.fuzhichenggong))
        }

        // 充值问题
        view.findViewById<TextView>(AppR.id.tvHowRequestRechargeBack).setOnClickListener {
            startItemDetail(0, 0)
        }
        view.findViewById<TextView>(AppR.id.tvCanNotRequestRechargeBack).setOnClickListener {
            startItemDetail(0, 1)
        }
        view.findViewById<TextView>(AppR.id.tvRechargeBackGetTime).setOnClickListener {
            startItemDetail(0, 2)
        }
        view.findViewById<TextView>(AppR.id.tvRechargeBackGetMethod).setOnClickListener {
            startItemDetail(0, 3)
        }
        view.findViewById<TextView>(AppR.id.tvToolRewardRequestMethod).setOnClickListener {
            startItemDetail(0, 4)
        }
        view.findViewById<TextView>(AppR.id.tvRechargeBackNotGetHow).setOnClickListener {
            startItemDetail(0, 5)
        }
        view.findViewById<TextView>(AppR.id.tvRechargeBackGetNotEqual).setOnClickListener {
            startItemDetail(0, 6)
        }
        view.findViewById<TextView>(AppR.id.tvHowGetRoleId).setOnClickListener {
            startItemDetail(0, 7)
        }

        // 支付问题
        view.findViewById<TextView>(AppR.id.tvRechargeNotGet).setOnClickListener {
            startItemDetail(1, 0)
        }
        view.findViewById<TextView>(AppR.id.tvPayLimitHow).setOnClickListener {
            startItemDetail(1, 1)
        }

        // 账户问题
        view.findViewById<TextView>(AppR.id.tvForgetAccount).setOnClickListener {
            startItemDetail(2, 0)
        }
        view.findViewById<TextView>(AppR.id.tvAccountStealByOther).setOnClickListener {
            startItemDetail(2, 1)
        }
        view.findViewById<TextView>(AppR.id.tvForgetPassword).setOnClickListener {
            startItemDetail(2, 2)
        }

        // 游戏问题
        view.findViewById<TextView>(AppR.id.tvDownloadLoginError).setOnClickListener {
            startItemDetail(3, 0)
        }
        view.findViewById<TextView>(AppR.id.tvHowPlayInComputer).setOnClickListener {
            startItemDetail(3, 1)
        }
        view.findViewById<TextView>(AppR.id.tvGameInnerFloatBall).setOnClickListener {
            startItemDetail(3, 2)
        }
        view.findViewById<TextView>(AppR.id.tvIOSSettingTrust).setOnClickListener {
            startItemDetail(3, 3)
        }
    }

    /**
     * Opens the detail list for category pageIndex, scrolled to entry position. For example,
     * tvForgetPassword passes (2, 2), so the third category opens at its third entry. pageIndex
     * must be below kefuItems.size, or the lookup throws.
     */
    private fun startItemDetail(pageIndex: Int, position: Int) {
        val item = kefuItems[pageIndex]
        val fragment = KefuItemFragment.newInstance(item.title, position, item.items)
        startFragment(fragment)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        setToolbarAlpha(0)
        initActionBar(getResString(com.srdz.zdy8.R.string.bangzhuhezhinan))
        setTitleText(getResString(com.srdz.zdy8.R.string.bangzhuhezhinan))
        setTitleLineVisibility(View.GONE)
        setupClickListeners()
        updateContactVisibility()
        showSuccess()
    }

    /**
     * Decides whether the contact block llKefu and its three rows are shown. Being logged out
     * hides the block, and later steps only ever hide it and never reshow it, so a logged-out user
     * does not see it.
     */
    private fun updateContactVisibility() {
        val loginInfo = UserManager.getInstance()
        if (loginInfo.isLoggedIn().not()) {
            mRootView?.findViewById<LinearLayout>(AppR.id.llKefu)?.visibility = View.GONE
        } else {
            mRootView?.findViewById<LinearLayout>(AppR.id.llKefu)?.visibility = View.VISIBLE
        }
        val initData = InitModel.initDV

        // Without init data the block is hidden, and the contact fields keep whatever values they
        // held before.
        if (initData == null) {
            mRootView?.findViewById<LinearLayout>(AppR.id.llKefu)?.visibility = View.GONE
            return
        }

        val root = mRootView ?: return
        // Counts hidden channels; when all three are hidden the block itself is hidden. For
        // example, qq_show "1" with the other two off gives hide 2, and the block stays.
        var hide = 0

        // Only the exact string "1" shows a channel; null data, a null flag or any other value
        // counts as hidden.
        if (initData.data?.qq_show == "1") {
            root.findViewById<TableRow>(AppR.id.trKefu)?.visibility = View.VISIBLE
            qqNumber = initData.data?.qq ?: ""
            root.findViewById<TextView>(AppR.id.tvQQ)?.text = initData.data?.qq ?: ""
            root.findViewById<View>(AppR.id.vQQ)?.visibility = View.VISIBLE
        } else {
            root.findViewById<TableRow>(AppR.id.trKefu)?.visibility = View.GONE
            root.findViewById<View>(AppR.id.vQQ)?.visibility = View.GONE
            hide++
        }

        if (initData.data?.qq_qun_show == "1") {
            qqGroupNumber = initData.data?.qq_qun ?: ""
            root.findViewById<TextView>(AppR.id.tvQQGroupNum)?.text = initData.data?.qq_qun ?: ""
            root.findViewById<TableRow>(AppR.id.trQQGroup)?.visibility = View.VISIBLE
            root.findViewById<View>(AppR.id.vQQGroup)?.visibility = View.VISIBLE
        } else {
            root.findViewById<TableRow>(AppR.id.trQQGroup)?.visibility = View.GONE
            root.findViewById<View>(AppR.id.vQQGroup)?.visibility = View.GONE
            hide++
        }

        if (initData.data?.email_show == "1") {
            email = initData.data?.email ?: ""
            root.findViewById<TextView>(AppR.id.tvEmail)?.text = initData.data?.email ?: ""
            root.findViewById<TableRow>(AppR.id.trOutlook)?.visibility = View.VISIBLE
        } else {
            // The email row has no separator view to toggle, unlike the QQ and QQ group rows.
            root.findViewById<TableRow>(AppR.id.trOutlook)?.visibility = View.GONE
            hide++
        }

        if (hide == 3) {
            root.findViewById<LinearLayout>(AppR.id.llKefu)?.visibility = View.GONE
        }

    }

    override fun getStateEventKey(): Any? {
        return null
    }
}
