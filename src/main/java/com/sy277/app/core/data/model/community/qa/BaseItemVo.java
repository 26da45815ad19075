package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Reply whose data is one id (asking a question: the new question's qid).
 */
public class BaseItemVo extends BaseVo {

    /**
     * A bare int, so a missing data field reads as 0, not null.
     */
    private int data;

    public int getData() {
        return data;
    }
}
