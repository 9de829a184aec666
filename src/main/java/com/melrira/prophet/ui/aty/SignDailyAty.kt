/*
 * Runs a daily sign screen where tapping the sign button or shaking the device fetches daily data
 * while a GIF animation plays. Shake detection runs only while the screen is resumed, and it is
 * switched off for the length of each request. On success the result screen opens once the
 * animation has shown for about two seconds. On failure the screen returns to its idle state, and
 * two app events close it.
 */
package com.melrira.prophet.ui.aty

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.bean.HuDunEvent
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.SignDailyResponse
import com.melrira.prophet.util.SensorManagerHelper
import kotlinx.android.synthetic.main.aty_sign_daily.*
import pl.droidsonroids.gif.GifDrawable

class SignDailyAty : BaseHdAty() {
    private var gifDrawable:GifDrawable? = null
    private var sensorHelper: SensorManagerHelper? = null
    /**
     * Elapsed-realtime timestamp of the latest startSign call, used to work out how long the
     * animation has already run.
     */
    private var mStartTime = 0L
    override fun getLayoutId(): Int {
        return R.layout.aty_sign_daily
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        val headerBackLayoutParam = iv_back.layoutParams as ViewGroup.MarginLayoutParams
        headerBackLayoutParam.topMargin = ImmersionBar.getStatusBarHeight(this) + dp2px(10)
        iv_back.setOnClickListener @SingleClick { onBackPressed() }
        btnSign.setOnClickListener @SingleClick { startSign() }
        sensorHelper = SensorManagerHelper(this)
        sensorHelper?.setOnShakeListener(object : SensorManagerHelper.OnShakeListener {
            override fun onShake() {
                startSign()
            }
        })
        // The cast assumes the layout's image holds a GifDrawable and throws otherwise; the GIF
        // stays stopped and hidden until a request begins.
        gifDrawable = signGif.drawable as GifDrawable
        gifDrawable?.stop()
        signGif.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        sensorHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        sensorHelper?.stop()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * Stopping shake detection and disabling the button first keeps a shake or tap from firing a
     * second, overlapping request. The request is bound to DESTROY, so its callbacks stop once the
     * activity is destroyed.
     */
    fun startSign(){
        sensorHelper?.stop()
        btnSign.isEnabled = false
        signGif.visibility = View.VISIBLE
        gifDrawable?.start()
        mStartTime = SystemClock.elapsedRealtime()
        RetrofitManager.getInstance().httpService.getDailyData()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<SignDailyResponse> {
                override fun onResponse(response: SignDailyResponse) {
                    // keep the animation visible for at least about two seconds
                    val delta = (2000 - (SystemClock.elapsedRealtime() - mStartTime)).coerceAtLeast(10)
                    // Example: a response after 1500 ms gives a delay of 500 ms, while one after
                    // 2500 ms gives -500, which is raised to 10 ms. Shake detection is not
                    // restarted here; onResume restarts it on return from the result screen.
                    mXHandler?.postDelayed({
                        btnSign.isEnabled = true
                        gifDrawable?.stop()
                        signGif.visibility = View.GONE
                        //跳转到结果解签页面
                        startActivity(ResultDailyAty.newIntent(activity,response.data))
                    },delta)
                }

                override fun onError(code: Int, msg: String) {
                    ToastUtils.showError(msg)
                    btnSign.isEnabled = true
                    // Shake detection is restarted only while the activity is in the foreground;
                    // if it is paused, onResume starts it again instead.
                    if(!isPaused){
                        sensorHelper?.start()
                    }
                    gifDrawable?.stop()
                    signGif.visibility = View.GONE
                }

                // Does the same reset as onError but shows no message.
                override fun onTokenInvalid(msg: String) {
                    btnSign.isEnabled = true
                    if(!isPaused){
                        sensorHelper?.start()
                    }
                    gifDrawable?.stop()
                    signGif.visibility = View.GONE
                }

            }))
    }

    /**
     * Both event codes finish this screen; other codes get only the base handling.
     */
    override fun onXEventRecv(event: HuDunEvent<*>?) {
        super.onXEventRecv(event)
        when(event?.eventCode){
            AppEvents.GOTO_MASTER_ZB ->{
                finish()
            }
            AppEvents.GOTO_MASTER_QG ->{
                finish()
            }
        }
    }
}
