/*
 * Reads the accelerometer and turns each axis value into an angle in degrees. It passes the
 * seventh reading, and every sixth reading after that, to a listener as a DeviceOrientationData
 * snapshot. DeviceOrientationData sorts the x-axis and z-axis angles into levels from -2 to 2
 * around 90 degrees using the profile threshold. It caches each level, and it is parcelled as its
 * angle array alone. start registers the sensor listener once, and stop unregisters it.
 */
package com.quaroren.emailyzkz.module.camera.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.util.ParcelUtil;

public class DeviceOrientationDetector {

	public static interface OrientationListener {
		void onOrientationChanged(DeviceOrientationData deviceOrientationData);
	}

	private Sensor sensor;
	private SensorManager sensorManager;
	private final OrientationListener listener;
	/**
	 * One array reused for every reading; each DeviceOrientationData copies it.
	 */
	private int[] degrees = new int[] { 0, 0, 0 };
	private int sampleCount = 0;

	private SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

				// sampleCount reaches 6 after six readings, so the seventh notifies; it then
				// restarts at 1, and every sixth reading after that notifies.
				if (sampleCount > 5) {
					// With alineEnabled set, the x and y angles go through the profile's plane
					// adjustment and the z angle through its verticality adjustment.
					degrees[0] = alineEnabled ? cameraProfile
							.alineAccelerometerPlane(toDegree(event.values[0]))
							: toDegree(event.values[0]);
					degrees[1] = alineEnabled ? cameraProfile
							.alineAccelerometerPlane(toDegree(event.values[1]))
							: toDegree(event.values[1]);
					degrees[2] = alineEnabled ? cameraProfile
							.alineAccelerometerVerticality(toDegree(event.values[2]))
							: toDegree(event.values[2]);

					notifyListener();
					sampleCount = 0;
				}
				sampleCount++;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		// Clamping to ±10 keeps x / 10 inside the domain of acos. 10 maps to 0°, 0 to 90° and -10
		// to 180°; 5 gives acos(0.5), which is 60°.
		private int toDegree(float x) {
			if (x > 10) {
				x = 10;
			} else if (x < -10) {
				x = -10;
			}
			return (int) (Math.acos(x / 10) * 180 / Math.PI);
		}
	};

	private final CameraProfile cameraProfile;

	private boolean alineEnabled;

	public DeviceOrientationDetector(Context context,
			OrientationListener listener, boolean alineEnabled) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
		cameraProfile = CameraProfile.get();
		this.alineEnabled = alineEnabled;
	}

	/**
	 * Returns false when there is no accelerometer. A second call while registered returns true
	 * without registering again.
	 */
	public boolean start() {
		if (sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor == null) {
				return false;
			}
			sensorManager
					.registerListener(sensorListener, sensor,
							SensorManager.SENSOR_DELAY_NORMAL);
		}
		return true;
	}

	public void stop() {
		if (sensor != null) {
			sensorManager.unregisterListener(sensorListener);
			sensor = null;
		}
	}

	private void notifyListener() {

		if (listener != null) {
			// A new snapshot each time, so a listener can keep it while degrees is overwritten.
			listener.onOrientationChanged(new DeviceOrientationData(degrees,
					cameraProfile));
		}
	}

	public static class DeviceOrientationData implements Parcelable {
		@Expose(deserialize = false, serialize = true)
		private int[] degree = new int[] { 0, 0, 0 };
		@Expose(deserialize = false, serialize = true)
		private int beforeAndafterState = Integer.MAX_VALUE;
		@Expose(deserialize = false, serialize = true)
		private int leftAndrightState = Integer.MAX_VALUE;

		private CameraProfile cameraProfile;

		public DeviceOrientationData() {
			cameraProfile = CameraProfile.get();
		}

		DeviceOrientationData(int[] degree, CameraProfile cameraProfile) {
			copy(degree, this.degree);
			this.cameraProfile = cameraProfile;
		}

		/**
		 * Copies up to the shorter length; extra source values are dropped and any missing ones
		 * leave the target's old values.
		 */
		private void copy(int[] original, int[] target) {
			for (int i = 0; i < original.length; i++) {
				if (i < target.length) {
					target[i] = original[i];
				} else {
					break;
				}
			}
		}

		/**
		 * Copies the angles and clears both cached levels so they are recomputed from the new
		 * angles; the profile is left as it was.
		 */
		public void clone(DeviceOrientationData source) {
			copy(source.degree, degree);
			beforeAndafterState = Integer.MAX_VALUE;
			leftAndrightState = Integer.MAX_VALUE;
		}

		@Override
		public DeviceOrientationData clone() {
			DeviceOrientationData out = new DeviceOrientationData(degree,
					cameraProfile);
			out.leftAndrightState();
			out.beforeAndafterState();
			return out;
		}

		/**
		 * With a threshold of 5, z angles 86..94 give 0, 95..99 give 1, 100 and above give 2,
		 * 81..85 give -1, and 80 and below give -2.
		 */
		public int beforeAndafterState() {
			if (beforeAndafterState == Integer.MAX_VALUE) {
				if (degree[2] > 90 - cameraProfile
						.thresholdFramingAccelerometer()
						&& degree[2] < cameraProfile
								.thresholdFramingAccelerometer() + 90) {
					beforeAndafterState = 0;
				}

				if (degree[2] >= cameraProfile
						.thresholdFramingAccelerometer() + 90
						&& degree[2] < cameraProfile
								.thresholdFramingAccelerometer() * 2 + 90) {
					beforeAndafterState = 1;
				}

				if (degree[2] >= cameraProfile
						.thresholdFramingAccelerometer() * 2 + 90) {
					beforeAndafterState = 2;
				}

				if (degree[2] <= 90 - cameraProfile
						.thresholdFramingAccelerometer()
						&& degree[2] > 90 - cameraProfile
								.thresholdFramingAccelerometer() * 2) {
					beforeAndafterState = -1;
				}
				if (degree[2] <= 90 - cameraProfile
						.thresholdFramingAccelerometer() * 2) {
					beforeAndafterState = -2;
				}
			}

			return beforeAndafterState;
		}

		/**
		 * Same bands as beforeAndafterState, applied to the x angle, but mirrored: angles above 90
		 * give negative levels and angles below 90 give positive ones.
		 */
		public int leftAndrightState() {
			if (leftAndrightState == Integer.MAX_VALUE) {
				if (degree[0] > 90 - cameraProfile
						.thresholdFramingAccelerometer()
						&& degree[0] < cameraProfile
								.thresholdFramingAccelerometer() + 90) {
					leftAndrightState = 0;
				}
				if (degree[0] >= cameraProfile
						.thresholdFramingAccelerometer() + 90
						&& degree[0] < cameraProfile
								.thresholdFramingAccelerometer() * 2 + 90) {
					leftAndrightState = -1;
				}
				if (degree[0] >= cameraProfile
						.thresholdFramingAccelerometer() * 2 + 90) {
					leftAndrightState = -2;
				}
				if (degree[0] <= 90 - cameraProfile
						.thresholdFramingAccelerometer()
						&& degree[0] > 90 - cameraProfile
								.thresholdFramingAccelerometer() * 2) {
					leftAndrightState = 1;
				}
				if (degree[0] <= 90 - cameraProfile
						.thresholdFramingAccelerometer() * 2) {
					leftAndrightState = 2;
				}
			}

			return leftAndrightState;
		}

		/**
		 * True only when both levels are 0; the first two calls just fill the caches.
		 */
		public boolean isOk() {
			leftAndrightState();
			beforeAndafterState();
			return leftAndrightState() == 0 && beforeAndafterState() == 0;
		}

		public int getVerticalityDegree() {
			return degree[2];
		}

		public int getPlaneDegree() {
			return degree[0];
		}

		public static final Parcelable.Creator<DeviceOrientationData> CREATOR = new Creator<DeviceOrientationData>() {

			@Override
			public DeviceOrientationData[] newArray(int size) {
				return new DeviceOrientationData[size];
			}

			@Override
			public DeviceOrientationData createFromParcel(Parcel source) {
				return new DeviceOrientationData(source);
			}
		};

		/**
		 * Only the angle array is read from the parcel. The levels are recomputed on demand, using
		 * the profile from CameraProfile.get().
		 */
		public DeviceOrientationData(Parcel source) {
			this(ParcelUtil.readIntArray(source), CameraProfile.get());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			ParcelUtil.writeIntArray(dest, degree);
		}

		/**
		 * Calling this computes and caches both levels; the y angle is left out.
		 */
		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("degree").append(":").append("planeDegree:")
					.append(degree[0]).append("verticalityDegree:")
					.append(degree[2]).append("\n");
			buffer.append("beforeAndafterState").append(":")
					.append(String.valueOf(beforeAndafterState()))
					.append("\n");
			buffer.append("leftAndrightState").append(":")
					.append(String.valueOf(leftAndrightState()))
					.append("\n");
			return buffer.toString();
		}


	}
}
