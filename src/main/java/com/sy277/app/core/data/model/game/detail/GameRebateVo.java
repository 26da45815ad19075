package com.sy277.app.core.data.model.game.detail;

/**
 * Rebate block of the game detail: the regular rebate text and the flash-event text.
 */
public class GameRebateVo {
    private String rebate_content;
    private String rebate_flash_content;

    /**
     * Either text may be null. A game can have a regular rebate without a flash one, or the other
     * way round.
     */
    public GameRebateVo(String rebate_content, String rebate_flash_content) {
        this.rebate_content = rebate_content;
        this.rebate_flash_content = rebate_flash_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }
}
