/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more. lazyLoad calls
 * autoRefresh, which runs onRefresh: it fetches page 1 with the stored user token and replaces the
 * adapter's data. onLoadMore moves currentPage forward, fetches the next page and appends it.
 * Pull-to-refresh is switched off while a page loads and switched back on afterwards. Each request
 * is bound to the fragment's DESTROY event, so no result is delivered after the fragment is
 * destroyed.
 */
package com.melrira.prophet.ui.frag

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.FragmentEvent
import com.melrira.aophelper.aop.click.SingleItemClick
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdFrag
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.network.NetDisposableV2Observer
import com.melrira.prophet.network.ParamJson
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.MyOrderResponse
import com.melrira.prophet.ui.adapter.MyOrderAdapter
import com.melrira.prophet.ui.aty.DetailOrderAty

/**
 * 我的订单
 */
class FragMainOrder : BaseHdFrag(), OnRefreshListener, OnItemClickListener, OnLoadMoreListener {

    /**
     * Created in initList and null until then. The network callbacks use safe calls, so a missing
     * adapter just skips the update; onItemClick relies on the adapter existing because it is the
     * source of the click.
     */
    private var mAdapter: MyOrderAdapter? = null

    /**
     * Rows asked for per request, and also the last-page test: a response with fewer than 10 rows
     * ends load-more.
     */
    val pageSize = 10

    /**
     * Shared by onRefresh and onLoadMore and sent as the page number in each request.
     */
    private var currentPage = 1

    @SingleItemClick
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Hands the whole tapped order object from the adapter to the detail screen, not just an
        // id.
        startActivity(
                DetailOrderAty.newIntent(
                        requireContext(),
                        mAdapter!!.getItem(position)
                )
        )
    }

    override fun onAttachToContext(context: Context?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_main_order
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Top padding equal to the status bar height keeps the content below the status bar.
        requireView().findViewById<LinearLayout>(R.id.ly_root).setPadding(0, ImmersionBar.getStatusBarHeight(requireActivity()), 0, 0)

        initList()
    }

    override fun lazyLoad() {
         // autoRefresh shows the header and calls onRefresh, so the first load takes the same path
         // as a manual pull.
         requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initList() {

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollBounce(true)

        //列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Starts with no data; rows arrive only through setNewInstance or addData.
        mAdapter = MyOrderAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pulling always reloads page 1, even after several load-mores, and the result replaces
        // every row loaded so far.
        currentPage = 1

        // Request parameters are the user token, pageSize and the current page number.
        RetrofitManager
                .getInstance()
                .httpService
                .getMyOrders(
                        ParamJson.MyOrderParam(
                                PreferenceMgr.getInstance().userPreference.userToken,
                                pageSize,
                                currentPage
                        )
                )
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableV2Observer(object : NetDisposableV2Observer.NetCallBack<MyOrderResponse> {
                    override fun onResponse(response: MyOrderResponse) {
                        refreshLayout.finishRefresh()
                        mAdapter?.setNewInstance(response.data)
                    }

                    override fun onError(code: Int, msg: String) {

                        ToastUtils.showError(msg)
                        // Marks the refresh as failed and leaves the existing rows as they were.
                        refreshLayout.finishRefresh(false)
                    }
                }))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page numbers start at 1 and are reset to 1 on refresh. A failed load steps the counter
        // back, so the next attempt asks for the same page again.
        currentPage++

        refreshLayout.setEnableRefresh(false)

        RetrofitManager
                .getInstance()
                .httpService
                .getMyOrders(
                        ParamJson.MyOrderParam(
                                PreferenceMgr.getInstance().userPreference.userToken,
                                pageSize,
                                currentPage
                        )
                )
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableV2Observer(object : NetDisposableV2Observer.NetCallBack<MyOrderResponse> {
                    override fun onResponse(response: MyOrderResponse) {

                        // Appends the new page after the rows already shown.
                        mAdapter?.addData(response.data)

                        // Ends load-more after 200 ms with noMoreData set when the page is null or
                        // short. For example, 7 rows is fewer than 10, so the footer shows no more
                        // data and load-more stops. A full page of 10 allows one more request; if
                        // that returns 0 rows, it ends then.
                        refreshLayout.finishLoadMore(
                                200,
                                true,
                                response.data == null || response.data.size < pageSize
                        )

                        // 加载结束后重新启用下拉刷新
                        mXHandler.postDelayed(object : Runnable {
                            // The 210 ms delay is just longer than the 200 ms finish delay above,
                            // so refresh comes back only after load-more has finished.
                            override fun run() {
                                refreshLayout.setEnableRefresh(true)
                            }
                        }, 210)
                    }

                    // Unlike the refresh error path, no toast is shown; the footer is marked
                    // failed and refresh is re-enabled at once.
                    override fun onError(code: Int, msg: String) {
                        currentPage--
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.setEnableRefresh(true)
                    }
                }))
    }
}
