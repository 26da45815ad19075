package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.core.data.model.pay.PayTypeBean

/**
 * Click on a currency of the MOL amount sheet: does what PayTypeItemClickListener does (select the
 * currency, clear the custom amount, apply the currency's amounts and rate).
 */
internal class CustomNumberTextWatcherAdapterClick(dialogView: View, fragment: RechargeFragment, data: PayTypeBean, dialog: Dialog) :
    BaseQuickAdapter.OnItemClickListener by PayTypeItemClickListener(dialogView, fragment, data, dialog)
