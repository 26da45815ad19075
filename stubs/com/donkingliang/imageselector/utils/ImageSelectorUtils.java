// Stand-in for ImageSelector's utils.ImageSelectorUtils (donkingliang ImageSelector, customised fork):
// openPhoto(...) opens the picker. The picked images come back to the activity as the "select_result"
// string-array extra (local file paths).
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
