/*
 * Hosts any SupportFragment in a standalone activity. The start helpers put the fragment's class
 * and its arguments into the intent; initActivity then builds a new instance of that class by
 * reflection, restores the arguments and loads it as the root fragment in R.id.content. Only the
 * class and arguments travel, so the fragment needs a public no-argument constructor and any other
 * state set on the passed instance is lost.
 */
package com.sy277.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.debug.log.LogUtil;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseActivity;

import me.yokeyword.fragmentation.SupportFragment;

public class FragmentHolderActivity extends BaseActivity {

    public static void startFragmentForResult(Activity _mActivity, SupportFragment supportFragment, int requestCode) {
        Intent intent = new Intent(_mActivity, FragmentHolderActivity.class);
        intent.putExtra("FRAGMENTCLASS", supportFragment.getClass());
        intent.putExtra("FRAGMENTEXTRA", supportFragment.getArguments());
        // The result returns to _mActivity's onActivityResult, tagged with requestCode.
        _mActivity.startActivityForResult(intent, requestCode);
    }

    public static void startFragment(Activity _mActivity, SupportFragment supportFragment) {
        startFragmentNewTask(_mActivity, supportFragment, false);
    }

    public static void startFragmentNewTask(Activity _mActivity, SupportFragment supportFragment, boolean isNewTask) {
        Intent intent = new Intent(_mActivity, FragmentHolderActivity.class);
        // The flag added is single-top, so a FragmentHolderActivity already at the top of the
        // stack is reused; no new task is created.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("FRAGMENTCLASS", supportFragment.getClass());
        intent.putExtra("FRAGMENTEXTRA", supportFragment.getArguments());
        _mActivity.startActivity(intent);
    }

    public static void startFragmentFromContext(Context context, SupportFragment supportFragment) {
        // A null context matches neither branch, so nothing is started.
        if (context instanceof Activity) {
            startFragment((Activity) context, supportFragment);
        } else if (context instanceof Context) {
            Intent intent = new Intent(context, FragmentHolderActivity.class);
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("FRAGMENTCLASS", supportFragment.getClass());
            intent.putExtra("FRAGMENTEXTRA", supportFragment.getArguments());
            context.startActivity(intent);
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        initView();
        // Loads only on first creation; after recreation the fragment manager restores the
        // fragment itself, and loading again would add a second copy.
        if (savedInstanceState == null && getIntent() != null) {
            Class cls = (Class) getIntent().getSerializableExtra("FRAGMENTCLASS");
            SupportFragment supportFragment;
            try {
                if (cls != null) {
                    supportFragment = (SupportFragment) cls.newInstance();
                    // If the original fragment had no arguments, the extra is null and
                    // setArguments is skipped.
                    if (getIntent().getBundleExtra("FRAGMENTEXTRA") != null) {
                        supportFragment.setArguments(getIntent().getBundleExtra("FRAGMENTEXTRA"));
                    }
                    loadRootFragment(R.id.content, supportFragment);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LogUtil.error(e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                LogUtil.error(e.getMessage());

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(e.getMessage());
            }

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public Object getEventKey() {
        return null;
    }

}
