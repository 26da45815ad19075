/*
 * Binds one coupon entry into the item_coupon_new layout. It fills the title, amount, condition
 * and range texts, then resets every optional view to a default. A branch chosen by status, and
 * for status 1 by whether begintime has passed, then shows the views that state needs. While
 * binding it records in checkedMap whether the item's layout position accepts clicks. The two
 * click listeners attached at the end read that map and the fragment taken in initView through the
 * companion accessors.
 */
package com.sy277.app.core.view.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import cn.iwgang.countdownview.CountdownView

import com.srdz.zdy8.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.BaseItemHolder
import com.sy277.app.core.data.model.coupon.CouponListVo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class NewCouponItemHolder(private val context:Context) :BaseItemHolder<CouponListVo.DataBean, NewCouponItemHolder.ViewHolder>(context) {
    // Layout position -> whether clicks on that item are handled
    private var checkedMap = TreeMap<Int, Boolean>()
    /**
     * Set only by initView and stays null otherwise; a null value makes the receive and
     * countdown-refresh calls no-ops.
     */
    private var fragment: CouponListFragment? = null

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val fragmentTag = rootView?.getTag(R.id.tag_fragment)
        // Any tag that is not a CouponListFragment leaves fragment as it was.
        if (fragmentTag == null || fragmentTag !is CouponListFragment) return
        fragment = fragmentTag
    }

    override fun createViewHolder(view: View?): NewCouponItemHolder.ViewHolder {
        // Inflating with no parent drops the layout's root params, so full width and wrap-content
        // height are set by hand.
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_coupon_new,null)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(rootView)
    }


    override fun bindItem(viewHolder: NewCouponItemHolder.ViewHolder, item: CouponListVo.DataBean) {
        viewHolder.getRootView()?.run {
            // Starts as not clickable; only the started status 1 branch and the status 10 branch
            // set true.
            checkedMap[viewHolder.layoutPosition] = false

            findViewById<TextView>(R.id.tvCouponTitle)?.run {
                text = item.coupon_name
            }
            findViewById<AppCompatTextView>(R.id.tvCouponPrice)?.run {
                text = "${item.amount}"
            }
            findViewById<TextView>(R.id.tvCouponCondition)?.run {
                text = "(${item.use_cdt})"
            }

            findViewById<TextView>(R.id.tvCouponInfo)?.run {
                text = "·${item.range}"
            }

            // Every optional view is reset here so that state from an earlier bind of the same
            // view does not carry over.
            val ivCouponOver = findViewById<ImageView>(R.id.ivCouponOver)
            ivCouponOver?.visibility = View.GONE

            val btnCouponGet = findViewById<Button>(R.id.btnCouponGet)
            btnCouponGet.visibility = View.GONE

            val tvCouponTime = findViewById<TextView>(R.id.tvCouponTime)
            tvCouponTime?.visibility = View.GONE

            val tvNU1 = findViewById<TextView>(R.id.tvNU1)
            tvNU1.visibility = View.GONE

            val tvCountDownTime = findViewById<CountdownView>(R.id.tvCountDownTime)
            tvCountDownTime.visibility = View.GONE

            findViewById<TextView>(R.id.tvLessNum).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pb_less).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLess).visibility = View.VISIBLE

            when (item.status) {
                -1 -> {
                    ivCouponOver.visibility = View.VISIBLE
                    checkedMap[viewHolder.layoutPosition] = false
                    findViewById<TextView>(R.id.tvLessNum).text = "0%"
                    findViewById<ProgressBar>(R.id.pb_less).run {
                        progress = 0
                        visibility = View.VISIBLE
                    }
                }
                1 -> {
                    // begintime is in seconds, so it is multiplied by 1000 to compare with
                    // currentTimeMillis; a positive interval means the start has passed.
                    val startTime = item.begintime * 1000L
                    val intervalTime = System.currentTimeMillis() - startTime
                    if (intervalTime > 0) {
                        if (item.total_count != 0) {
                            findViewById<ProgressBar>(R.id.pb_less).run {
                                max = item.total_count
                                progress = item.get_count
                            }
                            // Integer division: with get_count 20 and total_count 50, 20*100/50 =
                            // 40, so the text shows 60% left.
                            val lessPercentNum: Int = 100 - item.get_count * 100 / item.total_count
                            findViewById<TextView>(R.id.tvLessNum).text = "$lessPercentNum%"
                        } else {
                            // With no total, the bar shows 1 of 100 and the text a fixed 99%.
                            findViewById<ProgressBar>(R.id.pb_less).run {
                                max = 100
                                progress = 1
                            }
                            findViewById<TextView>(R.id.tvLessNum).text = "99%"
                        }
                        btnCouponGet.visibility = View.VISIBLE
                        btnCouponGet.text = getString(R.string.lingqu)
                        checkedMap[viewHolder.layoutPosition] = true
                    } else {
                        checkedMap[viewHolder.layoutPosition] = false
                        tvNU1.visibility = View.VISIBLE
                        // The negated interval is the milliseconds left until begintime; a start
                        // 90 s away gives 90000.
                        tvCountDownTime.start(-intervalTime)

                        // When the countdown reaches zero it calls onRefresh on the fragment, if
                        // one is set.
                        tvCountDownTime.setOnCountdownEndListener {
                            this@NewCouponItemHolder.fragment?.onRefresh()
                        }
                        tvCountDownTime.visibility = View.VISIBLE

                        // The date pattern comes from a string resource and is formatted with the
                        // China locale.
                        val sdf = SimpleDateFormat(getString(R.string.yuerikaishilingqu), Locale.CHINA)
                        val date = Date(item.begintime * 1000L)
                        val time = sdf.format(date)
                        tvCouponTime?.run {
                            text = time
                            visibility = View.VISIBLE
                        }

                        // Before the start, the remaining-stock text, bar and label are hidden.
                        findViewById<TextView>(R.id.tvLessNum).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.pb_less).visibility = View.GONE
                        findViewById<TextView>(R.id.tvLess).visibility = View.GONE
                    }
                }
                10              ->
                    //已领取
                {
                    // Same percent math as status 1, but a zero total shows an empty bar and 0%,
                    // not 99%.
                    if (item.total_count != 0) {
                        findViewById<ProgressBar>(R.id.pb_less).run {
                            max = item.total_count
                            progress = item.get_count
                        }
                        val lessPercentNum: Int = 100 - item.get_count * 100 / item.total_count
                        findViewById<TextView>(R.id.tvLessNum).text = "$lessPercentNum%"
                    } else {

                        findViewById<ProgressBar>(R.id.pb_less).run {
                            max = 100
                            progress = 0
                        }
                        findViewById<TextView>(R.id.tvLessNum).text = "0%"
                    }
                    findViewById<ProgressBar>(R.id.pb_less).visibility = View.VISIBLE
                    btnCouponGet.visibility = View.VISIBLE
                    btnCouponGet.text = getString(R.string.wodeliquan)
                    checkedMap[viewHolder.layoutPosition] = true

                }
                else -> {
                    // Any other status keeps the reset defaults and is not clickable.
                    checkedMap[viewHolder.layoutPosition] = false
                }
            }

            // New listeners are made on each bind with the current item; at click time they look
            // up checkedMap by the holder's layoutPosition.
            btnCouponGet?.setOnClickListener(GetCouponClickListener(this, this@NewCouponItemHolder, viewHolder, item))
            findViewById<View>(R.id.vCoupon)?.setOnClickListener(CouponItemClickListener(this, this@NewCouponItemHolder, viewHolder, item))
        }
    }



    /**
     * Keeps the inflated root so that bindItem can look up child views through it.
     */
    class ViewHolder(private val rootView: View?) : AbsHolder(rootView) {
        fun getRootView(): View? = rootView
    }

    override fun getLayoutId(): Int = R.layout.item_coupon_new

    companion object {
        /**
         * Returns the live map, not a copy, so the listeners see the flags from the latest bind.
         */
        internal fun getCheckedMap(holder: NewCouponItemHolder): TreeMap<Int, Boolean> {
            return holder.checkedMap
        }

        internal fun getFragment(holder: NewCouponItemHolder): CouponListFragment? {
            return holder.fragment
        }
    }
}
