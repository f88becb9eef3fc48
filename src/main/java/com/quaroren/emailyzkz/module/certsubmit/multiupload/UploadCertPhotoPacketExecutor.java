/*
 * Runs a multi-photo certificate submission as an Executable on the calling thread. execute first
 * checks the server with an echo request, then sends a CredPhotoMultiSubmitCommand whose callback
 * relays each submit event to the UploadCertPhotoListener. A failed echo check is retried after a
 * two-second pause, and when the attempts run out the listener gets an ExecuteException instead.
 * The Abortable received on connection is kept in a field so it can be closed when the submit
 * reports finish.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.net.photosubmit.CredPhotoMultiSubmitCommand;
import com.quaroren.net.photosubmit.PhotoSubmitCallback;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoListResult;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;
import com.quaroren.net.sslauth.IsEchoRequest;

import java.util.List;

public class UploadCertPhotoPacketExecutor implements Executable {
	
	private UploadCertPhotoListener listener;
	private CredPhotoMultiSubmitParam params;
	
	private Abortable dialog;
	/**
	 * Counts echo attempts, starting at 1 for the first. A failed check at 1 raises it to 2 and
	 * retries, and a failure at 2 raises it to 3 and retries; a failure at 3 reports the error, so
	 * there are three checks in total.
	 */
	private int retryCount=1;
	

	@Override
	public Object execute() throws ExecuteException {
		return start();
	}

	public UploadCertPhotoPacketExecutor(CredPhotoMultiSubmitParam params,UploadCertPhotoListener listener) {
		this.listener = listener;
		this.params = params;
	}

    /**
     * Maps submit callbacks onto listener methods, renaming several: the heartbeat becomes
     * onStart, decoration becomes onQualified, machine analysis becomes onPendingChecked and human
     * analysis becomes onRejectChecked.
     */
    private PhotoSubmitCallback submitCallback = new PhotoSubmitCallback() {
        public void onStart() {

        }

        public void onFinish() {
            // Closes the stored dialog when the command finishes; the listener's onFinish is not
            // called from here.
            dismissDialog();
        }

        public void onPacket(Abortable dialog) {
            // Stored before the listener is told, so dismissDialog has a handle to close; until
            // this runs the field is null.
            UploadCertPhotoPacketExecutor.this.dialog = dialog;
            listener.onConnected(dialog);
        }

        public void onError(Exception exception) {
            listener.onError(exception);
        }

        public void onResponse(ResponseSingle<PhotoListResult> result) {
            listener.onSingleResult(result);
        }

		@Override
		public void onDecorateCred(List<CertPhoto> listPhoto,
				List<PhotoTimeRecord> listRecords,
				CertPhotoStateTypeNative certPhotoStateType) {
			listener.onQualified(listPhoto, listRecords, certPhotoStateType);
		}

        @Override
        public void onUnqualified(List<CertPhoto> listPhoto, DataUnqualifiedReason data, CertPhotoStateTypeNative certPhotoStateType) {
            listener.onUnqualified(listPhoto, data, certPhotoStateType);
        }

        public void onAnalyseByMachine(List<CertPhoto> listPhoto, List<PhotoCheckResult> listResults, CertPhotoStateTypeNative certPhotoStateType) {
            listener.onPendingChecked(listPhoto, listResults, certPhotoStateType);
        }

        public void onAnalyseByHumen(List<CertPhoto> listPhoto, List<SubmitPhotoInfo> listDicts, CertPhotoStateTypeNative certPhotoStateType) {
            listener.onRejectChecked(listPhoto, listDicts, certPhotoStateType);
        }

        public void onHeartbeat() {
            listener.onStart();
        }
    };

    /**
     * Always returns null; outcomes reach the caller only through the listener.
     */
    public Void start() throws ExecuteException {

    	tryUpload();
    	
        return null;
    }
    
    // Checks the server first and retries up to three times before submitting
    private void tryUpload() throws ExecuteException {
    	IsEchoRequest isEchoRequest = new IsEchoRequest();

        // Submission goes ahead only when the echo request ends without an exception, and the
        // listener gets onFinish before the packet is sent.
        if (!isEchoRequest.execute().hasException()) {
        	if(listener!=null)listener.onFinish();
        	submitPacket();
        }else{
	        if(retryCount<3){
	        	retryCount++;
	        	try {
					// The pause blocks the executing thread; an interrupt is only printed and the
					// retry still happens.
					Thread.sleep(2000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        	// Retries by recursion, so at most three nested tryUpload calls are on the stack.
	        	tryUpload();
	        }else{
	        	// The listener is null-checked here, but the callback methods call it without a
	        	// check.
	        	if(listener!=null)listener.onError(new ExecuteException());
	        }
        }
    }

    /**
     * The full params are serialized to JSON only so their size can be written to the log.
     */
    private void submitPacket() throws ExecuteException {




        String paramsJson = GsonFactory.SingleTon.create().toJson(params);
        Log.w("UploadCertPhotoPacketExecutor"," paramsJson length : "+paramsJson.length());
        
        // The command reports back through submitCallback, which routes each event to the
        // listener.
        CredPhotoMultiSubmitCommand submitCommand = new CredPhotoMultiSubmitCommand(params, submitCallback);
        
        submitCommand.submit();
    }

    private void dismissDialog() {
    	CommonUtils.closeQuietly(dialog,"UploadCertPhotoPacketExecutor");
    }
}
