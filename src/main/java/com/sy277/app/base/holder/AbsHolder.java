package com.sy277.app.base.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder base of the project's rows: keeps the context and finds views without casts.
 */
public class AbsHolder extends RecyclerView.ViewHolder {

    protected Context context;
    /**
     * Both names refer to the same context.
     */
    protected Context mContext;

    public AbsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        // The cast is unchecked. A wrong target type fails with ClassCastException where the
        // result is assigned, and a missing id gives null.
        return (V) itemView.findViewById(id);
    }

    protected <V extends View> V findView(int id) {
        return findViewById(id);
    }

    /**
     * Finds views under getRootView() without casts. A non-generic type, so that pages that
     * extend BaseFragment without a type argument still get typed results.
     */
    public interface ViewFinder {

        View getRootView();

        @SuppressWarnings("unchecked")
        default <V extends View> V findViewById(int id) {
            View root = getRootView();
            // Null while the page has no view, before onCreateView or after onDestroyView.
            return root == null ? null : (V) root.findViewById(id);
        }

        default <V extends View> V findView(int id) {
            return findViewById(id);
        }
    }
}
