/*
 * Builds its whole UI in code: a scrolling column with a total line and a list of rows, added to
 * fl_container of fragment_simple. loadRedPackets fetches through UserViewModel.getRedPackets, and
 * showRedPackets rebuilds every row from the reply. Each row's button calls receive, which on
 * success reloads the list and the user info. showSuccess is called before any data arrives.
 */
package com.sy277.app.core.view.redpacket;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.redpacket.RedPacketListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.user.UserViewModel;

/**
 * Red packets (J54): the packets of the logged-in user, each claimable once when its condition
 * is met; a claimed amount goes to the platform coins. Views are built in code inside the
 * simple layout's container.
 */
public class RedPacketFragment extends BaseFragment<UserViewModel> {

    private TextView totalText;
    private LinearLayout listLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBar("我的红包");
        FrameLayout container = findViewById(R.id.fl_container);
        // The padding is 16 dp converted with the screen density; rows below use 8 dp the same
        // way.
        int pad = (int) (16 * density);

        LinearLayout column = new LinearLayout(_mActivity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        totalText = new TextView(_mActivity);
        totalText.setTextSize(18);
        column.addView(totalText);
        listLayout = new LinearLayout(_mActivity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(listLayout);

        ScrollView scroll = new ScrollView(_mActivity);
        // The column is the ScrollView's single child, so a long list of packets scrolls.
        scroll.addView(column);
        container.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadRedPackets();
    }

    private void loadRedPackets() {
        if (mViewModel == null) return;
        mViewModel.getRedPackets(new DataCallback<RedPacketListVo>() {
            @Override
            public void onSuccess(RedPacketListVo data) {
                if (data == null) return;
                if (data.isStateOK() && data.getData() != null) {
                    showRedPackets(data.getData());
                } else {
                    ToastUtils.error(_mActivity, data.getMsg());
                }
            }
        });
    }

    private void showRedPackets(RedPacketListVo.DataBean data) {
        totalText.setText("已领取红包：" + data.getTotal());
        // All rows are removed before rebuilding, so the reload after a claim does not duplicate
        // them.
        listLayout.removeAllViews();
        // A null list leaves only the total line shown.
        if (data.getList() == null) return;
        int pad = (int) (8 * density);
        for (RedPacketListVo.RedPacketBean packet : data.getList()) {
            LinearLayout row = new LinearLayout(_mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad, 0, pad);

            TextView text = new TextView(_mActivity);
            String line = packet.getTitle() + "  " + packet.getAmount();
            // Only locked packets add need_text, on a second line under the title and amount.
            if (packet.getStatus() == RedPacketListVo.STATUS_LOCKED) line += "\n" + packet.getNeed_text();
            text.setText(line);
            // Width 0 with weight 1 lets the text take the space left over, so the button keeps
            // its natural size.
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            Button button = new Button(_mActivity);
            // Claimed packets read "已领取" and every other status reads "领取". The button is enabled
            // only for STATUS_OPEN, so a locked packet shows "领取" but cannot be pressed.
            button.setText(packet.getStatus() == RedPacketListVo.STATUS_CLAIMED ? "已领取" : "领取");
            button.setEnabled(packet.getStatus() == RedPacketListVo.STATUS_OPEN);
            button.setOnClickListener(v -> receive(packet.getId()));
            row.addView(button);
            listLayout.addView(row);
        }
    }

    private void receive(int id) {
        // mViewModel is not checked here. Buttons only exist after a reply obtained through
        // mViewModel, so it was present when the rows were built.
        mViewModel.receiveRedPacket(id, new DataCallback<BaseVo>() {
            @Override
            public void onBefore() {
                super.onBefore();
                // Loading is shown before the request and hidden in onAfter.
                showLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideLoading();
            }

            @Override
            public void onSuccess(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    ToastUtils.success(_mActivity, data.getMsg());
                    // The list is reloaded rather than one row being changed, so the total and
                    // every status come from the server.
                    loadRedPackets();
                    // The balance (pingtaibi) changed.
                    mViewModel.loadUserInfo();
                } else {
                    ToastUtils.error(_mActivity, data.getMsg());
                }
            }
        });
    }
}
