/*
 * Shows a two-page ViewPager, with the coupon list on page 0 and the discount strategy page on
 * page 1, and keeps two tab headers in step with the visible page. Tapping a tab sets the pager's
 * current item and then calls selectTab. A swipe reaches selectTab through the page-change
 * listener. Because setting currentItem to a new page also fires onPageSelected, a tab tap can
 * restyle the tabs twice with the same argument.
 */
package com.sy277.app.core.view.coupon

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.srdz.zdy8.R
import com.sy277.app.App
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.view.strategy.DiscountStrategyFragment
import com.sy277.app.core.vm.coupon.CouponViewModel

class CouponFragment : BaseFragment<CouponViewModel>() {


    override fun getStateEventKey(): Void? {
        return null
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        initActionBar()
        rootView?.apply {
            setTitle(App.getResString(R.string.jingxuanhaoquan))
            // The listeners get the root view and fragment passed in because they are nested, not
            // inner, classes and so hold no reference to the outer fragment.
            findViewById<TextView>(R.id.tvTab1)?.setOnClickListener(Tab1ClickListener(this, this@CouponFragment))
            findViewById<TextView>(R.id.tvTab2)?.setOnClickListener(Tab2ClickListener(this, this@CouponFragment))

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and
            // getItem runs only when the adapter has no existing fragment for that position.
            findViewById<ViewPager>(R.id.vp).adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0 -> {
                            CouponListFragment()
                        }
                        else -> {
                            DiscountStrategyFragment.newInstance()
                        }
                    }
                }

                // This must match the branches in getItem and the two tab headers; a larger count
                // would show extra discount strategy pages with no tab to mark them.
                override fun getCount(): Int {
                    return 2
                }
            }

            findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Position 0 highlights the first tab and any other position highlights the
                // second.
                override fun onPageSelected(position: Int) {
                    selectTab(position == 0)
                }
            })

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon
    }

    override fun getContentLayoutId(): Int {
        return R.id.ll_content_layout
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * True styles tab 1 as selected, with #333333 bold text and its indicator visible, and styles
     * tab 2 as unselected, with #666666 regular text and its indicator GONE; false does the
     * reverse. Each lookup uses a safe call, so a view missing from the layout is skipped.
     */
    private fun selectTab(isType: Boolean) {
        rootView?.apply {
            if (isType) {
                findViewById<TextView>(R.id.tvTab1)?.setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tvTab1)?.paint?.typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvTab2)?.setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvTab2)?.paint?.typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvTab2)?.setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.vTab1)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.vTab2)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvTab2)?.setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tvTab2)?.paint?.typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tvTab1)?.setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.tvTab1)?.paint?.typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tvTab1)?.setTextColor(Color.parseColor("#666666"))
                findViewById<ImageView>(R.id.vTab2)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.vTab1)?.visibility = View.GONE
            }
        }
    }

    private class Tab1ClickListener(private val rootView: View, private val fragment: CouponFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Moving the pager to page 0 first lets the tab styling below agree with the page that
            // is actually showing.
            rootView.findViewById<ViewPager>(R.id.vp).currentItem = 0
            fragment.selectTab(true)
        }
    }

    private class Tab2ClickListener(private val rootView: View, private val fragment: CouponFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Page 1 is the discount strategy page built in getItem's else branch.
            rootView.findViewById<ViewPager>(R.id.vp).currentItem = 1
            fragment.selectTab(false)
        }
    }

}
