/*
 * Resolves photo URLs for a list of parameter sets in parallel and blocks the caller until every
 * result has arrived. Each parameter set becomes a PhotoUriCallable wrapped in a
 * CallbackFutureTask and runs on a cached thread pool. When a task finishes, its done() hook
 * passes the result, or null on failure, to resultCallback. The callback appends to photoUris and
 * counts arrivals, and when the count reaches params.size() it signals allDone. fetchPhotoUris
 * holds lock from before the first submission until await, so no signal can arrive before the
 * caller is waiting.
 */
package com.quaroren.net.mattingphoto;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.model.PhotoUrls;
import com.quaroren.net.mattingphoto.request.GetCertPastePhotoUriParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Description: 批量获取证件照片的uri</p>
 */
public class CertTidPhotoUriListClient implements Executable {

	private Lock lock;
	private Condition allDone;
	/**
	 * The cached pool starts a thread per task when none are idle, so all requests in a batch can
	 * run at once.
	 */
	private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	private List<PhotoUrls> photoUris;
	private ResponseCollection<PhotoUrls> response;
	/**
	 * 收集并发请求的结果<p>全部结果到达后唤醒等待的线程
	 */
	private ResultCallback resultCallback = new ResultCallback() {
		private int count;
		private Lock countLock = new ReentrantLock();

		@Override
		public void onResult(PhotoUrls result) {
			// countLock serialises the increment and the list append, since done() runs on
			// different pool threads.
			countLock.lock();
			try {
				count++;

				photoUris.add(result);
				Log.w("GetCertTidPhotoUriList", "getCredTidPhotoResult:" + GsonFactory.SingleTon
						.create().toJson(result));
				// Each task reports exactly once, success or failure, so the count reaches
				// params.size() once per batch; with 3 params, the third arrival signals.
				if (count == params.size()) {
					// The count is reset so the same client can run another batch later.
					count = 0;
					// Taking the main lock blocks here until fetchPhotoUris has entered await and
					// released it, which keeps the signal from being lost.
					lock.lock();
					try {
						allDone.signal();
					} finally {
						lock.unlock();
					}
				}
			} finally {
				countLock.unlock();
			}
		}
	};
	private List<GetCertPastePhotoUriParam> params;

	@Override
	public Object execute() {
		return fetchPhotoUris();
	}

	/**
	 * @param params 批量获取证件照参数
	 */
	public CertTidPhotoUriListClient(List<GetCertPastePhotoUriParam> params) {
		this.params = params;
	}

	public ResponseCollection<PhotoUrls> fetchPhotoUris() {
		// The lock, condition, response and list are recreated on each call, so results from an
		// earlier batch are not carried over.
		lock = new ReentrantLock();
		allDone = lock.newCondition();
		response = new ResponseCollection<>();
		photoUris = new ArrayList<>();
		// A null or empty list returns at once with an exception and no data, and no task is
		// submitted.
		if (params == null || params.isEmpty()) {
			ExceptionInfo exceptionInfo = new ExceptionInfo();
			exceptionInfo.setMessage("input param is null or empty");
			response.setException(exceptionInfo);
		} else {
			// The lock is taken before submitting tasks; see the note on the callback's lock.
			lock.lock();
			for (GetCertPastePhotoUriParam param : params) {
				FutureTask<PhotoUrls> futureTask = new CallbackFutureTask(new PhotoUriCallable(param),
						resultCallback);
				executor.execute(futureTask);
			}
			// 等待并发请求完成
			try {
				// On interrupt the method stops waiting and returns whatever results have arrived
				// so far.
				allDone.await();
			} catch (InterruptedException e) {
				// just response what we have
			} finally {
				lock.unlock();
			}
			// Entries are in completion order, not input order, and a failed task leaves a null
			// entry; callers match entries by photo file name or picture number.
			response.setData(photoUris);
		}
		return response;
	}

	/**
	 * 结果回调接口
	 * <p>利用{@link CallbackFutureTask }的done方法回调结果
	 */
	private interface ResultCallback {
		/**
		 * 结果回调
		 *
		 * @param result a single response to a calling for PhotoUrls
		 */
		void onResult(PhotoUrls result);
	}

	/**
	 * 回调包装FutureTask类<p>用于包装一个callable并增加回调
	 */
	private class CallbackFutureTask extends FutureTask<PhotoUrls> {
		private ResultCallback callback;

		public CallbackFutureTask(Callable<PhotoUrls> callable, ResultCallback callback) {
			super(callable);
			this.callback = callback;
		}

		@Override
		protected void done() {
			PhotoUrls result;
			try {
				result = get();
				callback.onResult(result);
			} catch (InterruptedException | ExecutionException e) {
				// A thrown callable still reports, with null, so the arrival count can reach the
				// total.
				callback.onResult(null);
			}
		}
	}

	/**
	 * 根据请求参数获取图片uri的Callable
	 */
	private class PhotoUriCallable implements Callable {
		private GetCertPastePhotoUriParam param;

		@Override
		public Object call() {
			return buildPhotoUri();
		}

		/**
		 * @param param 请求参数
		 */
		public PhotoUriCallable(GetCertPastePhotoUriParam param) {
			this.param = param;
		}

		/**
		 * Delegates to CertPastePhotoUriClient and always returns a PhotoUrls with the file name
		 * and picture number set; the thumbnail URL is null when the single response reports an
		 * exception.
		 */
		public PhotoUrls buildPhotoUri() {
			PhotoUrls result = new PhotoUrls();
			CertPastePhotoUriClient photoUriClient = new CertPastePhotoUriClient(param);
			ResponseSingle<String> response = photoUriClient.fetchPhotoUri();
			if (!response.hasException()) {
				String photoUri = response.getData();
				result.setPhotoFileName(param.getPhotoFileName());
				result.setPictureNo(param.getPictureNum());
				result.setThumbUrl(photoUri);
			} else {
				result.setPhotoFileName(param.getPhotoFileName());
				result.setPictureNo(param.getPictureNum());
				result.setThumbUrl(null);
			}
			return result;
		}
	}
}
