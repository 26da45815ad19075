package com.sy277.app.core.api.module.base;

import com.sy277.app.core.api.ApiRepository;

/**
 * Base of MiscApi (same role as ApiRepository).
 */
public class BaseRequest extends ApiRepository {
}
