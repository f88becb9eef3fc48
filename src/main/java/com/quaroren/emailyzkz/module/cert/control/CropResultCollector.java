/*
 * Records crop timings and reports a failed crop to the server. One shared instance comes from
 * getInstance. setFaceTime stores the face detection time, and checkReady tests whether the face,
 * crop and result times are all set. uploadCertAnalysis sends the user id, failure code, face time
 * and end time as an AddFailedResultRequest through a network task started on the main thread,
 * whose listener only logs; onDestroy cancels the last task.
 */
package com.quaroren.emailyzkz.module.cert.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certanalysis.AddFailedResultRequest;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

/**
 * 裁剪结果收集器.
 */
public class CropResultCollector implements Destroyable{
	private static CropResultCollector instance;
	private long startTime;
	CropTimings timings=new CropTimings();
	public Context context;

	public CropResultCollector(Context context){
		this.context=context;
	}
	
	/**
	 * The context from the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static CropResultCollector getInstance(Context context){
		if(instance==null){
			instance=new CropResultCollector(context);
		}
		return instance;
	}
	
	/**
	 * Resets the shared instance's timings, not the receiver's, so getInstance must have run
	 * before.
	 */
	public void resetTimings(){
		instance.timings.reset();
	}
	
	public void uploadCertAnalysis(int failedCode,long endTime){
	    long userId=RemPrefEver.getInstance().getUserId();
	    // The failure code is sent as text, so 3 becomes "3".
	    String fCode=String.valueOf(failedCode);
	    long faceTime=timings.faceTime;
		Executable collect=new AddFailedResultRequest(userId,fCode,faceTime,endTime);
		executeUpload(collect);
	}
	
	public void markStart(){
		startTime=System.currentTimeMillis();
	}
	private Handler handler=new Handler(Looper.getMainLooper());
	public void setFaceTime(long time){
		timings.faceTime=time;
		checkReady();
	}
	
	
	public void checkReady(){
		// A timing of 0 means not recorded, so all three must be positive.
		if(timings.faceTime>0&&timings.cropTime>0&&timings.resultTime>0){
			notifyReady();
		}
	}

	private void notifyReady(){
		
	}
	
	private  void executeUpload(final Executable upload){
		if(!TaskUtils.isMainThread()){
			handler.post(new Runnable() {				
				@Override
				public void run() {
					executeUpload(upload);					
				}
			});
			return;
		}
		
		collectTask=new NetworkTask<ResponseSingle<Boolean>>(upload,new ResultListener<ResponseSingle<Boolean>>() {

			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> executable,
					ResponseSingle<Boolean> result) {
				if(!result.hasException()){
					// Boolean.TRUE.equals treats a null data value as a failure.
					if(Boolean.TRUE.equals(result.getData())){
						Log.w("CropResultCollectControl","collect crop result success");
					}else{
						Log.w("CropResultCollectControl"," collect crop result fail");
					}
				}else{
					Log.w("CropResultCollectControl","collect crop result fail:"+result.getException().getMessage());
				}				
			}
		}, context, "CropResultCollectControl");		
		collectTask.startTask();
	}
	
	private ProgressAsyncTask<Void,Integer,?>collectTask;

	@Override
	public void onDestroy() {
		TaskUtils.cancelTask(collectTask, "CropResultCollectControl");
	}


	/**
	 * All three times start at 0, and reset returns them to 0, the unset value that checkReady
	 * tests for.
	 */
	static class CropTimings{
		/**人脸检测耗时 .*/
		long faceTime;
		/**
		 * 裁剪耗时.
		 */
		long cropTime;
		
		long resultTime;
		
		void reset(){
			faceTime=0;
			cropTime=0;
			resultTime=0;
		}
	}
}
