/*
 * Uploads one certificate photo on its own thread and gathers the server's answers into a single
 * UploadResult. run calls executeSubmit, which runs CertPhotoPacketExecutor with requestCallback,
 * and that callback fills the shared fields (picture number, pass flag, token, remark, score,
 * unqualified url, result type, failure flag, exception). Failures are sorted by cause either into
 * finishWithError or into a retry on executorService 3 s later, where checkRunnable resubmits
 * while no picture number is known and otherwise polls the analysis state, and polling repeats
 * every 3 s while the machine stage is reported. Ending paths other than cancel call notifyResult,
 * which builds the result under the manager's lock and wakes a waiter. A ProgressTracker gets
 * stage codes (0 start, 1 machine check, 2 human check, 3 polling, 4 end) and sends steps and a
 * timeout back through timeoutListener.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quaroren.access.sdk.param.basicdata.GetCombineTemplateParam;
import com.quaroren.app.communication.ResponseObject;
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
import com.quaroren.buffer.phototemplate.IntegratedTemplateLoader;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.certsubmit.CredUploadResultType;
import com.quaroren.emailyzkz.module.certsubmit.SubmitInfo;
import com.quaroren.emailyzkz.module.certsubmit.UploadResult;
import com.quaroren.emailyzkz.module.certsubmit.exception.CredPhotoExpiredException;
import com.quaroren.emailyzkz.module.certsubmit.exception.HandlePhotoFailException;
import com.quaroren.emailyzkz.module.certsubmit.exception.NoIntServerviceException;
import com.quaroren.emailyzkz.module.certsubmit.exception.OutInterfaceException;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certanalysis.UpdateResultRequest;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.CredProcessDataTask;
import com.quaroren.net.photosubmit.response.CertPhoto;
import com.quaroren.net.photosubmit.response.CertPhotoStateTypeNative;
import com.quaroren.net.photosubmit.response.DataUnqualifiedReason;
import com.quaroren.net.photosubmit.response.PhotoCheckResult;
import com.quaroren.net.photosubmit.response.PhotoSubmitItem;
import com.quaroren.net.photosubmit.response.SubmitPhotoInfo;
import com.quaroren.net.phototemplate.response.CombineTemplateInfo;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class CertPhotoUploader extends Thread {

    /**
     * Null until notifyResult runs; the timeout handler acts only while it is still null.
     */
    private UploadResult uploadResult;
    private SubmitInfo submitInfo;
    private Context context;
    /**
     * Taken from the machine check result, or from the human result when no machine result came
     * first; published as the result's success flag.
     */
    private boolean analysisPassed;
    /**
     * Percentage shown to the progress view: 15 after the machine check, plus 10 per machine-stage
     * poll, or the step sent by the tracker; it is also published as the result code.
     */
    private int progress;
    /**
     * Empty until a machine or human result names the picture; checkRunnable uses it to choose
     * between resubmitting and polling.
     */
    private String pictureNo;
    private String cmsUrl;
    private Exception uploadException;
    /**
     * Total size from the human result, published as the result's elapsed time.
     */
    private long scoreValue;
    /**
     * Set on every error end; it blocks later machine-check handling and retries and is published
     * as the cancelled flag.
     */
    private boolean failed;
    /**
     * Latest scheduled poll, cancelled before an unknown state ends the run.
     */
    Future<?> scheduledFuture;
    /**
     * Holds the human result's token and is published as the error detail.
     */
    private String remark;
    /**
     * Holds the human result's remark and is published as the request id.
     */
    private String humanNote;
    private ReentrantLock lock;
    /**
     * Call received in onPacket, closed on failure, timeout, interrupt and cancel.
     */
    private Abortable httpCall;
    /**
     * Rebuilt on every submit attempt, so each attempt gets a fresh echo counter.
     */
    private Executable<Void> submitCall;
    /**
     * Stays Working unless human analysis gives Success or an unqualified answer gives Fail.
     */
    private CredUploadResultType resultType = CredUploadResultType.Working;

    /**
     * Receives stage codes and reports steps and timeouts through timeoutListener.
     */
    UploadListener stateMachine;

    /**
     * Callbacks from CertPhotoPacketExecutor. onResult is only reached with a server error.
     */
    private UploadListener2 requestCallback = new UploadListener2() {

        @Override
        protected void onUnqualified(CertPhoto photo, DataUnqualifiedReason info, CertPhotoStateTypeNative state) {
            Log.w("UploadCertPhotoOverPacket", "unqualified:" + info.getMessage());
            // The unqualified url becomes the result's message.
            cmsUrl = info.getCmsUrl();
            resultType = CredUploadResultType.Fail;
            if (progressListener != null) {
                progressListener.dismiss();
            }
            stateMachine.onProgress(4);
            // Stops pending retries and polls before the result is published.
            executorService.shutdownNow();
            notifyResult();
        }

        @Override
        protected void onHeartbeat() {
            Log.w("UploadCertPhotoOverPacket", "heartBeat");
        }

        @Override
        protected void onPacket(Abortable call) {
            Log.w("UploadCertPhotoOverPacket", "onStart");
            // Stage 0 marks that the submit request is under way.
            stateMachine.onProgress(0);
            httpCall = call;
        }

        @Override
        protected void onResult(ResponseSingle<PhotoSubmitItem> single) {
            Log.w("UploadCertPhotoOverPacket", "onError  code : " + single.getException().getCode()
                + " , Message : " + single.getException().getMessage());
            // Starts as a plain exception with the server message and is replaced by a typed one
            // when the error code matches one of the four known codes.
            uploadException = new Exception(single.getException().getMessage());
            if (NoIntServerviceException.getErrCode() == single.getException().getCode()) {
                uploadException = new NoIntServerviceException(single.getException().getMessage());
            } else if (OutInterfaceException.getErrCode() == single.getException().getCode()) {
                uploadException = new OutInterfaceException(single.getException().getMessage());
            } else if (HandlePhotoFailException.getErrCode() == single.getException().getCode()) {
                uploadException = new HandlePhotoFailException(single.getException().getMessage());
            } else if (CredPhotoExpiredException.getErrCode() == single.getException().getCode()) {
                uploadException = new CredPhotoExpiredException(single.getException().getMessage());
            }
            failed = true;
            executorService.shutdownNow();
            stateMachine.onProgress(4);
            if (progressListener != null) {
                progressListener.dismiss();
            }
            notifyResult();
        }

        @Override
        protected void onPhotoChecked(CertPhoto photo, PhotoCheckResult result, CertPhotoStateTypeNative state) {
            Log.w("UploadCertPhotoOverPacket", "analyseByMachine" + GsonFactory.SingleTon.create().toJson(photo));
            // A machine result arriving after a failure is ignored, so it cannot start the crop
            // report or template prefetch again.
            if (!failed) {
                pictureNo = photo.getPictureNo();
                analysisPassed = result.isSuccess();
                submitCropAnalysis(pictureNo);
                // Fixed 15% once the machine check is in; later machine-stage polls add 10 each.
                progress = 15;
                stateMachine.onProgress(1);
                // The template prefetch is posted to the main looper, so its NetworkTask is
                // created on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        prefetchTemplate();
                    }
                });
            }
        }

        @Override
        protected void onHumanAnalysed(CertPhoto photo, SubmitPhotoInfo info, CertPhotoStateTypeNative state) {
            Log.w("UploadCertPhotoOverPacket", "analyseByHumen" + GsonFactory.SingleTon.create().toJson(photo));
            // Without an earlier machine result, the picture number comes from here and a
            // non-empty remark counts as passed.
            if (pictureNo == null) {
                pictureNo = photo.getPictureNo();
                analysisPassed = !TextUtils.isEmpty(info.getRemark());
            }
            remark = info.getToken();
            humanNote = info.getRemark();
            scoreValue = info.getTotalSize();
            resultType = CredUploadResultType.Success;
            stateMachine.onProgress(2);
            executorService.shutdownNow();
            notifyResult();
        }

        @Override
        protected void onEchoSucceeded() {
        }

        @Override
        protected void onFailure(Exception e) {
            Log.w("UploadCertPhotoOverPacket", "onError:" + e.getMessage());
            // Also reached when the executor's three echo attempts all fail.
            uploadException = e;
            failed = true;
            stateMachine.onProgress(4);
            executorService.shutdownNow();
            if (progressListener != null) {
                progressListener.dismiss();
            }
            notifyResult();
            // The call is closed only after the result has been published.
            CommonUtils.closeQuietly(httpCall,"UploadCertPhotoOverPacket");
        }

    };

    /**
     * Runs the delayed retries and polls; shutdownNow on each end stops queued work, and the
     * isShutdown checks keep new work from being scheduled afterward.
     */
    final ScheduledThreadPoolExecutor executorService;

    /**
     * Bridge from the tracker: onStep updates progress and onDone is handled as a timeout.
     */
    private UploadHandle timeoutListener = new UploadHandle() {

        @Override
        public void onStep(int step) {
            Log.w("UploadCertPhotoOverPacket", "onProgress:" + step);
            setProgress(step);
        }

        @Override
        public void onDone() {
            Log.w("UploadCertPhotoOverPacket", "timeOut");
            // A timeout after a normal end changes nothing because the result already exists.
            if (uploadResult == null) {
                uploadException = new TimeoutException(" time out ");
                failed = true;
                stateMachine.onProgress(4);
                timeoutListener = null;
                if (progressListener != null) {
                    progressListener.dismiss();
                }
                notifyResult();
                executorService.shutdownNow();
                CommonUtils.closeQuietly(httpCall,"UploadCertPhotoOverPacket");
                // Calls Thread.interrupt directly so the overridden interrupt, which would publish
                // a second result, is skipped.
                interruptThread();
            }
        }
    };

    public CertPhotoUploader(Context context, SubmitInfo info) {
        this.context = context;
        submitInfo = info;
        // Core pool size is Integer.MAX_VALUE, so scheduled retries and polls each get a thread
        // rather than waiting in a queue.
        executorService = new ScheduledThreadPoolExecutor(Integer.MAX_VALUE);
        lock = new ReentrantLock();
        stateMachine = new ProgressTracker();
        // The tracker is wired to timeoutListener before the thread can start.
        stateMachine.onHandle(timeoutListener);
    }

    private void setProgress(int progress) {
        this.progress = progress;
        if (progressListener != null) {
            // The view sees every step, including values above 85 sent by the tracker.
            progressListener.onProgress(progress);
        }
    }

    private void refreshSecurity(Exception e) {
        // Re-authenticates with the stored union id; callers then check
        // SecurityContext.isAuthenticated to choose between retry and end.
        AuthenticateManager.getInstance().authenticate(
            new LoginInfo(RemWxAuthorizedPrefEver.getInstance().getUnionId(),
                "udid", null),
            context.getApplicationContext());
    }

    /**
     * 收集图片上传结果，通知调用方
     * */
    private void notifyResult() {
        // The lock comes from the manager singleton, and notify wakes one thread waiting on it
        // once the result is complete.
        final Object lock = SingleTonUploadCredPhotoManager.getInstance().getLock();
        synchronized (lock) {
            uploadResult = new UploadResult();
            uploadResult.setMessage(cmsUrl);
            // The failure flag is published as cancelled.
            uploadResult.setCancelled(failed);
            uploadResult.setSuccess(analysisPassed);
            uploadResult.setException(uploadException);
            Log.w("UploadCertPhotoOverPacket", " collectUploadCertResult() exception : " + uploadException);
            uploadResult.setElapsedTime(scoreValue);
            uploadResult.setUrl(pictureNo);
            uploadResult.setCode(progress);
            uploadResult.setRequestId(humanNote);
            uploadResult.setResultType(resultType);
            uploadResult.setErrorDetail(remark);
            // Cleared so no progress reaches the view after the result exists.
            progressListener = null;
            lock.notify();
        }
    }

    /**
     * 上报图片裁剪结果
     *
     * @param token
     *            图片编号
     */
    private void submitCropAnalysis(String token) {
        // The report needs both cert type and district, so it is skipped when either is missing.
        if (submitInfo.getCertType() == null || submitInfo.getDistrict() == null) {
            return;
        }
        final UpdateResultRequest req = new UpdateResultRequest(
                RemWxAuthorizedPrefEver.getInstance().getUserId(),
                token,
                submitInfo.getCertType().getBaseId(),
                submitInfo.getDistrict().getCode(),
                submitInfo.getPhotoParam().getPhotoId()
        );
        // The request is always sent from the main thread and is posted there when called from
        // another thread.
        if (!TaskUtils.isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendCropResult(req);
                }
            });
        } else {
            sendCropResult(req);
        }
    }

    private void sendCropResult(UpdateResultRequest req) {
        NetworkTask<ResponseSingle<Boolean>> cropTask = new NetworkTask<>(req, new ResultListener<ResponseSingle<Boolean>>() {

            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> call, ResponseSingle<Boolean> result) {
                // The outcome is only logged and never changes the upload result.
                if (!result.hasException()) {
                    if (result.getData()) {
                        Log.w("UploadCertPhotoOverPacket", "collect crop result success");
                    } else {
                        Log.w("UploadCertPhotoOverPacket", " collect crop result fail");
                    }
                } else {
                    Log.w("UploadCertPhotoOverPacket", "collect crop result fail:" + result.getException().getMessage());
                }

            }
        }, context,"UploadCertPhotoOverPacket");

        cropTask.execute();
    }

    /**
     * 开始上传图片
     */
    @Override
    public void run() {
        // All upload work starts here on this thread, and later retries and polls run on executor
        // threads.
        executeSubmit();
    }

    /**
     * 封包出行异常后，重试
     */
    private void scheduleRetry(final Exception e) {
        // A retry is dropped once the run has failed or the executor is shut down.
        if (!failed && !executorService.isShutdown()) {
            // checkRunnable runs 3 s later and picks resubmit or poll from pictureNo.
            executorService.schedule(checkRunnable, 3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 执行出现异常后，终止上传流程
     */
    private void finishWithError(final Exception e) {
        // Order matters: the failure is recorded before notifyResult so the published result
        // carries it.
        uploadException = e;
        failed = true;
        if (progressListener != null) {
            progressListener.dismiss();
        }
        notifyResult();
        executorService.shutdownNow();
        stateMachine.onProgress(4);
    }

    /**
     * 上传图片
     */
    private void executeSubmit() {
        submitCall = new CertPhotoPacketExecutor(submitInfo.getPhotoParam(), requestCallback);
        // Without a connection the run ends at once and no retry is scheduled.
        if (NetworkMonitor.getInstance().isConnected()) {
            try {
                submitCall.execute();
            } catch (ExecuteException execptione) {
                // 400 and 404 end the run. 401 and 403 re-authenticate and then retry after 3 s.
                // Other HTTP codes and IO errors retry after 3 s. Anything else ends the run.
                if (execptione != null) {
                    final Throwable throwable = execptione.getCause();
                    if (throwable != null) {
                        if (throwable instanceof HttpResponseException) {
                            final HttpResponseException ex = HttpResponseException.class.cast(throwable);
                            final int statusCode = ex.getErrorcode();
                            if (HttpStatus.SC_BAD_REQUEST == statusCode || HttpStatus.SC_NOT_FOUND == statusCode) {
                                finishWithError(execptione);
                            } else if (HttpStatus.SC_UNAUTHORIZED == statusCode
                                || HttpStatus.SC_FORBIDDEN == statusCode) {
                                // The exception argument is not used by the re-authentication.
                                refreshSecurity(execptione);
                                if (SecurityContext.getInstance().isAuthenticated()) {
                                    // The retry is scheduled on the executor, so repeated 401 or
                                    // 403 answers do not deepen the stack.
                                    scheduleRetry(execptione);
                                } else {
                                    finishWithError(execptione);
                                }
                            } else {
                                scheduleRetry(execptione);
                            }
                        } else if (throwable instanceof ConnectionPoolTimeoutException) {
                            scheduleRetry(execptione);
                        } else if (throwable instanceof IOException) {
                            scheduleRetry(execptione);
                        } else if (throwable instanceof SocketException) {
                            scheduleRetry(execptione);
                        } else if (throwable instanceof HttpHostConnectException) {
                            finishWithError(execptione);
                        } else {
                            finishWithError(execptione);
                        }
                    } else {
                        finishWithError(execptione);
                    }
                }
            }
        } else {
            // Offline at submit time is final, while offline during polling retries.
            finishWithError(new NetWorkNotConnectException());
        }
    }

    /**
     * Polls with the picture number current at run time.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollAnalyseState(pictureNo);
        }
    };
    /**
     * Entry for scheduled retries: it resubmits while the picture is still unnamed, otherwise it
     * reports stage 3 and polls.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if(StringUtils2.isEmpty(pictureNo)) {
                executeSubmit();
            } else {
                stateMachine.onProgress(3);
                pollAnalyseState(pictureNo);
            }
        }
    };

    /**
     * 轮询图片分析状态
     */
    private void pollAnalyseState(final String token) {
        // Fetches the state once, synchronously, on whichever thread called it.
        final CredProcessDataTask pds = new CredProcessDataTask(token);
        if (NetworkMonitor.getInstance().isConnected()) {
            try {
                final ResponseSingle<PhotoSubmitItem> returnvo = pds.fetch();
                if (!returnvo.hasException()) {
                    final PhotoSubmitItem data = returnvo.getData();
                    // The numeric state from the server is mapped to the enum that drives the
                    // switch.
                    final CertPhotoStateTypeNative state = CertPhotoStateTypeNative.get(data.getState());
                    switch (state) {
                        case AnalyseByHumen:
                            // The data field holds JSON parsed as SubmitPhotoInfo, and the view is
                            // set to 100% before the result is published.
                            final String scoreInfo = data.getData();
                            final SubmitPhotoInfo scoreValueInfo = GsonFactory.SingleTon.create().fromJson(scoreInfo, SubmitPhotoInfo.class);
                            scoreValue = scoreValueInfo.getTotalSize();
                            this.remark = scoreValueInfo.getToken();
                            this.humanNote = scoreValueInfo.getRemark();
                            resultType = CredUploadResultType.Success;
                            if (progressListener != null) {
                                progressListener.onProgress(100);
                            }
                            notifyResult();
                            executorService.shutdownNow();
                            break;
                        case Unqualified:
                            // The data field holds JSON for DataUnqualifiedReason, and only its
                            // url is kept.
                            final String info = data.getData();
                            final String cmsUrl = GsonFactory.SingleTon.create().fromJson(info, DataUnqualifiedReason.class).getCmsUrl();
                            this.cmsUrl = cmsUrl;
                            resultType = CredUploadResultType.Fail;
                            if (progressListener != null) {
                                progressListener.dismiss();
                            }
                            notifyResult();
                            executorService.shutdownNow();
                            break;
                        case AnalyseByMachine:
                            final CertPhoto photo = data.getPhoto();
                            pictureNo = photo.getPictureNo();
                            final String str = data.getData();
                            final PhotoCheckResult machineResult = GsonFactory.SingleTon.create().fromJson(str, PhotoCheckResult.class);
                            analysisPassed = machineResult.isSuccess();
                            // Example: 15 after the machine check becomes 25, 35, up to 85 on
                            // successive polls, and from 95 on the view is no longer updated.
                            progress += 10;
                            if (progress <= 85 && progressListener != null) {
                                progressListener.onProgress(progress);
                            }
                            if (!executorService.isShutdown()) {
                                // The next poll follows in 3 s, so a machine-stage answer keeps
                                // the polling going.
                                scheduledFuture = executorService.schedule(pollRunnable, 3000, TimeUnit.MILLISECONDS);
                            }
                            break;
                        case DecorateCred:
                            // No poll is scheduled for this state.
                            break;
                        default:
                            // A pending poll is cancelled before the unknown state ends the run.
                            if (scheduledFuture != null) {
                                scheduledFuture.cancel(true);
                            }
                            finishWithError(new UnsupportedOperationException("un support PhotoUploadState."));
                            break;
                    }
                } else {
                    // A response that carries an exception is polled again after 3 s.
                    if (!executorService.isShutdown()) {
                        scheduledFuture = executorService.schedule(pollRunnable, 3000, TimeUnit.MILLISECONDS);
                    }
                }
            } catch (ExecuteException execptione) {
                // Same classification as in executeSubmit, but the retry goes through
                // checkRunnable, which polls again because pictureNo is set.
                final Throwable throwable = execptione.getCause();
                if (throwable != null) {
                    if (throwable instanceof HttpResponseException) {
                        final HttpResponseException ex = HttpResponseException.class.cast(throwable);
                        final int statusCode = ex.getErrorcode();
                        if (HttpStatus.SC_BAD_REQUEST == statusCode || HttpStatus.SC_NOT_FOUND == statusCode) {
                            finishWithError(execptione);
                        } else if (HttpStatus.SC_UNAUTHORIZED == statusCode || HttpStatus.SC_FORBIDDEN == statusCode) {
                            refreshSecurity(execptione);
                            if (SecurityContext.getInstance().isAuthenticated()) {
                                scheduleRetry(execptione);
                            } else {
                                finishWithError(execptione);
                            }
                        } else {
                            scheduleRetry(execptione);
                        }
                    } else if (throwable instanceof ConnectionPoolTimeoutException) {
                        scheduleRetry(execptione);
                    } else if (throwable instanceof IOException) {
                        scheduleRetry(execptione);
                    } else if (throwable instanceof SocketException) {
                        scheduleRetry(execptione);
                    } else if (throwable instanceof HttpHostConnectException) {
                        finishWithError(execptione);
                    }
                } else {
                    finishWithError(execptione);
                }
            }
        } else {
            // Offline while polling shows an error on the view and retries through checkRunnable
            // in 3 s.
            if (progressListener != null) {
                final NetWorkNotConnectException exception = new NetWorkNotConnectException();
                final ProgressErrorException ex = new ProgressErrorException(exception);
                progressListener.showError(ex);
            }
            scheduleRetry(new ExecuteException(""));
        }
    }

    private void prefetchTemplate() {
        // Skipped only when both cert type and district are missing; with only one present, just
        // that code is set.
        if (!(submitInfo.getCertType() == null && submitInfo.getDistrict() == null)) {
            final GetCombineTemplateParam params = new GetCombineTemplateParam();
            final DistrictCertType certType = submitInfo.getCertType();
            CredHandlingDistrict district = submitInfo.getDistrict();
            if (null != certType) {
                params.setCertTypeCode(certType.getBaseId());
            }
            if (null != district) {
                params.setDistrictCode(district.getCode());
            }
            // The loader is given the machine pass flag along with the template parameters.
            final IntegratedTemplateLoader loader = new IntegratedTemplateLoader(context, params, analysisPassed);
            final NetworkTask<ResponseObject<CombineTemplateInfo>> task = new NetworkTask<ResponseObject<CombineTemplateInfo>>(
                    loader, new ResultListener<ResponseObject<CombineTemplateInfo>>() {
                @Override
                public void onResult(final Executable<ResponseObject<CombineTemplateInfo>> call,
                                     final ResponseObject<CombineTemplateInfo> result) {
                    if (result.isSuccess()) {
                        Log.v("UploadCertPhotoOverPacket", "previous get pic model success!!!");
                    } else {
                        Log.v("UploadCertPhotoOverPacket", "previous get pic model err!!!");
                    }
                }

            }, context,"UploadCertPhotoOverPacket");
            task.execute();
        }
    }

    public void setProgressListener(ProgressView<Integer> progressListener) {
        this.progressListener = progressListener;
        // A view attached late is shown the current progress right away.
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    private ProgressView<Integer> progressListener;

    public UploadResult getResult() {
        // Null until notifyResult has run.
        return uploadResult;
    }

    @Override
    public void interrupt() {
        // Publishes an InterruptedException result and stops all work, then interrupts the thread
        // itself.
        failed = true;
        uploadException = new InterruptedException("inner errro");
        stateMachine.onProgress(4);
        timeoutListener = null;
        notifyResult();
        executorService.shutdownNow();
        CommonUtils.closeQuietly(httpCall,"UploadCertPhotoOverPacket");
        interruptThread();
    }

    public void interruptThread(){
        Log.w("UploadCertPhotoOverPacket", "interrupt()");
        super.interrupt();
    }

    public void cancel() {
        // Stops retries, polls and the open call, and detaches the view without publishing a
        // result.
        executorService.shutdownNow();
        stateMachine.onProgress(4);
        timeoutListener = null;
        progressListener = null;
        CommonUtils.closeQuietly(httpCall,"UploadCertPhotoOverPacket");
    }

}
