package com.sy277.app.core.callback;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The callback screens pass to view models; see DataCallback2 for the hooks.
 */
public abstract class DataCallback<T extends BaseVo> extends DataCallback2<T> {
}
