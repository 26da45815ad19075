package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * Gift packs of one game (the gift tab of the game detail).
 */
public class GameCardListVo {
    private int gameid;
    private List<GameInfoVo.CardlistBean> cardlist;

    /**
     * cardlist may be null when the reply has no packs. It is stored without a copy.
     */
    public GameCardListVo(int gameid, List<GameInfoVo.CardlistBean> cardlist) {
        this.gameid = gameid;
        this.cardlist = cardlist;
    }

    public int getGameid() {
        return gameid;
    }

    public List<GameInfoVo.CardlistBean> getCardlist() {
        return cardlist;
    }
}
