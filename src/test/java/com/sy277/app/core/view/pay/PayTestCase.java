package com.sy277.app.core.view.pay;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.CommunityTestCase;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the recharge tests: the recharge screen as the app opens it, its channel tiles and amount sheet. */
public abstract class PayTestCase extends CommunityTestCase {

    /** Logs in as player001 and opens the recharge screen. */
    protected FragmentHolderActivity openRecharge() {
        login("player001", "123456");
        return open(new RechargeFragment());
    }

    /** Taps the channel tile named channel and returns the amount sheet it opens. */
    protected static Dialog chooseChannel(FragmentHolderActivity activity, String channel) {
        View root = activity.getWindow().getDecorView();
        rowOf(waitText(root, channel)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the amount tile at position in the sheet. */
    protected static void chooseAmount(Dialog sheet, int position) {
        RecyclerView amounts = sheet.findViewById(R.id.storeAmountDlgRlv);
        waitUntil(() -> amounts.findViewHolderForAdapterPosition(position) != null);
        amounts.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
