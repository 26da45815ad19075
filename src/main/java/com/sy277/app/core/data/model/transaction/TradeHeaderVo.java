package com.sy277.app.core.data.model.transaction;

/** The notice row at the top of the sell game list. */
public class TradeHeaderVo {
    private final String text;

    /**
     * Not a server reply: the client builds it, and the text cannot change afterwards.
     */
    public TradeHeaderVo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
