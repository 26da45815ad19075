/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served on Maven Central:
 * the global settings. Only NONE (no debug stack view) is used; nothing here changes how
 * fragments are moved.
 */
package me.yokeyword.fragmentation;

public class Fragmentation {

    public static final int NONE = 0;

    private static final Fragmentation DEFAULT = new Fragmentation();

    private boolean debug;
    private int mode = NONE;

    public static Fragmentation getDefault() {
        return DEFAULT;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
