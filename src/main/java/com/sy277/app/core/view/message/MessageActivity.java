package com.sy277.app.core.view.message;

import android.os.Bundle;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseActivity;

public class MessageActivity extends BaseActivity {
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The activity only hosts one fragment; the message list UI lives in MessageMainFragment
        // inside fl_container.
        initViews();
        loadRootFragment(R.id.fl_container, new MessageMainFragment());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public Object getPresenter() {
        // No presenter is used by this screen.
        return null;
    }
}
