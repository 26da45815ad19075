/*
 * Shows one help category as a vertical list of title and content entries, opened at a chosen
 * entry. newInstance packs the heading, the start position and a copy of the entries into the
 * arguments Bundle. initView later unpacks them in initRecyclerView, sets the heading, attaches a
 * KefuItemAdapter and scrolls so the start entry sits at the top. The adapter hands each entry to
 * a KefuItemHolder, whose bind fills two text views; the holder also gives its tag view a rounded
 * colored background once, when it is created.
 */
package com.sy277.app.core.view.kefu

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.srdz.zdy8.R
import com.sy277.app.R as AppR
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel

/**
 * KefuItemBean.ItemsBean 显示详情
 */
class KefuItemFragment : BaseFragment<NewKeFuViewModel>() {
    private var recyclerView: RecyclerView? = null
    private var title: String = ""

    /**
     * Entry index to scroll to: -1 skips the scroll, and the default 0 starts at the first entry.
     */
    private var position = 0
    /**
     * Stays null when newInstance got a null list, because the key is then absent from the Bundle;
     * the adapter then reports zero rows.
     */
    private var itemsBeans: ArrayList<KefuItemBean.ItemsBean>? = null
    private fun initRecyclerView() {
        arguments?.run {
            title = getString("title", "")
            position = getInt("position", 0)
            itemsBeans = getParcelableArrayList("itemsBeans")
        }
        setTitleText(title)
        recyclerView = getRootView()?.findViewById(AppR.id.rlv)
        val linearLayoutManager = LinearLayoutManager(_mActivity)
        recyclerView?.layoutManager = linearLayoutManager
        val kefuItemAdapter = KefuItemAdapter(itemsBeans)
        recyclerView?.adapter = kefuItemAdapter
        // scrollToPositionWithOffset with offset 0 places the entry flush with the top of the
        // list, e.g. position 3 shows the fourth entry first.
        if (position != -1) {
            kefuItemAdapter.notifyDataSetChanged()
            linearLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBar(getResString(com.srdz.zdy8.R.string.kefuzhongxin), true)
        setTitleLineVisibility(View.GONE)
        // Runs after initActionBar, so the setTitleText call inside it comes after the action bar
        // setup.
        initRecyclerView()
    }



    override fun getContentLayoutId(): Int {
        return com.srdz.zdy8.R.id.ll_content_layout
    }

    override fun getLayoutId(): Int {
        return com.srdz.zdy8.R.layout.fragment_kefu_item
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    companion object {
        fun newInstance(
            title: String,
            position: Int,
            list: List<KefuItemBean.ItemsBean>?
        ): KefuItemFragment {
            val args = Bundle()
            args.putString("title", title)
            args.putInt("position", position)
            // putParcelableArrayList takes an ArrayList, so any List is copied into a new one; a
            // null list leaves the key out entirely.
            if (null != list) {
                val arrayList = ArrayList<KefuItemBean.ItemsBean>()
                arrayList.addAll(list)
                args.putParcelableArrayList("itemsBeans", arrayList)
            }
            val fragment = KefuItemFragment()
            fragment.arguments = args
            return fragment
        }
    }

    class KefuItemAdapter(private val items: ArrayList<KefuItemBean.ItemsBean>?) :
        RecyclerView.Adapter<KefuItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KefuItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.srdz.zdy8.R.layout.item_kefu_detail, null)
            return KefuItemHolder(view)
        }

        override fun onBindViewHolder(holder: KefuItemHolder, position: Int) {
            // items is non-null whenever rows are bound, since getItemCount returns 0 for a null
            // list.
            items?.get(position)?.let {
                holder.bind(it)
            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }
    }


    class KefuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagView = itemView.findViewById<View>(R.id.view_tag) as View
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title) as TextView
        private val contentView = itemView.findViewById<TextView>(R.id.tv_content) as TextView

        /**
         * Each holder builds its own drawable, so the tag background is set once per view holder
         * rather than on every bind.
         */
        init {
            //view_tag设置圆角、背景色
            val gradientDrawable = GradientDrawable()
            // Converts 5 dp to pixels, e.g. a density of 3.0 gives a 15 px radius.
            gradientDrawable.cornerRadius = 5 * ScreenUtils.getScreenDensity()
            gradientDrawable.setColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    com.srdz.zdy8.R.color.colorPrimary
                )
            )
            tagView.background = gradientDrawable
        }

        fun bind(item: KefuItemBean.ItemsBean?) {
            item?.run {
                titleView.text = title1
                contentView.text = content
            }
        }
    }
}
