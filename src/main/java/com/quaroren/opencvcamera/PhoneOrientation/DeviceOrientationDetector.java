/*
 * Reads the accelerometer, converts each axis to a whole-number angle and sends snapshots to one
 * listener. After an initial wait, the sensor listener handles only one event in every six. It can
 * pass the angles through the camera profile, then writes them into a shared values array. Each
 * report copies that array into a new DeviceOrientationData, which classifies the tilt in two
 * directions against a threshold from the same profile and caches each result. start and stop use
 * the sensor field as the running flag, so repeated calls do nothing extra.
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
import com.quaroren.util.ParcelUtil;

/**
 * 手机方向监听器<br>
 * <p>
 * <b>使用方法：</b><br>
 * 首先实例化，并传入{@link IDeviceOrientationListener}监听接口。<br>
 * 
 * 其次调用{@link #start()} 开启监听，此时就会收到数据。<br>
 * 也可暂时关闭监听{@link #stop()}，当再次需要接收数据时{@link #start()}
 */

public class DeviceOrientationDetector {
	private final IDeviceOrientationListener listener;
	private SensorManager mySensorManager;// 传感器管理对象

	private Sensor sensor;
	
	private final CameraProfile cameraProfile;
	/**
	 * When true, each converted angle goes through the profile's alignment methods before it is
	 * reported.
	 */
	private boolean enableAline;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param lis
	 *            监听接口
	 */
	public DeviceOrientationDetector(Context context,
			IDeviceOrientationListener lis) {
		this(context,lis,true);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param lis
	 *            监听接口
	 * @param enableAline 是否用相机配置校准角度
	 */
	public DeviceOrientationDetector(Context context,
			IDeviceOrientationListener lis, boolean enableAline) {
		// 获得传感器管理器
		mySensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		listener = lis;
		cameraProfile = CameraProfile.get();
		this.enableAline = enableAline;

	}

	/**
	 * 手机方向状态接收者
	 * 
	 * 手机方向状态通知;
	 */
	public interface IDeviceOrientationListener {

		/**
		 * 
		 * @param stateData
		 *            手机方向状态数据
		 */
		void onStateChangeds(DeviceOrientationData stateData);
	}

	/**
	 * 手机方向状态数据类<br>
	 * 主要提供手机的方向信息
	 */
	public static class DeviceOrientationData implements Parcelable{
		@Expose(deserialize = false, serialize = true)
		private int[] degree = {0,0,0};
		
		/**
		 * Gson serializes these fields but never reads them back. Integer.MAX_VALUE marks a state
		 * not yet worked out, and it is what gets written if the state was never asked for.
		 */
		@Expose(deserialize = false, serialize = true)
		private int beforeAndafterState = Integer.MAX_VALUE;
		@Expose(deserialize = false, serialize = true)
		private int leftAndrightState = Integer.MAX_VALUE;
		
		private CameraProfile cameraProfile;

		/**
		 * 获取方向信息
		 * 
		 * @param v
		 *            角度[ang_x,ang_y,ang_z]
		 * @param cameraProfile 相机配置
		 */
		DeviceOrientationData(int[] v, CameraProfile cameraProfile) {
			// Copies into degree, so later writes to the detector's values array do not change
			// this object.
			copy(v,degree);
			this.cameraProfile = cameraProfile;
		}

		public DeviceOrientationData(){
			cameraProfile = CameraProfile.get();
		}
		
		public DeviceOrientationData(Parcel in) {
			this(ParcelUtil.readIntArray(in),CameraProfile.get());
		}
		
		/**
		 * Copies as many elements as the shorter array holds; extra source values are ignored.
		 */
		private void copy(int[] a,int[] b){
			for (int i = 0; i < a.length; i++) {
				if( i <b.length){
					b[i] = a[i];
				}else{
					break;
				}
			}
		}
		public void clone(DeviceOrientationData data){
			// Copies degree and clears the cached states, so they are worked out again from the new
			// angles.
			copy(data.degree,this.degree);
			beforeAndafterState = Integer.MAX_VALUE;
			leftAndrightState = Integer.MAX_VALUE;
		}
		@Override
		public DeviceOrientationData clone(){
			// The copy has its states filled in at once, so it holds settled values.
			DeviceOrientationData data = new DeviceOrientationData(degree,cameraProfile);
			data.leftAndrightState();
			data.beforeAndafterState();
			return data ;
		}

		/**
		 * 返回前后偏离状态<br>
		 * 注:此处变量与负数的关系可能令人迷惑<br>
		 * 1:正确位置的前侧 <br>
		 * 2:前侧较远 <br>
		 * -1 正确位置的后侧<br>
		 * -2 后侧较远 <br>
		 * 0:正常位置
		 * */
		public int beforeAndafterState() {
			// The result is worked out on the first call and reused after that; only
			// clone(DeviceOrientationData) clears it.
			if (beforeAndafterState == Integer.MAX_VALUE) {
				// With a threshold t of 10: 85 lies in (80,100) and gives 0, 100 gives 1, 115
				// gives 2, 80 gives -1 and 65 gives -2. For any positive t the five bands cover
				// every value, so exactly one of them applies.
				if(degree[2]>90 - cameraProfile.thresholdFramingAccelerometer() && degree[2]<cameraProfile.thresholdFramingAccelerometer() + 90){
					beforeAndafterState = 0;
				}
				if(degree[2]>=cameraProfile.thresholdFramingAccelerometer() + 90&&degree[2] < cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					beforeAndafterState = 1;
				}
				if(degree[2]>= cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					beforeAndafterState = 2;
				}
				if(degree[2]<=90 - cameraProfile.thresholdFramingAccelerometer() && degree[2]>90 - cameraProfile.thresholdFramingAccelerometer()*2){
					beforeAndafterState = -1; 
				}
				if(degree[2]<= 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					beforeAndafterState = -2;
				}
			}
			return beforeAndafterState;
		}

		/**返回左右偏离状态<br>
		 * 注:此处变量与负数的关系可能令人迷惑<br> 
		 * 1:正确位置的右侧<br>
		 * 2:右侧较远<br>
		 * -1 正确位置的左侧<br>
		 * -2 左侧较远<br>
		 *  0:正常位置<br>
		 * */
		public int leftAndrightState(){
			if (leftAndrightState == Integer.MAX_VALUE) {
				if(degree[0]>90 - cameraProfile.thresholdFramingAccelerometer() && degree[0]<cameraProfile.thresholdFramingAccelerometer() + 90){
					leftAndrightState = 0;
				}
				// Uses the same bands as beforeAndafterState, but reads degree[0] and swaps the
				// signs: with t of 10, 100 gives -1 and 80 gives 1.
				if(degree[0]>=cameraProfile.thresholdFramingAccelerometer() + 90&&degree[0] < cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					leftAndrightState = -1;
				}
				if(degree[0]>= cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					leftAndrightState = -2;
				}
				if(degree[0]<=90 - cameraProfile.thresholdFramingAccelerometer() && degree[0]>90 - cameraProfile.thresholdFramingAccelerometer()*2){
					leftAndrightState = 1; 
				}
				if(degree[0]<= 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					leftAndrightState = 2;
				}
			}
			return leftAndrightState;
		}
		/**
		 * 手机摆放方向是否正常
		 * @return true为正常，false为不正常
		 */
		public boolean isOk(){
			leftAndrightState();
			beforeAndafterState();
			return leftAndrightState() == 0&& beforeAndafterState() == 0;
			
		}
		
		/** 获取手机与地面的垂直度，90度为垂直*/
		public int getVerticalityDegree(){
			return degree[2];
		}
		/** 获取手机与地面的偏离度，90度为与地面平行*/
		public int getPlaneDegree(){
			return degree[0];
		}

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only the angles are written. The reading side takes its profile from
			// CameraProfile.get() and works out the states again when asked.
			ParcelUtil.writeIntArray(dest, degree);
		}
		
		@Override
		public String toString(){
			// Calling the state methods here also fills their caches.
			StringBuffer sb = new StringBuffer();
			sb.append("degree").append(":")
				.append("planeDegree:").append(degree[0])
				.append("verticalityDegree:").append(degree[2])
				.append("\n");
			sb.append("beforeAndafterState").append(":")
			.append(String.valueOf(beforeAndafterState())).append("\n");
			sb.append("leftAndrightState").append(":")
			.append(String.valueOf(leftAndrightState())).append("\n");
			return sb.toString();
		}
		
		public static final Parcelable.Creator<DeviceOrientationData> CREATOR = new Parcelable.Creator<DeviceOrientationData>() {

			@Override
			public DeviceOrientationData[] newArray(int size) {
				return new DeviceOrientationData[size];
			}

			@Override
			public DeviceOrientationData createFromParcel(Parcel in) {
				return new DeviceOrientationData(in);
			}
		};
		
	}

	private int[] values = {0, 0, 0 };
	
	private SensorEventListener accelerometerListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// The counter starts at 0, so the first event handled is the seventh. After that
				// it is reset to 0 and then raised to 1, so every sixth event is handled.
				if(cnt_do_delay>DO_DELAY_COUNT){
					values[0] =enableAline? cameraProfile.alineAccelerometerPlane(todegree(event.values[0])): todegree(event.values[0]);
					values[1] = enableAline? cameraProfile.alineAccelerometerPlane(todegree(event.values[1])): todegree(event.values[1]);
					values[2] = enableAline? cameraProfile.alineAccelerometerVerticality(todegree(event.values[2])): todegree(event.values[2]);
					calculateOrientation();
					cnt_do_delay = 0;
				}
				cnt_do_delay++;
			}
		}
		private int todegree(float f){
			// Clamping to [-10,10] keeps f/10 inside acos's domain: 0 gives 90, 5 gives 60, 10
			// gives 0 and -10 gives 180.
			f = f > 10 ? 10 : f;
			f = f < -10 ? -10 : f;
			return (int)(Math.acos(f / 10) * 180 / Math.PI);
			
		}
	};

	private static final int DO_DELAY_COUNT = 5;

	/**
	 * stop does not reset this counter, so a restart carries on the count.
	 */
	private int cnt_do_delay = 0;

	/**
	 * 启动
	 */
	public boolean start() {
		// A null sensor means the detector is not running. If the device has no accelerometer it
		// returns false and registers nothing.
		if (sensor == null) {
			sensor = mySensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor ==null) {
				return false;
			}
			mySensorManager.registerListener(accelerometerListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		return true;
	}
	/**
	 * 停止
	 */
	public void stop() {
		if(sensor!=null){
			mySensorManager.unregisterListener(accelerometerListener);
			sensor = null;
		}
	}

	private void calculateOrientation() {
		if (listener != null) {
			// Passes the shared values array, which the data constructor copies.
			listener.onStateChangeds(new DeviceOrientationData(values,cameraProfile));
		}
	}

}
