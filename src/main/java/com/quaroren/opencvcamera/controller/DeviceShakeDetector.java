/*
 * Turns accelerometer events into shake or silent notifications. start registers an anonymous
 * listener that feeds every event to sensorChanged. sensorChanged samples only periodic events and
 * measures how far the reading moved since the last sample, as a Euclidean distance times 1000.
 * Each sample goes into a queue with capacity 10. After the queue is full, every new sample makes
 * analysis average the queue and report onShake or onSilent, depending on speedShreshold. stop
 * unregisters the listener, and start may then register again.
 */
package com.quaroren.opencvcamera.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.quaroren.util.BoundedQueue;

@Deprecated
public class DeviceShakeDetector {

    /**
     * Once the sample window is full, exactly one of these is called for each new sample.
     */
    public static interface IShakeListener {
        void onShake();

        void onSilent();
    }

    private static final String TAG = "DeviceShakeDetector";
    private static final int CNT_DEVICE_SHAKE_DETECT_INTERVAL = 5;
    private Context context;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * An averaged speed below this value reports silent, and anything equal or above reports
     * shake.
     */
    private int speedShreshold = 135;
    private int updateIntervalTime = 46;
    private boolean detecting;
    private IShakeListener shakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private int cnt_device_shake_detect;
    /**
     * Filled one entry per processed sample; analysis does nothing until its size reaches its
     * capacity of 10.
     */
    private BoundedQueue<Integer> cntDeviceShakeDataHolder;
    private boolean mFirst = true;


    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            sensorChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Instantiates a new Device shake detector.
     *
     * @param c the context
     * @param l the shake listener
     */
    public DeviceShakeDetector(Context c, IShakeListener l){
        this.context = c;
        this.shakeListener = l;
        cntDeviceShakeDataHolder = new BoundedQueue<Integer>(10);
    }

    /**
     * Gets speed shreshold.
     *
     * @return the speed shreshold
     */
    public int getSpeedShreshold() {
        return speedShreshold;
    }

    /**
     * Sets speed shreshold.
     *
     * @param speedShreshold the speed shreshold
     */
    public void setSpeedShreshold(int speedShreshold) {
        this.speedShreshold = speedShreshold;
    }

    /**
     * Gets update interval time.
     *
     * @return the update interval time
     */
    public int getUpdateIntervalTime() {
        return updateIntervalTime;
    }

    /**
     * Sets update interval time.
     *
     * @param updateIntervalTime the update interval time
     */
    public void setUpdateIntervalTime(int updateIntervalTime) {
        this.updateIntervalTime = updateIntervalTime;
    }

    /**
     * Start.
     */
    public void start() {
        // The detecting flag stops a second start from registering the same listener twice.
        if (!detecting) {
            sensorManager = (SensorManager) context.
                    getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            // If there is no sensor service or no accelerometer, nothing is registered, yet
            // detecting still becomes true.
            if (sensor != null){
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            detecting = true;
        }
    }

    /**
     * Stop.
     */
    public  void stop() {
        // The null check skips unregistering when start never obtained a manager.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        detecting = false;
    }

    private void sensorChanged(SensorEvent event) {
        // The counter starts at 0, so the 7th event is the first to pass. After that the counter
        // is reset to 0 and then incremented, so every 6th event passes.
        if (cnt_device_shake_detect > CNT_DEVICE_SHAKE_DETECT_INTERVAL) {
            float currentX = event.values[0];
            float currentY = event.values[1];
            float currentZ = event.values[2];

            // The first sampled reading only sets the baseline. Its return skips the reset and
            // increment, so the very next event also passes the check, and the first delta spans
            // two adjacent events.
            if (mFirst) {
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
                mFirst = false;
                return;
            }
            float deltaX=currentX-lastX;
            float deltaY=currentY-lastY;
            float deltaZ=currentZ-lastZ;
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
            double speed  = caculateSensorChange( deltaX, deltaY,deltaZ);
            Log.w(TAG, "sensorChanged:" + (int) speed);
            // The cast truncates the speed, for example 135.9 becomes 135.
            cntDeviceShakeDataHolder.append((int) speed);
            analysis();
            cnt_device_shake_detect = 0;
        }
        cnt_device_shake_detect++;
    }

    private double caculateSensorChange(float deltaX, float deltaY,float deltaZ) {
        double speed;
        Log.w(TAG, "delta:"+deltaX+"deltay:"+deltaY+" deltaZ:"+deltaZ);
        speed=Math.sqrt( deltaX * deltaX + deltaY * deltaY+deltaZ*deltaZ);
        speed = speed * 1000;
        return speed;
    }

    private  void analysis() {
        // Waits until the holder is full, so the average covers a whole window of samples.
        if (cntDeviceShakeDataHolder.size() < cntDeviceShakeDataHolder.capacity())  return;
        int total = 0;
        for (Integer state : cntDeviceShakeDataHolder) {
            total += state;

        }
        // Integer division truncates the average, for example a total of 1355 over 10 gives 135.
        postResult(total / cntDeviceShakeDataHolder.size());
    }

    private void postResult(int state) {
        // With the default threshold, an average of 134 reports silent and 135 reports shake.
        if (state < speedShreshold) {
            if (shakeListener != null)
                shakeListener.onSilent();
        } else
        {
            if (shakeListener != null)
                shakeListener.onShake();
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
