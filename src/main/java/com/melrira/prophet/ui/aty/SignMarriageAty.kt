/*
 * Runs a single request for marriage data and opens ResultMarriageAty with the response. The
 * button or the SensorManagerHelper listener starts the request, and a GIF plays while it is in
 * flight. The helper runs only between onResume and onPause. It is stopped when a request starts
 * and restarted after a failure only if the screen is still in the foreground. A successful result
 * is shown no earlier than 2000 ms after the request began. Two event-bus codes close the screen.
 */
package com.melrira.prophet.ui.aty

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.bean.HuDunEvent
import com.melrira.framework.util.ToastUtils
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.NetDisposableObserver.NetCallBack
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.SignMarriageResponse
import com.melrira.prophet.util.SensorManagerHelper
import kotlinx.android.synthetic.main.aty_sign_yinyuan.*
import pl.droidsonroids.gif.GifDrawable

class SignMarriageAty : BaseHdAty() {

    private var sensorHelper: SensorManagerHelper? = null
    private var gifDrawable: GifDrawable? = null
    private var mStartTime: Long = 0
    override fun getLayoutId(): Int = R.layout.aty_sign_yinyuan

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        val backLayoutParams = findViewById<ImageView>(R.id.iv_back).layoutParams as ViewGroup.MarginLayoutParams
        // Places the back button 10dp below the status bar, because initImmersionBar makes the
        // status bar transparent and the layout would otherwise sit under it.
        backLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + dp2px(10)
        btnSign.setOnClickListener @SingleClick { startSign() }
        iv_back.setOnClickListener @SingleClick { onBackPressed() }

        sensorHelper = SensorManagerHelper(this)
        sensorHelper?.setOnShakeListener { startSign() }

        // The cast requires signGif to hold a GifDrawable. The animation stays stopped and hidden
        // until a request starts.
        gifDrawable = signGif.drawable as GifDrawable
        gifDrawable?.stop()
        signGif.visibility = View.GONE
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        sensorHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        sensorHelper?.stop()
    }

    /**
     * 开始抽签
     */
    private fun startSign() {
        // Stops further listener triggers, and the disabled button blocks taps, so only one
        // request runs at a time.
        sensorHelper?.stop()

        // Disable until the result arrives
        btnSign.isEnabled = false
        signGif.visibility = View.VISIBLE
        gifDrawable?.start()

        // elapsedRealtime is used because it is monotonic, so the minimum-wait calculation in
        // onResponse cannot be thrown off by wall-clock changes.
        mStartTime = SystemClock.elapsedRealtime()

        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback touches views afterwards.
        RetrofitManager.getInstance().httpService
            .marriageData
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(NetDisposableObserver(object : NetCallBack<SignMarriageResponse> {
                override fun onResponse(response: SignMarriageResponse) {
                    val time =
                        SystemClock.elapsedRealtime() - mStartTime
                    // For example, a response after 500 ms waits 1500 ms more, while one after
                    // 2500 ms gives -500, which the coerce below raises to 10 ms.
                    val waitTime = 2000 - time

                    mXHandler?.postDelayed({
                        // The sensor helper is not restarted here. onResume restarts it when the
                        // user returns from the result screen.
                        btnSign.isEnabled = true
                        gifDrawable?.stop()
                        signGif.visibility = View.GONE
                        startActivity(
                            ResultMarriageAty.newIntent(activity, response.data)
                        )
                    }, waitTime.coerceAtLeast(10))
                }

                override fun onError(code: Int, msg: String) {
                    ToastUtils.showError(msg)
                    btnSign.isEnabled = true

                    // While paused, restarting is left to onResume.
                    if (!isPaused) {
                        sensorHelper?.start()
                    }

                    gifDrawable?.stop()
                    signGif.visibility = View.GONE
                }

                // Performs the same cleanup as onError but shows no toast.
                override fun onTokenInvalid(msg: String) {
                    btnSign.isEnabled = true

                    if (!isPaused) {
                        sensorHelper?.start()
                    }

                    gifDrawable?.stop()
                    signGif.visibility = View.GONE
                }

            }))
    }

    override fun onXEventRecv(event: HuDunEvent<*>?) {
        super.onXEventRecv(event)

        // Both event codes close this screen. TestHlAty posts GOTO_MASTER_ZB before it finishes.
        when (event?.eventCode) {
            AppEvents.GOTO_MASTER_ZB -> {
                finish()
            }
            AppEvents.GOTO_MASTER_QG -> {
                finish()
            }
        }
    }
}
