/*
 * Runs one photo submission on the calling thread. It first runs a synchronous echo request, and
 * on success it builds a CredPhotoSubmitCommand whose events reach the inner callback. The
 * callback forwards most events to the UploadListener2 given at construction and keeps the
 * Abortable from onPacket so that onFinish can close it. The only state shared between these steps
 * is that call and the echo attempt counter, and execute always returns null.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.CredPhotoSubmitCommand;
import com.quaroren.net.photosubmit.CredPhotoSubmitListener;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;
import com.quaroren.net.sslauth.IsEchoRequest;

/**
 * Runs one photo submission: first an echo check, retried up to three times, then the submit
 * command. It passes the command's events on to UploadListener2.
 */
public class CertPhotoPacketExecutor implements Executable {
	/**
	 * Set by onPacket and closed in collectResult when the command reports onFinish.
	 */
	private Abortable httpCall;
	private UploadListener2 listener;
	/**
	 * Counts echo attempts, with 1 for the first. Attempts 1 and 2 that fail raise it to 2 and 3
	 * and retry, and a failure at 3 reports failure, so there are at most three echo calls.
	 */
	private int retryCount = 1;
	private CredPhotoSubmitParam param;
	/**
	 * Adapter between the submit command and the listener: each event is passed on unchanged
	 * except onStarted and onDecorateCred, which do nothing, and onFinish, which closes the stored
	 * call.
	 */
	private CredPhotoSubmitListener callback = new CredPhotoSubmitListener() {

		@Override
		public void onFinish() {
			collectResult();
		}

		@Override
		public void onPacket(Abortable call) {
			// Stored before forwarding so the call can still be closed when onFinish arrives.
			httpCall = call;
			listener.onPacket(call);
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onUnqualified(CertPhoto photo, DataUnqualifiedReason info, CertPhotoStateTypeNative state) {
			listener.onUnqualified(photo, info, state);
		}

		@Override
		public void onResult(ResponseSingle<PhotoSubmitItem> single) {
			listener.onResult(single);
		}

		@Override
		public void onError(Exception e) {
			listener.onFailure(e);
		}

		@Override
		public void onHeartbeat() {
			listener.onHeartbeat();
		}

		// The machine check result (receipt, valid time) is passed on; decorate events only carry
		// ids, which the uploader learns from polling.
		@Override
		public void onMachineAnalysed(CertPhoto photo, PhotoCheckResult info, CertPhotoStateTypeNative state) {
			listener.onPhotoChecked(photo, info, state);
		}

		@Override
		public void onDecorateCred(CertPhoto photo, PhotoTimeRecord record, CertPhotoStateTypeNative state) {

		}

		@Override
		public void onHumanAnalysed(CertPhoto photo, SubmitPhotoInfo info, CertPhotoStateTypeNative state) {
			listener.onHumanAnalysed(photo, info, state);
		}

	};

	public CertPhotoPacketExecutor(CredPhotoSubmitParam param, UploadListener2 photoCallback) {
		this.listener = photoCallback;
		this.param = param;
    }

	@Override
    public Object execute() throws ExecuteException {
        // Runs the whole echo and submit sequence before returning.
        return this.runSubmit();
    }

    public Void runSubmit() throws ExecuteException {
        checkNetworkAndRetry();
        return null;
    }
	
	private void checkNetworkAndRetry() throws ExecuteException {
		IsEchoRequest check = new IsEchoRequest();
		// Blocks until the echo answers, so the submit never starts before the server has answered
		// once.
		final ResponseSingle<?> json = check.execute();
		if (!json.hasException()) {
			if (listener != null) {
				listener.onEchoSucceeded();
			}
			submitParam();
		} else if (retryCount < 3) {
			// Example: the first echo fails with retryCount 1, so it becomes 2, the thread waits 2
			// s and tries again, which recurses at most twice.
			retryCount++;
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			checkNetworkAndRetry();
		} else {
			// The three echo attempts are used up: failure goes to the listener instead of being
			// thrown, so execute still returns normally.
			if (listener != null) {
				listener.onFailure(new ExecuteException());
			}
		}
	}

	private void submitParam() throws ExecuteException {
		// Each submit gets a fresh command bound to the shared callback.
		CredPhotoSubmitCommand cmd = new CredPhotoSubmitCommand(param, callback);
		cmd.submit();
	}

	private void collectResult() {
		// Releases the call handed over in onPacket, tagged for logging.
		CommonUtils.closeQuietly(httpCall,"UploadCertPhotoPacketExecutor");
    }
}
