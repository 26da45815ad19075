package com.sy277.app.core.data.model.pay

import java.text.DecimalFormat

/**
 * One amount tile of the recharge store: the currency code and the amount in that currency.
 * transformStr() fills amountStr, the amount as shown ("1,000").
 */
class StoreBean(var currency: String, var amount: Int, var amountStr: String) {
    fun transformStr() {
        // Groups thousands with no decimals, using the default locale's separator: 1234567 becomes
        // "1,234,567" in English.
        amountStr = DecimalFormat("#,##0").format(amount.toLong())
    }
}
