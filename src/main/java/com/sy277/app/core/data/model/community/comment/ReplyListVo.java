package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of a comment's replies; data is null past the last page.
 */
public class ReplyListVo extends BaseVo {
    private List<CommentInfoVo.ReplyInfoVo> data;

    /**
     * Null, not empty, past the last page, so check for null before reading its size.
     */
    public List<CommentInfoVo.ReplyInfoVo> getData() {
        return data;
    }
}
