package com.sy277.app.model.list;

/**
 * Placeholder of the list framework: BaseListFragment creates it while setting up and keeps
 * nothing of it.
 */
public class ListHelper {

    /**
     * It holds no state, so creating one per setup costs nothing.
     */
    public ListHelper() {
    }
}
