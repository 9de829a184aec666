/*
 * Runs a fixed hook order across the fragment lifecycle. Optional event-bus registration happens
 * in onCreate and the layout is inflated from getLayoutId. Once the view exists, initBind runs and
 * then initViewsAndEvents. lazyLoad runs once on the first resume, unBind runs when the view goes,
 * and cleanup happens in onDestroy. Both event-bus hooks are guarded by the same
 * isBindEventBusHere check, so registration and unregistration match.
 */
package com.melrira.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 抽象方法(getLayoutId/initViewsAndEvents/lazyLoad)
 * 可重写方法(initBind/unBind/registerEventBus/unregisterEventBus/isBindEventBusHere/onAttachToContext)
 * <p>
 * lazyLoad在第一次onResume时执行一次（ViewPager只resume当前页时，即第一次显示时）
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * This is the simple name of the runtime subclass, not of BaseFragment.
     */
    public String TAG = this.getClass().getSimpleName();
    // Never null, so callbacks arriving after onDestroy can still post; onDestroy drops pending tasks.
    public Handler mXHandler = new Handler(Looper.getMainLooper());
    /**
     * The flag is not reset in onDestroyView, so a view rebuilt from the back stack does not run
     * lazyLoad again, while a new instance does.
     */
    private boolean isFirstResume = true;

    protected abstract int getLayoutId();

    /**
     * 在onViewCreated中执行，view已存在
     */
    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    protected abstract void lazyLoad();

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    protected void initBind() {
    }

    protected void unBind() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            registerEventBus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A zero id falls back to the superclass implementation.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBind runs before initViewsAndEvents, so a subclass can rely on its binding setup
        // being done there.
        initBind();
        initViewsAndEvents(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so every callback and message still queued on this
        // handler is removed.
        mXHandler.removeCallbacksAndMessages(null);
        if (isBindEventBusHere()) {
            unregisterEventBus();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
    }

    public void gotoActivity(Class<? extends Activity> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // needs an attached fragment.
        Intent intent = new Intent(requireContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * dp转px，如10dp在density为2.0时为20f
     */
    protected float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
