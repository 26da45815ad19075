/*
 * Lists the user's coupons by status and redeems a coupon code through WelfareRepository. Results
 * go to the DataCallback2, and nothing happens while mRepository is null.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.source.repository.welfare.WelfareRepository;
import com.sy277.app.core.vm.BaseViewModel;

public class MyCouponsListViewModel extends BaseViewModel<WelfareRepository> {

    public MyCouponsListViewModel(@NonNull Application application) {
        super(application);
    }

    /** status: "unused", "used" or "expired". */
    public void getCouponList(String status, DataCallback2 callback) {
        if (mRepository != null) mRepository.getCouponList(status, callback);
    }

    /**
     * Takes the code as a string, unlike the community mall's exchangeCoupon, which takes a
     * numeric id.
     */
    public void exchangeCoupon(String code, DataCallback2 callback) {
        if (mRepository != null) mRepository.exchangeCoupon(code, callback);
    }
}
