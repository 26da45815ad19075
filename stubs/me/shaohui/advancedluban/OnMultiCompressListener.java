// Stand-in for AdvancedLuban's OnMultiCompressListener (me.shaohui.advancedluban), not served on Maven Central.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> files);

    void onError(Throwable e);
}
