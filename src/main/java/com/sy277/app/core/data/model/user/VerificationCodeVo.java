/*
 * Holds a BaseVo whose data is one string, read through getData.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

public class VerificationCodeVo extends BaseVo {
    private String data;

    public String getData() {
        return data;
    }
}
