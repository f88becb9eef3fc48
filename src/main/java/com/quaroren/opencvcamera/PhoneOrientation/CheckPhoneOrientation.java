/*
 * Forwards gravity-sensor and light-sensor readings to one registered listener. start registers a
 * single inner listener for whichever of the two sensors exists, and stop unregisters it. The
 * opening flag keeps repeated calls from registering or unregistering twice. Each gravity event
 * overwrites the shared three-element values array and wraps it in a StateData, while each light
 * event passes its first value straight to the listener. Events are dropped if no listener has
 * been set.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CheckPhoneOrientation {
	private SensorManager mySensorManager;// 传感器管理对象
	private Sensor gravitySensor;// 重力传感器对象
	private Sensor lightSensor;
	private boolean opening = false;

	private MySensorEventListener mySensorEventListener;

	private IGyroscopeListener listener;

	public CheckPhoneOrientation(Context context) {
		mySensorEventListener = new MySensorEventListener();
		// 获得传感器管理器
		mySensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// 获得重力传感器
		gravitySensor = mySensorManager
				.getDefaultSensor(Sensor.TYPE_GRAVITY);
		
		lightSensor= mySensorManager
				.getDefaultSensor(Sensor.TYPE_LIGHT);
		
	}

	public void setListener(IGyroscopeListener lis) {
		listener = lis;
	}

	class MySensorEventListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		// 当传感器的值改变的时候回调该方法
		@Override
		public void onSensorChanged(SensorEvent event) {
			
			if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
				values[0] = event.values[0];
				values[1] = event.values[1];
				values[2] = event.values[2];
				calculateOrientation();
			}else if(event.sensor.getType() == Sensor.TYPE_LIGHT){
				if (listener != null) {
					listener.onLightUpdate(event.values[0]);
				}
			}
		}
	}

	/**
	 * Every gravity event writes here, and every StateData gets this array by reference, so an
	 * earlier StateData also shows later readings.
	 */
	private float[] values = new float[3];

	private void calculateOrientation() {
		if (listener != null) {
			listener.onStateChanged(new StateData(values));
		}
	}

	public static class StateData {
		private float[] angles = { 0, 0, 0 };
		
		private int good = 0;

		/**
		 * Keeps the caller's array, not a copy.
		 */
		StateData(float[] v) {
			angles = v;
		}
		
		public int returnGood(){
			// The y gravity component counts as good when it is at least about 9.6. For 9.7 the
			// gap is 0.1, which is not above 0.2, so good becomes 1. For 9.0 the gap is 0.8 and
			// good becomes 0.
			if (9.8f-angles[1]>0.2f) {
				good = 0;
			}else{
				good = 1;
				return 1;
			}
			return 0;
		}

		public int xState() {
			// Only returnGood sets good, so call it first; otherwise good stays 0. Then the sign
			// of x decides: positive gives 1, negative gives 2, exactly zero gives 0.
			if (good ==0){
				if (angles[0] > 0) {
					return 1;
				} else if (angles[0] < 0) {
					return 2;
				}
			}
			
			return 0;
		}

		public int yState() {
			
			return 0;
		}

		public int zState() {
			if (good ==0){
				if (angles[2] > 0) {
					return 1;
				} else if (angles[2] < 0) {
					return 2;
				}
			}
			return 0;
		}

		public float[] getAngle() {
			return angles;
		}

	}

	public interface IGyroscopeListener {
		void onStateChanged(StateData stateData);
		void onLightUpdate(float par);
	}

	public void start() {
		// Without this check a second start would register the same listener again.
		if (!opening) {
			if (gravitySensor != null) {
				mySensorManager
						.registerListener(mySensorEventListener, gravitySensor,
								SensorManager.SENSOR_DELAY_NORMAL);
			}
			if (lightSensor !=null){
				mySensorManager
				.registerListener(mySensorEventListener, lightSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
						
			}
			opening = true;
		}
	}

	public void stop() {
		if (opening) {
			mySensorManager.unregisterListener(mySensorEventListener);
			opening = false;
		}
	}

}
