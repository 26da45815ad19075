/*
 * Passes the recharge screen's requests to the PayApi repository: loading store data, refreshing
 * the user session and creating a pay order. Every call goes through mRepository and does nothing
 * while it is null.
 */
package com.sy277.app.core.vm.pay

import android.app.Application
import com.sy277.app.core.api.pay.PayApi
import com.sy277.app.core.callback.DataCallback2
import com.sy277.app.core.callback.PayCallback2
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.vm.BaseViewModel

class RechargeViewModel(application: Application) : BaseViewModel<PayApi>(application) {
    fun loadStoreData(listener: DataCallback2<StoreDataVo?>) {
        mRepository?.loadStoreData(listener)
    }

    /** Reloads the logged-in user's info (balance) into the session. */
    fun refreshUserData() {
        mRepository?.refreshUserData()
    }

    /**
     * The arguments reach createPayOrder unchanged and in the same order, and the outcome arrives
     * through callback rather than as a return value.
     */
    fun submitPayment(
        wx: String,
        ali: String,
        payType: Int,
        productId: Int,
        amount: String,
        mCurrency: String,
        callback: PayCallback2
    ) {
        mRepository?.createPayOrder(
            wx,
            ali,
            payType,
            productId,
            amount,
            mCurrency,
            callback
        )
    }
}
