/*
 * Keeps a deque of timestamped accelerometer samples, each marked fast or not, plus a running
 * count of the fast ones. start registers for sensor events, and stop unregisters and clears that
 * state. Each event adds a sample and drops samples more than half a second older than it. It then
 * fires the listener when the threshold is met, clearing the state first so one burst of shaking
 * fires once.
 */
package com.elvavan.cnmeach.module.miyou;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayDeque;

/**
 * Tells its listener when the phone is shaken: within the last half second, at least four
 * accelerometer samples and three quarters of them above the sensitivity (m/s², 11 by default).
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void hearShake();
    }

    /**
     * Half a second in nanoseconds, the unit of SensorEvent.timestamp.
     */
    private static final long WINDOW_NANOS = 500000000L;

    private final Listener listener;
    /**
     * Each entry is {timestamp, 1 if fast else 0}, with the oldest at the front.
     */
    private final ArrayDeque<long[]> samples = new ArrayDeque<long[]>();
    private int sensitivity = 11;
    /**
     * Number of fast entries currently in samples, kept in step on every add and removal.
     */
    private int accelerating;
    private SensorManager sensorManager;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    /** Starts listening; false when the phone has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        // If already started, it returns true without registering a second time.
        if (this.sensorManager != null) {
            return true;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        samples.clear();
        accelerating = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Squared magnitudes avoid a square root. With sensitivity 11 the bound is 121, which a
        // phone at rest (gravity about 9.8, squared about 96) stays under.
        boolean fast = x * x + y * y + z * z > sensitivity * sensitivity;
        samples.addLast(new long[] {event.timestamp, fast ? 1 : 0});
        accelerating += fast ? 1 : 0;
        while (!samples.isEmpty() && event.timestamp - samples.peekFirst()[0] > WINDOW_NANOS) {
            accelerating -= (int) samples.pollFirst()[1];
        }
        // For example, 5 samples with 4 fast gives 16 >= 15 and fires; with 3 fast, 12 < 15 does
        // not.
        if (samples.size() >= 4 && accelerating * 4 >= samples.size() * 3) {
            // After clearing, the next shake needs four fresh samples before it can fire.
            samples.clear();
            accelerating = 0;
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
