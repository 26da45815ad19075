/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.sy277.app.core.data.model.welfare;

public class GiftCardFootVo {

}
