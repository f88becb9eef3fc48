/*
 * Forwards ambient light readings to one listener and judges them against brightness limits from
 * the camera profile. start looks up the light sensor, registers for it and creates one LumData.
 * Each light event writes the new value into that same object and passes it on. stop unregisters,
 * and a null sensor field marks the detector as stopped.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.utils.CameraProfile;

/**
 * 亮度监听器<br>
 * <p>
 * <b>使用方法：</b><br>
 * 首先实例化，并传入{@link ILumDetectorListener}监听接口。<br>
 * 
 * 其次调用{@link #start()} 开启监听，此时就会收到数据。<br>
 * 也可暂时关闭监听{@link #stop()}，当再次需要接收数据时{@link #start()}
 */
public class LumDetector {
	private final ILumDetectorListener listener;
	private SensorManager sensorManager;
	private Sensor lumSensor;
	private LumData data;
	private final CameraProfile cameraProfile;

	public LumDetector(Context context, ILumDetectorListener listener) {
		this.listener = listener;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.cameraProfile = CameraProfile.get();
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
				// The same LumData is reused and passed on for every event, so a listener that
				// needs to keep a reading should clone it.
				data.lum(event.values[0]);
				listener.onData(data);
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	/**
	 * 获取亮度数据
	 */
	public static interface ILumDetectorListener {
		/**
		 * 返回亮度数据
		 * 
		 * @param data 亮度数据
		 */
		void onData(LumData data);
	}

	/** 亮度数据 */
	public static class LumData implements Parcelable{
		@Expose(deserialize = false, serialize = true)
		private float lum;
		private final CameraProfile cameraProfile;

		LumData(CameraProfile cameraProfile) {
			this.cameraProfile = cameraProfile;
		}

		/**
		 * Reads lum in the order writeToParcel wrote it. The profile is not parcelled and comes
		 * from CameraProfile.get().
		 */
		public LumData(Parcel in) {
			this(CameraProfile.get());
			lum = in.readFloat();
		}
		
		public LumData(){
			this(CameraProfile.get());
		}

		void lum(float lum) {
			this.lum = lum;
		}

		/**
		 * 查看当前亮度是否在合适范围内。
		 * 
		 * @return true在合适范围内；false不在合适范围内。
		 */
		public boolean isOk() {
			// Both limits are inclusive here, while isDark and isBright are strict. With limits of
			// 50 and 500, a value of 50 is fine, 49.9 is dark and 500.1 is bright.
			return lum <= cameraProfile.thresholdFramingLumMax()
					&& lum >= cameraProfile.thresholdFramingLumMin();
		}

		/** 亮度不足*/
		public boolean isDark() {
			return lum < cameraProfile.thresholdFramingLumMin();
		}
		/** 过亮*/
		public boolean isBright(){
			return lum > cameraProfile.thresholdFramingLumMax();
		}

		public float getLum() {
			return lum;
		}

		public void clone(LumData data) {
			this.lum = data.lum;
		}
		@Override
		public LumData clone() {
			// The copy keeps this object's profile reference and copies only lum.
			LumData data = new LumData(cameraProfile);
			data.clone(this);
			return data;
		}
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeFloat(lum);
		}

		@Override
		public String toString() {
			return String.valueOf(lum);
		}

		public static final Parcelable.Creator<LumData> CREATOR = new Parcelable.Creator<LumData>() {

			@Override
			public LumData[] newArray(int size) {
				return new LumData[size];
			}

			@Override
			public LumData createFromParcel(Parcel in) {
				return new LumData(in);
			}
		};
	}



	/**
	 * 执行启动操作,开始监听
	 * 
	 * @return 是否启动成功.false为不成功
	 */
	public boolean start() {
		// Returns false with nothing registered if there is no light sensor. Calling it again
		// while running returns true without registering again.
		if (lumSensor == null) {
			lumSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if (lumSensor == null) {
				return false;
			}
			sensorManager.registerListener(sensorEventListener, lumSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			// Each start makes a fresh LumData, so objects handed out in an earlier run are not
			// changed by a later one.
			data = new LumData(cameraProfile);
		}
		return true;
	}

	/**
	 * 执行关闭操作,停止监听
	 */
	public void stop() {
		if (lumSensor != null) {
			sensorManager.unregisterListener(sensorEventListener);
			lumSensor = null;
		}
	}
}
