/*
 * Hosts two child list pages in a ViewPager with a two-title tab bar above it. initViewsAndEvents
 * pads the root below the status bar, builds the fragments and the adapter, and then binds the tab
 * navigator to the pager. Later, lazyLoad and incoming events pick which page is shown. mInitTab
 * holds the first tab chosen, with -1 meaning none yet, and both lazyLoad and onXEventRecv read
 * and set it. The tab indices also serve as fragment array slots and title list positions, so the
 * order of mTypeList must match them.
 */
package com.melrira.prophet.ui.frag

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.gyf.barlibrary.ImmersionBar
import com.melrira.commons.bean.HuDunEvent
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdFrag
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.ui.adapter.MyFragPageAdapter
import com.melrira.prophet.ui.widget.ScaleTransitionPagerTitleView

import kotlinx.android.synthetic.main.frag_main_master.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FragMainMaster : BaseHdFrag() {

    /**
     * Index of the first page, which is also its slot in the fragment array.
     */
    private var TAB_ZB = 0
    private var mAdapter: MyFragPageAdapter? = null
    /**
     * This is the fragment array size, so it must be one more than the largest tab index.
     */
    private val tabCount = 2
    private val TAB_QGZX = 1
    /**
     * Stays -1 until lazyLoad or an event first picks a tab, and after that it is never
     * overwritten.
     */
    private var mInitTab = -1
    /**
     * Tab titles by position; the navigator adapter takes its count from this list's size.
     */
    internal val mTypeList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.frag_main_master
    }

    override fun onAttachToContext(context: Context?) {

    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        ly_root.setPadding(0, ImmersionBar.getStatusBarHeight(requireActivity()), 0, 0)//修改适配statusBar
        // initFragments sets viewPager.adapter before initTab binds the indicator to the pager.
        initFragments()
        initTab()
    }

    override fun lazyLoad() {
        // If no event came first, mInitTab becomes 0 and page 0 is shown; if GOTO_MASTER_QG
        // arrived earlier, it stays 1 and page 1 is shown.
        if(mInitTab == -1){mInitTab = TAB_ZB}
        viewPager.currentItem = mInitTab
    }

    /**
     * 初始化内容Fragment
     */
    private fun initFragments() {
        val fragments =  arrayOfNulls<Fragment>(tabCount)
        // Each FragMasterList gets its own argument: 1 for slot TAB_ZB and 2 for slot TAB_QGZX.
        fragments[TAB_ZB] = FragMasterList.newInstance(1)
        fragments[TAB_QGZX] = FragMasterList.newInstance(2)

        viewPager.setEnableScroll(false)
        // With a limit of tabCount - 1 = 1, the other page stays alive while either page is shown.
        viewPager.offscreenPageLimit = tabCount - 1
        // This runs only when an adapter already exists; it removes the fragments the old adapter
        // created so the new one does not find stale ones under the same tags.
        if (mAdapter != null) {
            // 清空 adapter
            val transaction: FragmentTransaction
            try {
                val count = mAdapter!!.count
                transaction = childFragmentManager.beginTransaction()
                for (i in 0 until count) {
                    // The tag built here has the same form the pager's fragments are cached under.
                    val name = makeFragmentName(viewPager.id, i.toLong())
                    // 删除 FragmentTransaction.add 加入的 Fragment
                    childFragmentManager.popBackStackImmediate(name, viewPager.getId())
                    // 删除 FragmentTransaction.replace 加入的 Fragment
                    transaction.remove(mAdapter!!.getItem(i))
                    transaction.detach(mAdapter!!.getItem(i))
                }
                // commitNow applies the removals at once, before the new adapter is attached
                // below.
                transaction.commitNow()

            } catch (e: Exception) {
                // A failure is only logged, and the new adapter is installed anyway.
                e.printStackTrace()
            }

        }
        mAdapter = MyFragPageAdapter(childFragmentManager, fragments, null)
        viewPager.adapter = mAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if(position == TAB_ZB){
                }else if(position == TAB_QGZX){

                }
            }
        })
    }

    private fun initTab() {
        mTypeList.clear()
        // The title order matches the tab indices: the first title is for TAB_ZB and the second
        // for TAB_QGZX.
        mTypeList.add("周易八字")
        mTypeList.add("塔罗占卜")

        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode spreads the titles across the full width of the bar.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTypeList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTypeList[index]
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.normalColor = ContextCompat.getColor(activity!!, R.color.textBlackLight)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(activity!!, R.color.colorAccent)
                // Clicking a title changes the pager page, and the binding below moves the
                // indicator to follow it.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(ContextCompat.getColor(activity!!, R.color.colorAccent))
                // The underline is 2 dp thick, converted to pixels by dp2px.
                indicator.lineHeight = dp2px(2)
                return indicator
            }
        }
        tabLayout.navigator = commonNavigator
        // bind forwards the pager's scroll and selection changes to the tab bar.
        ViewPagerHelper.bind(tabLayout, viewPager)
    }


    /**
     * 根据ViewPager的ID和fragment的tag作为缓存Fragment的key
     * @param viewId ViewPager的ID
     * @param position fragment的位置
     */
    private fun makeFragmentName(viewId: Int, position: Long): String {
        // For example, pager id 100 and position 1 give "android:switcher:100:1".
        return "android:switcher:$viewId:$position"
    }

    override fun onXEventRecv(event: HuDunEvent<*>?) {
        super.onXEventRecv(event)
        val eventCode = event?.eventCode
        // Each event selects its page, and if no tab was chosen yet it also stores that tab, so
        // lazyLoad keeps it instead of the default.
        if(eventCode != null && eventCode == AppEvents.GOTO_MASTER_ZB){
            if(mInitTab == -1){mInitTab = TAB_ZB}
            viewPager.currentItem = TAB_ZB
        }else if(eventCode != null && eventCode == AppEvents.GOTO_MASTER_QG){
            if(mInitTab == -1){mInitTab = TAB_QGZX}
            viewPager.currentItem = TAB_QGZX
        }
    }
}
