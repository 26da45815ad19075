// Stand-in for BulletinView's adapter base (me.bakumon BulletinView), not served on Maven Central:
// supplies one view per bulletin entry.
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BulletinAdapter<T> {
    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return mData.size();
    }

    /** The view showing entry position. */
    public abstract View getView(int position);
}
