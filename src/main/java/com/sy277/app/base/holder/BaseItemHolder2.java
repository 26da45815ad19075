package com.sy277.app.base.holder;

import android.content.Context;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.ParamBean;

/**
 * Row delegate for items that open a page by page type when tapped.
 */
public abstract class BaseItemHolder2<T, VH extends AbsHolder> extends BaseItemHolder<T, VH> {

    public BaseItemHolder2(Context context) {
        super(context);
    }

    /** Opens the page the jump bean names, through the page holding the list. */
    protected void handleJump(AppBaseJumpInfoBean bean) {
        // A null bean is ignored, so rows without jump data may call this unconditionally.
        if (bean != null) {
            jumpToPage(bean.getPage_type(), bean.getParam());
        }
    }

    protected void jumpToPage(String pageType, ParamBean param) {
        // Nothing opens while the holder has no page attached.
        if (fragment != null) {
            fragment.jumpToPage(pageType, param);
        }
    }
}
