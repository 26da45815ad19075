/*
 * Shows a coupon list with pull-to-refresh and paging, loaded through CouponViewModel, and lets an
 * item claim a coupon. The page field holds the page last requested. Refresh resets it to 1 and
 * load-more increments it before loadCoupons runs. A response for page 1 replaces the list, a
 * later page is appended, and a failed request steps page back. The adapter carries this fragment
 * under tag_fragment, and a successful claim triggers a refresh from page 1.
 */
package com.sy277.app.core.view.coupon

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.srdz.zdy8.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.callback.DataCallback
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.util.ToastUtils
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.coupon.CouponViewModel

class CouponListFragment : BaseListFragment<CouponViewModel>() {

    //优惠券分页
    private var page: Int = 1

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initActionBar()
        setTitle(getStr(R.string.youxyuanhaoquan))
        setPullRefreshEnabled(true)
        setLoadMoreEnabled(true)
        // The first load uses the initial page value of 1, so it takes the page-1 path and clears
        // the list before adding items.
        loadCoupons()
        recyclerView.setBackgroundColor(_mActivity.resources.getColor(R.color.colorF4))
    }

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
                .register(CouponListVo.DataBean::class.java, NewCouponItemHolder(_mActivity))
                .register(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
                .build().apply {
                    // This makes the fragment available to item holders through the adapter's
                    // extras under tag_fragment.
                    putExtra(R.id.tag_fragment, this@CouponListFragment)
                }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Resetting page and the no-more flag before loading means a list that had reached its end
        // can page again after a refresh.
        page = 1
        setNoMore(false)
        setLoadMoreEnabled(true)
        loadCoupons()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // The page is advanced before the request, so a failed load has to undo it in the
        // callback.
        page++
        loadCoupons()
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    private fun loadCoupons() {
        viewModel?.loadCoupons(page, object : DataCallback<CouponListVo?>() {
            override fun onDataLoaded(data: CouponListVo?) {
                // A null or not-OK response leaves the current list and paging flags untouched, and
                // a failed load-more steps page back so that page is asked again.
                if (data != null && data.isStateOK) {
                    //加载数据

                    val list = data.data?.coupon_list ?: arrayListOf()

                    // A page shorter than 12 items is the last one
                    if (list.size < 12) {
                        // For example, 7 items ends paging here, while exactly 12 keeps load-more
                        // on, so a final page of exactly 12 costs one more request that comes back
                        // short.
                        setNoMore(true)
                        setLoadMoreEnabled(false)
                    } else {
                        setNoMore(false)
                        setLoadMoreEnabled(true)
                    }
                    // Only page 1 clears, so a refresh replaces the rows while later pages append
                    // after them.
                    if (page == 1) {
                        clearData()
                    }
                    appendList(list)
                    refreshList()
                } else if (page > 1) {
                    page--
                }
            }

            override fun onError(msg: String?) {
                // If page 3 fails, page goes back to 2 and the next load-more asks for 3 again;
                // page never drops below 1.
                if (page > 1) page--
            }
        })
    }

    fun receiveCoupon(couponId: String?) {
        // A null or empty id shows a toast and sends no request.
        if (TextUtils.isEmpty(couponId)) {
            ToastUtils.showToast(_mActivity, getStr(R.string.youhuiquanbucunzai))
            return
        }
        // The elvis fallback only satisfies the non-null parameter type, since the check above
        // already returned on null.
        viewModel?.redeemCoupon(couponId ?: "", object : DataCallback<BaseVo?>() {
            override fun onDataLoaded(data: BaseVo?) {
                when {
                    data != null && data.isStateOK -> {
                        ToastUtils.showSuccessToast(_mActivity, getStr(R.string.lingquchenggong))
                        // finishLoadMore ends any pending load-more before onRefresh reloads page
                        // 1, so the claimed coupon's new state appears; on failure the server's
                        // msg is shown, or the fallback string if there is none.
                        finishLoadMore()
                        onRefresh()
                    }
                    else -> ToastUtils.showToast(_mActivity, data?.msg
                            ?: getStr(R.string.lingqushibai))
                }
            }
        })
    }


}
