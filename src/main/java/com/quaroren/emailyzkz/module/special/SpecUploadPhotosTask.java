/*
 * Uploads one OpenCV image in the background and reports the photo id the server returns. When the
 * task runs, it checks connectivity first. It then turns a clone of the image into an in-memory
 * stream through encryptImage and matToStream, and hands that stream to a FileUploader, trying up
 * to three times. A failure becomes a ProgressErrorException whose message is picked from the
 * exception's cause, and the task returns null; on success the id goes to the callback. The
 * loading dialog appears only when showProgress is set.
 */
package com.quaroren.emailyzkz.module.special;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.cloudalbum.service.FileUploader;
import com.quaroren.opencvcamera.quality.Imbedwatermark;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class SpecUploadPhotosTask extends
		ProgressAsyncTask<Void, Integer, Long> {

	private static String TAG = "SpecUploadPhotosAsyncTask";
	private InputStream photoStream;

	public boolean showProgress;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProgressView<Integer> progressView2;
	private Context context;
	private Mat image;
	private long resultId;
	/**
	 * Built once, when the task is constructed, from the current time in milliseconds followed by
	 * "_android." and the JPG type, so every retry of this task uploads under the same name.
	 */
	private String fileName = new Date().getTime() + "_android" + "."
			+ PacketUploadFileType.JPG;
	private String origin = "yzkz_collect_origin";
	private ResultListener<Long> resultCallback;

	/**
	 * The image is kept by reference and is cloned only when the first upload attempt builds the
	 * stream, so the caller's Mat must stay valid until then.
	 */
	public SpecUploadPhotosTask(Context context, Resources resources, String attachTo,
			Mat image, ResultListener<Long> callback, boolean showProgress) {
		super(resources,attachTo);
		this.context = context;
		this.showProgress = showProgress;
		this.resultCallback = callback;
		this.image = image;
	}

	@Override
	protected void onSuccess(Long aLong) {
		// The callback may be null; the first argument passed to onResult is always null here.
		if(resultCallback!=null){
			resultCallback.onResult(null, aLong);
		}
	}

	@Override
	protected ProgressView<Integer> createProgressView() {
		progressView2 = new UploadProgressDialog(context);
		return progressView2;
	}

	@Override
	protected void onCancelledResult(Long aLong) {

	}

	@Override
	protected Long runInBackground(Void[] paramArrayOfv1) {
		Log.w(TAG, "upload " + " Start");
		try {
			// Without a connection no upload is tried: the network error is recorded and the
			// method falls through to return null.
			if (NetworkMonitor.getInstance().isConnected()) {
				resultId = cutPhoto();
                return resultId;
			} else {
				error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal), "network disconnect");
			}
		} catch (Exception e) {
			// The message is chosen from the cause, not from the exception itself. An
			// ExecuteException thrown by cutPhoto with no cause goes to the last else and gets the
			// network message. An HttpResponseException cause with code 403 gives the illegal401
			// message, and code 500 gives the internal message.
			Throwable cause = e.getCause();
			if (null != cause) {
				if (cause instanceof JsonParseException) {
					error = new ProgressErrorException(resources.getString(
							R.string.at_err_as_protocol_illegalentity), resources.getString(R.string.at_err_as_protocol_illegalentity), e);
				}else if(cause instanceof HttpResponseException){
					HttpResponseException ex = HttpResponseException.class.cast(cause);
					int code = ex.getErrorcode();
					if (400 == code || 404 == code) {
						error = new ProgressErrorException(resources.getString(
								R.string.at_err_as_protocol_illegal400), resources.getString(R.string.at_err_as_protocol_illegal400), e);
					} else if (401 == code || 403 == code) {
						error = new ProgressErrorException(resources.getString(
								R.string.at_err_as_protocol_illegal401), resources.getString(R.string.at_err_as_protocol_illegal401), e);
					} else {
						error = new ProgressErrorException(resources.getString(
								R.string.at_err_as_internal), resources.getString(R.string.at_err_as_internal), e);
					}

				}else if (cause instanceof NullPointerException){
					error = new ProgressErrorException(resources.getString(
							R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal), e);
				}else {
					error = new ProgressErrorException(resources.getString(
							R.string.at_err_connection_server),resources.getString(
							R.string.at_err_connection_server), e);
				}
			} else {
				error = new ProgressErrorException(resources.getString(
						R.string.at_err_network_abnormal), resources.getString(R.string.at_err_network_abnormal), e);
			}
		}

		// Runs on the background thread, only after one of the branches above has set error.
		if (error != null) onUploadError();

        return null;
	}

	protected void onUploadError() {

	}

	/**
	 * An unsuccessful final response is turned into an ExecuteException, so an upload that never
	 * succeeded surfaces as an error; on success the id comes from the response's PhotoInfo.
	 */
	private long cutPhoto() throws ExecuteException {
		ResponseObject<PhotoInfo> resp = cutPhotoWithRetry();
		if (!resp.isSuccess()) {
			Log.w(TAG, "upload " + " Cut  Fail");
			throw new ExecuteException();
		}
		Log.w(TAG, "upload " + " Cut  Success");
		PhotoInfo pi = resp.getData();
		return pi.getPhotoId();
	}

	class UploadProgressDialog implements ProgressView<Integer> {

		private LoadingDialog dialog;
		private Context context;

		public UploadProgressDialog(Context context) {
			dialog = new LoadingDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			this.context = context;
		}

		@Override
		public void show() {
			// With showProgress false the dialog never opens.
			if (showProgress) {
				dialog.show();
			}
		}

		@Override
		public void dismiss() {
			dialog.dismiss();
		}

		@Override
		public void onProgress(Integer value) {
		}

		@Override
		public void showError(ProgressErrorException e) {
			// A toast appears only while the dialog is showing, so with showProgress false errors
			// produce no toast.
			if (dialog.isShowing()) {
				dialog.dismiss();
				Toast.makeText(context, e.getDlgMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public boolean isShowing() {
			return dialog.isShowing();
		}

		@Override
		public void setOnDismissListener(
				final DialogInterface.OnDismissListener onDismissListener) {
			dialog.setOnDismissListener(onDismissListener);

		}

		@Override
		public boolean shouldDismissOnSuccess() {
			return true;
		}
	}

	public void start() {
		super.startTask(new Void[0]);
	}

	private FileUploader uploadService;

	private void initUploadService() throws IOException {
		// Rewinds the ByteArrayInputStream to its start, so each new FileUploader reads the whole
		// image again after an earlier attempt has consumed it.
		photoStream.reset();
		uploadService = new FileUploader(
				photoStream, fileName, origin,
				true) {

			@Override
			public int toKilobytes(long size) {
				return super.toKilobytes(size);
			}

			@Override
			public long normalizeSize(long total) {
				Log.w("ServiceSegmentedUploadPhoto", "pre photo total:"
						+ (total / 1024));
				return super.normalizeSize(total);
			}
		};
	}

	private ResponseObject<PhotoInfo> cutPhotoWithRetry()
            throws ExecuteException {

		ResponseObject<PhotoInfo> result = null;
		ExecuteException error1 = null;
		// The counter is decremented in the loop test, so the body runs with i equal to 2, 1 and
		// 0, which makes three attempts. A failed response moves on to the next attempt. result
		// keeps the last response any attempt got, and the last exception is thrown only if no
		// attempt produced a response.
		int i = 3;
		while (i-- > 0) {
			try {
				if (uploadService == null) {
					if(photoStream==null){
						// Cloning keeps the colour conversion and release steps away from the
						// caller's Mat; the stream is built once and reused by later attempts.
						photoStream = matToStream(encryptImage(this.image.clone()));
					}
					initUploadService();
				}
				// 后续请求出现问题时 重新创建
				if (i < 2) {
					initUploadService();
				}

				result = uploadService.uploadPhoto();
				Log.w(TAG, "upload " + "cut photo index:" + i);

				if (!result.isSuccess()) {
					continue;
				}
				break;
			} catch (ExecuteException e) {
				error1 = e;
			} catch (IOException e) {
				error1 = new ExecuteException(e);
			}
		}
		if (result == null)
			throw error1;
		return result;
	}

	/**
	 * Converts BGR to RGB channel order before handing the image to Imbedwatermark; the
	 * intermediate Mat is released, and the returned Mat is consumed and released by matToStream.
	 */
	private Mat encryptImage(Mat origin) {
		Mat imageMat = new Mat();
		Imgproc.cvtColor(origin, imageMat, Imgproc.COLOR_BGR2RGB);
		Imbedwatermark e = new Imbedwatermark();
		Mat out = e.encrypt(imageMat);
		imageMat.release();
		return out;
	}

	/**
	 * The array holds one byte per element, rows times columns, so a Mat with 2 rows and 3 columns
	 * gives 6 bytes.
	 */
	protected InputStream matToStream(Mat mat) {
		/**
		 * 首先将mat转为byte数组
		 */
		byte[] value = new byte[(int) (mat.cols() * mat.rows())];
		int index = 0;
		byte[] in = new byte[1];
		for (int i = 0; i < mat.cols(); i++) {
			for (int j = 0; j < mat.rows(); j++) {
				// Reads the element at row j, column i into a one-byte buffer, so only its first
				// byte is kept; the outer loop walks columns, which gives column-major order.
				mat.get(j, i, in);
				value[index++] = in[0];
			}
		}
		/**
		 * 将byte数组读入inputStream
		 */
		InputStream is = new ByteArrayInputStream(value);
		// The Mat is released once copied, so the caller must not use it afterwards.
		mat.release();
		return is;
	}

}
