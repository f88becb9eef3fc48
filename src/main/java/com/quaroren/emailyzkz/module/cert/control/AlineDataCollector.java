/*
 * Sends one set of camera calibration values to the server: the measured face width, the picture
 * size and the preview size, plus device brand, build increment and model. uploadAlineData reads
 * all values from RemPrefEver. It stops early when calibration is already effective, when an
 * earlier upload succeeded, or when a size string is empty; otherwise it builds an
 * AlineFaceWidthAddRequest. executeUpload moves onto the main thread before it creates and starts
 * the network task, and the task's listener only logs the outcome. onDestroy cancels the last task
 * started.
 */
package com.quaroren.emailyzkz.module.cert.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.module.certsubmit.RemCertSubmitPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.alinedata.AlineFaceWidthAddRequest;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

/**
 * 校准参数收集器.
 */
public class AlineDataCollector implements Destroyable {
	private Context context;
	private Handler handler=new Handler(Looper.getMainLooper());
	public AlineDataCollector(Context context){
		this.context=context;
	}
	
	public void uploadAlineData(){
		//已经校准过或者已上传过的,就不再上传.
		if(RemPrefEver.getInstance().hasFaceWidthEffectiveInfo()||RemCertSubmitPrefEver.getInstance().hasUploadSucceeded()){
			return;
		}
		String previewsize=RemPrefEver.getInstance().getUploadPreviewWidth();
		if(TextUtils.isEmpty(previewsize)){
			return;
		}
		String spreviewwidth=null;
		String spreviewheigth=null;
		// Sizes are stored as one string in the form "width_height"; "1280_720" splits into "1280"
		// for the width and "720" for the height.
		String[]previewsizes=previewsize.split("_");
		spreviewwidth=previewsizes==null?(""):(previewsizes[0]==null?"":previewsizes[0]);
		spreviewheigth=previewsizes==null?(""):(previewsizes[1]==null?"":previewsizes[1]);
		
		String picturesize=RemPrefEver.getInstance().getUploadPictureHeight();
		if(TextUtils.isEmpty(picturesize)){
			return;
		}
		String spicturewidth=null;
		String spictureheight=null;
		// The picture size uses the same "width_height" form, so "3264_2448" gives a width of 3264
		// and a height of 2448.
		String[]picturesizes=picturesize.split("_");
		spicturewidth=picturesizes==null?(""):(picturesizes[0]==null?"":picturesizes[0]);
		spictureheight=picturesizes==null?(""):(picturesizes[1]==null?"":picturesizes[1]);
		int iuploadwidth=RemPrefEver.getInstance().getUploadFaceWidth();
	    Log.w("AccAlineCollectControl","facewidth:"+iuploadwidth+" picturewidth:"+spicturewidth+ 
	    		" pictureHeigth:"+spictureheight+" previewWidth:"+spreviewwidth+" previewHeight:"+spreviewheigth);
	    String brand=JoyeEnvironment.Instance.getBrand();
	    String version=JoyeEnvironment.Instance.getBuildIncremental();
	    String model=JoyeEnvironment.Instance.getModel();
	    // The size strings become ints here, passed in the order face width, picture width,
	    // picture height, preview width, preview height.
	    Executable upload=new AlineFaceWidthAddRequest(RemPrefEver.getInstance().getUnionId(),iuploadwidth,Integer.valueOf(spicturewidth),
	    		Integer.valueOf(spictureheight),Integer.valueOf(spreviewwidth),Integer.valueOf(spreviewheigth),brand,version,model);		
	    executeUpload(upload);
	}
	
	private  void executeUpload(final Executable upload){
		// Off the main thread the call re-posts itself to the main looper and returns, so creating
		// and starting the task always happen on the main thread.
		if(!TaskUtils.isMainThread()){
			handler.post(new Runnable() {				
				@Override
				public void run() {
					executeUpload(upload);					
				}
			});
			return;
		}
		
		// Each call overwrites collectTask, so onDestroy can only cancel the latest upload.
		collectTask=new NetworkTask<ResponseSingle<Boolean>>(upload,new ResultListener<ResponseSingle<Boolean>>() {

			@Override
			public void onResult(Executable<ResponseSingle<Boolean>> executable,
					ResponseSingle<Boolean> result) {
				// A reply without an exception carries a Boolean: true logs success and false logs
				// failure; nothing is retried or stored.
				if(!result.hasException()){
					if(result.getData()){
						Log.w("AccAlineCollectControl","upload singlepoint data success");
					}else{
						Log.w("AccAlineCollectControl","upload singlepoint data fail");
					}
				}else{
					Log.w("AccAlineCollectControl","upload singlepoint data fail:"+result.getException().getMessage());
				}				
			}
		}, context, "AccAlineCollectControl");		
		collectTask.startTask();
	}
	private ProgressAsyncTask<Void,Integer,?>collectTask;
	@Override
	public void onDestroy() {
		TaskUtils.cancelTask(collectTask, "AccAlineCollectControl");
	}
}
