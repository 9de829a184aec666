package com.melrira.prophet.base;

import com.melrira.commons.bean.HuDunEvent;
import com.melrira.framework.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App activity base: EventBus wiring for pages that return true from isBindEventBusHere().
 * Pages override onXEventRecv to handle events; events this page's getXClass() posted are not
 * delivered to it while ignoreEventSelf() is true.
 */
public abstract class BaseHdAty extends BaseActivity {

    // EventBus calls this receiver, which filters and hands the event to onXEventRecv
    private final EventReceiver mEventReceiver = new EventReceiver(this);

    @Override
    protected void initBind() {
    }

    @Override
    protected void unBind() {
    }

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
        // The posting class is recorded so receivers can drop events this page sent.
        postHuDunEvent(new HuDunEvent<Object>(eventCode, getXClass()));
    }

    protected void postHuDunEvent(int eventCode, Object data) {
        postHuDunEvent(new HuDunEvent<Object>(eventCode, data, getXClass()));
    }

    public static class EventReceiver {
        private final BaseHdAty aty;

        EventReceiver(BaseHdAty aty) {
            this.aty = aty;
        }

        /**
         * MAIN mode delivers on the main thread, and directly when posted from it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(HuDunEvent<?> event) {
            // Classes are compared by identity, so every open instance of the same page class
            // ignores the others' events, not only its own.
            if (aty.ignoreEventSelf() && event.getFromCls() == aty.getXClass()) {
                return;
            }
            aty.onXEventRecv(event);
        }
    }
}
