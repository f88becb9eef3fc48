/*
 * Turns orientation-sensor readings into a good or not-good verdict plus offsets for one listener.
 * The constructor fixes an accepted band for the second reading value, centred on -90 and widened
 * by the absolute range given. On each orientation event with a listener set, a reading inside the
 * band is stored as the last good reading and reported with zero offsets. A reading outside it is
 * reported as its difference from the last good reading. All state objects sent out share one
 * angles array, which each event rewrites.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Arrays;

/**
 * 首先设置监听:
 * {@link #setListener(com.quaroren.opencvcamera.PhoneOrientation.CheckPhoneOrientationByOrientationSensor.IOrientationSensorListener)}.
 * 可以在每次回调中得到方向信息。
 * <p>
 * 其次启动：{@link #start()},若想暂时不接收方向信息了，可以{@link #stop()}。
 */

public class CheckPhoneOrientationByOrientationSensor implements SensorEventListener{
	/**
	 * 手机方向状态接收者
	 */
	public static interface IOrientationSensorListener {
		/**
		 * 手机方向状态通知
		 * 
		 * @param stateData
		 *            手机方向状态数据
		 */
		void onStateChanged(OrientationSensorStateData stateData);
		/** 光感更新 
		 * @param par 亮度
		 * */
		void onLightUpdate(float par);
	}
	/** 方向传感器状态 */
	public static class OrientationSensorStateData {
		private float[] angles = { 0, 0, 0 };
		private int good = 0;

		/**
		 * Stores the given array itself, so this object sees later rewrites of the detector's
		 * angles array.
		 */
		OrientationSensorStateData(int good, float[] v) {
			angles = v;
			this.good = good;
		}
		
		/**返回此时手机方向是否正常<br>
		 * 
		 *@return 返回0:方向不正常,返回1:方向正常*/
		public int returnGood() {
			
			return good;
			
		}
		/**
		 * 上下状态
		 * @return 0:正常位置<br>
		 * 1:头朝下<br>
		 * 2：头朝上<br>
		 * */
		public int xState() {
			if (good == 0) {
				// Reads angles[1]; only a not-good state can give a nonzero result.
				if (angles[1] > 0) {
					return 1;
				} else if (angles[1] < 0) {
					return 2;
				}
			}
			return 0;
		}
		/**
		 * 左右状态
		 * @return 0:正常位置<br>
		 * 1:向右倾斜<br>
		 * 2：向左倾斜<br>
		 * */

		public int zState() {
			if (good == 0) {
				if (angles[2] > 0) {
					return 1;
				} else if (angles[2] < 0) {
					return 2;
				}
			}
			return 0;
		}
		
		
		/**左右状态 
		 * @return 0:正常位置<br>
		 *  -1 正确位置的左侧<br>
		 * -2 左侧较远<br>
		 * 1:正确位置的右侧<br>
		 * 2:右侧较远<br>
		 * */
		
		public int leftAndRigthState(){
			if (good == 0) {
				if (angles[2] > 0) {
					// For a not-good state, 1.5 gives 1 and 3 gives 2; on the negative side -1
					// gives -1 and -5 gives -2. Exactly 0 gives 0.
					return angles[2]>0 && angles[2] < 2 ? 1 : 2;
				} else if (angles[2] < 0) {
					return angles[2]<0 && angles[2] > -2 ? -1 : -2;
				}
			}
			return 0;
		}
		
		
		
		/**前后状态 
		 * @return 0:正常位置<br>
		 *  -1 正确位置的前侧<br>
		 * -2 前侧较远<br>
		 * 1:正确位置的后侧<br>
		 * 2:后侧较远<br>
		 * */
		public int BeforeAndAfterState(){
			if (good == 0) {
				if (angles[1] > 0) {
					return angles[1]>0 && angles[1] < 2 ? 1 : 2;
				} else if (angles[1] < 0) {
					return angles[1]<0 && angles[1] > -2 ? -1 : -2;
				}
			}
			return 0;
		}
		

		public float[] getAngle() {
			return angles;
		}

	}






	private static final String TAG = "CheckPhoneOrientationByOrientationSensor";

	private SensorManager mySensorManager;// 传感器管理对象


	private boolean opening = false;

	private IOrientationSensorListener listener;

	private Sensor orientationSensor;

	private float[] angles = { 0, 0, 0 };
	/**
	 * Holds the last reading inside the band. It stays all zero until the first good reading, so
	 * bad readings before that are reported as raw values.
	 */
	private float[] angles_right = { 0, 0, 0 };
	private float[] angles_error = { 0, 0, 0 };



	private int good = 0;

	private float yMin = 0;
	private float yMax = 0;



	public CheckPhoneOrientationByOrientationSensor(Context context,float yAngleRange) {

		// 获得传感器管理器
		mySensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// 获得方向传感器
		orientationSensor = mySensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		float yNomalValue = -90;
		
		// Taking the absolute value makes a negative range act like its positive: 10 or -10 both
		// give yMin -100 and yMax -80.
		yAngleRange = Math.abs(yAngleRange);
		yMin = yNomalValue-yAngleRange;
		yMax = yNomalValue+yAngleRange;
		
		
	}

	public void setListener(IOrientationSensorListener lis) {
		listener = lis;
	}

	

    /** 当感应器精度改变时被触发  */  
    @Override  
    public void onAccuracyChanged(Sensor arg0, int arg1) { }
    
    /** 当感应器检测到值改变时触发   */  
    @Override  
    public void onSensorChanged(SensorEvent event) {  
    	if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
    		
    		float anglex = event.values[0];
    		float angley = event.values[1];
    		float anglez = event.values[2];
        	
        	Log.w(TAG, Arrays.toString(event.values));
        	
        	if (listener != null) {
        		// Both bounds are exclusive: with yMin -100 and yMax -80, -85 is good but -80 is
        		// not.
        		if (angley>yMin && angley<yMax) {
        			good = 1;
					angles_right[0] = anglex;
					angles_right[1] = angley;
					angles_right[2] = anglez;
					
				}else{
					good = 0;
					angles_error[0] = anglex;
					angles_error[1] = angley;
					angles_error[2] = anglez;
					
				}
        		
        		if (good ==0) {
        			// Example: a last good reading of (0,-90,0) and a bad reading of (5,-70,3)
        			// give offsets (5,20,3).
        			angles[0] = angles_error[0]-angles_right[0];
        			angles[1] = angles_error[1]-angles_right[1];
        			angles[2] = angles_error[2]-angles_right[2];
				}else{
					angles[0] = 0;
        			angles[1] = 0;
        			angles[2] = 0;
				}
        		
        		listener.onStateChanged(new OrientationSensorStateData(good,angles));
			}
		}else if (event.sensor.getType() == Sensor.TYPE_LIGHT){
			if (listener != null) {
				listener.onLightUpdate(event.values[0]);
			}
		}
    }  
	public void start() {
		// The opening flag prevents registering this listener twice.
		if (!opening) {
			mySensorManager.registerListener(this, orientationSensor,
					SensorManager.SENSOR_DELAY_UI);
			opening = true;
		}
	}

	public void stop() {
		if (opening) {
			mySensorManager.unregisterListener(this);
			opening = false;
		}
	}

}
