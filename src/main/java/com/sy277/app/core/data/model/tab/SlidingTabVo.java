/*
 * Gives a tab an integer id and a title string.
 */
package com.sy277.app.core.data.model.tab;

public interface SlidingTabVo {
    int getTabId();

    String getTabTitle();
}
