package com.melrira.prophet.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a main-looper Handler that can be paused, resumed and restarted, keeping the
 * last remaining time for later reads.
 */
public class XCountDownTimer {

    /**
     * 毫秒
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    private long mTickRemaining;

    private long mMillisInFuture;

    /**
     * 动态计算的停止时间
     */
    private long mStopTimeInFuture;

    /**
     * Only message type used, so cancel can remove every pending tick at once.
     */
    private static final int MSG = 1;

    private boolean isTimeCounting = false;
    private XCountDownTimer.OnCountDownTimerListener mOnCountDownTimerListener;

    private boolean mCancelled = false;
    private boolean mPaused = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public XCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        mTickRemaining = millisInFuture;
    }

    public void setTimerListener(XCountDownTimer.OnCountDownTimerListener onCountDownTimerListener) {
        this.mOnCountDownTimerListener = onCountDownTimerListener;
    }


    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mPaused = false;
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final XCountDownTimer start() {
        mPaused = false;
        mCancelled = false;
        // A zero or negative length finishes at once without posting any message.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The stop time uses elapsedRealtime, so wall-clock changes don't shift the end.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // A tick still queued from an earlier start is dropped, so only one loop runs.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public synchronized void pause() {
        // Pausing makes the next tick return without reposting, so the loop stops; the stop time
        // is kept.
        mPaused = true;
    }

    public synchronized void resume() {
        // Restarts the stopped loop with a tick now; the stop time kept by pause still holds.
        if (!mPaused) {
            return;
        }
        mPaused = false;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    /**
     * Sets a new length and starts over from now; start drops any tick already queued.
     */
    public synchronized void reset(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        start();
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public void onTick(long millisUntilFinished) {
        isTimeCounting = true;
        // Stored so getTickRemaining reports the last value sent to listeners.
        mTickRemaining = millisUntilFinished;
        if (mOnCountDownTimerListener != null) {
            mOnCountDownTimerListener.onTick(millisUntilFinished);
        }
    }

    /**
     * Callback fired when the time is up.
     */
    public void onFinish() {
        mPaused = false;
        isTimeCounting = false;
        if (mOnCountDownTimerListener != null) {
            mOnCountDownTimerListener.onFinish();
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the creating thread and
     * the timer must be created on a thread that has one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (XCountDownTimer.this) {
                // A tick already dequeued when cancel or pause ran stops here and does not
                // reschedule.
                if (mCancelled) {
                    return;
                }
                if (mPaused) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // In the last partial interval, wait only for what's left; e.g. 300 ms left
                    // with a 1000 ms interval and a 20 ms onTick gives a 280 ms delay.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - tickDuration;

                        if (delay < 0) delay = 0;
                    } else {
                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        delay = mCountdownInterval - tickDuration;
                        while (delay < 0) {
                            delay += mCountdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public interface OnCountDownTimerListener {

        void onFinish();

        void onTick(long millisUtilFinished);

    }

    public boolean isTimeCounting() {
        return isTimeCounting;
    }

    public void setTimeCounting(boolean timeCounting) {
        isTimeCounting = timeCounting;
    }

    public long getTickRemaining(){
        return mTickRemaining;
    }
}
