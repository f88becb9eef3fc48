/*
 * Feeds a shadow accelerometer to DeviceShakeDetector and records the verdicts its listener
 * receives. The sensor is added to the shadow SensorManager before start, so it is present when
 * the detector starts. Then 67 events follow, with gravity on z and an x value that flips between
 * 0 and 5 every six events. The test checks that there is no verdict just after event 60 and
 * exactly one shake at the end.
 */
package com.quaroren.opencvcamera.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** The framing camera's shake check: a verdict only once a whole window of samples is averaged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceShakeDetectorTest {

    @Test
    public void shakeIsReportedOnlyOnceTheWindowIsFull() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        final List<String> verdicts = new ArrayList<String>();
        DeviceShakeDetector detector = new DeviceShakeDetector(app, new DeviceShakeDetector.IShakeListener() {
            public void onShake() { verdicts.add("shake"); }
            public void onSilent() { verdicts.add("silent"); }
        });
        // Called after the sensor is added, so the detector can find it.
        detector.start();
        // one event in six is sampled; the first sample only seeds; the device swings 5 m/s² each sample
        for (int event = 0; event <= 66; event++) {
            // (event / 6) % 2 flips every six events: events 0 to 5 give 0 and events 6 to 11 give
            // 5. Events six apart therefore always differ by 5 in x.
            float x = (event / 6) % 2 == 0 ? 0f : 5f;
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 0f, 9.8f}).build());
            // Checked right after event 60 is delivered, before the remaining six.
            if (event == 60) {
                assertEquals("nine samples are not yet a window", 0, verdicts.size());
            }
        }
        // Exactly one verdict, and it is shake rather than silent, once the last events fill the
        // window.
        assertEquals("[shake]", verdicts.toString());
        detector.stop();
    }
}
