/*
 * Abstract listener for the stages of a multi-photo certificate submission: start, a connection
 * with an abortable handle, the raw response, an outcome for each review state (unqualified,
 * qualified, machine-checked, human-checked), errors and finish. As UploadCertPhotoPacketExecutor
 * drives it, onFinish fires once the server check succeeds and before the packet is sent, and
 * onStart fires on each heartbeat.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoListResult;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

import java.util.List;

public abstract class UploadCertPhotoListener {

    protected abstract void onStart();

    /**
     * Receives the same handle the executor keeps and closes when the submit command finishes.
     */
    protected abstract void onConnected(Abortable dialog);

    protected abstract void onSingleResult(ResponseSingle<PhotoListResult> result);

    protected abstract void onError(Exception exception);

    protected abstract void onUnqualified(List<CertPhoto> listPhoto, DataUnqualifiedReason data, CertPhotoStateTypeNative certPhotoStateType);

    protected abstract void onQualified(List<CertPhoto> listPhoto, List<PhotoTimeRecord> listRecords, CertPhotoStateTypeNative certPhotoStateType);

    protected abstract void onFinish();

    protected abstract void onPendingChecked(List<CertPhoto> listPhoto, List<PhotoCheckResult> listResults, CertPhotoStateTypeNative certPhotoStateType);

    protected abstract void onRejectChecked(List<CertPhoto> listPhoto, List<SubmitPhotoInfo> listDicts, CertPhotoStateTypeNative certPhotoStateType);

}
