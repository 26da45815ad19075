/*
 * Narrows the record list to one application by overriding getApplyId and getTitle with the
 * apply_id and game name that newInstance stores in the arguments.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;

/**
 * The points records of one transfer application.
 */
public class TransferRecordFragment extends TransferRecordListFragment {

    public static TransferRecordFragment newInstance(int applyId, String gameName) {
        TransferRecordFragment fragment = new TransferRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("apply_id", applyId);
        bundle.putString("gamename", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getApplyId() {
        // Read without a null check, so this page is created through newInstance.
        return getArguments().getInt("apply_id");
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("gamename");
    }
}
