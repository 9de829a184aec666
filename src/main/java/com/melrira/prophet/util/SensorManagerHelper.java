/*
 * Turns accelerometer samples into shake callbacks. start registers this listener, onSensorChanged
 * compares each accepted sample with the one before it, and stop unregisters it. Samples that come
 * closer together than UPTATE_INTERVAL_TIME are skipped. The change in acceleration per
 * millisecond, scaled by 10000, must reach SPEED_SHRESHOLD for a shake to be reported.
 */
package com.melrira.prophet.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：start() 注册加速度传感器，stop() 注销；摇动足够剧烈时回调 OnShakeListener。
 */
public class SensorManagerHelper implements SensorEventListener {
    // 速度阈值，摇晃速度达到该值时触发
    private static final int SPEED_SHRESHOLD = 3000;
    // 两次检测的最小时间间隔(ms)
    private static final int UPTATE_INTERVAL_TIME = 50;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public SensorManagerHelper(Context context) {
        // getSystemService can return null, which is why start and stop both check for it.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Reset so that the first event after each start only records a baseline.
            lastUpdateTime = 0;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = SystemClock.elapsedRealtime();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples that come too close are dropped without updating the last values, so the next
        // delta is measured from the last accepted sample.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 第一次只记录初值
        boolean first = lastUpdateTime == 0;
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastUpdateTime = currentUpdateTime;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        // Example: deltas of 3, 4 and 0 give a length of 5; over 100 ms that is 5 / 100 × 10000 =
        // 500, below the threshold, while a length of 15 over 50 ms gives exactly 3000 and fires.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
