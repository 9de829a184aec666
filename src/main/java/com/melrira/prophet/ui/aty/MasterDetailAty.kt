/*
 * Shows one master's profile and service list, loaded by the id passed in the launching intent,
 * and lets the user pick a service and go on to place an order. initViewsAndEvents reads the id,
 * wires the order and back buttons, sets up the list adapter and then calls refreshData. On
 * success, refreshData fills the name, age, description, both images, the expert view and the
 * adapter's items. Ordering needs both a loaded masterDetail and a checked item in the adapter. A
 * PAY_SUCCESS event passed to onXEventRecv closes the screen.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.bean.HuDunEvent
import com.melrira.framework.util.ToastUtils
import com.melrira.framework.widget.ColorButton
import com.melrira.framework.widget.XImageView
import com.melrira.prophet.GlideApp
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.bean.MasterDetailBean
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.ParamJson
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.MasterDetailResponse
import com.melrira.prophet.ui.adapter.MasterServiceAdapter
import com.melrira.prophet.ui.widget.ExpertView

class MasterDetailAty : BaseHdAty(), OnItemClickListener {

    /**
     * 需要显示Loading的View
     */
    override fun getVaryTargetView(): View {
        return findViewById<LinearLayout>(R.id.ly_all)
    }

    override fun getLayoutId(): Int {
        return R.layout.aty_master_detail
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    companion object {
        private const val argId = "arg_id"
        /**
         * The id is stored under argId, and initViewsAndEvents reads it back with the same key.
         * Starting this activity without this extra leaves masterId null.
         */
        fun newIntent(context: Context, masterId: String): Intent {
            val intent = Intent(context, MasterDetailAty::class.java)
            intent.putExtra(argId, masterId)
            return intent
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .statusBarDarkFont(false)
                .init()
    }

    /**
     * Starts as an empty string but is always overwritten in initViewsAndEvents with the intent
     * extra, which may be null. refreshData sends whatever value this holds.
     */
    private var masterId: String? = ""
    /**
     * The order matters: masterId must be read and the adapter created by initList before
     * refreshData runs, because the response callback fills mServiceAdapter.
     */
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        masterId = intent.getStringExtra(argId)
        findViewById<ColorButton>(R.id.btnOrder).setOnClickListener { orderClick(it) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { backClick(it) }
        initList()
        refreshData()
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter is created with no data; items arrive later through setNewInstance in
        // onResponse.
        mServiceAdapter = MasterServiceAdapter(null)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mServiceAdapter
        // The activity itself is the item click listener, and onItemClick forwards the tapped
        // position to checkPos.
        mServiceAdapter?.setOnItemClickListener(this)
    }

    private var mServiceAdapter: MasterServiceAdapter? = null

    @SingleClick
    private fun orderClick(view: View) {
        // Taps before the detail has loaded do nothing. After loading, if no service is selected,
        // a toast is shown instead of opening the order screen.
        if (masterDetail != null) {
            if (mServiceAdapter?.getCheckedItem() == null) {
                ToastUtils.showNormal("请选择服务项目")
            } else {
                // getCheckedItem is called a second time here, and the non-null check just above
                // is what keeps the !! from throwing.
                startActivity(DetailOrderAty.newIntent(this, masterDetail!!, mServiceAdapter?.getCheckedItem()!!))
            }
        }
    }

    @SingleClick
    private fun backClick(view: View) {
        onBackPressed()
    }

    var masterDetail: MasterDetailBean? = null
    fun refreshData() {
        // showLoading is later replaced by showSuccess or showError in the callbacks below.
        showLoading()
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks below do not run on a finished screen.
        RetrofitManager.getInstance().httpService.getMasterDetail(ParamJson.MasterParam(masterId))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<MasterDetailResponse> {
                    override fun onResponse(response: MasterDetailResponse) {
                        showSuccess()
                        masterDetail = response.data
                        findViewById<TextView>(R.id.tv_name).text = masterDetail?.name
                        // The avatar is center-cropped. The description image below instead asks
                        // for its original size through Target.SIZE_ORIGINAL. Both images fall
                        // back to ic_logo if loading fails.
                        val maskOptions = RequestOptions().transform(CenterCrop())
                        GlideApp.with(this@MasterDetailAty).load(masterDetail?.img).error(R.mipmap.ic_logo)
                                .apply(maskOptions)
                                .into(findViewById<XImageView>(R.id.ic_avatar))
                        // For example, an age of 5 shows "5年", while a null age shows "null年".
                        findViewById<TextView>(R.id.tv_years).text = "${masterDetail?.age}年"
                        findViewById<TextView>(R.id.tv_desc).text = masterDetail?.descDetail

                        val options = RequestOptions()
                                .override(Target.SIZE_ORIGINAL)
                        GlideApp.with(this@MasterDetailAty).load(masterDetail?.descImg).error(R.mipmap.ic_logo)
                                .apply(options)
                                .into(findViewById<XImageView>(R.id.ic_avatar2))
                        // Because of the !!, a response with null data throws here, after the
                        // name, age, description and images have already been set.
                        findViewById<ExpertView>(R.id.expertView).initMult(masterDetail!!.parts.toTypedArray())
                        // This replaces the adapter's list rather than adding to it, so a retry or
                        // a second refresh does not append duplicate services.
                        mServiceAdapter?.setNewInstance(masterDetail?.service)
                    }

                    override fun onError(code: Int, msg: String) {
                        ToastUtils.showError(msg)
                        // The retry action calls refreshData again, which shows loading and
                        // repeats the same request with the current masterId.
                        showError("加载失败,点击重试", {
                            refreshData()
                        })
                    }

                    override fun onTokenInvalid(msg: String) {

                    }
                }))

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The selection is kept in the adapter, and orderClick reads it back with getCheckedItem.
        mServiceAdapter?.checkPos(position)
    }

    override fun onXEventRecv(event: HuDunEvent<*>?) {
        super.onXEventRecv(event)
        when (event?.eventCode) {
            // PAY_SUCCESS closes this screen; any other code is ignored here after the base
            // class has handled it.
            AppEvents.PAY_SUCCESS -> {
                finish()
            }
            else -> {}
        }
    }
}
