/*
 * Hosts the main screen: three tab fragments in a swipeable ViewPager, kept in step with a
 * RadioGroup in both directions. Page changes check the matching radio button, and radio checks
 * move the pager. Event-bus events can jump to the master tab. A back press first goes to fragment
 * back handlers, and otherwise needs a second press within 2 seconds to exit. A logged-out user is
 * sent to the login screen at startup.
 */
package com.melrira.prophet.ui.aty

import android.os.Bundle
import android.os.SystemClock
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.orhanobut.logger.Logger
import com.melrira.commons.bean.HuDunEvent
import com.melrira.commons.util.AppManager
import com.melrira.framework.backfragment.BackHandlerHelper
import com.melrira.framework.util.ToastUtils
import com.melrira.framework.widget.XViewPager
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.ui.adapter.MyFragPageAdapter
import com.melrira.prophet.ui.frag.FragMainHome
import com.melrira.prophet.ui.frag.FragMainMaster
import com.melrira.prophet.ui.frag.FragMainMine
import kotlinx.android.synthetic.main.aty_main.*

class MainAty : BaseHdAty(), RadioGroup.OnCheckedChangeListener {
    // Sizes the fragment array and the offscreen limit; the three tab indices below must stay
    // under it.
    private val tabCount = 3
    private var TAB_HOME = 0
    private val TAB_MASTER = 1
    private val TAB_MINE = 2
    // Null until the first initFragments call; once set, a rebuild first tears down the fragments
    // it still holds.
    private var mAdapter: MyFragPageAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.aty_main
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    // The pager and listener are set up before the login check, so a logged-out start still builds
    // the fragments before finishing.
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initFragments()
        radioGroup.setOnCheckedChangeListener(this)
        // Logged out: the login screen takes over, as logout does, and a login starts a new MainAty.
        if (!PreferenceMgr.getInstance().isLogin) {
            gotoActivity(LoginAty::class.java)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init()
    }

    private fun initFragments() {
        val fragments = arrayOfNulls<Fragment>(tabCount)
        fragments[TAB_HOME] = FragMainHome()
        fragments[TAB_MASTER] = FragMainMaster()
        fragments[TAB_MINE] = FragMainMine()


        viewPager.setEnableScroll(true)
        // With 3 tabs the limit is 2, so from any page the other two stay in range and are never
        // destroyed when switching.
        viewPager.offscreenPageLimit = tabCount - 1
        // Old pages are removed and detached in one transaction, and commitNow applies it before
        // the new adapter is installed; any exception is only printed, so the new adapter is still
        // set.
        if (mAdapter != null) {
            try {
                val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
                var i = 0
                val count: Int = mAdapter!!.getCount()
                while (i < count) {
                    supportFragmentManager.popBackStackImmediate(
                            makeFragmentName(viewPager.getId(), i.toLong()), viewPager.id)
                    ft.remove(mAdapter!!.getItem(i))
                    ft.detach(mAdapter!!.getItem(i))
                    i++
                }
                ft.commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mAdapter = MyFragPageAdapter(supportFragmentManager, fragments, null)
        viewPager.adapter = mAdapter
        // Checking a radio button fires onCheckedChanged, which asks the pager for the page it is
        // already showing.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                Logger.i("===============onPageSelected " + position)
                if (position == TAB_HOME) {
                    tab_home.isChecked = true
                } else if (position == TAB_MASTER) {
                    tab_master.isChecked = true
                } else if (position == TAB_MINE) {
                    // The mine page pairs with the radio button whose id is tab_order.
                    tab_order.isChecked = true
                }
            }
        })
        viewPager.setCurrentItem(TAB_HOME)
    }

    /**
     * ViewPager的当前选中的fragment是通过fragment管理器的tag切换的
     * 所以要在ViewPager中切换fragment得按viewpager写的tag取出来，再remove掉这个fragment
     * 要不然就出现fragment切换不了
     *
     * @param viewId viewpager 的id
     * @param position 位置
     */
    private fun makeFragmentName(viewId: Int, position: Long): String {
        // For example, viewId 5 and position 1 give "android:switcher:5:1".
        return "android:switcher:$viewId:$position"
    }

    //下面是RadioGroup的选中监听
    //在这个监听中操作viewpager的滑动
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Logger.i("===============onCheckedChanged " + checkedId)
        when (checkedId) {
            R.id.tab_home -> viewPager.setCurrentItem(TAB_HOME)
            R.id.tab_master -> viewPager.setCurrentItem(TAB_MASTER)
            // The tab_order button selects the TAB_MINE page, mirroring onPageSelected.
            R.id.tab_order -> viewPager.setCurrentItem(TAB_MINE)
        }
    }

    override fun onXEventRecv(event: HuDunEvent<*>?) {
        super.onXEventRecv(event)
        // A null event or null code is ignored; GOTO_MASTER_ZB and GOTO_MASTER_QG both open the
        // master tab, and any other code does nothing.
        val code: Int? = event?.eventCode
        if (code != null) {
            when (code) {
                AppEvents.GOTO_MASTER_ZB -> viewPager.setCurrentItem(TAB_MASTER)
                AppEvents.GOTO_MASTER_QG -> viewPager.setCurrentItem(TAB_MASTER)
            }
        }
    }

    // Starts at 0, so the first press compares against boot time and normally shows the toast.
    private var doubleClickTime: Long = 0
    /**
     * 处理回退事件
     */
    override fun onBackPressed() { // 先回退全局栈的Fragment,再回退Activity
        if (!BackHandlerHelper.handleBackPress(this)) {
            val newTime = SystemClock.elapsedRealtime()
            // Example: a press at 10000 ms stores 10000. A press at 11500 (gap 1500) exits. A
            // press at 12500 instead (gap 2500) shows the toast again and resets the time.
            if (newTime - doubleClickTime > 2000) {
                ToastUtils.showNormal("再按一次退出软件")
                doubleClickTime = SystemClock.elapsedRealtime()
            } else {
                AppManager.getInstance().AppExit(false)
            }
        }
    }
}
