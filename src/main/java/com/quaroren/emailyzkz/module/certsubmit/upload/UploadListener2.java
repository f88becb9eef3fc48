package com.quaroren.emailyzkz.module.certsubmit.upload;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;

/**
 * Callbacks for one photo submission, from the echo check and the sent call through server
 * verdicts and failure.
 */
public abstract class UploadListener2 {

    protected abstract void onHeartbeat() ;

    /**
     * Receives the Abortable of the submit call once it is sent.
     */
    protected abstract void onPacket(Abortable abortible) ;

    protected abstract void onResult(ResponseSingle<PhotoSubmitItem> result) ;

    /**
     * Carries the photo, the reason it was judged unqualified and its state type.
     */
    protected abstract void onUnqualified(CertPhoto certPhoto, DataUnqualifiedReason reason, CertPhotoStateTypeNative certPhotoStateType);

    /**
     * Carries the human-analysis result.
     */
    protected abstract void onHumanAnalysed(CertPhoto certPhoto, SubmitPhotoInfo responseText, CertPhotoStateTypeNative certPhotoStateType);

    /**
     * 提交后检验
     */
    protected abstract void onPhotoChecked(CertPhoto certPhoto, PhotoCheckResult responseData, CertPhotoStateTypeNative certPhotoStateType);

    protected abstract void onFailure(Exception e);

    /**
     * Called when the echo check succeeds, before the submission starts.
     */
    protected abstract void onEchoSucceeded() ;
}
