package com.sy277.app.core.view.login;

import android.os.Bundle;

import com.sy277.app.core.view.FragmentHolderActivity;

/**
 * The login screen as an activity, for callers outside the fragment stack.
 */
public class LoginActivity extends FragmentHolderActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Set before super.initActivity, so the intent already names LoginFragment when the base
        // class reads it.
        getIntent().putExtra("FRAGMENTCLASS", LoginFragment.class);
        super.initActivity(savedInstanceState);
    }
}
