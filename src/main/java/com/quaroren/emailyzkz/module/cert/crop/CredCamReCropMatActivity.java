/*
 * Runs the crop screen for one ID photo. It decodes a stored photo file into an OpenCV Mat, hands
 * it to CredEvaluateCropViewer, and turns the viewer's callbacks into either a pager of cropped
 * photos or a failure panel. onCreate reads the intent extras and the saved photo history from
 * preferences, and onCreateContentView wires the buttons, the pager and the viewer listener, then
 * starts the photo load and the crop-template load. On the first successful crop, the standard and
 * thumbnail Mats are written as JPEG files and a StandardCropParams record is added after the
 * restored history; onPause writes the pager's records back to preferences. cropState is shared by
 * the listener, the progress dialog and applyCertType: -1 means no result yet, 1 success, 0
 * failure, and 2 a failure whose cut option is disabled but whose result is still shown.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.CropErrorView;
import com.quaroren.emailyzkz.module.cert.control.CropResultCollector;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredDelView;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredView;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredPhotoLoader;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.opencv.support.CredEvaluateCropViewer;
import com.quaroren.opencv.support.OffsetListener;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CredCamReCropMatActivity extends QuarorenBaseActivity {
    private CredEvaluateCropViewer cropViewer;
    private Uri originalPhotoUri;
    private long originalPhotoId;
    private TextView topHintView;
    private View bottomPanel;
    /**
     * Crop progress flag: -1 until the viewer reports anything, 1 after onLoadComplete or
     * onLoadProgressDone, 0 after a failure, 2 after a failure whose cut option is disabled.
     * Back-key handling, applyCertType and CropProgressDialog.show all read it.
     */
    private int cropState = -1;
    private TextView nextStepButton;
    private View restartButton;
    private Mat standardCredMat;
    private MarqueeTextView titleView;
    private TextView countView;
    private View navigatorView;
    private UploadPhotoHelper photoUploadHelper;
    private Uri tidPhotoUri;
    private Handler handler = new Handler();

    private DistrictCertType certType;

    private CropProgressDialog progressDialog;
    private ProgressAsyncTask<Void, Integer, ?> cutTask;
    private CredHandlingDistrict district;
    private CropResultCollector certPhotoCache;
    /**
     * Counts onLoadProgressDone callbacks; only the first one builds a record and shows the pager,
     * so later callbacks for the same crop add no duplicate pages.
     */
    private int cropFinishCount = 0;
    private String photoFileName;
    private Mat sourceMat;
    private NavigationBarView navigationBar;
    private ViewPager viewPager;
    /**
     * Backing list for PhotoPagerAdapter, which reads it directly. Each view carries its
     * StandardCropParams as its tag. The back, retake and navigation handlers compare its size
     * against 10.
     */
    private List<View> photoViews;
    private PhotoPagerAdapter pagerAdapter;
    private int currentIndex;
    private View retakeAgainView;
    /**
     * Record for the photo cropped in this session. loadCropStandard gives it the mask adapter and
     * cut location, buildPhotoInfo gives it file paths and flags, and savePhotoList adds the drawn
     * image path, offsets and size before storing it.
     */
    private StandardCropParams pendingInfo;
    /**
     * Photo history read from preferences in onCreate and used to rebuild pages; savePhotoList
     * replaces it with the records currently in the pager.
     */
    private List<StandardCropParams> savedPhotos;
    /**
     * Set when the user deletes the page of this session's new photo, so savePhotoList leaves
     * pendingInfo out of the stored history.
     */
    private boolean photoDeleted;
    private StandardCropParams currentInfo;
    private Runnable errMatUploadTask;
    /**
     * True from onCreate and cleared after the first onPause, so the history is written at most
     * once per activity instance.
     */
    private boolean saveOnPause;
    private String certBaseId;
    private CertParamKeyValue bgColorParam;
    private int bgColor;
    /**
     * Set by showFailState; a failed crop keeps onPause from overwriting the stored history.
     */
    private boolean cropFailed;
    private View retakeForFailButton;
    private View restartTakeButton;
    private View restartSelectButton;
    /**
     * Offsets and bitmap from the new photo view's onDrawn callback; savePhotoList stores them in
     * pendingInfo.
     */
    private float cropOffsetX = 0;
    private float cropOffsetY = 0;
    private CropErrorView certCropController;
    private Bitmap croppedBitmap;

    /**
     * 显示未完整抠图的提示
     */
    private void showNotMattingTip() {
        // Used when a failure's cut option is disabled: the result is still kept, but the user
        // sees the incomplete-matting hint.
        postOnUiThread(new Runnable() {

            @Override
            public void run() {
                showTopHint(R.string.credcam_crop_mat_not_matting_top_message);
            }
        });
    }

    /**
     * 抠图结束后退出全屏并弹出上下panel
     */
    private void animateCroppedFinish() {
        Log.w("CredCamCropMatFragment", "animateCroppedFinish");
        // The status bar is restored before the navigator and bottom panel come back, so the crop
        // no longer runs full screen.
        clearFullScreenFlags();
        // After a failure (state 0), showFailState controls which chrome is visible, so this
        // method leaves it unchanged.
        if (cropState == 0) {
            return; // 已经失败了
        }

        // 左下角图片
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
        anim.setDuration(1000);

        // 上下panel
        Animation panelAnim = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
        panelAnim.setDuration(2000);
        anim = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
        anim.setDuration(500);
        // Only the 2000 ms panel animation is started; setChromeVisibility then shows both the
        // navigator and the bottom panel.
        bottomPanel.startAnimation(panelAnim);
        anim = AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
        anim.setDuration(1500);
        setChromeVisibility(View.VISIBLE);
    }

    /**
     * Slides the hint in only while it is hidden, so repeated calls don't restart the animation. A
     * hintRes of 0 keeps the text already set, as in the progress-done and restore paths.
     */
    private void showTopHint(final int hintRes) {
        if (topHintView.getVisibility() == View.GONE || topHintView.getVisibility() == View.INVISIBLE) {
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.left_enter);
            if (hintRes != 0) {
                topHintView.setText(getString(hintRes));
            }
            topHintView.setVisibility(View.VISIBLE);
            topHintView.startAnimation(animation1);
        }
    }

    /**
     * Receives the viewer's crop events. Each failure callback sets cropState to 0 and goes
     * through showRecoverableFailure, which also uploads the failed Mat, or through
     * showFatalFailure, which does not.
     */
    private OffsetListener cropListener = new OffsetListener() {
        @Override
        public void onLoadStart() {
            // The viewer reports the start of its work here, and the hidden chrome from startCrop
            // is brought back.
            animateCroppedFinish();
        }

        @Override
        public void onLoadCancelled() {
        }

        @Override
        public void onLoadComplete() {
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("CredCamCropMatFragment", "onAppraised() ");
                }
            });

            // Marks success, so a later CropProgressDialog.show stays visible and applyCertType
            // may still load the template.
            cropState = 1;

        }

        @Override
        public void onLoadError(Exception e) { // 失败
            Log.w("CredCamCropMatFragment", "onCropFail err:" + e.getMessage());
            // Only an IllegalErrCodeException carries a code to show; any other exception just
            // sets cropState to 0 without showing the failure panel.
            if ((e instanceof IllegalErrCodeException)) {
                int errCode = ((IllegalErrCodeException) e).getErrCode();
                showFatalFailure(errCode);
            }
            cropState = 0;
        }

        @Override
        public void onFaceLeft(int err) {
            Log.w("CredCamCropMatFragment", "onFailManufactureCrop err:" + err);
            // Treated as fatal: no cut-option check, no kept result and no upload of the failed
            // Mat.
            showFatalFailure(err);
            cropState = 0;
        }

        @Override
        public void onLoadProgressDone() {
            // Runs on the UI thread. The first call builds the record and swaps the viewer for the
            // pager; the counter is raised after the check, so a second call only shows the hint.
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTopHint(0);
                    if (cropFinishCount == 0) { // 首次抠图成功
                        buildPhotoInfo();
                        showCropResult();
                    }
                    cropFinishCount++;
                }
            });

            // If no completion callback has set cropState to 1 yet, it is set after a 10 ms delay.
            // A progress dialog that is showing at that moment gets show() again, so
            // CropProgressDialog re-checks its visibility against the new state.
            if (cropState != 1) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        cropState = 1;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                }, 10);

            }

        }

        @Override
        public void onFaceTop(int err) {
            Log.w("CredCamCropMatFragment", "onFailForeBackground:" + err);
            // Recoverable failure: showRecoverableFailure decides between keeping the result and
            // showing the failure panel, and the failed crop is uploaded with its code either way.
            showRecoverableFailure(err);
            collectErrMatInfo(err);
            cropState = 0;
        }

        @Override
        public void onFaceRight(int err) {
            Log.w("CredCamCropMatFragment", "onFailEdge:" + err);
            // Same handling as the other recoverable failures: message or kept result, then upload
            // of the failed Mat.
            showRecoverableFailure(err);
            collectErrMatInfo(err);
            cropState = 0;

        }

        @Override
        public void onFaceBottom(final int err) { // 没抠完整
            Log.w("CredCamCropMatFragment", "onFailMatting:" + err);
            // Incomplete matting. Whether the result is kept depends on the cut option for this
            // code in isCutOptionEnabled.
            showRecoverableFailure(err);
            collectErrMatInfo(err);
            cropState = 0;
        }

        @Override
        public void onFaceWidth(int err) {
            Log.w("CredCamCropMatFragment", "onFailImageQuality:" + err);
            // Image-quality failure, handled like the other recoverable codes.
            showRecoverableFailure(err);
            collectErrMatInfo(err);
            cropState = 0;
        }

        @Override
        public void onProgress(int err) {
            Log.w("CredCamCropMatFragment", "onFail:" + err);
            // Generic failure code, routed through the same recoverable path and upload.
            showRecoverableFailure(err);
            collectErrMatInfo(err);
            cropState = 0;
        }

        /**
         * 上传失败的抠图图片并记录错误码
         */
        private void collectErrMatInfo(final int err) {
            Log.w("CredCamCropMatFragment", "collectErrMatInfo:" + err);
            // The upload runs on a new plain thread, not an AsyncTask. The Runnable is stored in
            // errMatUploadTask, which each later failure replaces.
            errMatUploadTask = new Runnable() {
                @Override
                public void run() {
                    // Nothing is uploaded when the viewer or its crop Mat is gone, for example
                    // after recycle in onDestroy.
                    if (null != cropViewer && null != cropViewer.getCropMat()) {
                        photoUploadHelper.uploadOriginal(CredCamReCropMatActivity.this, cropViewer.getCropMat(),
                                new ResultListener<ResponseObject<PhotoInfo>>() {

                            @Override
                            public void onResult(Executable<ResponseObject<PhotoInfo>> executable,
                                                 ResponseObject<PhotoInfo> result) {
                                if (result.isSuccess()) {
                                    // Only a successful upload links the server photo id to the
                                    // error code in CropResultCollector; a failed upload is only
                                    // logged.
                                    certPhotoCache.uploadCertAnalysis(err, result.getData().getPhotoId());
                                    Log.w("CredCamCropMatFragment", "upload errPhoto success");
                                } else {
                                    Log.w("CredCamCropMatFragment", "upload errPhoto fail:" + result.getMessage());
                                }
                            }
                        });
                    }
                }
            };
            new Thread(errMatUploadTask).start();
        }

        @Override
        public void onLoadFailed(FailReason reason) {
            Log.w("CredCamCropMatFragment", "loadCropMaskFail:" + reason.toString());
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is called last, after every field that the view callbacks below read has
        // been filled.
        photoUploadHelper = new UploadPhotoHelper();
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; onActivityResult may later replace it with an id
        // returned by the resubmit screen.
        originalPhotoId = intent.getLongExtra("extra_credorignal_photoid", 0);
        photoFileName = intent.getStringExtra("extra_photo_file_name");
        // certType must be present: its base id is read two lines below, and it drives the title
        // and the template load.
        certType = (DistrictCertType) intent.getParcelableExtra("extra_cert_type");
        // -1 when the caller passed no background colour; the value goes to CropMaskAdapter and on
        // to CertReSubmitActivity.
        bgColor = intent.getIntExtra("extra_cert_type_bg_color", -1);
        district = (CredHandlingDistrict) intent.getParcelableExtra("extra_district");
        certBaseId = certType.getBaseId();
        // The crop starts full screen; clearFullScreenFlags and showFatalFailure remove the flag
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        certPhotoCache = CropResultCollector.getInstance(getApplicationContext());
        // Timings are reset here so that markStart in startCrop measures this crop only.
        certPhotoCache.resetTimings();
        photoViews = new ArrayList<View>();
        String json = RemPrefEver.getInstance().getUploadResultHistory();
        // A missing history yields null and becomes an empty list below.
        savedPhotos = GsonFactory.SingleTon.create().fromJson(json, new TypeToken<List<StandardCropParams>>() {
        }.getType());
        if (savedPhotos == null) {
            savedPhotos = new ArrayList<StandardCropParams>();
        } else {
            // The history is capped by dropping only the oldest entry. For example, 10 stored
            // records become 9, and the new crop makes 10 pages again; 12 stored records become
            // 11.
            if (savedPhotos.size() >= 10) {
                savedPhotos.remove(0);
            }
        }
        saveOnPause = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        // Releases the crop error view first. Under 10 pages the screen just closes; with 10 or
        // more, only the delete-unwanted-photo message is shown and the screen stays.
        if (certCropController != null) {
            certCropController.onDestroy();
        }
        if (photoViews!=null && photoViews.size() < 10) {
            finish();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.credcam_crop_photo_title_success;
    }

    @Override
    public void onCreateNavigatorView(View navigatorView) {
        super.onCreateNavigatorView(navigatorView);
        this.navigatorView = navigatorView;
    }

    @Override
    public void onCreateContentView(View v) {
        navigationBar = (NavigationBarView) v.findViewById(R.id.ccm_NavigationBarView);
        // The process indicator marks the TAKEN step.
        navigationBar.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.TAKEN, 1);
        navigationBar.setListener(new NavigationBarView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int itemIndex) {
                // Maps the tapped index to the enum by ordinal. An index past the end is ignored,
                // and only SUBMIT_PROCESSING and ORDER_PAY open another screen.
                NavigationNormalProcessEnum enm = null;
                NavigationNormalProcessEnum[] arys = NavigationNormalProcessEnum.values();
                if (itemIndex < arys.length) {
                    enm = arys[itemIndex];
                }
                if (enm != null) {
                    switch (enm) {
                        case SUBMIT_PROCESSING:
                            openHandleResult();
                            break;
                        case ORDER_PAY:
                            openSettlementCenter();
                            break;
                    }
                }
            }
        });
        viewPager = (ViewPager) v.findViewById(R.id.cccm_vp_viewpager);

        // Each swipe goes through selectPhoto, which keeps currentIndex, the counter and the title
        // in line with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPhoto(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter reads photoViews directly, so every add or remove must be followed by
        // notifyDataSetChanged.
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        cropViewer = (CredEvaluateCropViewer) v.findViewById(R.id.ccm_evaluate_viewer);

        bottomPanel = v.findViewById(R.id.ccm_ll_bottompanel);
        restartButton = v.findViewById(R.id.ccm_ll_restart);

        topHintView = (TextView) v.findViewById(R.id.tv_top_hint);
        titleView = (MarqueeTextView) v.findViewById(R.id.cccm_lb_templete_title);
        countView = (TextView) v.findViewById(R.id.cccm_lb_number);
        retakeAgainView = v.findViewById(R.id.ccm_ll_retake_again);

        retakeAgainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoViews!=null && photoViews.size() < 10) {
                    // RESULT_FIRST_USER + 1 tells the caller the user chose to retake; the same
                    // code is passed up from the resubmit screen in onActivityResult.
                    setResult(Activity.RESULT_FIRST_USER + 1); // 用户点“重新拍照”
                    finish();
                } else {
                    showExitConfirm();
                }

            }
        });
        restartTakeButton = v.findViewById(R.id.ccm_btn_restart_take);
        restartTakeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retake after a failure: releases the error view and closes without setting a
                // result.
                certCropController.onDestroy();
                finish();

            }
        });

        restartSelectButton = v.findViewById(R.id.ccm_btn_restart_select);
        restartSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves the failure panel and falls back to the saved history: the first record
                // becomes current, its pages are built, and the success buttons replace the
                // restart row.
                certCropController.onDestroy();
                if (savedPhotos != null && savedPhotos.size() > 0) {
                    currentInfo = savedPhotos.get(0); // default select first
                                                      // photo
                    showCertTitle(savedPhotos.get(0).getCertType());
                    restoreSavedPhotos();
                    showCropResult();
                    showTopHint(0);
                    resetCountText();
                    setNavigatorTitle(getString(R.string.credcam_crop_photo_title_success));
                }
                // The buttons switch back to the success layout even when there is no history to
                // show.
                nextStepButton.setVisibility(View.VISIBLE);
                retakeAgainView.setVisibility(View.VISIBLE);
                restartButton.setVisibility(View.GONE);
            }
        });

        nextStepButton = (TextView) v.findViewById(R.id.ccm_btn_nextstep);

        // Built from the content view; reportErrorMessage and the restart handlers use it once a
        // crop fails.
        certCropController = new CropErrorView(v);

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page index is stored before the resubmit screen opens, so that screen can
                // read which history record is selected.
                RemPrefEver.getInstance().setUploadResultHistoryIndex(currentIndex);
                submitResubmit();
            }
        });
        retakeForFailButton = v.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
        retakeForFailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                certCropController.onDestroy();
                finish();
            }
        });
        // The listener is attached before the photo load starts, so no viewer callback arrives
        // without a handler.
        cropViewer.setListener(cropListener);
        // Without a file name no crop starts, but applyCertType still sets the title and loads the
        // template.
        if (photoFileName != null) {
            loadPhotoFile();
        }
        applyCertType(certType);
    }

    private void loadPhotoFile() {
        // The file is read through the base class request runner. Every error callback is empty,
        // so a failed read leaves the screen in its initial state.
        executeRequest(new CredPhotoLoader(photoFileName), new RequestCallback<ResponseSingle<Bitmap>>() {

            @Override
            public void onSuccess(ResponseSingle<Bitmap> result) {
                if (!result.hasException()) {
                    Bitmap bmp = result.getData();
                    if (bmp != null) {
                        // bitmapToMat writes four-channel RGBA data, so cvtColor drops the alpha
                        // channel in place before the crop starts.
                        sourceMat = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC3);
                        Utils.bitmapToMat(bmp, sourceMat);
                        Imgproc.cvtColor(sourceMat, sourceMat, Imgproc.COLOR_RGBA2RGB);
                        startCrop();
                    }
                }
            }

            @Override
            public void onTimeout(ExecuteException exception) {
            }

            @Override
            public void onServerError(ExecuteException exception) {
            }

            @Override
            public void onNetworkError(ExecuteException exception) {
            }

            @Override
            public void onError(ExecuteException exception) {
            }

            @Override
            public void onAuthError(ExecuteException exception) {
            }
        });
    }

    private void showExitConfirm() {
        // Only shows a message; the screen stays open and no page is removed.
        String msg = getString(R.string.credcam_delete_no_love_photo);
        MessageDialog dialog = new MessageDialog(CredCamReCropMatActivity.this, msg);
        dialog.show();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cred_cam_crop_mat;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The next-step button is enabled again on every resume, including the return from
        // CertReSubmitActivity.
        nextStepButton.setEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("CredCamCropMatFragment", "onPause()");
        // The history is written only on the first pause and never after a failed crop.
        if (!cropFailed && saveOnPause) {
            savePhotoList();
        }
        saveOnPause = false;
    }

    private void savePhotoList() {
        // The history is rebuilt from the pager. Only ImageStandardCredDelView pages, which are
        // history records, are collected here; the new crop's ImageStandardCredView is added from
        // pendingInfo below.
        savedPhotos = new ArrayList<StandardCropParams>();
        if (photoViews != null && photoViews.size() > 0) {
            for (int i = 0; i < photoViews.size(); i++) {
                View v = photoViews.get(i);
                if (v instanceof ImageStandardCredDelView) {
                    StandardCropParams info = (StandardCropParams) v.getTag();
                    if (info != null) {
                        savedPhotos.add(info);
                    }
                }
            }
        }
        // The new record is stored only if it was not deleted, its original image was saved, and
        // its view has drawn a bitmap.
        if (!photoDeleted && pendingInfo != null && pendingInfo.fallbackPath != null && croppedBitmap != null) {
            try {
                long time = (new Date().getTime());
                // The drawn bitmap is saved as a timestamp-named JPEG that becomes imagePath. If
                // the write fails, the record is still stored with its offsets and size.
                Uri uri = saveBitmapToUri(croppedBitmap, time + "_tsp_temp.jpg");
                pendingInfo.imagePath = uri.getPath();
                Log.w("CredCamCropMatFragment", "save newBitmap success ");

            } catch (IOException e) {
                Log.w("CredCamCropMatFragment", "save newBitmap fail : " + e.getMessage());
            }
            pendingInfo.offsetX = cropOffsetX;
            pendingInfo.offsetY = cropOffsetY;
            pendingInfo.displayWidth = croppedBitmap.getWidth();
            pendingInfo.displayHeight = croppedBitmap.getHeight();
            savedPhotos.add(pendingInfo);
        }
        // An empty history is stored as an empty string rather than as a JSON array.
        if (savedPhotos.size() == 0) {
            RemPrefEver.getInstance().setUploadResultHistory("");
        } else {
            String json = GsonFactory.SingleTon.create().toJson(savedPhotos);
            RemPrefEver.getInstance().setUploadResultHistory(json);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.w("CredCamCropMatFragment", "on detroy");
        // Releases the viewer's native data, the upload helper and any running template task
        // before the base class cleans up.
        cropViewer.recycle();
        if (null != photoUploadHelper) {
            photoUploadHelper.onDestroy();
        }
        TaskUtils.cancelTask(cutTask, "CredCamCropMatFragment");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w("CredCamCropMatFragment", "low Memory");
        super.onLowMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the CertReSubmitActivity launched from submitResubmit; every other
        // request goes to the base class.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_FIRST_USER + 1) { // 用户点“重新拍照”
                setResult(Activity.RESULT_FIRST_USER + 1);
                finish();
                return;
            } else if (resultCode == Activity.RESULT_FIRST_USER + 2) {
                if (data == null) {
                    throw new RuntimeException("CertsubmitFragment must return some thing");
                }
                Intent ret = new Intent();
                String picno = data.getStringExtra("picno");
                boolean hasreceipt = data.getBooleanExtra("hasreceipt", false);
                ret.putExtra("hasreceipt", hasreceipt);
                ret.putExtra("picno", picno);
                ret.putExtra("certType_key", (Parcelable) data.getParcelableExtra("result_certtype"));
                ret.putExtra("district_key", (Parcelable) data.getParcelableExtra("result_distrist"));
                ret.putExtra("uri_string", (Parcelable) data.getParcelableExtra("uri_string"));

                ret.putExtra("SaveAndGeneratePhotosService_ID", data.getLongExtra("SaveAndGeneratePhotosService_ID", 0));
                ret.putExtra("SaveAndGeneratePhotosService_PATH", data.getStringExtra("SaveAndGeneratePhotosService_PATH"));
                // Reports whether the current record was built from a non-empty standard crop;
                // buildPhotoInfo sets valid to false when it fell back to the full standard Mat.
                ret.putExtra("result_has_matting_photo_upload", currentInfo.isValid()); // 是否会多传一张标准照

                // These keys were filled from the returned data above; putting them again replaces
                // those values with this activity's own cert type and district.
                ret.putExtra("certType_key", certType);
                ret.putExtra("district_key", district);
                setResult(Activity.RESULT_OK, ret);
                finish();
                return;
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
                return;
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
                return;
            } else {

                // Any other result keeps the screen open and only takes the photo id the resubmit
                // screen returned, or 0 when the extra is absent.
                if (data != null) {
                    originalPhotoId = data.getLongExtra("extra_photo_id", 0);
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showCropResult() {
        // Swaps the live crop viewer for the pager of results.
        cropViewer.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
    }

    private void selectPhoto(int index) {
        currentIndex = index;
        updateCountText(index);
        // Every page must carry its record as a tag; a record without a cert type keeps the
        // current title.
        currentInfo = (StandardCropParams) photoViews.get(index).getTag();
        if (currentInfo.getCertType() != null) {
            showCertTitle(currentInfo.getCertType());
        }
    }

    private void updateCountText(int index) {
        // Shows a one-based position. For example, index 2 of 5 pages reads "3/5", and an empty
        // list reads "0/0".
        int number = photoViews.size() == 0 ? 0 : index + 1;
        countView.setText(number + "/" + photoViews.size());
    }

    private void resetCountText() {
        // Used after the history is restored with its first record selected, so the counter always
        // starts at 1.
        countView.setText("1/" + photoViews.size());
    }

    private void restoreSavedPhotos() {
        if (savedPhotos != null) {
            for (int i = 0; i < savedPhotos.size(); i++) {
                addSavedPhotoView(savedPhotos.get(i));
            }
        }
    }

    private void addSavedPhotoView(StandardCropParams info) {
        if (photoViews == null) {
            photoViews = new ArrayList<View>();
        }
        // Records without an image path are skipped, so the pager can hold fewer pages than
        // savedPhotos. Delete is called with false, so photoDeleted stays untouched.
        if (info != null && info.getImagePath() != null) {
            ImageStandardCredDelView standard = new ImageStandardCredDelView(CredCamReCropMatActivity.this);
            standard.setUploadResultData(info, CredCamReCropMatActivity.this, new CropCallback() {
                @Override
                public void onCropClicked() {
                    confirmDeletePhoto(false);
                }
            });
            standard.setTag(info);
            photoViews.add(standard);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void addNewPhotoView(StandardCropParams info) {
        if (photoViews == null) {
            photoViews = new ArrayList<View>();
        }
        // The new photo becomes current. Its onDrawn callback keeps the latest bitmap and offsets
        // for savePhotoList, and its delete passes true so the record is dropped from the stored
        // history.
        currentInfo = info;
        ImageStandardCredView standard = new ImageStandardCredView(CredCamReCropMatActivity.this);
        standard.setUploadResultData(info, CredCamReCropMatActivity.this, new ImageStandardCredView.ResultCallback() {
            @Override
            public void onDrawn(Bitmap newBitmap, float offsetX, float offsetY) {
                CredCamReCropMatActivity.this.croppedBitmap = newBitmap;
                cropOffsetX = offsetX;
                cropOffsetY = offsetY;
            }
        }, new CropCallback() {
            @Override
            public void onCropClicked() {
                confirmDeletePhoto(true);
            }
        });
        standard.setTag(info);
        photoViews.add(standard);
        pagerAdapter.notifyDataSetChanged();
    }

    private void clearFullScreenFlags() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Both the window attribute and the no-limits flag are cleared, so the layout goes back
        // inside the system bars.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void startCrop() {
        // An empty source Mat starts nothing. Otherwise the chrome is hidden while the viewer
        // works, and onLoadStart brings it back through animateCroppedFinish.
        if (!sourceMat.empty()) {
            setChromeVisibility(View.GONE);
            certPhotoCache.markStart();
            cropViewer.startCropByFace(sourceMat, false);
        }
    }

    private void applyCertType(DistrictCertType type) {
        showCertTitle(type);
        // The template is loaded unless the crop already failed (0) or ended with a kept failure
        // (2).
        if (cropViewer != null && cropState != 0 && cropState != 2) {
            loadCropStandard(certBaseId, bgColor);
        }
    }

    private void showCertTitle(DistrictCertType type) {
        String title = type == null ? null : type.getTitle();
        if (type == null) {
            titleView.setText("");
        } else if (isLargeTitleCertType(type)) {
            // For base ids C01 to C03, the title text is set in 20 dp and anything after it in 15
            // dp; other types show the plain title, and a null type clears the title.
            Spannable spannable = new SpannableString(new StringBuffer().append(type.getTitle()).append(""));
            spannable.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 20.0F)), 0,
                    type.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 15.0F)),
                    type.getTitle().length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannable);
        } else {
            titleView.setText(title);
        }
    }

    private boolean hasBgColorParam(DistrictCertType type) {
        if (type == null) {
            return false;
        }
        Collection<CertParamType> paramTypes = type.getParamTypes();
        if (paramTypes == null) {
            return false;
        }
        // Looks for a parameter whose key maps to BGCOLOR; a null type or null parameter
        // collection gives false.
        for (CertParamType paramType : paramTypes) {
            if (CertParamConstantEnum.BGCOLOR.equals(CertParamConstantEnum.fieldNameOf(paramType.getKey()))) {
                return true;
            }
        }
        return false;
    }

    private boolean isLargeTitleCertType(DistrictCertType type) {
        // Assumes a non-null base id; only the three listed ids use the large title.
        String baseId = type.getBaseId();
        return baseId.equals("C01") || baseId.equals("C02") || baseId.equals("C03");
    }

    /**
     * 加载抠图模板和标准裁剪信息
     */
    private void loadCropStandard(String baseId, final int bgColorValue) {
        // Any earlier fetch is cancelled first, so only one template task runs. The fetcher gets
        // the base id plus the file name and version of both buffer constants.
        TaskUtils.cancelTask(cutTask, "CredCamCropMatFragment");
        CutInfoFetcher fetcher = new CutInfoFetcher(this, baseId, BufferConstant.BUFFER_CUT_MASK.getFileName(),
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(), BufferConstant.BUFFER_CUT_MASK.getFileVersion(),
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
        cutTask = new JsonTask<ResponseObject<CutInfoFetcher.CutInfoBundle>>(fetcher,
                new ResultListener<ResponseObject<CutInfoFetcher.CutInfoBundle>>() {
            @Override
            public void onResult(Executable<ResponseObject<CutInfoFetcher.CutInfoBundle>> executable,
                                 ResponseObject<CutInfoFetcher.CutInfoBundle> result) {
                if (CredCamReCropMatActivity.this != null) {
                    if (result.isSuccess()) {
                        CutInfoFetcher.CutInfoBundle data = result.getData();
                        // A successful response without mask info counts as an error; standardInfo
                        // is passed on without a check.
                        if (data.maskInfo == null) {
                            showCutInfoError();
                        } else {
                            // The viewer gets the mask and standard location. pendingInfo gets its
                            // own adapter and location objects built from the same data, so the
                            // saved record carries the template.
                            cropViewer.setCropStandard(new CropMaskAdapter(data.maskInfo, bgColorValue),
                                    new CutStandardLocation(data.standardInfo));
                            if (pendingInfo == null) {
                                pendingInfo = new StandardCropParams();
                            }
                            pendingInfo.callback = new CropMaskAdapter(data.maskInfo, bgColorValue);
                            pendingInfo.cutInfo = new CutStandardLocation(data.standardInfo);
                        }
                    } else {
                        showCutInfoError();
                    }
                }
            }
        }, this, "CredCamCropMatFragment") {
            @Override
            protected ProgressView<Integer> createProgressView() {
                // The task gets its progress view here; CropProgressDialog keeps the loading
                // dialog hidden until the crop reaches state 1.
                progressDialog = new CropProgressDialog(CredCamReCropMatActivity.this);
                progressDialog.setMessage(getString(R.string.network_wait));
                return progressDialog;
            }

            @Override
            protected void onServerError(ExecuteException exception) {
                // Task errors may arrive off the UI thread, so the toast is posted with
                // runOnUiThread before the base handling runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCutInfoError();
                    }
                });
                super.onServerError(exception);
            }

            @Override
            protected void onNetworkError(ExecuteException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCutInfoError();
                    }
                });
                super.onServerError(exception);
            }
        };
        cutTask.startTask(new Void[0]);
    }

    /**
     * 根据抠图结果生成当前照片信息并加入照片列表
     */
    private void buildPhotoInfo() {
        if (pendingInfo == null) {
            pendingInfo = new StandardCropParams();
        }
        // clone copies the pixel data, so the saved Mat no longer depends on the viewer's buffer.
        standardCredMat = cropViewer.getMatStandardCred();
        standardCredMat = standardCredMat.clone();
        try {
            if (!standardCredMat.empty()) {
                // The full standard image is saved under a timestamp name; its path becomes
                // fallbackPath, which savePhotoList requires before it stores the record.
                originalPhotoUri = saveMatToUri(standardCredMat, new Date().getTime() + "_credOrignal_temp.jpg");
            }
        } catch (IOException e) {
            Log.w("CredCamCropMatFragment", "savd credorignal fail");
        }
        pendingInfo.editable = true;
        pendingInfo.certType = certType;
        // The district comes from preferences, not from the intent extra. The cached name prefers
        // the simple full name and falls back to the standard name.
        CredHandlingDistrict handlingDistrict = RemPrefEver.getInstance().getCredHandlingDistrict();
        pendingInfo.district = handlingDistrict;
        pendingInfo.cachedName = handlingDistrict.getSimpleAllName() == null
                ? handlingDistrict.getStandardName() : handlingDistrict.getSimpleAllName();
        if (bgColorParam == null) {
            bgColorParam = new CertParamKeyValue();
        }
        // The background-colour pair is sent only when the cert type declares a BGCOLOR parameter;
        // otherwise the record gets null.
        if (hasBgColorParam(certType)) {
            bgColorParam.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
            bgColorParam.setValue(String.valueOf(certType.getBgColor()));
        } else {
            bgColorParam = null;
        }
        pendingInfo.paramKeyValue = bgColorParam;
        Mat tidMat = new Mat();
        // When the standard crop copy is empty, the full standard Mat is saved instead and the
        // record is marked unchecked and invalid.
        cropViewer.copyStandardCrop(tidMat);
        if (tidMat.empty()) {
            tidMat = standardCredMat;
            pendingInfo.checked = false;
            pendingInfo.valid = false;
        } else {
            pendingInfo.checked = true;
            pendingInfo.valid = true;
        }
        try {
            if (!tidMat.empty()) {
                tidPhotoUri = saveMatToUri(tidMat, new Date().getTime() + "_credTidPhoto_temp.jpg");
                pendingInfo.thumbnailWidth = tidMat.width();
                pendingInfo.thumbnailHeight = tidMat.height();
            }
            if (originalPhotoUri != null) {
                pendingInfo.fallbackPath = originalPhotoUri.getPath();
            }
            if (tidPhotoUri != null) {
                pendingInfo.primaryPath = tidPhotoUri.getPath();
            }
        } catch (IOException e) {
            // If a file write fails, the method returns before any page is built, so the pager
            // stays as it was.
            return;
        }
        // History pages come first and the new page last, and the last page is selected. For
        // example, 3 restored records put the new photo at index 3, and the counter reads "4/4".
        restoreSavedPhotos();
        addNewPhotoView(pendingInfo);
        if (photoViews.size() > 0) {
            selectPhoto(photoViews.size() - 1);
            viewPager.setCurrentItem(photoViews.size() - 1);
        }
    }

    private void showCutInfoError() {
        Toast.makeText(this, getString(R.string.get_crop_message_error), Toast.LENGTH_LONG).show();
    }

    private void submitResubmit() {
        Intent intent = new Intent();
        intent.putExtra("extra_credorignal_photoid", originalPhotoId);
        intent.putExtra("extra_photo_file_name", photoFileName);
        intent.putExtra("bgcolor_key", bgColor);
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());
        intent.putExtra("extra_cert_type", certType);
        intent.putExtra("extra_district", district);
        launchForResult(CertReSubmitActivity.class, intent, 1);
    }

    private void openHandleResult() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());
        startActivity(intent);
    }

    private void openSettlementCenter() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());
        startActivity(intent);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view objects themselves are attached, so each view belongs to only one
            // page at a time.
            View v = photoViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoViews != null ? photoViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // inserted and removed views show up immediately.
            return POSITION_NONE;
        }

    }

    /**
     * 错误码对应的裁剪选项被禁用时返回 false
     */
    private boolean isCutOptionEnabled(int err) {
        // Compares each option's code with the decimal string of err; for example, err 4000
        // matches code "4000". Only an explicit disabled match returns false, and a null or empty
        // list allows every code.
        List<CutOption> options = RemMemory.getInstance().getCutOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                CutOption option = options.get(i);
                if (option != null && option.getCode().equals(String.valueOf(err)) && !option.isEnabled()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showFailState() {
        // Switches to the failure layout. The restart row appears only when there is history to
        // fall back on; otherwise the retake button is shown.
        cropFailed = true;
        setNavigatorTitle(getString(R.string.credcam_crop_photo_title_fail));
        navigatorView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        nextStepButton.setVisibility(View.GONE);
        retakeAgainView.setVisibility(View.GONE);
        if (savedPhotos != null && savedPhotos.size() > 0) {
            restartButton.setVisibility(View.VISIBLE);
            retakeForFailButton.setVisibility(View.GONE);
        } else {
            restartButton.setVisibility(View.GONE);
            retakeForFailButton.setVisibility(View.VISIBLE);
        }
    }

    private void showRecoverableFailure(final int err) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A disabled option keeps the crop: state 2, a hint, and a normal result page. An
                // enabled option shows the failure panel with the code's message.
                if (!isCutOptionEnabled(err)) {
                    cropState = 2;
                    showNotMattingTip();
                    buildPhotoInfo();
                    showCropResult();
                } else {
                    cropState = 0;
                    final String errMsg = errorMessageFor(err);
                    showFailState();
                    reportErrorMessage(err, errMsg);
                }
            }
        });

    }

    private void showFatalFailure(final int err) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Fatal failures always end on the failure panel, after leaving full screen.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final String errMsg = errorMessageFor(err);
                showFailState();
                reportErrorMessage(err, errMsg);
            }
        });
    }

    private void reportErrorMessage(int err, String errMsg) {
        if (certCropController != null) {
            certCropController.showError(err, errMsg);
        }
    }

    /**
     * Each known error code maps to a message string, and several edge codes share one message. An
     * unknown code gets the generic internal-error message with the code appended.
     */
    private String errorMessageFor(int err) {
        final String errMsg;

        if (99 == err) {
            errMsg = "training file not found";
        } else if (1000 == err) {
            errMsg = getResources().getString(R.string.cred_err_sharpness);
        } else if (1002 == err) {
            errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_full);
        } else if (1001 == err) {
            errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_face);
        } else if (1003 == err) {
            errMsg = getResources().getString(R.string.cred_err_imgquality_colorcast);
        } else if (2000 == err) {
            errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_left);
        } else if (2001 == err) {
            errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_right);
        } else if (3000 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (3001 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (3002 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (4000 == err) {
            errMsg = getResources().getString(R.string.cred_err_matting);
        } else if (5000 == err) {
            errMsg = getResources().getString(R.string.cred_err_manufacture_noface);
        } else if (5001 == err) {
            errMsg = getResources().getString(R.string.cred_err_manufacture_nofacefeature);
        } else if (5002 == err) {
            errMsg = getResources().getString(R.string.cred_err_manufacture_headsmall);
        } else if (5003 == err) {
            errMsg = getResources().getString(R.string.cred_err_manufacture_outofimage);
        } else if (6000 == err) {
            errMsg = getResources().getString(R.string.cred_err_standardcrop_nodefine);
        } else if (7000 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_noface);
        } else if (7001 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_nofacefeature);
        } else if (3100 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (3003 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask);
        } else if (3004 == err) {
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask);
        } else {
            // An unknown code falls back to the generic internal-error message with the code
            // appended; for example, 1234 gives that message followed by "---1234".
            errMsg = getResources().getString(R.string.at_err_as_internal) + "" + "---" + err;
        }
        return errMsg;
    }

    public static Uri saveMatToUri(Mat src, String fileName) throws IOException {
        Uri uri = null;
        // An empty Mat returns null without writing a file. The Mat is converted through an
        // RGB_565 bitmap before the JPEG write.
        if (!src.empty()) {
            Bitmap bitmap = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.RGB_565);
            Utils.matToBitmap(src, bitmap);
            uri = saveBitmapToUri(bitmap, fileName);

        }
        return uri;
    }

    public static Uri saveBitmapToUri(Bitmap bitmap, String fileName) throws IOException {
        // Files go under the credcam directory, whose parents are created when missing. The JPEG
        // is written at quality 80, and the stream is closed in finally even when the write
        // throws.
        File file = new File(JoyeEnvironment.Instance.getCredcamDir(), fileName);
        file.getParentFile().mkdirs();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            return Uri.fromFile(file);
        } finally {
            TaskUtils.closeStream(stream);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean reval = false;
        // Back is always consumed. Under 10 pages it closes the screen only after the crop has
        // reported a state, so it does nothing during the first crop; with 10 or more pages it
        // shows the message. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoViews!=null && photoViews.size() < 10) {
                if (cropState != -1) {
                    finish();
                }
            } else {
                showExitConfirm();
            }
            reval = true;
        }
        return reval;
    }

    private void confirmDeletePhoto(final boolean pendingPhoto) {
        QuarorenConfirmDialog dialog = new QuarorenConfirmDialog(CredCamReCropMatActivity.this, getResources().getString(
                R.string.credcam_crop_delete_this_photo), null, getResources().getString(R.string.string_cancel), getResources().getString(
                R.string.title_delete), false, new QuarorenConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel(View view) {
            }

            @Override
            public void onConfirm(View view) {
                if (pendingPhoto) {
                    // Deleting the new photo's page keeps its record out of the stored history.
                    photoDeleted = true;
                }
                // Removes the visible page and clamps the index. For example, deleting index 4 of
                // 5 leaves 4 pages and selects index 3; deleting the last remaining page closes
                // the screen.
                int curIndex = viewPager.getCurrentItem();
                if (photoViews.size() > curIndex) {
                    photoViews.remove(curIndex);
                    if (curIndex >= photoViews.size()) {
                        curIndex = photoViews.size()-1;
                    }
                    if (photoViews.size() > 0) {
                        selectPhoto(curIndex);
                    } else {
                        finish();
                    }
                    pagerAdapter.notifyDataSetChanged();

                }
            }
        }, QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS);
        dialog.show();
    }

    private void setChromeVisibility(int visibility) {
        // Shows or hides the navigator and the bottom panel together.
        navigatorView.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
    }

    /**
     * Wraps LoadingDialog2 as the template task's progress view and reads the activity's cropState
     * to decide whether to stay visible.
     */
    class CropProgressDialog implements ProgressView<Integer> {
        private LoadingDialog2 loadingDialog;
        private boolean dismissed;
        private Context context;

        public CropProgressDialog(Context context) {
            loadingDialog = new LoadingDialog2(context);
            this.context = context;
        }

        @Override
        public void show() {
            // The dialog is shown and then hidden again until the crop succeeds, so the loading
            // indicator never covers the live crop.
            loadingDialog.show();
            dismissed = false;
            // 抠图未完成时保持隐藏
            if (cropState != 1) {
                loadingDialog.hide();
            }
        }

        @Override
        public void dismiss() {
            // Records the dismissal before closing the wrapped dialog.
            dismissed = true;
            loadingDialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress) {
        }

        @Override
        public void showError(ProgressErrorException exception) {
            // Errors only close the dialog; the error toast comes from the task's error handlers.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public boolean isShowing() {
            return loadingDialog.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            loadingDialog.setOnDismissListener(listener);
        }

        public void setMessage(String msg) {
            loadingDialog.setMessage(msg);
        }

        @Override
        public boolean shouldDismissOnSuccess() {
            // The dialog is closed once the template task succeeds.
            return true;
        }
    }
}
