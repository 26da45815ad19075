/*
 * Lists the device's launcher activities, one ResolveInfo row each, drawn by ApkFileItemHolder.
 * The data comes from a single synchronous PackageManager query, so the page is marked loaded at
 * once and both pull-to-refresh and load-more are turned off.
 */
package com.sy277.app.core.view.test;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.test.holder.ApkFileItemHolder;

import java.util.List;

/**
 * Test page: the launchable apps installed on the device.
 */
public class ApkFileListFragment extends BaseListFragment {

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showSuccess();
        initActionBar(getAppString(R.string.ceshiyemian));
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity matching MAIN plus LAUNCHER is returned, so an app with several launcher
        // activities appears once per activity.
        List<ResolveInfo> apps = _mActivity.getPackageManager().queryIntentActivities(intent, 0);
        appendList(apps);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(ResolveInfo.class, new ApkFileItemHolder(_mActivity));
        return builder.build().putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }
}
