/*
 * Runs app chores as background work. Helpers in the companion enqueue an Intent whose action
 * names the task, and JobIntentService later delivers it to onHandleWork, which dispatches on that
 * action. Every helper passes the same job ID, so all work for this service shares one queue. The
 * only task with a body here fetches the server timestamp through Retrofit and RxJava. It records
 * that timestamp, plus a success flag, in PreferenceMgr for other code to read.
 */
package com.melrira.prophet.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import androidx.annotation.StringDef
import androidx.core.app.JobIntentService

import com.melrira.commons.bean.HuDunEvent
import com.melrira.prophet.data.perference.PreferenceMgr
import com.melrira.prophet.network.ApiService
import com.melrira.prophet.network.NetDisposableV2Observer
import com.melrira.prophet.network.RetrofitManager
import com.melrira.prophet.network.bean.TimeResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.annotation.AnnotationRetention

import org.greenrobot.eventbus.EventBus

/**
 * 描述:app启动后需要的工具都在这里处理吧
 */
class AppJobIntentService : JobIntentService() {
    object AppJobConstant {
        /**
         * 请求VIP的H5
         */
        const val ACTION_H5_URL: String = "action_job_h5_url"

        /**
         * 请求服务器时间戳
         */
        const val ACTION_UTC_TIME: String = "action_job_utc_time"

        /**
         * 初始化外部文件夹
         */
        const val ACTION_INIT_DIR: String = "action_job_init_dir"

        /**
         * 更新用户信息
         */
        const val ACTION_UPDATE_USER_INFO: String = "action_update_user_info"

        /**
         * JobIntentService needs one fixed job ID per service class, and every enqueue below
         * passes this value.
         */
        const val ID_APP_JOB = 8086

        /**
         * Limits the action string given to enqueueWork to these four constants, checked by lint
         * only since the retention is SOURCE.
         */
        @StringDef(ACTION_H5_URL, ACTION_UTC_TIME, ACTION_INIT_DIR, ACTION_UPDATE_USER_INFO)
        @Retention(AnnotationRetention.SOURCE)
        annotation class JobAction
    }

    companion object {
        /**
         * Startup queues only the timestamp request, so the other actions must be queued by their
         * own helpers.
         */
        fun appStartInit(context: Context) {
            getUtcTime(context)
        }

        fun getUtcTime(context: Context) {
            enqueueWork(context, AppJobConstant.ACTION_UTC_TIME)
        }

        fun getVipH5Url(context: Context) {
            enqueueWork(context, AppJobConstant.ACTION_H5_URL)
        }

        fun initAppDir(context: Context) {
            enqueueWork(context, AppJobConstant.ACTION_INIT_DIR)
        }

        fun updateUserInfo(context: Context) {
            enqueueWork(context, AppJobConstant.ACTION_UPDATE_USER_INFO)
        }

        /**
         * Builds a bare Intent that carries just the action, with no extras, so the handlers
         * receive no input through the Intent.
         */
        private fun enqueueWork(context: Context, @AppJobConstant.JobAction action: String) {
            enqueueWork(
                context,
                AppJobIntentService::class.java,
                AppJobConstant.ID_APP_JOB,
                Intent(action)
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun onHandleWork(intent: Intent) {
        // Runs on the JobIntentService worker thread, and an action not listed here is dropped
        // silently.
        when (intent.action) {
            AppJobConstant.ACTION_H5_URL -> requestVipH5()
            AppJobConstant.ACTION_INIT_DIR -> initDirFile()
            AppJobConstant.ACTION_UTC_TIME -> requestServiceTime()
            AppJobConstant.ACTION_UPDATE_USER_INFO -> updateUserInfo()
            else -> {
            }
        }
    }

    /**
     * 请求服务时间戳
     */
    @SuppressLint("CheckResult")
    private fun requestServiceTime() {
        // Marked unsynced until the server's timestamp arrives, so readers never see true for a
        // request that is still pending or never answered.
        PreferenceMgr.getInstance().commonPreference.saveUtcTimeOk(false)
        val apiService: ApiService = RetrofitManager.getInstance().httpService
        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the preference writes happen there, after onHandleWork has already returned.
        apiService.serviceTime
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NetDisposableV2Observer(object : NetDisposableV2Observer.NetCallBack<TimeResponse> {
                override fun onResponse(response: TimeResponse) {
                    // A successful response stores response.data as the timestamp with the flag
                    // set true. Any other response stores the local System.currentTimeMillis()
                    // with the flag false, so readers can tell it is not server time.
                    if (response.isResponseSuccess
                    ) {
                        PreferenceMgr.getInstance().commonPreference.saveUtcTimeOk(true)
                        PreferenceMgr.getInstance().saveServerTimeStamp(response.data)
                    } else {
                        PreferenceMgr.getInstance().commonPreference.saveUtcTimeOk(false)
                        //时间戳获取失败，取本地时间
                        PreferenceMgr.getInstance()
                            .saveServerTimeStamp(System.currentTimeMillis())
                    }
                }

                // On a transport error only the flag is cleared, and any timestamp saved earlier
                // stays in place.
                override fun onError(code: Int, msg: String) {
                    PreferenceMgr.getInstance().commonPreference.saveUtcTimeOk(false)
                }
            }))
    }

    private fun initDirFile() {
    }

    private fun getXClass(): Class<*> {
        return javaClass
    }

    /**
     * The code-based overloads below wrap an event code, optionally with data, in a HuDunEvent
     * tagged with this class. This overload posts to the default EventBus only when the event is
     * non-null.
     */
    private fun postHuDunEvent(event: HuDunEvent<*>?) {
        if (event != null) {
            EventBus.getDefault().post(event)
        }
    }

    private fun postHuDunEvent(eventCode: Int) {
        postHuDunEvent(HuDunEvent<Any>(eventCode, getXClass()))
    }

    private fun postHuDunEvent(eventCode: Int, data: Any?) {
        postHuDunEvent(HuDunEvent<Any>(eventCode, data, getXClass()))
    }

    private fun requestVipH5() {
    }

    private fun updateUserInfo() {
    }
}
