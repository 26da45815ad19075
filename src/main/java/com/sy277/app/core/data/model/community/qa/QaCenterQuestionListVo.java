package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of a user's questions or answered questions; data is null past the last page.
 */
public class QaCenterQuestionListVo extends BaseVo {

    /**
     * Rows are UserQaCenterInfoVo.QaCenterQuestionVo, the same type as the answered list in the
     * Q&A centre.
     */
    private List<UserQaCenterInfoVo.QaCenterQuestionVo> data;

    public List<UserQaCenterInfoVo.QaCenterQuestionVo> getData() {
        return data;
    }
}
