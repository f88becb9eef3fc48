/*
 * Runs one multi-photo certificate upload on its own thread and follows the server's verdict until
 * an outcome exists. run() sends the packet through responseCallback. A machine-check reply
 * records the server's picture numbers, reports matting success and prefetches templates. From
 * then on, any scheduled retry polls the photo state through a second callback instead of
 * re-sending the packet. Both callbacks, the retry logic and the timeout handler share the mutable
 * progress, error, result-type and photo fields, and each path that publishes a result also shuts
 * the executor down, so no further retry or poll is queued.
 */
package com.quaroren.emailyzkz.module.certsubmit.multiupload;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.NetWorkNotConnectException;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.certsubmit.CredUploadResultType;
import com.quaroren.emailyzkz.module.certsubmit.exception.CredPhotoExpiredException;
import com.quaroren.emailyzkz.module.certsubmit.exception.HandlePhotoFailException;
import com.quaroren.emailyzkz.module.certsubmit.exception.NoIntServerviceException;
import com.quaroren.emailyzkz.module.certsubmit.exception.OutInterfaceException;
import com.quaroren.emailyzkz.module.certsubmit.upload.ProgressTracker;
import com.quaroren.emailyzkz.module.certsubmit.upload.UploadHandle;
import com.quaroren.emailyzkz.module.certsubmit.upload.UploadListener;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certanalysis.UpdateMultiResultRequest;
import com.quaroren.net.certanalysis.request.ImgMattingSucceedParam;
import com.quaroren.net.photosubmit.MultiCredProcessTask;
import com.quaroren.net.photosubmit.PhotoSubmitCallback;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.PhotoListResult;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoTimeRecord;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;
import com.quaroren.util.TaskUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The upload itself runs on this thread, while retries and status polls run on the executor's pool
 * threads, so the shared fields are written from several threads.
 */
public class UploadMultiCredPhotoTask extends Thread {

    /**
     * Only its application context is used, for network tasks and re-authentication.
     */
    private Context context;
    /**
     * Rebuilt on every executeUpload call, so each retry sends a fresh packet executor with the
     * same upload params.
     */
    private Executable<Void> request;
    /**
     * Holds the most recently scheduled status check, so the polling error callbacks can cancel it
     * before failing the upload.
     */
    Future<?> pendingFuture;
    /**
     * Null until onConnected hands the call over; error, timeout, interrupt and cancel close it
     * quietly.
     */
    private Abortable currentCall;
    /**
     * Set directly to 15 after the machine check and raised by 10 per poll; updateProgress also
     * overwrites it with the tracker's step values.
     */
    private int progress;
    private Exception exception;
    /**
     * Once true, scheduleRetry queues nothing and onPendingChecked skips its follow-up work.
     */
    private boolean hasError;
    /**
     * Stays null until publishResult runs; the timeout handler uses that null to tell whether an
     * outcome already exists.
     */
    private MultiCredUploadResult result;
    private ProgressView<Integer> progressListener;
    /**
     * Becomes Fail on an unqualified verdict and Success after human review; the error paths leave
     * it unchanged and signal failure through hasError instead.
     */
    private CredUploadResultType resultType = CredUploadResultType.Working;
    private List<MultiPhotoInfo> photoInfoList = new ArrayList<MultiPhotoInfo>();
    private String cmsUrl;
    /**
     * Server picture numbers; whether this list is empty decides if a retry re-sends the upload or
     * polls the photo state.
     */
    private List<String> picNos = new ArrayList<String>();
    private CredMultiUploadParams uploadParams;
    private ReentrantLock lock;
    /**
     * Receives stage codes: 0 on connect, 1 after the machine check, 2 after a human-review result
     * on the upload callback, 3 when polling resumes, and 4 on failure, timeout, interrupt or
     * cancel.
     */
    UploadListener uploader;

    public UploadMultiCredPhotoTask(Context context,
            CredMultiUploadParams uploadParams) {
        super();
        this.context = context;
        this.uploadParams = uploadParams;
        // Integer.MAX_VALUE is the core pool size; the scheduled retries and polls run on this
        // pool, not on this thread.
        executor = new ScheduledThreadPoolExecutor(Integer.MAX_VALUE);
        lock = new ReentrantLock();
        uploader = new ProgressTracker(300);
        // Instance field initializers, including timeoutListener's, run before the constructor
        // body, so the handler is already non-null when it is registered here.
        uploader.onHandle(timeoutListener);
    }

    /**
     * shutdownNow doubles as the stop signal: scheduleRetry and the polling callbacks check
     * isShutdown before scheduling, so once an outcome is reached nothing new is queued.
     */
    final ScheduledThreadPoolExecutor executor;

    /**
     * Receives the outcome of the upload packet sent by executeUpload; each verdict either
     * publishes a final result or records picture numbers for later polling.
     */
    private UploadCertPhotoListener responseCallback = new UploadCertPhotoListener() {

        @Override
        protected void onConnected(Abortable call) {
            Log.w("UploadMultiCertPhotoOverPacket:submit", "onStart");
            // Stage 0 marks the connection; the call is kept so later failure paths can close it.
            uploader.onProgress(0);
            currentCall = call;
        };

        @Override
        protected void onFinish() {
        };

        @Override
        protected void onError(Exception e) {
            Log.w("UploadMultiCertPhotoOverPacket:submit", "onError:" + e.getMessage());
            exception = e;
            hasError = true;
            uploader.onProgress(4);
            // The executor is shut down before publishing so no queued retry can run after the
            // error result is out.
            executor.shutdownNow();
            if (progressListener != null) {
                progressListener.dismiss();
            }
            // The view is dismissed before publishing, because publishResult clears
            // progressListener.
            publishResult();
            CommonUtils.closeQuietly(currentCall, "UploadMultiCertPhotoOverPacket");
        };

        @Override
        protected void onStart() {
            Log.w("UploadMultiCertPhotoOverPacket:submit", "heartBeat");
        }

        @Override
        protected void onUnqualified(List<CertPhoto> certPhotos, DataUnqualifiedReason source,
                CertPhotoStateTypeNative refPhotoState) {
            Log.w("UploadMultiCertPhotoOverPacket:submit",
                    "unqualified:" + source.getMessage());
            // The cms url travels into the published result together with the Fail type.
            cmsUrl = source.getCmsUrl();
            resultType = CredUploadResultType.Fail;
            if (progressListener != null) {
                progressListener.dismiss();
            }
            uploader.onProgress(4);
            executor.shutdownNow();
            publishResult();
        };

        @Override
        protected void onQualified(List<CertPhoto> photos,
                List<PhotoTimeRecord> decorateCreds, CertPhotoStateTypeNative refPhotoState) {
        };

        @Override
        protected void onRejectChecked(List<CertPhoto> photos,
                List<SubmitPhotoInfo> rejectCreds, CertPhotoStateTypeNative refPhotoState) {
            Log.w("UploadMultiCertPhotoOverPacketsubmit",
                    "analyseByHumen" + GsonFactory.SingleTon.create().toJson(photos));

            // An empty list means no machine check was recorded, so the photos themselves supply
            // the info using their receipt flag; otherwise the existing entries are only enriched
            // with receipt urls.
            if (photoInfoList.isEmpty()) {
                for (int i = 0; i < photos.size(); i++) {
                    CertPhoto certPhoto = photos.get(i);
                    picNos.add(certPhoto.getPictureNo());
                    photoInfoList.add(new MultiPhotoInfo(certPhoto.getPictureNo(), certPhoto
                            .getIsReceipt(), certPhoto.getPrePhotoId(), null));
                }
            } else {
                for (int i = 0; i < photos.size(); i++) {
                    CertPhoto certPhoto = photos.get(i);
                    // rejectCreds is read at the same index as photos, so it must be at least as
                    // long. For example, if photos[1] has picture number B and rejectCreds[1] has
                    // a non-empty remark, every entry with picture number B gets that remark as
                    // its receipt url; an empty remark leaves the entries unchanged.
                    String receiptUrl = rejectCreds.get(i).getRemark();
                    if (!TextUtils.isEmpty(receiptUrl)) {
                        Iterator<MultiPhotoInfo> ite = photoInfoList.iterator();
                        while (ite.hasNext()) {
                            MultiPhotoInfo photoInfo = ite.next();
                            if (certPhoto.getPictureNo().equals(photoInfo.getPicNo())) {
                                photoInfo.setReceiptUrl(receiptUrl);
                            }
                        }
                    }
                }
            }
            resultType = CredUploadResultType.Success;

            uploader.onProgress(2);

            // Shutting down stops any pending poll or retry once the success result is final.
            executor.shutdownNow();

            publishResult();
        }

        @Override
        protected void onSingleResult(
                com.quaroren.communication.ResponseSingle<PhotoListResult> response) {
            // Null when the response carries no error.
            ExceptionInfo error = extractException(response);
            if (null != error) {
                Log.w("UploadMultiCertPhotoOverPacket:submit", "onError:" + error.getMessage());
                exception = new java.lang.Exception(error.getMessage());
                // Known error codes map to dedicated exception types, and any other code keeps a
                // plain Exception with the server message; when no error was extracted, exception
                // keeps whatever it held before.
                if (NoIntServerviceException.getErrCode() == error.getCode()) {
                    exception = new NoIntServerviceException(error.getMessage());
                } else if (OutInterfaceException.getErrCode() == error
                        .getCode()) {
                    exception = new OutInterfaceException(error.getMessage());
                } else if (HandlePhotoFailException.getErrCode() == error
                        .getCode()) {
                    exception = new HandlePhotoFailException(error.getMessage());
                } else if (CredPhotoExpiredException.getErrCode() == error
                        .getCode()) {
                    exception = new CredPhotoExpiredException(error
                            .getMessage());
                }
            }

            // The reply is marked as a failure whether or not an error was extracted.
            hasError = true;
            executor.shutdownNow();
            uploader.onProgress(4);
            if (progressListener != null) {
                progressListener.dismiss();
            }
            publishResult();
        };

        @Override
        protected void onPendingChecked(List<CertPhoto> photos,
                List<PhotoCheckResult> pendingCreds, CertPhotoStateTypeNative refPhotoState) {
            // pendingCreds is paired with photos by index; unlike the other handlers, this one
            // appends to both lists without first checking whether they are empty.
            for (int i = 0; i < photos.size(); i++) {
                CertPhoto certPhoto = photos.get(i);
                PhotoCheckResult photoCheckResult = pendingCreds.get(i);
                photoInfoList
                        .add(new MultiPhotoInfo(certPhoto.getPictureNo(),
                                photoCheckResult.isSuccess(), certPhoto.getPrePhotoId(), null));
                picNos.add(certPhoto.getPictureNo());
            }
            Log.w("UploadMultiCertPhotoOverPacket:submit",
                    "analyseByMachine"
                            + GsonFactory.SingleTon.create()
                                    .toJson(photos));
            // The follow-up work runs only if no error has been recorded so far.
            if (!hasError) {
                // Runs while picNos is already filled, so the matting report pairs the server
                // picture numbers with the local ones.
                collectMattingSuccess();
                progress = 15;
                uploader.onProgress(1);
                // fetchTemplate is posted to the main looper so that its network task is started
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fetchTemplate();
                    }
                });
            }
        }
    };

    /**
     * Returns the response's ExceptionInfo, which is null when the server reported no error.
     */
    private ExceptionInfo extractException(
            com.quaroren.communication.ResponseSingle<PhotoListResult> response) {
        return response.getException();
    }

    /**
     * Called with the tracker's step values, so the stored progress and the view follow the
     * tracker as well as the polling increments.
     */
    private void updateProgress(int progress) {
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * Logs in again using the stored union id and the fixed "udid" value; callers check
     * SecurityContext right after this returns to decide between retrying and failing.
     */
    private void reauthorize(Exception e) {
        AuthenticateManager manager = AuthenticateManager
                .getInstance();
        LoginInfo info = new LoginInfo(RemWxAuthorizedPrefEver.getInstance()
                .getUnionId(), "udid",
                null);
        manager.authenticate(info,
                context.getApplicationContext());
    }

    /**
     * Locks on the manager's shared lock object, so building the result and notifying a waiter
     * happen as one step with respect to other holders of that monitor.
     */
    private void publishResult() {
        Object object = SingleTonUploadMultiCredPhotoManager.getInstance()
                .getLock();
        synchronized (object) {
            // Each call replaces result with a fresh snapshot of the current fields; the photo
            // info list itself is handed over, not copied here.
            result = new MultiCredUploadResult();
            result.setCmsUrl(cmsUrl);
            result.setError(hasError);
            result.setException(exception);
            result.setMultiPhotoInfoList(photoInfoList);
            // The picture number array is left unset when no picture numbers were received.
            if (!picNos.isEmpty()) {
                result.setPicNos(picNos.toArray(new String[picNos.size()]));
            }
            result.setProgress(progress);
            result.setResultType(resultType);
            // Detaching the view stops any later progress from reaching it once an outcome is
            // published.
            progressListener = null;
            // notify() wakes one thread waiting on the shared lock, if any; it has to be called
            // while holding that monitor or it throws IllegalMonitorStateException.
            object.notify();
        }
    }

    /**
     * Reports to the server which matting results succeeded; the report runs in the background and
     * never changes the upload outcome.
     */
    private void collectMattingSuccess() {
        if (picNos == null
                || picNos.isEmpty() || uploadParams == null) {
            Log.w("UploadMultiCertPhotoOverPacket",
                    "updateImgMatingSuccessCollect: maybe picNos or multiCredInfo is null");
            return;
        }
        List<ImgMattingSucceedParam> mSucceedParams = new ArrayList<ImgMattingSucceedParam>();
        // Server and local picture numbers are paired by index, so uploadParams.getPicNos() must
        // hold at least picNos.size() entries. For example, server numbers S1 and S2 with local
        // numbers L1 and L2 give the pairs (S1, L1) and (S2, L2).
        for (int i = 0; i < picNos.size(); i++) {
            ImgMattingSucceedParam mSucceedParam = new ImgMattingSucceedParam(
                    RemWxAuthorizedPrefEver.getInstance().getUserId(),
                    picNos.get(i),
                    uploadParams.getPicNos()[i],
                    uploadParams.getToken(),
                    uploadParams.getParams().getPhotoId());
            mSucceedParams.add(mSucceedParam);
        }
        // Only logs the server's answer: true, false or an exception.
        final ResultListener<ResponseSingle<Boolean>> listener = new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> action,
                    ResponseSingle<Boolean> result) {
                if (!result.hasException()) {
                    if (result.getData().booleanValue()) {
                        Log.w("UploadMultiCertPhotoOverPacket",
                                "collect crop result success");
                    } else {
                        Log.w("UploadMultiCertPhotoOverPacket",
                                " collect crop result fail");
                    }
                } else {
                    Log.w("UploadMultiCertPhotoOverPacket",
                            "collect crop result fail:"
                                    + result.getException().getMessage());
                }
            }
        };
        final UpdateMultiResultRequest request = new UpdateMultiResultRequest(
                mSucceedParams);

        // the task has to be started from the main thread
        if (!TaskUtils.isMainThread()) {
            // Posting to the main looper keeps the network task's start on the main thread when
            // this runs on a network or pool thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new NetworkTask<ResponseSingle<Boolean>>(request, listener,
                            context.getApplicationContext(), "UploadMultiCertPhotoOverPacket")
                            .startTask();
                }
            });

        } else {
            new NetworkTask<ResponseSingle<Boolean>>(request, listener, context.getApplicationContext(),
                    "UploadMultiCertPhotoOverPacket").startTask();
        }
    }

    /**
     * The thread body sends the upload once; any later attempts come from the executor.
     */
    @Override
    public void run() {
        executeUpload();
    }

    /**
     * Queues uploadRunnable after three seconds unless an error is recorded or the executor is
     * already shut down, so a retry either re-sends the upload or resumes polling.
     */
    private void scheduleRetry(Exception e) {
        if (!hasError) {
            if (!executor.isShutdown()) {
                executor.schedule(uploadRunnable, 3000l,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Publishes before shutting down and setting stage 4, so a waiter can wake before the tracker
     * hears of the failure.
     */
    private void failUpload(Exception e) {
        exception = e;
        hasError = true;
        publishResult();
        executor.shutdownNow();
        uploader.onProgress(4);
    }

    /**
     * Sends the packet synchronously on the calling thread, which is this thread for the first
     * attempt and a pool thread for retries.
     */
    private void executeUpload() {
        request = new UploadCertPhotoPacketExecutor(uploadParams.getParams(),
                responseCallback);
        // With no network, the upload fails at once with NetWorkNotConnectException and is not
        // retried.
        if (NetworkMonitor.getInstance().isConnected()) {
            try {
                request.execute();
            } catch (ExecuteException e) {
                if (null != e) {
                    // The cause decides the reaction: some causes end the upload, others schedule
                    // a retry in three seconds.
                    Throwable ex = e.getCause();
                    if (null != ex) {
                        if (ex instanceof HttpResponseException) {
                            int code = HttpResponseException.class.cast(ex)
                                    .getErrorcode();
                            // 400 and 404 are treated as permanent and end the upload without a
                            // retry.
                            if (HTTP_BAD_REQUEST == code
                                    || HTTP_NOT_FOUND == code) {
                                failUpload(e);
                            } else if (HTTP_UNAUTHORIZED == code
                                    || HTTP_FORBIDDEN == code) {
                                // 401 and 403 log in again with the stored union id. If that
                                // succeeds the upload is retried after the delay; otherwise it
                                // fails.
                                reauthorize(e);
                                if (SecurityContext.getInstance()
                                        .isAuthenticated()) {
                                    scheduleRetry(e);
                                } else {
                                    failUpload(e);

                                }
                            } else {
                                // Any other HTTP status, for example 500, is retried after the
                                // delay.
                                scheduleRetry(e);
                            }
                        } else if (ex instanceof ConnectionPoolTimeoutException) {
                            // Pool timeouts, IO errors and socket errors are treated as transient
                            // and retried.
                            scheduleRetry(e);
                        } else if (ex instanceof IOException) {
                            scheduleRetry(e);
                        } else if (ex instanceof SocketException) {
                            scheduleRetry(e);
                        } else if (ex instanceof HttpHostConnectException) {
                            // A host connection error or any other cause type ends the upload.
                            failUpload(e);
                        } else {
                            failUpload(e);
                        }
                    }

                    else {
                        // An ExecuteException without a cause ends the upload.
                        failUpload(e);
                    }
                }
            }

        } else {
            failUpload(new NetWorkNotConnectException());
        }
    }

    /**
     * Scheduled by the polling callbacks to repeat the status check every three seconds.
     */
    private Runnable checkStateRunnable = new Runnable() {

        @Override
        public void run() {
            checkUploadState();
        }
    };

    /**
     * Scheduled by scheduleRetry; with no picture numbers yet it re-sends the upload, otherwise it
     * moves the tracker to stage 3 and polls the state.
     */
    private Runnable uploadRunnable = new Runnable() {

        @Override
        public void run() {
            if (picNos.isEmpty()) {
                executeUpload();
            } else {
                // 流程走到下一步
                uploader.onProgress(3);
                checkUploadState();
            }
        }
    };

    /**
     * Polls the processing state of the recorded picture numbers and keeps polling until a
     * callback publishes a final result or an error stops it.
     */
    private void checkUploadState() {
        // Without picture numbers there is nothing to poll.
        if (picNos.isEmpty()) {
            return;
        }
        // While offline, the view shows a network error if one is attached, and scheduleRetry
        // brings control back here through uploadRunnable once the delay has passed.
        if (!NetworkMonitor.getInstance().isConnected()) {
            if (null != progressListener) {
                NetWorkNotConnectException e = new NetWorkNotConnectException();
                progressListener
                        .showError(new ProgressErrorException(e));
            }
            scheduleRetry(new ExecuteException(""));
        } else
        {
            // The task receives a snapshot array of the picture numbers as they are at this
            // moment.
            MultiCredProcessTask task = new MultiCredProcessTask(picNos.toArray(new String[picNos.size()]),
                    new PhotoSubmitCallback() {
                @Override
                public void onHeartbeat() {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState",
                            "heartBeat()");
                }

                @Override
                public void onDecorateCred(List<CertPhoto> photos,
                        List<PhotoTimeRecord> creds,
                        CertPhotoStateTypeNative refPhotoState) {
                    Log.w("UploadMultiCertPhotoOverPacket",
                            "decorateCred");
                }

                @Override
                public void onAnalyseByMachine(List<CertPhoto> photos,
                        List<PhotoCheckResult> creds,
                        CertPhotoStateTypeNative refPhotoState) {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState", "analyseByMachine : "
                            + GsonFactory
                                    .SingleTon.create().toJson(photos));
                    // The lists are filled here only if no earlier callback filled them, which
                    // avoids duplicate entries on repeated polls.
                    if (photoInfoList.isEmpty()) {
                        for (int i = 0; i < photos.size(); i++) {
                            CertPhoto certPhoto = photos.get(i);
                            PhotoCheckResult photoCheckResult = creds.get(i);
                            picNos.add(certPhoto.getPictureNo());
                            photoInfoList.add(new MultiPhotoInfo(certPhoto.getPictureNo(),
                                    photoCheckResult.isSuccess(), certPhoto.getPrePhotoId(), null));
                        }
                    }
                    // For example, starting from 15, successive polls give 25, 35 up to 85, which
                    // are shown; 95 and above are stored but not shown.
                    progress = progress + 10;
                    if (progress <= 85) {
                        if (progressListener != null) {
                            progressListener.onProgress(progress);
                        }
                    }
                    // Each machine-analysis reply schedules the next poll in three seconds unless
                    // an outcome has already shut the executor down.
                    if (!executor.isShutdown()) {
                            pendingFuture = executor.schedule(checkStateRunnable,
                                    3000l,
                                    TimeUnit.MILLISECONDS);
                    }
                }

                @Override
                public void onPacket(Abortable call) {
                    Log.w("UploadMultiCertPhotoOverPacket",
                            "onStart");
                }
                @Override
                public void onStart() {
                    Log.w("UploadMultiCertPhotoOverPacket",
                            "onEnd");
                }

                @Override
                public void onUnqualified(List<CertPhoto> photos, DataUnqualifiedReason reason,
                        CertPhotoStateTypeNative refPhotoState) {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState",
                            " unqualified cmsUrl : " + cmsUrl);
                    cmsUrl = reason.getCmsUrl();
                    // Unlike the upload callback, this path does not update the tracker state.
                    resultType = CredUploadResultType.Fail;
                    executor.shutdownNow();
                    if (progressListener != null) {
                        progressListener.dismiss();
                    }
                    publishResult();
                }

                @Override
                public void onFinish() {
                    Log.w("UploadMultiCertPhotoOverPacket",
                            "close");

                }

                // Human review is final: photo info is filled or enriched with receipt urls as in
                // the upload callback's reject handler, and the view is set to 100.
                @Override
                public void onAnalyseByHumen(List<CertPhoto> photos,
                        List<SubmitPhotoInfo> creds,
                        CertPhotoStateTypeNative refPhotoState) {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState", "analyseByHumen"
                            + GsonFactory
                                    .SingleTon.create().toJson(photos));

                    if (photoInfoList.isEmpty()) {
                        for (int i = 0; i < photos.size(); i++) {
                            CertPhoto certPhoto = photos.get(i);
                            picNos.add(certPhoto.getPictureNo());
                            photoInfoList.add(new MultiPhotoInfo(certPhoto.getPictureNo(),
                                    certPhoto
                                            .getIsReceipt(), certPhoto.getPrePhotoId(), null));
                        }
                    } else {
                        for (int i = 0; i < photos.size(); i++) {
                            CertPhoto certPhoto = photos.get(i);
                            // creds is read at the same index as photos, so it must be at least as
                            // long; only a non-empty remark updates the matching entries.
                            String receiptUrl = creds.get(i).getRemark();
                            if (!TextUtils.isEmpty(receiptUrl)) {
                                Iterator<MultiPhotoInfo> ite = photoInfoList.iterator();
                                while (ite.hasNext()) {
                                    MultiPhotoInfo photoInfo = ite.next();
                                    if (certPhoto.getPictureNo().equals(photoInfo.getPicNo())) {
                                        photoInfo.setReceiptUrl(receiptUrl);
                                    }
                                }
                            }
                        }
                    }
                    resultType = CredUploadResultType.Success;

                    if (progressListener != null) {
                        progressListener.onProgress(100);
                    }
                    executor.shutdownNow();
                    publishResult();
                }

                @Override
                public void onError(
                        java.lang.Exception exception) {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState", " onError Exception : " + exception.getMessage());
                    // The queued poll is cancelled before failing, so it cannot run after the
                    // failure result is published.
                    if (null != pendingFuture) {
                        pendingFuture.cancel(true);
                    }
                    // The server's own exception is only logged; the published exception is always
                    // this UnsupportedOperationException.
                    failUpload(new UnsupportedOperationException("un support PhotoUploadState."));
                }

                @Override
                public void onResponse(
                        com.quaroren.communication.ResponseSingle<PhotoListResult> response) {
                    Log.w("UploadMultiCertPhotoOverPacket:ExecCheckMultiCredPhotoState", " onError Exception : " + response.getException().getMessage());
                    if (null != pendingFuture) {
                        pendingFuture.cancel(true);
                    }
                    // As in onError, the response's exception is only logged and the generic
                    // failure is published.
                    failUpload(new UnsupportedOperationException("un support PhotoUploadState."));
                }
            });
            try
            {
                // Blocks the calling thread until the response arrives and dispatches the response
                // to the callback above.
                ResponseSingle<PhotoListResult> response = task
                        .fetchAndDispatch();
                // A response without an exception leads to nothing here beyond the state lookup;
                // only a response carrying an exception reschedules the check from this method.
                if (!response.hasException()) {
                    PhotoListResult data = response.getData();
                    CertPhotoStateTypeNative state = CertPhotoStateTypeNative
                            .get(data.getPhotoCount());

                    switch (state) {
                        default: {

                        }
                    }
                } else {
                    // An error response is retried by scheduling another status check in three
                    // seconds.
                    if (!executor.isShutdown()) {
                        pendingFuture = executor.schedule(checkStateRunnable, 3000l,
                                TimeUnit.MILLISECONDS);
                    }
                }
            } catch (ExecuteException e) {
                // Follows executeUpload's classification, except that a cause outside the listed
                // types leads to no action at all.
                Throwable ex = e.getCause();
                if (null != ex) {
                    if (ex instanceof HttpResponseException) {
                        int code = HttpResponseException.class.cast(ex).getErrorcode();
                        if (HTTP_BAD_REQUEST == code
                                || HTTP_NOT_FOUND == code) {
                            failUpload(e);
                        } else if (HTTP_UNAUTHORIZED == code
                                || HTTP_FORBIDDEN == code) {
                            reauthorize(e);
                            if (SecurityContext.getInstance().isAuthenticated()) {
                                scheduleRetry(e);
                            } else {
                                failUpload(e);

                            }
                        } else {
                            scheduleRetry(e);
                        }

                    } else if (ex instanceof ConnectionPoolTimeoutException) {
                        scheduleRetry(e);
                    } else if (ex instanceof IOException) {
                        scheduleRetry(e);
                    } else if (ex instanceof SocketException) {
                        scheduleRetry(e);
                    } else if (ex instanceof HttpHostConnectException) {
                        failUpload(e);
                    }
                } else {
                    failUpload(e);
                }
            }
        }

    }

    /**
     * Bridges the tracker to this task: steps update the progress, and onDone ends the upload with
     * a timeout if nothing has been published yet.
     */
    private UploadHandle timeoutListener = new UploadHandle() {

        @Override
        public void onDone() {
            
            Log.w("UploadMultiCertPhotoOverPacket", "timeOut");
            // A published result means an outcome already exists, so a late timeout changes
            // nothing.
            if (result == null) {
                exception = new TimeoutException();
                hasError = true;
                uploader.onProgress(4);
                timeoutListener = null;
                publishResult();
                CommonUtils.closeQuietly(currentCall, "UploadMultiCertPhotoOverPacket");
                executor.shutdownNow();
                // interruptThread is used instead of interrupt, whose override would publish a
                // second result.
                interruptThread();
            }

        }

        @Override
        public void onStep(int step) {
            Log.w("UploadMultiCertPhotoOverPacket", "onProgress:" + step);
            // The tracker's step value becomes both the stored progress and the value shown in the
            // view.
            updateProgress(step);

        }
    };

    /**
     * 获取模板
     */
    private void fetchTemplate()
    {
        // Prefetches templates for the local picture numbers from uploadParams, not the server's;
        // the result is only logged.
        Log.v("UploadMultiCertPhotoOverPacket",
                "start get pic MultiCertPhotoTemplate......");
        // This local array shadows the picNos field within this method.
        String[] picNos = uploadParams.getPicNos();
        CredPhotoCacheTask task = new CredPhotoCacheTask(context.getApplicationContext(), picNos);
        final ResultListener<ResponseSingle<Boolean>> listener = new ResultListener<ResponseSingle<Boolean>>() {

            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> action,
                    ResponseSingle<Boolean> result) {
                if (!result.hasException()) {
                    Log.v("UploadMultiCertPhotoOverPacket",
                            "previous get MultiCertPhotoTemplate success!!!");
                } else {
                    Log.v("UploadMultiCertPhotoOverPacket",
                            "previous get MultiCertPhotoTemplate err!!!");
                }

            }
        };
        new NetworkTask<ResponseSingle<Boolean>>(task, listener, context.getApplicationContext(),
                "UploadMultiCertPhotoOverPacket").startTask();

    }

    /**
     * The current progress is pushed at once, so a view attached mid-upload starts from the right
     * value.
     */
    public void setProgressListener(ProgressView<Integer> progressListener) {
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }

    }

    /**
     * Null until some outcome has been published.
     */
    public MultiCredUploadResult getResult() {
        return result;
    }

    /**
     * Ends the upload as an error with an InterruptedException, publishing a result so a waiter is
     * released, then closes the connection and interrupts the thread.
     */
    @Override
    public void interrupt() {
        executor.shutdownNow();
        hasError = true;
        exception = new InterruptedException("inner errro");
        uploader.onProgress(4);
        timeoutListener = null;
        publishResult();
        CommonUtils.closeQuietly(currentCall, "UploadMultiCertPhotoOverPacket");
        interruptThread();
    }

    public void interruptThread() {
        Log.w("UploadMultiCertPhotoOverPacket", "interrupt()");
        // Calling Thread's own interrupt avoids re-entering the overriding interrupt, which would
        // publish again.
        super.interrupt();
    }

    /**
     * Stops retries, polling, progress reporting and the timeout, closes the connection and
     * interrupts the thread; unlike interrupt, it publishes no result, so result stays as it was.
     */
    public void cancelUpload() {
        executor.shutdownNow();
        uploader.onProgress(4);
        timeoutListener = null;
        progressListener = null;
        CommonUtils.closeQuietly(currentCall, "UploadMultiCertPhotoOverPacket");
        interruptThread();
    }

}
