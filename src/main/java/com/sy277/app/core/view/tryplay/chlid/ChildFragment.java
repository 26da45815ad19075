/*
 * Shows a fixed list holding one empty-data placeholder, with no data request and with
 * pull-to-refresh and load-more turned off.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class ChildFragment extends BaseListFragment {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The success state is shown at once because nothing is loaded, and the adapter registers
        // only EmptyDataVo, the one row type added here.
        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
