/*
 * Shows a list of master entries for one type, loaded in a single request with pull-to-refresh and
 * no paging. newInstance stores the type in the fragment arguments. initViewsAndEvents reads that
 * type into mType and then builds the list with a fixed footer. lazyLoad calls autoRefresh, which
 * runs onRefresh: it fetches the list for mType and replaces the rows. Tapping a row opens the
 * detail screen for that entry's id.
 */
package com.melrira.prophet.ui.frag

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle3.android.FragmentEvent
import com.melrira.aophelper.aop.click.SingleItemClick
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdFrag
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.MasterListResponse
import com.melrira.prophet.ui.adapter.HomeMasterAdapter
import com.melrira.prophet.ui.aty.MasterDetailAty

/**
 * 名人单列表
 */
class FragMasterList : BaseHdFrag(), OnRefreshListener,OnItemClickListener {


    /**
     * Null until initList runs. The callbacks use safe calls, and onItemClick assumes the adapter
     * exists.
     */
    private var mAdapter: HomeMasterAdapter? = null

    /**
     * Stays 1 when the fragment has no arguments and is sent unchanged as the list query.
     */
    private var mType = 1

    @SingleItemClick
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the entry's id is passed to the detail screen.
        startActivity(MasterDetailAty.newIntent(requireContext(), mAdapter!!.getItem(position).id))
    }

    override fun onAttachToContext(context: Context?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_master_list
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {

        if (arguments != null) {
            // If arguments exist but lack the key, getInt returns 0, so mType becomes 0 rather
            // than 1.
            mType = arguments!!.getInt(argData)
        }

        initList()
    }


    override fun lazyLoad() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initList(){
        // No page number is sent, so each refresh returns the whole list and load-more stays off.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollBounce(true)

        //列表
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mAdapter = HomeMasterAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Inflated without a parent and added once, so the footer sits below whatever rows each
        // refresh loads.
        val footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_master, null)
        mAdapter?.addFooterView(footerView)

        mAdapter?.setOnItemClickListener(this)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        RetrofitManager
                .getInstance()
                .httpService
                .getMasterList(mType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<MasterListResponse> {
                    override fun onResponse(response: MasterListResponse) {
                        refreshLayout.finishRefresh()
                        // Replaces all rows with the list inside the response's data.
                        mAdapter?.setNewInstance(response.data.list)
                    }

                    override fun onError(code: Int, msg: String) {
                        ToastUtils.showError(msg)
                        refreshLayout.finishRefresh(false)
                    }

                    // Here this only ends the refresh as failed, with no toast.
                    override fun onTokenInvalid(msg: String) {
                        refreshLayout.finishRefresh(false)
                    }
                }))
    }

    companion object {
        private const val argData = "arg_data"
        /**
         * Putting the type in the arguments means it is still there when Android recreates the
         * fragment.
         */
        fun newInstance(type: Int): FragMasterList {
            val bundle = Bundle()
            bundle.putInt(argData, type)
            val fragment = FragMasterList()
            fragment.arguments = bundle
            return fragment
        }
    }
}
