package com.sy277.app.core.data.model.community.integral;

/**
 * A page of the user's vitality records: the same records as the points detail
 * (IntegralDetailListVo), with DataBean inherited.
 */
public class ActValueListVo extends IntegralDetailListVo {
}
