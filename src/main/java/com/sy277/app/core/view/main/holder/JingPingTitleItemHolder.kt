/*
 * Binds a header row of the index list by copying the item's title into tvTitle, using the
 * item_index_jing_ping_title layout.
 */
package com.sy277.app.core.view.main.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.srdz.zdy8.R
import com.sy277.app.R.id
import com.sy277.app.base.holder.BaseItemHolder
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.core.data.model.mainpage.IndexItemHeaderVo

class JingPingTitleItemHolder(context: Context?) :
    BaseItemHolder<IndexItemHeaderVo, JingPingTitleItemHolder.VHolder>(context) {

    /**
     * Holds the row's root view for the lookup in bindData.
     */
    inner class VHolder: AbsHolder {
        private val rootView: View?

        constructor(rootView: View?) : super(rootView) {
            this.rootView = rootView
        }

        fun getRootView(): View? {
            return rootView
        }
    }

    override fun createViewHolder(rootView: View?): VHolder {
        return VHolder(rootView)
    }

    override fun bindData(holder: VHolder, item: IndexItemHeaderVo) {
        // Returns without binding when the holder has no root view, and a missing tvTitle is
        // skipped as well.
        val rootView = holder.getRootView() ?: return
        val tvTitle = rootView.findViewById<TextView>(id.tvTitle)
        tvTitle?.text = item.title
    }

    override fun getLayoutId(): Int {
        return R.layout.item_index_jing_ping_title
    }
}
