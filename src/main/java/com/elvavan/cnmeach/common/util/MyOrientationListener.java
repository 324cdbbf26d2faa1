/*
 * Wraps the device orientation sensor and forwards its first value to one callback, throttled and
 * filtered. Call setOnOrientationListener, then start to register at game rate, and stop to
 * unregister; readings arriving within 300 ms of the last handled one are dropped.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 方向监听器，使用前需调用setOnOrientationListener设置回调。
 */
public class MyOrientationListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    long lastUpdateTime;
    private float lastAngle;
    private OnOrientationListener orientationListener;

    public MyOrientationListener(Context context) {
        // 获得上下文
        this.context = context;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // 两次处理之间至少间隔300毫秒
        if (lastUpdateTime != 0 && System.currentTimeMillis() - lastUpdateTime <= 300) {
            return;
        }
        float x = sensorEvent.values[0]; // 获得X轴方向的值
        // lastAngle is updated on every handled reading, so slow drift never fires: 10.0, then
        // 10.5, then 11.2 differ by 0.5 and 0.7 and no callback is made.
        if (Math.abs(x - lastAngle) > 1) {// 被监听X轴的值发生改变时
            // 获得回调函数对象，将参数值传递出去
            orientationListener.onOrientationChanged(x);
            Log.e("DATA_X", "" + x);
        }
        lastAngle = x; // 记录本次的值
        lastUpdateTime = System.currentTimeMillis();


    }

    // 定义回调函数
    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    // 对外回调函数
    public void setOnOrientationListener(OnOrientationListener listener) {
        orientationListener = listener;
    }

    /**************
     * 开始监听
     ***************/
    public void start() {
        // 获得sensor管理器对象
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得方向传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // A device without this sensor type leaves sensor null and nothing is registered.
        if (sensor != null) {
            // 给方向传感器注册监听器
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 结束
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

}
