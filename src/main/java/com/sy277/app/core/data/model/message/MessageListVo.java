/*
 * Extends BaseVo with a data list of message entries that has a getter but no setter.
 */
package com.sy277.app.core.data.model.message;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

public class MessageListVo extends BaseVo {

    private List<MessageInfoVo> data;

    public List<MessageInfoVo> getData() {
        return data;
    }
}
