package com.sy277.app.core.data.model.mainpage;

/**
 * A section title in the home feed.
 */
public class IndexItemHeaderVo {

    private String title;

    /**
     * The title may be null; getFeedItems passes list_title as it comes.
     */
    public IndexItemHeaderVo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
