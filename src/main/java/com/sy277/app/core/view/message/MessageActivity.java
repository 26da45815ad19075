/*
 * Hosts the message screen, placing a MessageMainFragment in the container only on a fresh start.
 */
package com.sy277.app.core.view.message;

import android.os.Bundle;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        initView();
        // A recreated activity gets its fragments back from saved state, so loading again here
        // would stack a second root fragment.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, new MessageMainFragment());
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public Object getEventKey() {
        // No events are keyed to this screen.
        return null;
    }
}
