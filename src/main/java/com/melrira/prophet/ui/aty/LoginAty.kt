/*
 * Login screen that checks a phone number and SMS code, asks the server to send a code, and
 * submits login. A 45-second countdown timer is built in initViewsAndEvents, started by getSmsCode
 * and cancelled in onDestroy; while it runs, the SMS button is disabled and shows the seconds
 * left. Both network calls use the service from RetrofitManager, are bound to the activity's
 * DESTROY event, and report back through NetDisposableObserver callbacks. After a successful login
 * the token is stored, a login event is posted, MainAty is opened if needed, and this screen
 * finishes.
 */
package com.melrira.prophet.ui.aty

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.gyf.barlibrary.ImmersionBar
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle3.android.ActivityEvent
import com.melrira.aophelper.aop.click.SingleClick
import com.melrira.commons.interf.DoDelayedCallback
import com.melrira.commons.util.AppManager
import com.melrira.commons.util.StringUtils
import com.melrira.framework.util.ToastUtils
import com.melrira.framework.widget.ColorButton
import com.melrira.prophet.R
import com.melrira.prophet.base.BaseHdAty
import com.melrira.prophet.constant.AppEvents
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.network.NetDisposableObserver
import com.melrira.prophet.network.ParamJson
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.RxSchedulers
import com.melrira.prophet.network.bean.DataResponse
import com.melrira.prophet.network.bean.LoginResponse
import com.melrira.prophet.util.XCountDownTimer

class LoginAty : BaseHdAty() {
    /**
     * Nullable so onDestroy can clear it; getSmsCode dereferences it with !!, so it must be called
     * only after initViewsAndEvents has built the timer.
     */
    private var mCountDownTimer: XCountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.aty_login
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        // Top padding equals the status bar height so the header sits below the bar.
        findViewById<FrameLayout>(R.id.ly_top).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        // Runs 45,000 ms in total and ticks every 1,000 ms.
        mCountDownTimer = XCountDownTimer((45 * 1000).toLong(), 1000)
        mCountDownTimer?.setTimerListener(object : XCountDownTimer.OnCountDownTimerListener{
            override fun onFinish() {
                // The callback does nothing if the button can't be found.
                if (findViewById<ColorButton>(R.id.btn_sms)==null) return
                findViewById<ColorButton>(R.id.btn_sms).isEnabled = true
                findViewById<ColorButton>(R.id.btn_sms).text = getString(R.string.get_sms_code)
            }

            override fun onTick(millisUntilFinished: Long) {
                if (findViewById<ColorButton>(R.id.btn_sms)==null) return
                findViewById<ColorButton>(R.id.btn_sms).isEnabled = false
                // Integer division drops the remainder: 44,300 ms left gives 44 and shows "44秒".
                findViewById<ColorButton>(R.id.btn_sms).text = String.format("%02d秒", millisUntilFinished / 1000)
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(@SingleClick{onBackPressed()})
        // The code is requested only after the number passes the empty check and then the
        // mobile-format check; the first failing check shows its error.
        findViewById<ColorButton>(R.id.btn_sms).setOnClickListener(@SingleClick {
            val phone: String = findViewById<EditText>(R.id.et_hone).text.toString()
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showError(R.string.hint_input_phone)
            } else if (!StringUtils.isMobileNO(phone)) {
                ToastUtils.showError(R.string.hint_input_valid_phone)
            } else {
                getSmsCode(phone)
            }
        })
        // Checks run in order: number present, valid number, code present, protocol box ticked.
        // Only the first failure is reported, and loginRegister runs only when all pass.
        findViewById<ColorButton>(R.id.btnLogin).setOnClickListener(@SingleClick {
            val phone: String = findViewById<EditText>(R.id.et_hone).text.toString()
            val smsCode: String = findViewById<EditText>(R.id.et_sms_code).text.toString()
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showError(R.string.hint_input_phone)
            } else if (!StringUtils.isMobileNO(phone)) {
                ToastUtils.showError(R.string.hint_input_valid_phone)
            } else if (StringUtils.isEmpty(smsCode)) {
                ToastUtils.showError(R.string.hint_input_code)
            } else if (!findViewById<AppCompatCheckBox>(R.id.rb_yes).isChecked) {
                ToastUtils.showError(R.string.hint_agree_protocol)
            } else {
                loginRegister(phone, smsCode)
            }
        })
        // Opens the protocol page from the app's bundled assets.
        findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener(@SingleClick { startActivity(ProtocolAty.newIntent(this, "file:////android_asset/protocol.html", getString(R.string.title_protocol))) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) mCountDownTimer!!.cancel()
        mCountDownTimer = null
    }

    // 获取手机验证码
    fun getSmsCode(phone: String?) {
        // The timer starts before the request is sent, and onError does not reset it, so the
        // button stays locked for the full countdown even if sending fails.
        mCountDownTimer!!.start()

        // Binding to DESTROY ends the subscription when the activity is destroyed, so these
        // callbacks don't run afterwards.
        RetrofitManager.getInstance().httpService.sendVerifyCode(ParamJson.SmsParam(phone))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<DataResponse> {
                    override fun onResponse(response: DataResponse) {
                        ToastUtils.showSuccess("验证码已发送~")
                    }

                    override fun onError(code: Int, msg: String) {
                        ToastUtils.showError(msg)
                    }

                    override fun onTokenInvalid(msg: String) {
                    }
                }))
    }

    // 登录
    fun loginRegister(phone: String?, smsCode: String?) {
        // The dialog shown here is hidden in both onResponse and onError, and their follow-up work
        // runs in the delayed callback passed to hideLoadDialog.
        showLoadDialog()
        RetrofitManager.getInstance().httpService.loginRegister(ParamJson.LoginParam(phone, smsCode))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetDisposableObserver(object : NetDisposableObserver.NetCallBack<LoginResponse> {
                    override fun onResponse(response: LoginResponse) {
                        Logger.t(TAG).i("===========onResponse Response : $response")
                        hideLoadDialog(false, object : DoDelayedCallback {
                            override fun doDelayed() {
                                // The token is saved only when data is present and the token is
                                // non-empty; otherwise the steps below still run.
                                if (response.data != null && !StringUtils.isEmpty(response.data.accessToken)) {
                                    PreferenceMgr.getInstance().login(phone, response.data.accessToken)
                                }
                                // Sent after the token is saved.
                                postHuDunEvent(AppEvents.LOG_IN, phone)
                                ToastUtils.showSuccess("登陆成功~")
                                // MainAty is opened only if AppManager has no instance of it, so
                                // an existing one isn't duplicated.
                                if (AppManager.getInstance().getActivity(MainAty::class.java) == null) {
                                    gotoActivity(MainAty::class.java)
                                }
                                // The login screen closes whether or not MainAty was started here.
                                finish()
                            }
                        })
                    }

                    override fun onError(code: Int, msg: String) {
                        Logger.t(TAG).e("===========onError msg : $msg")
                        hideLoadDialog(false, object : DoDelayedCallback {
                            override fun doDelayed() {
                                // The server's message is shown only after the dialog has been
                                // hidden.
                                ToastUtils.showError(msg)
                            }
                        })
                    }

                    override fun onTokenInvalid(msg: String) {
                    }
                }))
    }
}
