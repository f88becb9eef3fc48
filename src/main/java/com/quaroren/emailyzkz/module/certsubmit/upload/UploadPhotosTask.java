/*
 * Runs one photo upload as a progress task. runInBackground checks connectivity, uploads through a
 * new CertPhotoUploader2 and returns the photo id; on failure it records a ProgressErrorException
 * chosen by the cause of the thrown exception and returns null. A WrongPwdException cause triggers
 * one login through TeaKeyLoginTask and one more upload. The id and the error stay in fields, so
 * attachCallback can serve a callback that arrives after the task has finished.
 * ProgressDialogController shows a loading dialog only while showProgress is set and reports
 * errors as a toast.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.module.certsubmit.exception.UploadPhotoException;
import com.quaroren.emailyzkz.module.certsubmit.exception.WrongPwdException;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cloudalbum.response.PhotoInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 上传照片异步事务；重试机制，网络状态检测，进度条显示； *
 *
 */
public class UploadPhotosTask extends ProgressAsyncTask<Void, Integer, Long> {

    private static String LOG_TAG = "UploadPhotosAsyncTask";
    /**
     * Holds the value runInBackground returns, either the photo id or 0 when the upload after
     * re-login fails; attachCallback passes it to a late callback when no error was recorded.
     */
    private long result;
    private ProgressView<Integer> progressDialog;

    private Context context;
    private Activity activity;

    /**
     * Gates ProgressDialogController.show; attachCallback sets it so a screen that subscribes
     * later still gets the dialog.
     */
    public boolean showProgress;
    private Handler handler = new Handler(Looper.getMainLooper());

    private ResultListener<Long> callback;
    private Uri photoUri;

    public UploadPhotosTask(Activity activity, Resources resources,
                            String taskLabel, Uri photoUri, ResultListener<Long> callback,
                            boolean showProgress2) {
        super(resources, taskLabel);
        this.context = activity;
        this.showProgress = showProgress2;
        this.callback = callback;
        this.photoUri = photoUri;
        this.activity = activity;
    }

    @Override
    protected ProgressView<Integer> createProgressView() {
        // Kept in progressDialog because attachCallback shows the dialog and errors through it.
        progressDialog = new ProgressDialogController(context);
        return progressDialog;
    }


    /**
     * 上传照片的主体方法；先检查网络，密码错误时重新登录后再上传；
     */
    @Override
    protected Long runInBackground(Void... voids) {
        Log.w(LOG_TAG, "upload  Start");
        try {
            // With no connection nothing is sent: the network error is recorded, and the method
            // falls through to reportError and returns null.
            if (NetworkMonitor.getInstance().isConnected()) {
                result = uploadCutPhoto();
                return result;
            } else {
                error = new ProgressErrorException(resources
                        .getString(R.string.at_err_network_abnormal),
                        "network disconnect");
            }
        } catch (Exception e) {
            // Routing is by cause, because CertPhotoUploader2 wraps UploadPhotoException and
            // WrongPwdException inside an ExecuteException.
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof JsonParseException) {
                    error = new ProgressErrorException(resources
                            .getString(R.string.at_err_as_protocol_illegalentity),
                            resources.getString(R.string.at_err_as_protocol_illegalentity), e);
                } else if (cause instanceof HttpResponseException) {
                    HttpResponseException hre = HttpResponseException.class
                            .cast(cause);
                    int errorcode = hre.getErrorcode();
                    // 400 and 404 share one message and 401 and 403 share another; e.g. a 500
                    // falls to the internal-error message.
                    if (HttpURLConnection.HTTP_BAD_REQUEST == errorcode || HttpURLConnection.HTTP_NOT_FOUND == errorcode) {
                        error = new ProgressErrorException(resources
                                .getString(R.string.at_err_as_protocol_illegal400),
                                resources.getString(R.string.at_err_as_protocol_illegal400), e);
                    } else if (HttpURLConnection.HTTP_UNAUTHORIZED == errorcode
                            || HttpURLConnection.HTTP_FORBIDDEN == errorcode) {
                        error = new ProgressErrorException(resources
                                .getString(R.string.at_err_as_protocol_illegal401),
                                resources.getString(R.string.at_err_as_protocol_illegal401), e);
                    } else {
                        error = new ProgressErrorException(resources
                                .getString(R.string.at_err_as_internal),
                                resources.getString(R.string.at_err_as_internal), e);
                    }

                } else if (cause instanceof NullPointerException) {
                    error = new ProgressErrorException(resources.getString(R.string.at_err_network_abnormal),
                            resources.getString(R.string.at_err_network_abnormal), e);
                } else if (cause instanceof UploadPhotoException) {
                    error = new ProgressErrorException(resources
                            .getString(R.string.upload_photo_err),
                            resources.getString(R.string.upload_photo_err), e);

                } else if (cause instanceof WrongPwdException) {
                    //密码错误，重新登录后再上传
                    result = checkLoginAndUpload();
                    // checkLoginAndUpload sets error on every failure and returns 0, so error, not
                    // the returned value, decides success.
                    if (error == null) {
                        return result;
                    }

                } else {
                    error = new ProgressErrorException(resources
                            .getString(R.string.at_err_connection_server),
                            resources.getString(R.string.at_err_connection_server), e);
                }
            } else {
                // An exception without a cause gets the network message.
                error = new ProgressErrorException(
                        resources.getString(R.string.at_err_network_abnormal),
                        resources.getString(R.string.at_err_network_abnormal), e);
            }
        }
        // reportError is an empty hook here; a subclass can override it to react to the recorded
        // error.
        if (error != null) {
            reportError(); //上传失败
        }
        return null;
    }


    protected void reportError() {
    }

    private long uploadCutPhoto() throws ExecuteException, IOException {
        // A new uploader per call means the upload after re-login decodes and watermarks the photo
        // again and sends it under a newly made file name.
        ResponseObject<PhotoInfo> uploadedPhoto = new CertPhotoUploader2(activity, photoUri).upload();
        if (!uploadedPhoto.isSuccess()) {
            Log.w(LOG_TAG, "upload  Cut  Fail");
            throw new ExecuteException();
        } else {
            Log.w(LOG_TAG, "upload  Cut  Success");
            return uploadedPhoto.getData().getPhotoId();
        }
    }

    /**
     * 通知结果的方法
     *
     * @param result
     *            异步任务的结果
     */
    @Override
    protected void onSuccess(Long result) {
        if (callback != null) {
            // The first argument is passed as null here; the second is the task result.
            callback.onResult(null, result);
        }
    }

    @Override
    protected void onCancelledResult(Long result) {
    }

    @Override
    protected void onCancelled(Long result) {
        super.onCancelled(result);
        onCancel();
    }

    /** Hooks for the screens that start the upload. */
    protected void onCancel() {
    }

    protected void onProgressLong(Long progress) {
    }

    protected void onProgressUpdate2(Object progress) {
    }

    protected void showProgress() {
    }

    public void execute() {
        super.startTask();
    }

    /**
     * 后续UI界面通过这个方法注册回调
     *
     */
    public void attachCallback(ResultListener<Long> callback) {
        // The lock on this serializes concurrent attachCallback calls, so the finished check and
        // the callback swap happen together.
        synchronized (this) {
            // A late subscriber gets the stored result at once, or the error toast if the task
            // failed.
            if (getStatus().equals(AsyncTask.Status.FINISHED)) {
                if (error != null) {
                    // A finished task with an error shows it through the dialog controller instead
                    // of calling the new callback.
                    progressDialog.showError(error);
                } else {
                    // The callback passed in is called directly and not stored.
                    callback.onResult(null, result);
                }
            } else {
                this.callback = callback;
                // A subscriber that arrives before completion gets the dialog, whatever
                // showProgress was set to in the constructor.
                showProgress = true;
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * 上传进度对话框
     */
    class ProgressDialogController implements ProgressView<Integer> {

        private LoadingDialog dialog;
        private Context context;

        public ProgressDialogController(Context context) {
            dialog = new LoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            this.context = context;
        }

        @Override
        public void show() {
            if (showProgress) {
                dialog.show();
            }
        }

        @Override
        public void dismiss() {
            dialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress) {
        }

        @Override
        public void showError(ProgressErrorException e) {
            // Dismisses and toasts only when the dialog is showing; otherwise the error produces
            // no visible message.
            if (dialog.isShowing()) {
                dialog.dismiss();
                Toast.makeText(context, e.getDlgMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
        }

        @Override
        public boolean shouldDismissOnSuccess() {
            return true;
        }

    }

    /**
     * Logs in again and, if the login response is non-null and has no exception, uploads once
     * more; a second WrongPwdException arrives wrapped in ExecuteException, is not retried and
     * gives the connection-server message, and every failure sets error and returns 0.
     */
    private long checkLoginAndUpload() {
        TeaKeyLoginTask loginTask = new TeaKeyLoginTask(activity.getApplicationContext());

        try {
            ResponseSingle<Boolean> result = loginTask.login();
            if(result==null||result.hasException()){
                error=   new ProgressErrorException(resources
                        .getString(R.string.at_err_connection_server),
                        resources.getString(R.string.at_err_connection_server));
            }else {
                return uploadCutPhoto();
            }
        } catch (ExecuteException e) {
            error = new ProgressErrorException(resources
                    .getString(R.string.at_err_connection_server),
                    resources.getString(R.string.at_err_connection_server), e);
        } catch (IOException e) {
            error = new ProgressErrorException(resources
                    .getString(R.string.at_err_as_protocol_io_exception),
                    resources.getString(R.string.at_err_as_protocol_io_exception), e);
        }

        return 0;
    }
}
