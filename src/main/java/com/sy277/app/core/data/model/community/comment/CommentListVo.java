/*
 * Wraps one page of comments as CommentInfoVo.DataBean items, so list rows have the same shape as
 * a single comment.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of a game's comments.
 */
public class CommentListVo extends BaseVo {
    private List<CommentInfoVo.DataBean> data;

    public List<CommentInfoVo.DataBean> getData() {
        return data;
    }
}
