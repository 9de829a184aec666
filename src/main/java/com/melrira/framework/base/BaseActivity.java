/*
 * Base activity that runs a fixed setup sequence in onCreate and tears the same pieces down in
 * onDestroy. The sequence is components, optional event-bus registration, intent and pre-data,
 * content view and binding, immersive bar, then initViewsAndEvents. Navigation, timeouts, the
 * loading dialog and the loading, empty and error state views are each forwarded to a helper
 * component created in onCreate, so none of those calls may run before onCreate. The loading
 * dialog records its show time so hideLoadDialog can hold it on screen for at least one second.
 * Permission and activity results are handed to AspectJ aspects after the normal super handling.
 */
package com.melrira.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.melrira.aophelper.aop.activity.ActivityResultAspect;
import com.melrira.aophelper.aop.permission.PermissionAspect;
import com.melrira.commons.interf.DlgCancelCallback;
import com.melrira.commons.interf.DoDelayedCallback;
import com.melrira.commons.interf.HuDunTimeoutCallback;
import com.melrira.framework.R;
import com.melrira.framework.component.AtyGotoComponent;
import com.melrira.framework.component.GotoComponent;
import com.melrira.framework.component.LoadingDlgComponent;
import com.melrira.framework.component.MyLoadingDlgComponent;
import com.melrira.framework.component.MyTimeOutComponent;
import com.melrira.framework.component.MyVaryViewComponent;
import com.melrira.framework.component.TimeOutComponent;
import com.melrira.framework.component.VaryViewComponent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 普通属性(fromIntent/mSavedInstanceState/prepareOk)
 * 组件属性(mGotoComponent/mLoadingDlgComponent/mTimeOutComponent/mVaryViewComponent)
 * <p>
 * 抽象方法(getLayoutId/initViewsAndEvents/initBind/unBind/registerEventBus/unregisterEventBus)
 * 可重写方法(initPrepareContentView/usePrepareContentView/initPrepareData/ignoreEventSelf/isBindEventBusHere)
 */

public abstract class BaseActivity extends RxAppCompatActivity implements GotoComponent,
        TimeOutComponent,
        LoadingDlgComponent,
        VaryViewComponent {

    // 切面连接点：权限结果与页面结果回调
    private static JoinPoint.StaticPart permissionsResultPart;
    /**
     * Both static parts are filled once by the static initializer and shared by every instance;
     * each result callback builds its join point from them.
     */
    private static JoinPoint.StaticPart activityResultPart;

    static {
        initJoinPoints();
    }

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity, so log lines name the
     * concrete page.
     */
    public String TAG = this.getClass().getSimpleName();
    //启动本页面的Intent
    protected Intent fromIntent;
    //onCreate传入的状态
    protected Bundle mSavedInstanceState;
    //handler相关
    public Handler mXHandler;
    /**
     * Result of initPrepareData; it stays true when getLayoutId returns 0, since initPrepareData
     * then never runs.
     */
    protected boolean prepareOk = true;//initPrepareData 检查
    /**
     * Set in onPause and cleared in onResume, so it is true only between those two callbacks.
     */
    public boolean isPaused = false;
    //加载对话框上次显示的时间
    protected long mLastLoadingTime=0;
    //消费长按事件
    protected View.OnLongClickListener mMenuItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true marks the long click as consumed, so the view does no further
            // long-click handling.
            return true;
        }
    };

    /**
     * Created in onCreate; the gotoActivity methods dereference it, as the timeout methods do with
     * mTimeOutComponent, so they fail if called earlier.
     */
    private AtyGotoComponent mGotoComponent;

    private MyTimeOutComponent mTimeOutComponent;

    /**
     * Builds static descriptions of onRequestPermissionsResult and onActivityResult as
     * method-execution join points, with their parameter types and names, for the aspects to read.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        permissionsResultPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRequestPermissionsResult", "com.melrira.framework.base.BaseActivity",
                        "int:[Ljava.lang.String;:[I", "requestCode:permissions:grantResults", "", "void"), 433);
        activityResultPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onActivityResult", "com.melrira.framework.base.BaseActivity",
                        "int:int:android.content.Intent", "requestCode:resultCode:data", "", "void"), 441);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * 针对沉浸式模式的处理,统一处理是否使用了沉浸式
     */
    protected void initImmersionBar() {
        // Called from onCreate only when immersionBarEnabled returns true, after the content view
        // has been set.
        ImmersionBar.with(this).init();
    }

    /**
     * ImmersionBar 适配全屏Activity,DrawerLayout
     *
     * @return true代表当前Activity为全屏模式 否则非全屏
     */
    protected boolean immersionBarEnabled() {
        // Also decides whether onDestroy destroys the ImmersionBar, so it should give the same
        // answer in onCreate and onDestroy.
        return true;
    }


    /**
     * A return of 0 makes onCreate skip the whole content setup and only log an error.
     */
    protected abstract int getLayoutId();

    /**
     * Called right after setContentView, and only when usePrepareContentView returns false.
     */
    protected abstract void initBind();

    /**
     * 总是在prepareContentView之后执行
     */
    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    /**
     * 默认返回当前Activity的类
     */
    protected Class<?> getXClass() {
        return this.getClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Components are made first so the dialog, navigation and timeout helpers exist before any
        // subclass hook uses them; the intent and initPrepareData then come before any view is
        // set.
        super.onCreate(savedInstanceState);
        // The handler is created only when absent and is bound to the looper of the thread running
        // onCreate, which is the main thread.
        if (mXHandler == null) {
            mXHandler = new Handler();
        }
        mGotoComponent = new AtyGotoComponent(this);
        mLoadingDlgComponent = new MyLoadingDlgComponent(this);
        mTimeOutComponent = new MyTimeOutComponent();
        //1mSavedInstanceState
        mSavedInstanceState = savedInstanceState;
        //注册解注册eventBus 子Activity可重写是否注册
        if (isBindEventBusHere()) {
            // Registration happens before the layout check, so it runs even when getLayoutId
            // returns 0; onDestroy unregisters on the same isBindEventBusHere test.
            registerEventBus();
        }
        //prepareContentView
        int resId = getLayoutId();
        // Everything in this branch, fromIntent included, is skipped for a zero layout id, leaving
        // fromIntent null until onNewIntent.
        if (resId != 0) {
            //2fromIntent
            fromIntent = getIntent();
            //3prepareData
            prepareOk = initPrepareData();

            // When this is true the subclass sets its own content in initPrepareContentView;
            // neither initBind nor the vary-view component is set up, so the showLoading,
            // showEmpty and showError calls then do nothing.
            if (usePrepareContentView()) {
                initPrepareContentView(savedInstanceState);
            } else {
                setContentView(resId);
                initBind();
                //为VaryViewComponent 实例注入目标界面view
                if (getVaryTargetView() != null) {
                    // getVaryTargetView is called a second time here and the component wraps the
                    // view from this call; a null result leaves no component.
                    mVaryViewComponent = new MyVaryViewComponent(getVaryTargetView());
                }
            }
            //init沉浸式
            if (immersionBarEnabled()) {
                initImmersionBar();
            }
            //4initViewsAndEvents
            if (prepareOk) {
                // When initPrepareData returned false, views and events are never initialised and
                // only an error string is logged, though the content view is already set.
                initViewsAndEvents(savedInstanceState);
            } else {
                Log.e(TAG, getString(R.string.err_data));
            }
        } else {
            Log.e(TAG, this.getClass().getSimpleName() + " 页面 layout id 未设置");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls and fromIntent both return the
        // new one, even on pages where onCreate never set fromIntent.
        setIntent(intent);
        fromIntent = getIntent();
    }

    // 在setContentView之前准备数据，返回false时不执行initViewsAndEvents
    protected boolean initPrepareData() {
        return true;
    }

    protected boolean usePrepareContentView() {
        return false;
    }

    /**
     * Does nothing by default, so a subclass that returns true from usePrepareContentView without
     * overriding this gets no content view.
     */
    protected void initPrepareContentView(Bundle savedInstanceState) {

    }

    protected abstract void registerEventBus();

    protected abstract void unregisterEventBus();

    protected boolean ignoreEventSelf() {
        return true;
    }

    /**
     * Read in both onCreate and onDestroy; it should return the same value each time so
     * registration and unregistration stay paired.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }


    /**
     * Called from onDestroy in every case, including pages where initBind never ran.
     */
    protected abstract void unBind();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXHandler != null) {
            // Dropping all pending messages also cancels a delayed hide posted by hideLoadDialog,
            // so its DoDelayedCallback never runs; nulling the handler makes any later
            // hideLoadDialog call hide at once.
            mXHandler.removeCallbacksAndMessages(null);
            mXHandler = null;
        }
        // An immediate hide, so a dialog still showing is closed here without waiting out its
        // minimum time.
        hideLoadDialog();

        if (isBindEventBusHere()) {
            unregisterEventBus();
        }
        unBind();

        if(immersionBarEnabled()) {
            ImmersionBar.with(this)
                    .destroy();
        }
    }

    //页面跳转交给mGotoComponent
    @Override
    public void gotoActivity(Class<? extends Activity> cls) {
        mGotoComponent.gotoActivity(cls);
    }

    @Override
    public void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {
        mGotoComponent.gotoActivity(cls, bundle);
    }

    @Override
    public void gotoActivityForResult(Class<? extends Activity> cls, int requestCode) {
        mGotoComponent.gotoActivityForResult(cls, requestCode);
    }

    @Override
    public void gotoActivityForResult(Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        mGotoComponent.gotoActivityForResult(cls, requestCode, bundle);
    }


    // 超时处理交给mTimeOutComponent
    @Override
    public void startTimeoutThread(final HuDunTimeoutCallback timeoutCallback) {
        mTimeOutComponent.startTimeoutThread(timeoutCallback);
    }

    @Override
    public void clearTimeoutThread() {
        mTimeOutComponent.clearTimeoutThread();
    }


    /**
     * Loading dialog helper made in onCreate; the show and hide methods below call it directly.
     */
    private MyLoadingDlgComponent mLoadingDlgComponent;

    /**
     * Stays null unless onCreate's normal content path got a non-null getVaryTargetView, which is
     * why every vary-view method below checks it first.
     */
    private MyVaryViewComponent mVaryViewComponent;

    public LoadingDialog showLoadDialog() {
        // Chains to the two-argument overload with no timeout and no cancel callback, which also
        // records the show time.
        return showLoadDialog(null, null);
    }

    public LoadingDialog showLoadDialog(int tipResId) {
        return showLoadDialog(tipResId, null, null);
    }

    public LoadingDialog showLoadDialog(String tip) {
        return showLoadDialog(tip, null, null);
    }

    @Override
    public LoadingDialog showLoadDialog(HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        // Every show overload stamps this time from elapsedRealtime, which is monotonic and
        // unaffected by wall-clock changes, for the duration check in hideLoadDialog.
        mLastLoadingTime = SystemClock.elapsedRealtime();
        return mLoadingDlgComponent.showLoadDialog(timeoutCallback, cancelCb);
    }
    @Override
    public LoadingDialog showLoadDialog(int tipResId, HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        mLastLoadingTime = SystemClock.elapsedRealtime();
        return mLoadingDlgComponent.showLoadDialog(tipResId, timeoutCallback, cancelCb);
    }

    @Override
    public LoadingDialog showLoadDialog(String tip, final HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        mLastLoadingTime = SystemClock.elapsedRealtime();
        return mLoadingDlgComponent.showLoadDialog(tip, timeoutCallback, cancelCb);
    }

    @Override
    public void hideLoadDialog() {
        // Immediate hide, so the one-second minimum is ignored and no callback runs.
        hideLoadDialog(true, null);
    }

    /**
     * 隐藏加载对话框：注意，接口反馈太快时可能加载对话框所给的垫底时间不够
     *
     * @param immediately 是否立即隐藏加载对话
     * @param cb          非立即隐藏时，在加载对话框已经消失后执行
     *                    如果加载对话框没有作够一个垫底时长就会延迟隐藏加载对话框
     */
    public void hideLoadDialog(boolean immediately, DoDelayedCallback cb) {
        // Worked example: shown 300 ms ago gives 1000 - 300 = 700, so with immediately false the
        // hide and cb are posted 700 ms later; shown 1500 ms ago gives -500, clamped to 0, so both
        // run now. With immediately true cb is never called; if the dialog was never shown,
        // mLastLoadingTime is 0, the duration is large and the hide is immediate.
        int minFullShowMs = 1000;
        long nowMs = SystemClock.elapsedRealtime();
        long durationMs = nowMs - this.mLastLoadingTime;
        long delay = minFullShowMs - durationMs;
        delay = Math.max(0, delay);
        // With no handler (after onDestroy) this falls back to the immediate branch, so nothing is
        // posted once the activity is destroyed.
        if (delay > 0 && this.mXHandler != null && !immediately) {
            this.mXHandler.postDelayed(() -> {
                mLoadingDlgComponent.hideLoadDialog();
                if (cb != null) {
                    cb.doDelayed();
                }

            }, delay);
        } else {
            mLoadingDlgComponent.hideLoadDialog();
            if (!immediately && cb != null) {
                cb.doDelayed();
            }
        }
    }

    @Override
    public void setLoadingTips(String txt) {
        // Routed through runOnUiThread so background threads can change the tip text; on the UI
        // thread it runs at once.
        runOnUiThread(()->mLoadingDlgComponent.setLoadingTips(txt));
    }

    @Override
    public int getCurVaryViewState() {
        // 0 is returned when no vary-view component exists.
        return mVaryViewComponent == null ? 0 : mVaryViewComponent.getCurVaryViewState();
    }

    @Override
    public void showLoading() {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showLoading();
        }
    }

    @Override
    public void showLoading(int resId) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showLoading(resId);
        }
    }

    @Override
    public void showLoading(String msg) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showLoading(msg);
        }
    }


    @Override
    public void showEmpty(String msg, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showEmpty(msg, clickListener);
        }
    }

    @Override
    public void showEmpty(String msg, int emptyIconRes, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showEmpty(msg, emptyIconRes, clickListener);
        }
    }

    @Override
    public void showEmptyCustom(int emptyIconRes, int msgColor, String msg, int btnColor, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showEmptyCustom(emptyIconRes, msgColor, msg, btnColor, clickListener);
        }
    }

    @Override
    public void showError(String text, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showError(text, clickListener);
        }
    }

    @Override
    public void showError(String text, int errorIconRes, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showError(text, errorIconRes, clickListener);
        }
    }

    @Override
    public void showErrorCustom(int errorIconRes, int textColor, String text, int btnColor, View.OnClickListener clickListener) {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showErrorCustom(errorIconRes,textColor,text,btnColor,clickListener);
        }
    }


    @Override
    public void showSuccess() {
        if (mVaryViewComponent != null) {
            mVaryViewComponent.showSuccess();
        }
    }


    protected View getVaryTargetView() {
        return null;
    }


    protected int dp2px(int dp) {
        // For example, 10 at density 2.0 gives 20 px; the fraction is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 执行后交给PermissionAspect处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // The join point carries this activity and the call's arguments, with requestCode
            // boxed, for PermissionAspect to read.
            JoinPoint point = Factory.makeJP(permissionsResultPart, this, this,
                    new Object[]{Conversions.intObject(requestCode), permissions, grantResults});
            try {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } finally {
                // Inside finally, so the aspect runs after super even when super throws, and the
                // exception still propagates afterwards.
                PermissionAspect.aspectOf().onActivityResultMethod(point);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 执行后交给ActivityResultAspect处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            JoinPoint point = Factory.makeJP(activityResultPart, this, this,
                    new Object[]{Conversions.intObject(requestCode), Conversions.intObject(resultCode), data});
            try {
                super.onActivityResult(requestCode, resultCode, data);
            } finally {
                // As with permissions, the aspect runs after super in a finally block and receives
                // requestCode, resultCode and data.
                ActivityResultAspect.aspectOf().onActivityResultMethod(point);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public BaseActivity getActivity(){
        return BaseActivity.this;
    }

    // 原样抛出任意异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged and checked
        // exceptions need no throws clause at the caller; the RuntimeException return type only
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
