package com.evsaria.android.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the phone from the accelerometer. A shake is a reading whose acceleration,
 * gravity taken out, reaches the threshold (m/s²); after a shake further ones are ignored for the
 * time interval. Two kinds of listener: OnShakeListener (register/unregister) and ShakeCallback
 * (start/stop); both hear the same shakes while the sensor is on.
 */
public class ShakeManager implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    public interface ShakeCallback {
        void onShake();
    }

    private static final float DEFAULT_THRESHOLD = 15f;
    private static final long DEFAULT_INTERVAL_MS = 1000L;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private ShakeCallback shakeCallback;
    private float threshold = DEFAULT_THRESHOLD;
    private long timeInterval = DEFAULT_INTERVAL_MS;
    private long shakeDrawDisappearTime;
    private long lastShakeTime;
    private boolean listening;

    public ShakeManager(Context context) {
        sensorManager = context == null ? null
                : (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setShakeCallback(ShakeCallback callback) {
        shakeCallback = callback;
    }

    /** Threshold in m/s² of acceleration beyond gravity. */
    public void setShakeLimit(float limit) {
        if (limit > 0) {
            threshold = limit;
        }
    }

    public void setThreshold(float value) {
        setShakeLimit(value);
    }

    public void setShakeSensitivity(float sensitivity) {
        setShakeLimit(sensitivity);
    }

    public void setTimeInterval(long intervalMs) {
        timeInterval = Math.max(0L, intervalMs);
    }

    /** How long a shake hint stays drawn; kept for the views that show it. */
    public void setShakeDrawDisappearTime(long timeMs) {
        shakeDrawDisappearTime = timeMs;
    }

    public long getShakeDrawDisappearTime() {
        return shakeDrawDisappearTime;
    }

    public void register() {
        start();
    }

    public void unregister() {
        stop();
    }

    public void start() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        if (!listening || sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        listening = false;
    }

    public void release() {
        stop();
        onShakeListener = null;
        shakeCallback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (acceleration < threshold) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastShakeTime != 0 && now - lastShakeTime < timeInterval) {
            return;
        }
        lastShakeTime = now;
        if (onShakeListener != null) {
            onShakeListener.onShake();
        }
        if (shakeCallback != null) {
            shakeCallback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
