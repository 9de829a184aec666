/*
 * Collects a customer's name, phone, WeChat id, birthday and a chosen time for an order with a
 * master's service, then pays for it through WeChat Pay. The screen opens either with a master
 * detail plus a service, meaning a new order, or with an existing OrderBean, which is shown
 * pre-filled and only needs payment. Birthday and time are held as LiveData in UserInfoModel:
 * observers copy them into text views, and the picker dialogs write back through the model. A
 * commit tap runs checkDataOk, then createOrder, which creates the order if needed and requests
 * prepay data that payWX hands to the WeChat SDK. The payment outcome comes back later as a
 * PAY_RESULT event handled in onXEventRecv.
 */
package com.melrira.prophet.ui.aty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.barlibrary.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.trello.rxlifecycle3.android.ActivityEvent
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.bean.HuDunEvent
import com.melrira.commons.util.DateUtil
import com.melrira.commons.util.StringUtils
import com.melrira.framework.dialog.ChooseTimeDlgData
import com.melrira.framework.dialog.ChooseTimeV2Dialog
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.GlideApp
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.bean.MasterDetailBean
import com.melrira.prophet.bean.OrderBean
import com.melrira.prophet.bean.ServiceBean
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.ParamJson
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.bean.PayDataResponse
import com.melrira.prophet.ui.model.UserInfoModel
import com.melrira.prophet.wxapi.WXApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.aty_detail_order.*

class DetailOrderAty : BaseHdAty() {

    // Extra keys shared by the two newIntent overloads and initViewsAndEvents, which reads all
    // three; whichever extras are absent stay null.
    companion object {
        private const val argDetail = "arg_detail"
        private const val argOrder = "arg_order"
        private const val argService = "arg_service"

        /**
         * New-order entry: both beans are passed because createOrder dereferences masterDetail and
         * mServiceBean with !! when no order is present.
         */
        fun newIntent(context: Context, detail: MasterDetailBean, service: ServiceBean): Intent {
            return Intent(context, DetailOrderAty::class.java).apply {
                putExtra(argDetail, detail)
                putExtra(argService, service)
            }
        }

        /**
         * Existing-order entry: with mOrder set, rendering uses the order's own fields and a
         * commit only prepares payment for it.
         */
        fun newIntent(context: Context, order: OrderBean): Intent {
            return Intent(context, DetailOrderAty::class.java).apply {
                putExtra(argOrder, order)
            }
        }
    }

    override fun getLayoutId() = R.layout.aty_detail_order
    override fun isBindEventBusHere() = true

    private var masterDetail: MasterDetailBean? = null
    private var mServiceBean: ServiceBean? = null
    // Null for a new order until createOrder's flatMap stores the created id; from then on,
    // commits take the prepare-pay-only branch.
    private var mOrder: OrderBean? = null

    lateinit var mDataModel: UserInfoModel
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initToolBar()
        // ViewModelProviders.of(this) scopes the model to this activity, so the birthday and time
        // values survive configuration changes.
        mDataModel = ViewModelProviders.of(this).get(UserInfoModel::class.java)
        masterDetail = intent.getParcelableExtra(argDetail)
        mServiceBean = intent.getParcelableExtra(argService)
        mOrder = intent.getParcelableExtra(argOrder)
        // These observers are the only place the two text views are written; every
        // setBirthday/setCommitTime call below reaches the UI through them.
        mDataModel.birthday.observe(this, Observer { data ->
            tv_birthday.text = data
        })
        mDataModel.commitTime.observe(this, Observer { data ->
            tv_time.text = data
        })

        //渲染界面信息
        mOrder?.let {
            // Status 4 locks every input and the commit button, but the fields below are still
            // filled so the order remains readable.
            if (it.status == 4) {
                et_name.isEnabled = false
                et_phone.isEnabled = false
                et_wx.isEnabled = false
                ly_birthday.isEnabled = false
                ly_time.isEnabled = false
                btnOrderCommit.isEnabled = false
            }

            tv_name.text = it.masterName
            tv_type.text = it.masterService
            et_name.setText(it.estimateName)
            et_phone.setText(it.estimateMobile)
            et_wx.setText(it.wxNo)
            // Set through the model rather than the view so checkDataOk, createOrder and the
            // pickers read the same value.
            mDataModel.setBirthday(it.estimateBirthday)
            mDataModel.setCommitTime(it.estimateTime)
            val options = RequestOptions().transform(CenterCrop())
            GlideApp.with(this).load(it.masterImg).error(R.mipmap.ic_logo)
                .apply(options)
                .into(ic_avatar)
        } ?: let {
            tv_name.text = masterDetail?.name
            tv_type.text = mServiceBean?.name
            val options = RequestOptions().transform(CenterCrop())
            GlideApp.with(this).load(masterDetail?.img).error(R.mipmap.ic_logo)
                .apply(options)
                .into(ic_avatar)
        }

        ly_birthday.setOnClickListener(object : View.OnClickListener {
            @SingleClick
            override fun onClick(view: View?) {
                // The picker opens on the current birthday if one is set, otherwise on the current
                // time, and its end bound is also the current time.
                val chooseDlgData = ChooseTimeDlgData.Builder()
                   .title(getString(R.string.hint_birthday))
                   .curVal( mDataModel.birthday.value)
                   .defaultVal(DateUtil.getCommTimeStr(System.currentTimeMillis()))
                   .endDate(DateUtil.getCommTimeStr(System.currentTimeMillis()))
                   .build()

                ChooseTimeV2Dialog.newInstance(chooseDlgData)
                   .setOnTimeChooseListener { s, _ ->
                     if (mDataModel.birthday.value != null && mDataModel.birthday.value === s) {
                         return@setOnTimeChooseListener;
                     }
                    mDataModel.setBirthday(s)
                }.show(supportFragmentManager, "__ChooseBirthday__")
            }
        })

        ly_time.setOnClickListener(object : View.OnClickListener {
            @SingleClick
            override fun onClick(view: View?) {
                // Unlike the birthday picker, this range starts at the current time and ends at a
                // fixed date string.
                val chooseDlgData = ChooseTimeDlgData.Builder()
                    .title(getString(R.string.hint_commit_time))
                    .curVal( mDataModel.commitTime.value)
                    .defaultVal(DateUtil.getCommTimeStr(System.currentTimeMillis()))
                    .startDate(DateUtil.getCommTimeStr(System.currentTimeMillis()))
                    .endDate("2030-12-31 23:59")
                    .build()

                ChooseTimeV2Dialog.newInstance(chooseDlgData)
                    .setOnTimeChooseListener { s, _ ->
                        if (mDataModel.commitTime.value != null && mDataModel.commitTime.value === s) {
                            return@setOnTimeChooseListener;
                        }
                        mDataModel.setCommitTime(s)
                    }.show(supportFragmentManager, "__ChooseTime__")
            }
        })

        btnOrderCommit.setOnClickListener(object : View.OnClickListener {

            @SingleClick
            override fun onClick(view: View?) {
               // Validation gates order creation, so createOrder can assume every field is
               // non-empty.
               if (checkDataOk()){
                    createOrder()
               }
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true).init()
    }

    private fun initToolBar() {
        // The toolbar's own title is blanked so only tv_title shows the screen title.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
        tv_title.text = getString(R.string.title_order)
    }

    /**
     * 提交订单
     */
    fun createOrder() {
        // All values are read before branching, but only the new-order branch sends them; an
        // existing order is paid using just its id.
        val name = et_name.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        val wx = et_wx.text.toString().trim()
        val birthday = mDataModel.birthday.value
        val commitTime = mDataModel.commitTime.value
        val token = PreferenceMgr.getInstance().userPreference.userToken

        // Existing order: no creation step, only a prepay request for it.id;
        // bindUntilEvent(DESTROY) disposes the request if the screen is destroyed first.
        mOrder?.let {
            showLoadDialog()
            RetrofitManager.getInstance().httpService
                .preparePay(ParamJson.OrderPayParam(token, it.id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<PayDataResponse> {
                    override fun onResponse(payOrderResponse: PayDataResponse) {
                        hideLoadDialog()
                        payWX(payOrderResponse)
                    }

                    override fun onError(code: Int, msg: String) {
                        hideLoadDialog()
                        ToastUtils.showError(msg)
                    }

                    // An invalid token only dismisses the loading dialog; no message is shown
                    // here.
                    override fun onTokenInvalid(msg: String) {
                        hideLoadDialog()
                    }
                }))
        }?:let {
            // A new order is created first, then its returned order_id feeds the pre-payment
            // request and is kept in mOrder, so a retry pays this order instead of creating another.
            showLoadDialog()
            // Both the create call and the flatMap run on io threads, and only the final result is
            // moved to the main thread; birthday and time are guaranteed non-empty by checkDataOk
            // before their toString() calls.
            RetrofitManager.getInstance().httpService
                .createOrder(
                    ParamJson.CreateOrderParam.Builder()
                    .accessToken(token)
                    .m_id(masterDetail!!.id)
                    .s_id(mServiceBean!!.id)
                    .estimate_mobile(phone)
                    .estimate_name(name)
                    .estimate_birthday(birthday.toString())
                    .estimate_time(commitTime.toString())
                    .wx_no(wx)
                    .build())
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap { createOrderResponse ->
                    // A refused order (e.g. no token) passes the server's code and message on.
                    if (!createOrderResponse.isResponseSuccess) return@flatMap Observable.just(PayDataResponse()
                        .apply { code = createOrderResponse.code; message = createOrderResponse.message })
                    mOrder = OrderBean().apply { id = createOrderResponse.data.order_id }
                    //根据流程，发起预支付流程
                    RetrofitManager.getInstance().httpService
                        .preparePay(ParamJson.OrderPayParam(token, createOrderResponse.data.order_id))
                }
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<PayDataResponse> {
                    // Receives either the real prepay response or the response synthesized in
                    // flatMap from a refused create.
                    override fun onResponse(payOrderResponse: PayDataResponse) {
                        hideLoadDialog()
                        payWX(payOrderResponse)
                    }

                    override fun onError(code: Int, msg: String) {
                        hideLoadDialog()
                        ToastUtils.showError(msg)
                    }

                    override fun onTokenInvalid(msg: String) {
                        hideLoadDialog()
                    }

                }))
        }
    }

    // Copies the server-supplied prepay fields unchanged into a PayReq, including the signature,
    // so nothing is signed on the device.
    private fun payWX(payOrderResponse: PayDataResponse) {
        // The API instance is set up with the response's app id before the request is sent through
        // it.
        WXApiConstants.getInstance().initWXAction(this, payOrderResponse.data.appId)
        val req = PayReq()
        req.appId = payOrderResponse.data.appId
        req.partnerId = payOrderResponse.data.partnerId
        req.prepayId = payOrderResponse.data.prepayId
        req.packageValue = payOrderResponse.data.packageWx
        req.nonceStr = payOrderResponse.data.noncestr
        req.timeStamp = payOrderResponse.data.timestamp
        req.sign = payOrderResponse.data.sign
        req.extData = "app data"
        // sendReq only hands the request over; the payment result arrives later as a PAY_RESULT
        // event.
        WXApiConstants.getInstance().getWXAPIInstance().sendReq(req)
    }

    /**
     * 检测数据填写
     */
    fun checkDataOk(): Boolean {
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast. For example, an empty phone and an empty WeChat id report only the phone.
        val name = et_name.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        val wx = et_wx.text.toString().trim()
        val birthday = mDataModel.birthday.value
        val commitTime = mDataModel.commitTime.value

        if (TextUtils.isEmpty(name)){
            ToastUtils.showNormal("请输入您的真实姓名")
            return false
        }

        if (TextUtils.isEmpty(phone)){
            ToastUtils.showNormal("请输入您的手机号")
            return false
        }

        if (TextUtils.isEmpty(wx)){
            ToastUtils.showNormal("请输入您的微信号")
            return false
        }

        // The format check runs after all three emptiness checks, so a malformed phone with an
        // empty WeChat id reports the WeChat id first.
        if (!StringUtils.isMobileNO(phone)){
            ToastUtils.showNormal(R.string.hint_input_valid_phone)
            return false
        }

        // TextUtils.isEmpty treats both null, meaning never picked, and an empty string as
        // missing.
        if (TextUtils.isEmpty(birthday)){
            ToastUtils.showNormal("请选择您的出生日期")
            return false
        }

        if (TextUtils.isEmpty(commitTime)){
            ToastUtils.showNormal("请选择您的测算时间")
            return false
        }

        return true
    }

    /**
     * EventBus 通知
     */
    override fun onXEventRecv(event: HuDunEvent<*>?) {
        // The base class sees every event before this screen filters for payment results.
        super.onXEventRecv(event)
        // Only PAY_RESULT events are handled; their data is cast straight to Boolean as the
        // payment result.
        if (null != event && event.eventCode == AppEvents.PAY_RESULT) {
            val isPayOk = (event.data as Boolean)
            // On success the screen posts PAY_SUCCESS and closes. On failure it stays open with
            // mOrder kept, so the next commit retries payment for the same order.
            if(isPayOk){
                ToastUtils.showSuccess("支付成功")

                //关闭界面
                postHuDunEvent(AppEvents.PAY_SUCCESS)
                finish()
            }else{
                hideLoadDialog()
                ToastUtils.showNormal("支付失败")
            }
        }
    }

}
