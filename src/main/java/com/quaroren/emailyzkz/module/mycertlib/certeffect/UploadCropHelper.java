/*
 * Keeps one shared helper that runs UploadOriginalPhotoAndCropService in a background
 * NetworkJsonTask and reports the outcome through an UploadCallback. init must be called with an
 * existing file path before startUpload, because startUpload uses the context, URI and path that
 * init stores. release cancels the task and drops the shared instance, so the next getInstance
 * builds a new one. The last UploadState received is kept and passed to the next service created.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.util.TaskUtils;

import java.io.File;

public class UploadCropHelper {
	private Context context;
	private Uri imageUri;
	private static UploadCropHelper instance;
	/**
	 * Set only from a response without an exception; each new service receives it in its
	 * constructor.
	 */
	private UploadOriginalPhotoAndCropService.UploadState result;
	private ProgressAsyncTask<Void, Integer, ResponseSingle<UploadOriginalPhotoAndCropService.UploadState>> task;
	private String sourcePath;
	private UploadCallback callback;

	/**
	 * Creates the helper on first use and checks again inside the class lock, so concurrent first
	 * calls end with one instance.
	 */
	public static UploadCropHelper getInstance(){
		if(instance == null){
			synchronized(UploadCropHelper.class){
				if(instance == null){
					instance = new UploadCropHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * The fields are assigned before the check, so a missing file still replaces the stored
	 * context, callback and path before IllegalArgumentException is thrown.
	 */
	public void init(Context context, String sourcePath, UploadCallback callback){
		this.context = context;
		this.callback = callback;
		this.sourcePath = sourcePath;
		this.imageUri = toUri(sourcePath);

		if(this.imageUri == null){
			throw new IllegalArgumentException(" credOrignalUri is null ");
		}
	}

	public void startUpload(){
		// Any earlier task is cancelled before the new one replaces the field.
		TaskUtils.cancelTask(this.task, "ExecUploadAndCropHelp");

		final UploadOriginalPhotoAndCropService service = new UploadOriginalPhotoAndCropService(this.context , this.result, this.imageUri, this.sourcePath);
		this.task = new NetworkJsonTask<ResponseSingle<UploadOriginalPhotoAndCropService.UploadState>>(service, new ResultListener<ResponseSingle<UploadOriginalPhotoAndCropService.UploadState>>(){
			@Override
			public void onResult(Executable<ResponseSingle<UploadOriginalPhotoAndCropService.UploadState>> paramExecuteUnit, ResponseSingle<UploadOriginalPhotoAndCropService.UploadState> resp) {
				Log.w("ExecUploadAndCropHelp", "execute() onData() ");

				// Generated maps to onSuccess, and not uploaded maps to onFailure. Anything else,
				// including null data or uploaded but not generated, maps to onError. A response
				// carrying an exception triggers no callback here.
				if(!resp.hasException()){
					result = resp.getData();

					if(result != null && result.generated){
						if(callback != null){
							callback.onSuccess();
						}
					}else if(result != null && !result.uploaded){
						if(callback != null){
							callback.onFailure();
						}
					}else{
						if(callback != null){
							callback.onError();
						}
					}
				}
			}
		}, this.context, "ExecUploadAndCropHelp") {
			// Client, network and auth errors all map to onFailure after the base handling runs.
			@Override
			protected void onClientError(ExecuteException e) {
				super.onClientError(e);

				if(UploadCropHelper.this.callback != null){
					UploadCropHelper.this.callback.onFailure();
				}
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				super.onNetworkError(e);

				if(UploadCropHelper.this.callback != null){
					UploadCropHelper.this.callback.onFailure();
				}
			}

			@Override
			protected void onAuthError(ExecuteException e) {
				super.onAuthError(e);

				if(UploadCropHelper.this.callback != null){
					UploadCropHelper.this.callback.onFailure();
				}
			}
		};

		this.task.startTask(new Void[0]);
	}

	/**
	 * Returns null when no file exists at the path, which init turns into an exception.
	 */
	private Uri toUri(String path){
		File file = new File(path);
		if(file.exists()){
			return Uri.fromFile(file);
		}else{
			return null;
		}
	}

	/**
	 * Clears the shared instance so getInstance builds a new one; this object keeps its callback
	 * and result.
	 */
	public void release(){
		Log.w("ExecUploadAndCropHelp", " onDestroy() ");

		TaskUtils.cancelTask(this.task, "ExecUploadAndCropHelp");

		this.context = null;
		instance = null;
	}

	public static interface UploadCallback{
		public void onSuccess();
		public void onFailure();
		public void onError();
	}
}
