/*
 * Builds the home screen. initViewsAndEvents wires the feature entries and creates an empty master
 * list, and lazyLoad then fetches the home data and fills the banner and that list. The request is
 * bound to the fragment's DESTROY event and runs off the main thread, with its callbacks delivered
 * back on the main thread. Tapping a master row opens that master's detail screen by id.
 */
package com.melrira.prophet.ui.frag

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.barlibrary.ImmersionBar
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.aophelper.aop.click.SingleItemClick
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdFrag
import com.melrira.prophet.bean.BannerBean
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.HomeDataResponse
import com.melrira.prophet.ui.adapter.HomeBannerAdapter
import com.melrira.prophet.ui.adapter.HomeMasterAdapter
import com.melrira.prophet.ui.aty.FortuneWealthAty
import com.melrira.prophet.ui.aty.GetNameAty
import com.melrira.prophet.ui.aty.MasterDetailAty
import com.melrira.prophet.ui.aty.QghyAty
import com.melrira.prophet.ui.aty.SignDailyAty
import com.melrira.prophet.ui.aty.SignMarriageAty
import com.trello.rxlifecycle3.android.FragmentEvent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.frag_main_home.*

/**
 * 首页：轮播图、功能入口、推荐大师
 */
class FragMainHome : BaseHdFrag(), OnItemClickListener {

    // Created in initViewsAndEvents; the null-safe calls in lazyLoad skip the list if it does not
    // exist yet.
    private var mAdapter: HomeMasterAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_main_home
    }

    override fun onAttachToContext(context: Context?) {
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        ly_root.setPadding(0, ImmersionBar.getStatusBarHeight(requireActivity()), 0, 0)//修改适配statusBar
        // Each entry opens its screen; @SingleClick drops a repeat tap that comes within its
        // window, as AophelperTest checks for other screens.
        tv_sign_daily.setOnClickListener @SingleClick { gotoActivity(SignDailyAty::class.java) }
        tv_sign_marriage.setOnClickListener @SingleClick { gotoActivity(SignMarriageAty::class.java) }
        tv_baqm.setOnClickListener @SingleClick { gotoActivity(GetNameAty::class.java) }
        tv_sycy.setOnClickListener @SingleClick { gotoActivity(FortuneWealthAty::class.java) }
        tv_qghy.setOnClickListener @SingleClick { gotoActivity(QghyAty::class.java) }

        //推荐大师
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Turns off nested scrolling for this list, so it does not dispatch nested scroll events
        // to its parent.
        recyclerView.isNestedScrollingEnabled = false
        // Starts empty; lazyLoad replaces the items with setNewInstance.
        mAdapter = HomeMasterAdapter(null)
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
    }

    override fun lazyLoad() {
        // httpService goes through getHttpService, which rebuilds the service only when the base
        // URL property has changed; bindUntilEvent is composed before applySchedulers and ends the
        // stream at the fragment's DESTROY event.
        RetrofitManager
                .getInstance()
                .httpService
                .homeData
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<HomeDataResponse> {
                    override fun onResponse(response: HomeDataResponse) {
                        // The view may be gone if the response arrives after it was destroyed.
                        if (view == null) return
                        // The synthetic banner view is untyped, so it is cast to reach the typed
                        // setAdapter; each response installs a new adapter and indicator and adds
                        // another lifecycle observer.
                        @Suppress("UNCHECKED_CAST")
                        (banner as Banner<BannerBean, HomeBannerAdapter>)
                                .setAdapter(HomeBannerAdapter(requireContext(), response.data.banner))
                                .setIndicator(CircleIndicator(requireContext()))
                                .addBannerLifecycleObserver(viewLifecycleOwner)
                        // Replaces the whole master list with the masters from the response.
                        mAdapter?.setNewInstance(response.data.master)
                    }

                    override fun onError(code: Int, msg: String) {
                        ToastUtils.showError(msg)
                    }

                    override fun onTokenInvalid(msg: String) {
                    }
                }))
    }

    @SingleItemClick
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // mAdapter is non-null here because the listener is set only after the adapter is created;
        // the row's id selects which master is shown.
        startActivity(MasterDetailAty.newIntent(requireContext(), mAdapter!!.getItem(position).id))
    }
}
