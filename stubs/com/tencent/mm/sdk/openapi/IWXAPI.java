/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), not served on Maven Central: the handle
 * requests are sent through.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Returns whether the request reached WeChat. */
    boolean sendReq(BaseReq req);
}
