package com.sy277.app.core.repository.api.game;

import com.sy277.app.core.api.ApiRepository;

/**
 * Base of the game APIs (same role as ApiRepository).
 */
public class BaseGameApi extends ApiRepository {
}
