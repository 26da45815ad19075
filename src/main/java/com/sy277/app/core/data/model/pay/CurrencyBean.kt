/*
 * Plain mutable holder pairing an Int id with a String name.
 */
package com.sy277.app.core.data.model.pay

data class CurrencyBean(var id: Int = 0, var name: String = "")
