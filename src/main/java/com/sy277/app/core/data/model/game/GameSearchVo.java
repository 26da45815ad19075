package com.sy277.app.core.data.model.game;

/**
 * The search box row of the home feed; it carries no data.
 */
public class GameSearchVo {
}
