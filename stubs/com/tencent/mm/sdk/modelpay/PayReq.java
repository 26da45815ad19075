/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served on Maven Central: a payment
 * request to WeChat; extData comes back with the result.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String extData;
}
