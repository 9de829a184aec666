package com.melrira.prophet.base;

import com.melrira.commons.bean.HuDunEvent;
import com.melrira.framework.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App fragment base, the counterpart of BaseHdAty: EventBus wiring for fragments that return true
 * from isBindEventBusHere(). Fragments override onXEventRecv; events this fragment's getXClass()
 * posted are not delivered to it while ignoreEventSelf() is true.
 */
public abstract class BaseHdFrag extends BaseFragment {

    // EventBus calls this receiver, which filters and hands the event to onXEventRecv
    private final EventReceiver mEventReceiver = new EventReceiver(this);

    @Override
    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(mEventReceiver)) {
            EventBus.getDefault().register(mEventReceiver);
        }
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(mEventReceiver);
    }

    protected Class<?> getXClass() {
        // Defaults to the runtime class, so each fragment subclass is its own sender.
        return this.getClass();
    }

    protected boolean ignoreEventSelf() {
        // By default a fragment does not receive events its own class posted.
        return true;
    }

    /**
     * 接收EventBus事件，子类重写处理
     */
    public void onXEventRecv(HuDunEvent<?> event) {
    }

    protected void postHuDunEvent(HuDunEvent<?> event) {
        // A null event is dropped.
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    protected void postHuDunEvent(int eventCode) {
        // The posting class is recorded so receivers can drop events this fragment sent.
        postHuDunEvent(new HuDunEvent<Object>(eventCode, getXClass()));
    }

    protected void postHuDunEvent(int eventCode, Object data) {
        postHuDunEvent(new HuDunEvent<Object>(eventCode, data, getXClass()));
    }

    public static class EventReceiver {
        private final BaseHdFrag frag;

        EventReceiver(BaseHdFrag frag) {
            this.frag = frag;
        }

        /**
         * MAIN mode delivers on the main thread, and directly when posted from it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HuDunEvent<?> event) {
            // Classes are compared by identity, so every instance of the same fragment class
            // ignores events any of them posted.
            if (frag.ignoreEventSelf() && event.getFromCls() == frag.getXClass()) {
                return;
            }
            frag.onXEventRecv(event);
        }
    }
}
