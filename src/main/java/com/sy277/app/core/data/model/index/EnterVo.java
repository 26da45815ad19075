package com.sy277.app.core.data.model.index;

/**
 * The row of shortcut entries (servers, coupons, trading); it carries no data.
 */
public class EnterVo {
}
