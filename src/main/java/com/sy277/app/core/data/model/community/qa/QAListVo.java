package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

/**
 * A game's Q&A page: the game (counts, can_question) with one page of its question_list.
 */
public class QAListVo extends BaseVo {

    /**
     * Reuses GameInfoVo, so the page's game and its question list arrive as one object.
     */
    private GameInfoVo data;

    public GameInfoVo getData() {
        return data;
    }
}
