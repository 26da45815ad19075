/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentationx), not served on Maven Central:
 * the type of the pages SupportFragment/SupportActivity push and pop.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Declares only two of the library interface's methods, with RESULT_OK and RESULT_CANCELED.
 */
public interface ISupportFragment {

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** Result of a page started with startForResult, delivered when that page is popped. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Back press for this page; true when it consumed it. */
    boolean onBackPressedSupport();
}
