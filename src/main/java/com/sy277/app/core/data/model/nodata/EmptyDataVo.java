package com.sy277.app.core.data.model.nodata;

/**
 * The "no data" row of a list: an image, optionally a word under it.
 */
public class EmptyDataVo {

    /** The row fills the list's height, image centred. */
    public static final int LAYOUT_MATCH = 1;
    /** The row wraps its content, below paddingTop. */
    public static final int LAYOUT_WRAP = 2;

    private final int emptyResourceId;
    /**
     * Defaults to LAYOUT_MATCH, so paddingTop only matters after setLayout(LAYOUT_WRAP).
     */
    private int layout = LAYOUT_MATCH;
    private int paddingTop;
    /**
     * Null by default, which means the image alone with no word.
     */
    private String emptyWord;
    private int emptyWordColor;

    public EmptyDataVo(int emptyResourceId) {
        this.emptyResourceId = emptyResourceId;
    }

    public int getEmptyResourceId() {
        return emptyResourceId;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * The setters return this so calls chain, e.g. new
     * EmptyDataVo(res).setLayout(LAYOUT_WRAP).setPaddingTop(40).
     */
    public EmptyDataVo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public EmptyDataVo setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public String getEmptyWord() {
        return emptyWord;
    }

    public EmptyDataVo setEmptyWord(String emptyWord) {
        this.emptyWord = emptyWord;
        return this;
    }

    /** Colour resource of the word; 0 keeps the layout's colour. */
    public int getEmptyWordColor() {
        return emptyWordColor;
    }

    public EmptyDataVo setEmptyWordColor(int emptyWordColor) {
        this.emptyWordColor = emptyWordColor;
        return this;
    }
}
