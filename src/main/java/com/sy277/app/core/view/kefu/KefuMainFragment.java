/*
 * Hub page for customer service: it fills a list from the bundled asset kefu_main.json, parsed by
 * Gson into KefuInfoVo.DataBean items, and wires three entry points. The service icon opens the
 * service directly, the feedback icon opens FeedBackFragment for logged-in users, and the help row
 * opens KefuHelperFragment. Both pages are started through FragmentHolderActivity rather than
 * pushed onto this fragment's own stack.
 */
package com.sy277.app.core.view.kefu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class KefuMainFragment extends BaseFragment implements View.OnClickListener {

    private ImageView feedbackIcon;
    private ImageView serviceIcon;
    private RecyclerView listView;
    private BaseRecyclerAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kefu_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleBarColor(0);
        dismissLoading();

        initViews();
        // The back button is hidden when this page is hosted inside MainActivity and shown in any
        // other activity.
        showBackButton(!(_mActivity instanceof MainActivity));
        setRightVisibility(View.GONE);
        setBackIcon(R.mipmap.ic_actionbar_back_white);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kefu_customer_service:
                //客服
                openKefuService();
                break;
            case R.id.tv_kefu_feedback:
                if (isLoggedIn()) {
                    FeedBackFragment feedBackFragment = new FeedBackFragment();
                    openFragment(feedBackFragment);
                }
                break;
        }
    }


    private void initViews() {
        feedbackIcon = (ImageView) findView(R.id.tv_kefu_feedback);
        serviceIcon = (ImageView) findView(R.id.tv_kefu_customer_service);
        listView = (RecyclerView) findView(R.id.recyclerView);

        setupList();
        feedbackIcon.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);
        findView(R.id.ll_tv_kefu).setOnClickListener(v -> onServiceHelpClick(v));
    }


    /**
     * Returns an empty string when the asset cannot be opened or read; the exception is only
     * printed.
     */
    private String readKefuJson() {
        String jsonString = "";
        try {
            InputStream inputStream = _mActivity.getAssets().open("kefu_main.json");
            // The buffer is sized from available(), and the bytes are decoded as UTF-8.
            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer);
            jsonString = new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        listView.setLayoutManager(layoutManager);
        adapter = AdapterFactory.getInstance().buildKefuMainAdapter(_mActivity);
        listView.setAdapter(adapter);
        try {
            String jsonString = readKefuJson();
            // The anonymous TypeToken subclass keeps the generic type List<KefuInfoVo.DataBean> so
            // Gson builds list elements of that class.
            Type type = new TypeToken<List<KefuInfoVo.DataBean>>() {
            }.getType();
            // Gson returns null for an empty string, so a failed asset read hands the adapter
            // null; a parse error is caught below and leaves the list empty.
            List datas = new Gson().fromJson(jsonString, type);
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onServiceHelpClick(View view) {
        KefuHelperFragment helperFragment = new KefuHelperFragment();
        openFragment(helperFragment);
    }

    /**
     * Opens the page in a FragmentHolderActivity started from this activity.
     */
    private void openFragment(BaseFragment fragment) {
        FragmentHolderActivity.startFragment(_mActivity, fragment);
    }
}
