/*
 * Shows the result of cropping a handed-over camera frame into a standard credential photo and
 * lets the user page through it next to earlier saved results, delete pages, and go on to the
 * submit screen. onCreate takes the Mat, starts the cert-analysis check and loads the stored
 * result history from preferences. inflateContent wires the views, starts the crop viewer and
 * requests the district cert type; that answer loads the cut mask the viewer crops against. The
 * OffsetListener callbacks move the int state between failure, success and not-matting, and either
 * build the result pager through buildCropResult or show the fail panel. onPause writes the pages
 * back to preferences, and the submit screen's result code decides what this activity returns.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.prileria.layouts.dialog.LoadingDialog;
import com.prileria.layouts.dialog.MessageDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncTaskRunner;
import com.quaroren.asynctask.BufferCutAsyncTask;
import com.quaroren.asynctask.CertTypeAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.buffer.cut.CutInfoFetcher.CutInfoBundle;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.cert.control.CropResultCollector;
import com.quaroren.emailyzkz.module.camera.dialog.CameraConfirmDialog;
import com.quaroren.emailyzkz.module.cert.control.AlineDataCollector;
import com.quaroren.emailyzkz.module.cert.control.CropErrorView;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredDelView;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredView;
import com.quaroren.emailyzkz.module.certsubmit.CertSubmitFragment;
import com.quaroren.emailyzkz.module.certsubmit.CropResultCollectControl;
import com.quaroren.emailyzkz.module.certsubmit.MatingCollectMemoryCache;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.background.DistrictCertTypeLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.splash.BufferConstant;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certanalysis.CertAnalysisRequest;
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
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Implements the host activity's back-key hook, so onKeyDown decides whether the back key finishes
 * the activity or shows the exit dialog.
 */
public class CredCamCropMatFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    /**
     * Values for state. The listener also writes the literals 0 and 1, which equal STATE_FAILURE
     * and STATE_SUCCESS.
     */
    private static final int STATE_FAILURE = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_NOTMATTING = 2;

    /**
     * -1 means no crop callback has arrived yet. onKeyDown ignores back in that case, and
     * applyCertType still loads the cut mask.
     */
    private int state = -1;
    /**
     * Handler bound to the thread that constructs the fragment. It posts the cert-type error
     * toasts and the delayed success switch in onLoadProgressDone.
     */
    private Handler handler = new Handler();
    private ViewPager viewPager;
    /**
     * Pager pages in display order. Each view's tag is its StandardCropParams, which selectPage
     * and savePhotoList read back. At a size of 10 or more, back and retake show the exit dialog
     * instead of finishing.
     */
    private List<View> thumbViews;
    /**
     * History loaded from preferences in onCreate. savePhotoList replaces it with the items
     * rebuilt from the pages.
     */
    private List<StandardCropParams> photoItems;
    private View retakeAgainView;
    private View restartTakeView;
    private View restartSelectView;
    private TextView nextButton;
    private View retakeFailView;
    private CredPhotoPagerAdapter pagerAdapter;
    private TextView topHintView;
    /**
     * Counts the posted onLoadProgressDone runs. Only the first one builds the result and shows
     * the pager, so repeated callbacks do not add the pages twice.
     */
    private int callbackCount = 0;
    private CropResultCollector photoCacheManager;
    private NavigationBarView navigationBar;
    private TextView titleView;
    /**
     * Written only by onActivityResult, from the submit screen's extra_photo_id on an unlisted
     * result code.
     */
    private long photoId;
    private String certTypeBaseId;
    private CredHandlingDistrict district;
    private TextView numberView;
    private DistrictCertType districtCertType;
    /**
     * Private clone of the viewer's standard Mat, made in buildCropResult and saved as the
     * fallback image.
     */
    private Mat standardMat;
    /**
     * Original frame taken from MatHandover in onCreate; restoreCropMat crops it and
     * uploadOriginalPhoto uploads a clone of it.
     */
    private Mat cropMat;
    /**
     * Set once the user deletes the live crop page; savePhotoList then leaves draftItem out of the
     * history.
     */
    private boolean replaceFlag;

    /**
     * Pager adapter that reads thumbViews directly. Each page object is the view itself, so
     * isViewFromObject is an identity check.
     */
    private class CredPhotoPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = thumbViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {// thumbViews定义在外部类里面
            return thumbViews != null ? thumbViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes notifyDataSetChanged rebuild all pages. This is
            // needed because thumbViews is edited in place, by index, on add and delete.
            return POSITION_NONE;
        }
    }

    private CertParamKeyValue certParamKeyValue;
    private MarqueeTextView titleMarquee;
    private LoadingDialogCallback loadingCallback;

    /**
     * Result for the frame being cropped now. loadCutResult gives it its mask and cut data,
     * buildCropResult its paths, type and flags, and savePhotoList appends it to the history.
     */
    private StandardCropParams draftItem;
    /**
     * Last bitmap drawn by the live crop page's ResultCallback. savePhotoList saves it as
     * draftItem's imagePath and takes the display size from it.
     */
    private Bitmap newBitmap;
    private RuntimeTask<Void, Integer, ?> certAnalysisTask;
    private RuntimeTask<Void, Integer, ?> cutTask;
    private CutInfoBundle cutResult;
    private UploadPhotoHelper photoUploader;
    /**
     * True once uploadOriginalPhoto has started an upload. Together with a finished
     * certAnalysisTask, it lets collectErrMatInfo start its error upload at once.
     */
    private boolean originUploaded;
    private String districtName;
    private Uri originalUri;
    private Uri tidPhotoUri;
    /**
     * Pending error-photo upload. Either collectErrMatInfo or a successful original upload starts
     * it, whichever finds the conditions met.
     */
    private Runnable collectRunnable;
    /**
     * Offsets reported with newBitmap; stored into draftItem when the history is saved.
     */
    private float cropOffsetX = 0;
    private float cropOffsetY = 0;
    /**
     * Set by showFailPanel. It stops onPause from saving the history after a failed crop.
     */
    private boolean failed;

    /**
     * Posts to the content view's handler, so the hint animation runs on that view's thread even
     * when called from a crop callback.
     */
    private void showNotMattingHint() {
        contentView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                showTopHint(R.string.credcam_crop_mat_not_matting_top_message);
            }
        });
    }

    private  View bottomPanel;

    /**
     * Called when the viewer starts loading. It drops fullscreen and, unless state is failure (0),
     * slides the bottom panel up over 2000 ms and makes the banner and panel visible.
     */
    private void animateCroppedFinish() {
        Log.w("CredCamCropMatFragment", "animateCroppedFinish");
        // 取消全屏
        clearFullscreenFlag();

        if (state == 0) {
            return;
        } else {
            Animation slide_top = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            slide_top.setDuration(1000);
            Animation slide_top_image = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            slide_top_image.setDuration(2000);

            Animation slide_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            slide_bottom.setDuration(500);
            bottomPanel.startAnimation(slide_top_image);

            Animation slide_top_text = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            slide_top_text.setDuration(1500);
            setBannerVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the hint in only when it is hidden. Repeated calls while it is visible neither
     * restart the animation nor change the text, and messageRes 0 keeps the current text.
     */
    private void showTopHint(int messageRes) {
        if (topHintView.getVisibility() == View.GONE || topHintView.getVisibility() == View.INVISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_enter);
            if (messageRes != 0) {
                topHintView.setText(getActivity().getString(messageRes));
            }
            topHintView.setVisibility(View.VISIBLE);
            topHintView.startAnimation(animation);
        }
    }

    private int bgColor;
    private CredEvaluateCropViewer cropViewer;
    /**
     * Receives the crop viewer's events. UI work here goes through the content view's handler or
     * runOnUiThread, while state is written directly in each callback.
     */
    private OffsetListener cropListener = new OffsetListener() {

        @Override
        public void onLoadStart() {
            animateCroppedFinish();
        }

        @Override
        public void onLoadCancelled() {
        }

        @Override
        public void onLoadComplete() {
            contentView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.e("CredCamCropMatFragment", "onAppraised() ");

                }
            });

            // Marks success once the viewer reports completion.
            state = 1;
        }

        // Only an IllegalErrCodeException carries a code, so only that exception brings up the
        // fail panel. Any other exception just sets state to failure.
        @Override
        public void onLoadError(Exception e) {
            Log.w("CredCamCropMatFragment", "onCropFail err:" + e.getMessage());
            if (e instanceof IllegalErrCodeException) {
                int errCode = ((IllegalErrCodeException) e).getErrCode();
                handleFatalError(errCode);
            }

            state = 0;
        }

        // Handled as fatal: the fail panel is shown whatever the cut options say, and no error
        // photo is uploaded.
        @Override
        public void onFaceLeft(int errCode) {
            Log.w("CredCamCropMatFragment", "onFailManufactureCrop err:" + errCode);
            handleFatalError(errCode);

            state = 0;
        }

        // The first call builds the draft result and pages. Then, unless state is already success,
        // state is switched to success 10 ms later. If loadingCallback then reports showing, its
        // onStart runs again, which keeps the dialog shown because state is now success.
        @Override
        public void onLoadProgressDone() {
            contentView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showTopHint(0);

                    if (callbackCount == 0) {
                        buildCropResult();
                        showResultPager();
                    }
                    callbackCount++;
                }
            });

            if (state != STATE_SUCCESS) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = STATE_SUCCESS;
                        if (loadingCallback != null && loadingCallback.isShowing()) {
                            loadingCallback.onStart();
                        }
                    }
                }, 10);
            }
        }

        // Each of the five callbacks with this body handles a code the same way: the not-matting
        // fallback or the fail panel through handleRetryableError, then an error-photo upload
        // queued by collectErrMatInfo.
        @Override
        public void onFaceTop(final int errCode) {
            Log.w("CredCamCropMatFragment", "onFailForeBackground:" + errCode);
            handleRetryableError(errCode);
            collectErrMatInfo(errCode);

            state = 0;
        }

        @Override
        public void onFaceRight(final int errCode) {
            Log.w("CredCamCropMatFragment", "onFailEdge:" + errCode);
            handleRetryableError(errCode);
            collectErrMatInfo(errCode);

            state = 0;
        }

        @Override
        public void onFaceBottom(final int errCode) {
            Log.w("CredCamCropMatFragment", "onFailMatting:" + errCode);
            handleRetryableError(errCode);
            collectErrMatInfo(errCode);

            state = 0;
        }

        @Override
        public void onFaceWidth(final int errCode) {
            Log.w("CredCamCropMatFragment", "onFailImageQuality:" + errCode);
            handleRetryableError(errCode);
            collectErrMatInfo(errCode);

            state = 0;
        }

        @Override
        public void onProgress(final int errCode) {
            Log.w("CredCamCropMatFragment", "onFail:" + errCode);
            handleRetryableError(errCode);
            collectErrMatInfo(errCode);

            state = 0;
        }

        // Stores a runnable that uploads the viewer's crop Mat and, on success, reports errCode
        // with the returned photo id. It runs now on a new thread only if the original upload was
        // started and the analysis task has finished. Otherwise uploadOriginalPhoto starts it
        // after its own upload succeeds. Only the latest runnable is kept, so a later error
        // replaces an earlier one that has not run.
        private void collectErrMatInfo(final int errCode) {
            Log.w("CredCamCropMatFragment", "collectErrMatInfo:" + errCode);

            collectRunnable = new Runnable() {
                @Override
                public void run() {

                    // Rechecked when the runnable runs, because it may run long after it was made.
                    if (cropViewer != null && cropViewer.getCropMat() != null) {
                        photoUploader.uploadOriginal(getActivity(), cropViewer.getCropMat(), new ResultListener<ResponseObject<PhotoInfo>>() {

                            @Override
                            public void onResult(Executable<ResponseObject<PhotoInfo>> jsonResponse, ResponseObject<PhotoInfo> response) {
                                if (response.isSuccess()) {
                                    photoCacheManager.uploadCertAnalysis(errCode, response.getData().getPhotoId());
                                    Log.w("CredCamCropMatFragment", "upload errPhoto success");
                                } else {
                                    Log.w("CredCamCropMatFragment", "upload errPhoto fail:" + response.getMessage());
                                }
                            }
                        });
                    }
                }
            };

            if (originUploaded && certAnalysisTask != null && certAnalysisTask.getStatus() == AsyncTask.Status.FINISHED) {
                new Thread(collectRunnable).start();
            }
        }

        @Override
        public void onLoadFailed(FailReason failReason) {
            Log.w("CredCamCropMatFragment", "loadCropMaskFail:" + failReason.toString());
        }
    };


    /**
     * Keeps currentIndex, selectedItem, the page number and the title in step with the swiped
     * page.
     */
    private ViewPager.OnPageChangeListener pageChengeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Maps the bar index onto NavigationNormalProcessEnum's declaration order. An index past the
     * end is ignored, and only ORDER_PAY and SUBMIT_PROCESSING open a screen.
     */
    private NavigationBarView.OnItemSelectedListener navigationBarListener = new NavigationBarView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            NavigationNormalProcessEnum[] messageItems = NavigationNormalProcessEnum.values();

            NavigationNormalProcessEnum messageItem = null;
            if (index < messageItems.length)
                messageItem = messageItems[index];
            if (messageItem != null) {
                switch (messageItem) {
                    case ORDER_PAY:
                        openSettlementCenter();
                        break;
                    case SUBMIT_PROCESSING:
                        openHandleResult();
                        break;
                }
            }
        }
    };
    /**
     * Set in onCreate and cleared after the first onPause, so the history is saved at most once
     * per fragment instance.
     */
    private boolean pendingSave;
    private CropErrorView tipHelper;
    private View restartBottomLayout;
    /**
     * Item of the page currently shown. The next button submits it, and onActivityResult reads its
     * validity.
     */
    private StandardCropParams selectedItem;
    /**
     * Index saved with setUploadResultHistoryIndex when the user moves on to submit.
     */
    private int currentIndex;

    /**
     * Requires the extra_district parcelable. districtName falls back to the standard name when
     * the simple full name is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        photoUploader = new UploadPhotoHelper();

        Intent intent = getActivity().getIntent();
        // 0 is the default when the extra is missing, and means there is no Mat to take.
        long addr = intent.getLongExtra("native_obj_addr", 0);
        certTypeBaseId = intent.getStringExtra("EXTRA_CERT_TYPE_BASE_ID");
        bgColor = intent.getIntExtra("extra_cert_type_bg_color", 0);
        district = intent.getParcelableExtra("extra_district");
        districtName = district.getSimpleAllName() == null ? district.getStandardName() : district.getSimpleAllName();

        // A non-zero address names a Mat handed over by the caller; taking it makes this
        // fragment its one owner.
        if (addr != 0) {// mat
            cropMat = MatHandover.take(addr);
        }

        // Runs after cropMat is taken, because a positive analysis answer uploads a clone of
        // cropMat.
        checkCertAnalysis();

        // 设置全屏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        photoCacheManager = CropResultCollector.getInstance(getActivity());
        photoCacheManager.resetTimings();
        thumbViews = new ArrayList<View>();

        // A null parse result is replaced by an empty list, so photoItems is never null after
        // this.
        String localPhotoString = RemPrefEver.getInstance().getUploadResultHistory();
        photoItems = GsonFactory.SingleTon.create().fromJson(localPhotoString, new TypeToken<List<StandardCropParams>>() {
        }.getType());
        if (photoItems == null) {
            photoItems = new ArrayList<StandardCropParams>();
        } else if (photoItems.size() >= 10) {
            photoItems.remove(0);
        }

        pendingSave = true;

        super.onCreate(savedInstanceState);
    }

    /**
     * Wires every view and click handler, then starts the crop when a Mat was handed over and
     * requests the district cert type. The crop listener is set before the crop starts, so no
     * early callback is lost.
     */
    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.credcam_crop_mat);
        contentView = viewStub.inflate();

        navigationBar = (NavigationBarView) contentView.findViewById(R.id.ccm_NavigationBarView);
        navigationBar.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.TAKEN, 1);
        navigationBar.setListener(navigationBarListener);

        viewPager = (ViewPager) contentView.findViewById(R.id.cccm_vp_viewpager);
        viewPager.setOnPageChangeListener(pageChengeListener);
        pagerAdapter = new CredPhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        cropViewer = (CredEvaluateCropViewer) contentView.findViewById(R.id.ccm_evaluate_viewer);
        bottomPanel = contentView.findViewById(R.id.ccm_ll_bottompanel);
        restartBottomLayout = contentView.findViewById(R.id.ccm_ll_restart);
        topHintView = (TextView)contentView.findViewById(R.id.tv_top_hint);
        titleMarquee = (MarqueeTextView) contentView.findViewById(R.id.cccm_lb_templete_title);

        numberView = (TextView) contentView.findViewById(R.id.cccm_lb_number);

        retakeAgainView = contentView.findViewById(R.id.ccm_ll_retake_again);
        retakeAgainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With fewer than 10 pages the activity just finishes; at 10 or more the exit
                // dialog is shown instead. The banner back button and onKeyDown use the same rule.
                if (thumbViews != null && thumbViews.size() < 10) {
                    getActivity().finish();
                } else {
                    showExitDialog();
                }
            }
        });
        restartTakeView = contentView.findViewById(R.id.ccm_btn_restart_take);
        restartTakeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tears down the error view before the activity finishes.
                tipHelper.onDestroy();
                getActivity().finish();
            }
        });

        restartSelectView = contentView.findViewById(R.id.ccm_btn_restart_select);
        restartSelectView.setOnClickListener(new View.OnClickListener() {

            // After a failure, shows the saved history pages in place of the crop and restores the
            // normal buttons. The first history item becomes selected and gives the title.
            @Override
            public void onClick(View v) {
                tipHelper.onDestroy();
                if (photoItems != null && photoItems.size() > 0) {
                    selectedItem = photoItems.get(0);
                    showTitle(photoItems.get(0).getCertType());

                    addSavedThumbnails();
                    showResultPager();

                    showTopHint(0);
                    resetPageNumber();

                    titleView.setText(R.string.credcam_crop_photo_title_success);
                }
                nextButton.setVisibility(View.VISIBLE);
                retakeAgainView.setVisibility(View.VISIBLE);
                restartBottomLayout.setVisibility(View.GONE);
            }
        });

        nextButton = (TextView) contentView.findViewById(R.id.ccm_btn_nextstep);

        tipHelper = new CropErrorView(contentView);
        nextButton.setOnClickListener(new View.OnClickListener() {

            // Uploads the collected data first. A positive prompt resource from CertCropHelper
            // blocks submission and is shown as a toast. Otherwise the page index is saved and the
            // selected item goes to the submit screen.
            @Override
            public void onClick(View v) {

                new AlineDataCollector(getActivity()).uploadAlineData();

                int errorRes = CertCropHelper.getSelectPromptRes(selectedItem.getCertType());
                if (errorRes > 0) {
                    Toast.makeText(getActivity(), errorRes, Toast.LENGTH_SHORT).show();
                } else {
                    RemPrefEver.getInstance().setUploadResultHistoryIndex(currentIndex);
                    submitToCertSubmit(selectedItem);
                }
            }
        });

        retakeFailView = contentView.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
        retakeFailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipHelper.onDestroy();
                getActivity().finish();
            }
        });

        cropViewer.setListener(cropListener);
        if (cropMat != null) {// mat
            restoreCropMat();
        }

        loadDistrictCertType();
    }

    /**
     * The banner's back button follows the same 10-page rule as retakeAgainView, after tearing
     * down the error view.
     */
    @Override
    protected void inflateBanner(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = viewStub.inflate();
        bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipHelper != null)
                    tipHelper.onDestroy();
                if (thumbViews != null && thumbViews.size() < 10) {
                    getActivity().finish();
                } else {
                    showExitDialog();
                }
            }
        });
        titleView = ((TextView) bannerView.findViewById(R.id.txtTopBannerTitle));
        titleView.setText(R.string.credcam_crop_photo_title_success);
    }

    /**
     * Fetches the cert type for the district and base id. On success it copies the intent's
     * bgColor into the result and passes it to applyCertType, which may start loading the cut
     * mask. A response holding an exception is ignored. Server, network and auth errors each show
     * a toast through handler.
     */
    private void loadDistrictCertType() {
        DistrictCertTypeLoader request = new DistrictCertTypeLoader(district.getCode(), certTypeBaseId, getActivity());
        CertTypeAsyncTask<ResponseSingle<DistrictCertType>> certTypeTask =
                new CertTypeAsyncTask<ResponseSingle<DistrictCertType>>(request,
                        new AsyncCallback<ResponseSingle<DistrictCertType>>() {
                            @Override
                            public void onResult(JsonResponse<ResponseSingle<DistrictCertType>> jsonResponse, ResponseSingle<DistrictCertType> response) {
                                if (!response.hasException()) {
                                    districtCertType = response.getData();
                                    districtCertType.setBgColor(bgColor);
                                    applyCertType(districtCertType);
                                }
                            }
                        }, getActivity(), "CredCamCropMatFragment") {

                    @Override
                    protected void onServerError(ExecuteException e) {
                        showToast(R.string.server_err);
                        super.onServerError(e);
                    }

                    @Override
                    protected void onNetworkError(ExecuteException e) {
                        super.onNetworkError(e);
                        showToast(R.string.at_err_network_abnormal);
                    }

                    // Posts through handler, so the task's error hooks can show a toast from any
                    // thread.
                    private void showToast(final int msgId) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getString(msgId), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    protected void onAuthError(ExecuteException e) {
                        super.onAuthError(e);
                        showToast(R.string.at_err_as_protocol_illegal401);
                    }
                };
        certTypeTask.startTask();
    }

    /**
     * Message dialog built with null for the three trailing arguments.
     */
    private void showExitDialog() {
        String content = getString(R.string.credcam_delete_no_love_photo);
        new MessageDialog(getActivity(), content, null, null, null).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Re-enabled on every resume.
        nextButton.setEnabled(true);
        super.onResume();
    }

    /**
     * Stores the district in CertTypeCache on every pause. The history is saved only on the first
     * pause and only when no fail panel was shown.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.e("CredCamCropMatFragment", "onPause()");
        CertTypeCache.getInstance().setDistrict(district, districtName);
        if (!failed && pendingSave) {
            savePhotoList();
        }
        pendingSave = false;
    }

    /**
     * Rebuilds the history from the pages. Only ImageStandardCredDelView pages, the saved entries,
     * are taken from thumbViews. The live crop page is added separately as draftItem when it was
     * not deleted and has a fallback path and a drawn bitmap. An empty result is stored as an
     * empty string.
     */
    private void savePhotoList() {
        photoItems = new ArrayList<StandardCropParams>();
        if (thumbViews != null && thumbViews.size() > 0) {
            for (int i = 0; i < thumbViews.size(); i++) {
                View view = thumbViews.get(i);
                if (view instanceof ImageStandardCredDelView) {
                    StandardCropParams item = (StandardCropParams) view.getTag();
                    if (item != null) {
                        photoItems.add(item);
                    }
                }
            }
        }

        if (!replaceFlag && draftItem != null && draftItem.fallbackPath != null && newBitmap != null) {
            try {
                // If the file write fails, the item is still added, keeping its previous
                // imagePath.
                Uri newUri = saveBitmapToFile(newBitmap, new Date().getTime() + "_tsp_temp.jpg");
                draftItem.imagePath = newUri.getPath();
                Log.w("CredCamCropMatFragment","save newBitmap success ");
            } catch (IOException e) {
                Log.w("CredCamCropMatFragment","save newBitmap fail : "+e.getMessage());
            }
            draftItem.offsetX = cropOffsetX;
            draftItem.offsetY = cropOffsetY;
            draftItem.displayWidth = newBitmap.getWidth();
            draftItem.displayHeight = newBitmap.getHeight();
            photoItems.add(draftItem);
        }

        if (photoItems.size() == 0) {
            RemPrefEver.getInstance().setUploadResultHistory("");
        } else {
            String photoString = GsonFactory.SingleTon.create().toJson(photoItems);
            RemPrefEver.getInstance().setUploadResultHistory(photoString);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Frees the viewer, stops the uploader, and cancels both tasks, so their callbacks do not
     * touch a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        Log.w("CredCamCropMatFragment", "on detroy");
        cropViewer.recycle();
        if (photoUploader != null) {
            photoUploader.onDestroy();
        }

        TaskUtils.cancelTask(certAnalysisTask, "CredCamCropMatFragment");
        TaskUtils.cancelTask(cutTask, "CredCamCropMatFragment");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w("CredCamCropMatFragment", "low Memory");
        super.onLowMemory();
    }

    private static final int REQUEST_SUBMIT_PHOTO = 4;

    /**
     * Maps the submit screen's result codes. 2 finishes. 3 requires data and forwards its extras,
     * plus the selected item's validity, as RESULT_OK. 4389 and 4390 are passed on unchanged. Any
     * other code only records extra_photo_id and stays here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SUBMIT_PHOTO) {
            if (resultCode == 2) {
                getActivity().finish();
            } else if (resultCode == 3) {
                if (data == null) {
                    throw new RuntimeException("CertsubmitFragment must return some thing");
                }

                Intent intent = new Intent();
                final String picno = data.getStringExtra("picno");
                intent.putExtra("hasreceipt", data.getBooleanExtra("hasreceipt", false));
                intent.putExtra("picno", picno);
                // The Parcelable casts pick the Parcelable overload of putExtra for the generic
                // getParcelableExtra results.
                intent.putExtra("certType_key", (Parcelable) data.getParcelableExtra("result_certtype"));
                intent.putExtra("district_key", (Parcelable) data.getParcelableExtra("result_distrist"));
                intent.putExtra("uri_string", (Parcelable) data.getParcelableExtra("uri_string"));
                intent.putExtra("result_has_matting_photo_upload", selectedItem.isValid());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            } else if (resultCode == 4389) {
                getActivity().setResult(4389);
                getActivity().finish();
            } else if (resultCode == 4390) {
                getActivity().setResult(4390);
                getActivity().finish();
            } else {
                if (data != null) {
                    photoId = data.getLongExtra("extra_photo_id", 0);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * INVISIBLE keeps the viewer's space in the layout while the pager and its labels take over.
     */
    private void showResultPager() {
        cropViewer.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        titleMarquee.setVisibility(View.VISIBLE);

        numberView.setVisibility(View.VISIBLE);
    }

    /**
     * Every page must carry a StandardCropParams tag. The title changes only when that item has a
     * cert type.
     */
    private void selectPage(int position) {
        currentIndex = position;
        updatePageNumber(position);

        selectedItem = (StandardCropParams) thumbViews.get(position).getTag();
        if (selectedItem.getCertType() != null) {
            showTitle(selectedItem.getCertType());
        }
    }

    /**
     * Shows a 1-based position: index 2 of 5 pages gives "3/5", and no pages gives "0/0".
     */
    private void updatePageNumber(int index) {
        if (thumbViews.size() == 0) {
            index = 0;
        } else {
            index++;
        }
        numberView.setText(index + "/" + thumbViews.size());
    }

    /**
     * Always starts the label at 1, even with no pages, where it reads "1/0".
     */
    private void resetPageNumber() {
        numberView.setText("1/" + thumbViews.size());
    }

    /**
     * Appends one page per history item without clearing thumbViews, so each call adds the history
     * again.
     */
    private void addSavedThumbnails() {
        if (photoItems != null) {
            for (int i = 0; i < photoItems.size(); i++) {
                addThumbnail(photoItems.get(i));
            }
        }
    }

    /**
     * Items that are null or have no image path get no page. Deleting a saved page passes false,
     * so replaceFlag stays unchanged.
     */
    private void addThumbnail(final StandardCropParams newStandardCropParamsItem) {
        if (thumbViews == null) {
            thumbViews = new ArrayList<View>();
        }

        if (null != newStandardCropParamsItem && newStandardCropParamsItem.getImagePath() != null) {
            ImageStandardCredDelView view = new ImageStandardCredDelView(getActivity());
            view.setUploadResultData(newStandardCropParamsItem, getActivity(), new CropCallback() {
                @Override
                public void onCropClicked() {
                    confirmDeleteThumbnail(false);
                }

            });
            view.setTag(newStandardCropParamsItem);
            thumbViews.add(view);
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds the live, editable crop page and makes its item selected. The drawn bitmap and offsets
     * go into newBitmap and cropOffsetX/Y for savePhotoList, and deleting this page passes true to
     * set replaceFlag.
     */
    private void addCropView(final StandardCropParams newStandardCropParamsItem) {
        if (thumbViews == null) {
            thumbViews = new ArrayList<View>();
        }

        selectedItem = newStandardCropParamsItem;

        View view = null;
        view = new ImageStandardCredView(getActivity());
        ((ImageStandardCredView) view).setUploadResultData(newStandardCropParamsItem, getActivity(), new ImageStandardCredView.ResultCallback() {
                    @Override
                    public void onDrawn(Bitmap bitmap, float x, float y) {
                        newBitmap = bitmap;

                        cropOffsetX = x;
                        cropOffsetY = y;
                    }

                }, new CropCallback() {

                    @Override
                    public void onCropClicked() {
                        confirmDeleteThumbnail(true);
                    }
                }
        );

        view.setTag(newStandardCropParamsItem);
        thumbViews.add(view);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Clears FLAG_FULLSCREEN through the window attributes, then clears FLAG_LAYOUT_NO_LIMITS.
     */
    private void clearFullscreenFlag() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    /**
     * Asks the server whether analysis is on for this user. Only a true answer uploads the
     * original frame; an empty, false or failed answer, or a network or server error, leaves
     * originUploaded false. Any earlier task is cancelled first.
     */
    private void checkCertAnalysis() {
        CertAnalysisRequest analysisRequest = new CertAnalysisRequest(RemPrefEver.getInstance().getUserId());
        TaskUtils.cancelTask(certAnalysisTask, "CredCamCropMatFragment");
        certAnalysisTask = new AsyncTaskRunner<ResponseSingle<Boolean>>(analysisRequest,
                new AsyncCallback<ResponseSingle<Boolean>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseSingle<Boolean>> jsonResponse, ResponseSingle<Boolean> response) {
                        if (response == null || response.hasException() || response.getData() == null || !response.getData()) {
                            originUploaded = false; // 解析关闭，证明原图没有上传
                            return;
                        }

                        uploadOriginalPhoto(); // 解析打开，证明需要上传原图
                    }
                }, getActivity(), "CredCamCropMatFragment") {

            @Override
            protected void onNetworkError(ExecuteException e) {
                Log.e("CredCamCropMatFragment", e.getMessage());
                originUploaded = false;
                super.onNetworkError(e);
            }

            @Override
            protected void onServerError(ExecuteException e) {
                originUploaded = false;
                super.onServerError(e);
            }

        };
        certAnalysisTask.execute();
    }

    /**
     * Does nothing without a handed-over Mat. The clone gives the uploader its own copy, while
     * cropMat stays for the viewer.
     */
    private void uploadOriginalPhoto() {
        if (cropMat == null) {
            return;
        }
        photoUploader.uploadPhoto(getActivity(), cropMat.clone(), new ResultListener<ResponseObject<PhotoInfo>>() {

            @Override
            public void onResult(Executable<ResponseObject<PhotoInfo>> jsonResponse, ResponseObject<PhotoInfo> response) {

                if (response.isSuccess()) {
                    MatingCollectMemoryCache.INSTANCE.cacheOriginPhotoId(response.getData().getPhotoId());
                    photoCacheManager.setFaceTime(response.getData().getPhotoId());
                    // An error runnable queued before this upload finished is started here, now
                    // that the original photo id exists.
                    if (collectRunnable != null) {
                        new Thread(collectRunnable).start();
                    }
                    Log.w("CredCamCropMatFragment", "upload original success--> photoid:" + response.getData().getPhotoId());
                } else {
                    Log.w("CredCamCropMatFragment", "upload original fail:" + response.getMessage());
                }
            }
        });

        // Set as soon as the upload starts, not when it succeeds, so collectErrMatInfo may run its
        // upload before the original's id is cached.
        originUploaded = true;
        MatingCollectMemoryCache.INSTANCE.cacheNeedCollect(originUploaded);
    }

    /**
     * An empty Mat starts nothing. Otherwise the banner and panel hide during the crop, both
     * collectors record a start time, and face-based cropping begins.
     */
    private void restoreCropMat() {
        if (!cropMat.empty()) {
            setBannerVisibility(View.GONE);
            photoCacheManager.markStart();
            CropResultCollectControl.getInstance(getActivity().getApplicationContext()).markStart();
            cropViewer.startCropByFace(cropMat, false);
        }
    }

    /**
     * The title always updates. The cut mask loads only while state is -1 or success, so a cert
     * type that arrives after a failure or a not-matting fallback skips the download.
     */
    private void applyCertType(DistrictCertType districtCertType) {
        int certBgColor = districtCertType.getBgColor();

        showTitle(districtCertType);

        if (cropViewer != null && state != STATE_FAILURE && state != STATE_NOTMATTING) {
            loadCutResult(districtCertType.getBaseId(), certBgColor);
        }
    }

    /**
     * For the three base ids in isIdPhotoType, the title text gets a 20dp size span and any text
     * after it 15dp. Other types show the plain title, and a null type clears it.
     */
    private void showTitle(DistrictCertType districtCertType) {
        String title = districtCertType == null ? null : districtCertType.getTitle();
        if (districtCertType == null) {
            titleMarquee.setText("");
        } else if (isIdPhotoType(districtCertType)) {
            SpannableString certPhotoTypeSs = new SpannableString(new StringBuffer().append(districtCertType.getTitle()).append(""));
            certPhotoTypeSs.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 20)), 0, districtCertType.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            certPhotoTypeSs.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 15)), districtCertType.getTitle().length(), certPhotoTypeSs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleMarquee.setText(certPhotoTypeSs);
        } else {
            titleMarquee.setText(title);
        }
    }

    /**
     * True when any parameter key maps to CertParamConstantEnum.BGCOLOR. A null type or a null
     * parameter list gives false.
     */
    private boolean hasBgColorParam(DistrictCertType districtCertType) {
        if (districtCertType == null) {
            return false;
        }
        Collection<CertParamType> params = districtCertType.getParamTypes();
        if (params != null) {
            for (CertParamType certParamType : params) {
                if (CertParamConstantEnum.BGCOLOR.equals(CertParamConstantEnum.fieldNameOf(certParamType.getKey()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs a non-null baseId, and matches only these three ids.
     */
    private boolean isIdPhotoType(DistrictCertType districtCertType) {
        String baseId = districtCertType.getBaseId();
        return baseId.equals("C01") || baseId.equals("C02") || baseId.equals("C03");
    }

    /**
     * Cancels any earlier cut task, then fetches the cut mask and standard-info buffers by file
     * name and version. On success with a mask, the viewer gets its crop standard and draftItem
     * gets its own adapter and location instances. A missing mask or a failed response shows the
     * load-error toast. The result is dropped once the activity is gone.
     */
    private void loadCutResult(String baseId, final int bgColor) {
        TaskUtils.cancelTask(cutTask, "CredCamCropMatFragment");
        CutInfoFetcher task = new CutInfoFetcher(getActivity(), baseId,
                BufferConstant.BUFFER_CUT_MASK.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
                BufferConstant.BUFFER_CUT_MASK.getFileVersion(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
        cutTask = new BufferCutAsyncTask<ResponseObject<CutInfoBundle>>(task,
                new AsyncCallback<ResponseObject<CutInfoBundle>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseObject<CutInfoBundle>> jsonResponse, ResponseObject<CutInfoBundle> response) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (response.isSuccess()) {
                            CutInfoBundle result = response.getData();
                            cutResult = result;
                            if (result.maskInfo == null) {
                                showLoadError();
                            } else {
                                cropViewer.setCropStandard(new CropMaskAdapter(result.maskInfo, bgColor),
                                        new CutStandardLocation(result.standardInfo));
                                if (draftItem == null) {
                                    draftItem = new StandardCropParams();
                                }
                                draftItem.callback = new CropMaskAdapter(result.maskInfo, bgColor);
                                draftItem.cutInfo = new CutStandardLocation(result.standardInfo);
                            }
                        } else {
                            showLoadError();
                        }
                    }
                }, getActivity(), "CredCamCropMatFragment") {
            // Each run makes a new dialog callback and keeps it in loadingCallback, where
            // onLoadProgressDone can find it.
            @Override
            protected RuntimeCallable<Integer> createProgress() {
                loadingCallback = new LoadingDialogCallback(getActivity());
                loadingCallback.setMessage(getString(R.string.network_wait));
                return loadingCallback;
            }

            // The toast is posted to the UI thread because the task's error hooks may run
            // elsewhere.
            @Override
            protected void onError(ExecuteException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError();
                    }
                });
                super.onError(e);
            }

            @Override
            protected void onFailure(ExecuteException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError();
                    }
                });
                super.onError(e);
            }
        };
        ((BufferCutAsyncTask<ResponseObject<CutInfoBundle>>) cutTask).startTask();
    }

    private void showLoadError() {
        Toast.makeText(getActivity(), getString(R.string.get_crop_message_error), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Turns the viewer's output into draftItem and the pager. The standard Mat is saved as the
     * fallback file. The standard crop with background becomes the primary file, or the standard
     * Mat stands in and the item is marked unchecked and invalid when that crop is empty. Then the
     * history pages and the live page are added.
     */
    private void buildCropResult() {

        if (draftItem == null)
            draftItem = new StandardCropParams();

        standardMat = cropViewer.getMatStandardCred();
        // Works on its own copy of the viewer's Mat.
        standardMat = standardMat.clone();
        try {
            if (!standardMat.empty()) {
                // A failed write here is only logged, and originalUri keeps its earlier value.
                originalUri = saveMatAsUri(standardMat,
                        new Date().getTime() + "_credOrignal_temp.jpg");
            }
        } catch (IOException e) {
            Log.w("CredCamCropMatFragment","savd credorignal fail");
        }
        draftItem.editable = true;
        draftItem.certType = districtCertType;
        draftItem.district = district;
        draftItem.cachedName = districtName;
        // The same key-value object is reused between calls. It becomes null when the type has no
        // background-colour parameter, so the item then carries none.
        if (certParamKeyValue == null) {
            certParamKeyValue = new CertParamKeyValue();
        }
        if (hasBgColorParam(districtCertType)) {
            certParamKeyValue.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
            certParamKeyValue.setValue(String.valueOf(districtCertType.getBgColor()));
        }else {
            certParamKeyValue = null;
        }
        draftItem.paramKeyValue = certParamKeyValue;

        Mat addBackGroundMat = new Mat();
        cropViewer.copyStandardCrop(addBackGroundMat);
        Mat cropResultMat = addBackGroundMat;
        if (cropResultMat.empty()) {
            cropResultMat = standardMat;
            draftItem.checked = false;
            draftItem.valid = false;
        } else {
            draftItem.checked = true;
            draftItem.valid = true;
        }

        try {
            if (!cropResultMat.empty()) {
                tidPhotoUri = saveMatAsUri(cropResultMat, new Date().getTime() + "_credTidPhoto_temp.jpg");
                draftItem.thumbnailWidth = cropResultMat.width();
                draftItem.thumbnailHeight = cropResultMat.height();
            }

            if (null != originalUri)
                draftItem.fallbackPath = originalUri.getPath();

            if (null != tidPhotoUri)
                draftItem.primaryPath = tidPhotoUri.getPath();
        } catch (IOException e) {
            // A failed write of the primary file returns before any page is added.
            return;
        }

        addSavedThumbnails();
        addCropView(draftItem);

        // The live page is last, so it is selected: with 3 history items it is index 3, shown as
        // "4/4".
        if (thumbViews.size() > 0) {
            selectPage(thumbViews.size() - 1);
            viewPager.setCurrentItem(thumbViews.size() - 1);
        }
    }

    /**
     * 证件提交页面
     */
    private void submitToCertSubmit(StandardCropParams photo) {
        // Hands the selected item to the submit screen hosted in EmptyActivity. fileUri gives null
        // for a path whose file no longer exists.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", CertSubmitFragment.class.getName());
        intent.putExtra("certType_key", photo.certType);
        intent.putExtra("distrit_key", photo.district);
        intent.putExtra("param_value_key", photo.paramKeyValue);
        intent.putExtra("cutphoto_uri", fileUri(photo.primaryPath));
        intent.putExtra("credorignal_uri", photo.fallbackPath == null ? null : fileUri(photo.fallbackPath));
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());

        startActivityForResult(intent, REQUEST_SUBMIT_PHOTO);
    }

    /**
     * Opens the handle-result screen, passing the TAKEN step's ordinal.
     */
    private void openHandleResult() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());

        startActivity(intent);
    }

    /**
     * 结算中心页面
     *
     */
    private void openSettlementCenter() {
        // Passes the TAKEN step's ordinal as the starting index.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());

        startActivity(intent);
    }

    /**
     * 判断当前功能是否可用
     */
    private boolean isCutOptionEnabled(int errorCode) {
        // Returns false only when an option whose code string equals the error code is disabled. A
        // missing or empty list, or no matching option, gives true: code 4000 with option "4000"
        // disabled gives false.
        List<CutOption> cutOptionList = RemMemory.getInstance().getCutOptions();
        if (cutOptionList != null && cutOptionList.size() > 0) {
            for (int i = 0; i < cutOptionList.size(); i++) {
                CutOption cutOption = cutOptionList.get(i);
                if (cutOption != null
                        && cutOption.getCode().equals(String.valueOf(errorCode))
                        && !cutOption.isEnabled()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Also sets failed, so onPause keeps the history untouched. With saved history, both restart
     * choices show; with none, only the retake button shows.
     */
    private void showFailPanel() {
        failed = true;

        titleView.setText(R.string.credcam_crop_photo_title_fail);
        bannerView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        retakeAgainView.setVisibility(View.GONE);

        if (photoItems != null && photoItems.size() > 0) {
            restartBottomLayout.setVisibility(View.VISIBLE);
            retakeFailView.setVisibility(View.GONE);
        } else {
            restartBottomLayout.setVisibility(View.GONE);
            retakeFailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A code whose cut option is disabled does not fail. State becomes not-matting and the result
     * is still built from the standard Mat. An enabled code sets failure and shows the fail panel
     * with its message.
     */
    private void handleRetryableError(final int errorCode) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isCutOptionEnabled(errorCode)) {
                    state = STATE_NOTMATTING;
                    showNotMattingHint();
                    buildCropResult();
                    showResultPager();
                    resetPageNumber();
                } else {
                    state = STATE_FAILURE;
                    String errorMsg = getErrorMessage(errorCode);
                    showFailPanel();
                    showErrorHint(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Always shows the fail panel, whatever the cut options, and drops fullscreen first.
     */
    private void handleFatalError(final int errorCode) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                String errorMsg = getErrorMessage(errorCode);
                showFailPanel();
                showErrorHint(errorCode, errorMsg);

            }
        });
    }

    private void showErrorHint(int errorCode, String errorMsg) {
        if (tipHelper != null) {
            tipHelper.showError(errorCode, errorMsg);
        }
    }

    /**
     * Maps each listed code to a string resource, with several edge codes sharing one message. 99
     * gives a fixed English text. Any unlisted code gives the internal-error text with "---" and
     * the code appended, so 8000 ends in "---8000".
     */
    private String getErrorMessage(int errorCode) {
        String errorMsg = "";
        if (99 == errorCode) {
            errorMsg = "training file not found";
        } else if (1000 == errorCode) {//图形模糊
            errorMsg = getResources().getString(R.string.cred_err_sharpness);
        } else if (1002 == errorCode) {//全屏强烈, 1002
            errorMsg = getResources().getString(R.string.cred_err_imgquality_brightness_full);
        } else if (1001 == errorCode) {//人脸强烈
            errorMsg = getResources().getString(R.string.cred_err_imgquality_brightness_face);
        } else if (1003 == errorCode) {//图形偏色
            errorMsg = getResources().getString(R.string.cred_err_imgquality_colorcast);
        } else if (2000 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_pose_eye_incline_left);
        } else if (2001 == errorCode) {//人脸倾斜
            errorMsg = getResources().getString(R.string.cred_err_pose_eye_incline_right);
        } else if (3000 == errorCode) {//边缘残缺
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (3001 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (3002 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        } else if (4000 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_matting);
        } else if (5000 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_manufacture_noface);
        } else if (5001 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_manufacture_nofacefeature);
        } else if (5002 == errorCode) {//人脸过小
            errorMsg = getResources().getString(R.string.cred_err_manufacture_headsmall);
        } else if (5003 == errorCode) {//照片不完整
            errorMsg = getResources().getString(R.string.cred_err_manufacture_outofimage);
        } else if (6000 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_standardcrop_nodefine);
        } else if (7000 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_noface);
        } else if (7001 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_nofacefeature);
        }
        else if (3100 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        }
        else if (3003 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask);
        } else if (3004 == errorCode) {
            errorMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask);
        } else {
            // Unlisted codes fall back to the generic internal-error message.
            errorMsg = getResources().getString(R.string.at_err_as_internal)+ "---" + errorCode;
        }
        return errorMsg;
    }

    /**
     * An empty Mat returns null and writes nothing. Otherwise an RGB_565 bitmap of the same size
     * receives the Mat, since matToBitmap needs matching dimensions.
     */
    public static Uri saveMatAsUri(Mat mat, String fileName) throws IOException {
        Uri cropResultUri = null;
        if (!mat.empty()) {
            Bitmap cropResultBitmap;
            cropResultBitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.RGB_565);
            Utils.matToBitmap(mat, cropResultBitmap);
            cropResultUri = saveBitmapToFile(cropResultBitmap, fileName);
        }
        return cropResultUri;
    }

    /**
     * Writes a JPEG at quality 80 into the credcam directory, creating it if needed. The stream is
     * closed in finally, and IOExceptions reach the caller.
     */
    public static Uri saveBitmapToFile(Bitmap bitmap, String fileName) throws IOException {
        File credCamSaveFile = new File(JoyeEnvironment.Instance.getCredcamDir(), fileName);
        credCamSaveFile.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(credCamSaveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();

            return Uri.fromFile(credCamSaveFile);
        } finally {
            TaskUtils.closeStream(fileOutputStream);
        }
    }

    public static Uri fileUri(String fileUril) {
        File file = new File(fileUril);
        // Null for a missing file, so callers pass null rather than a Uri to nothing.
        return !file.exists() ? null : Uri.fromFile(file);
    }

    /**
     * Always consumes back. Under 10 pages it finishes only once a crop callback has changed state
     * from -1; otherwise it shows the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (thumbViews != null && thumbViews.size() < 10) {
                if (state != -1) {
                    getActivity().finish();
                }
            } else {
                showExitDialog();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Deletes the current page after confirmation. With pages [a,b,c], deleting c at index 2
     * selects index 1, and deleting the last remaining page finishes the activity. isReplace marks
     * that the live crop page was removed.
     */
    private void confirmDeleteThumbnail(final boolean isReplace) {
        new CameraConfirmDialog(getActivity(),
                getResources().getString(R.string.credcam_crop_delete_this_photo),
                getResources().getString(R.string.title_delete),
                getResources().getString(R.string.string_cancel), new CameraConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                if (isReplace) {
                    replaceFlag = true;
                }

                int selectedIndex = viewPager.getCurrentItem();
                if (thumbViews.size() > selectedIndex) {
                    thumbViews.remove(selectedIndex);

                    if (selectedIndex >= thumbViews.size()) {
                        selectedIndex = thumbViews.size() - 1;
                    }
                    if (thumbViews.size() > 0) {
                        selectPage(selectedIndex);
                    } else {
                        getActivity().finish();
                    }
                    // Runs after the removal and reselection, so the pager rebuilds from the
                    // updated list.
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    /**
     * The banner and bottom panel always change together.
     */
    private void setBannerVisibility(int visibility) {
        bannerView.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
    }

    /**
     * Progress UI for the cut-mask task. It shares state with the fragment, so the dialog is
     * visible only once the crop has succeeded.
     */
    class LoadingDialogCallback implements RuntimeCallable<Integer> {
        private LoadingDialog loadingDialog;
        private Context context;
        private boolean dismissed;

        public LoadingDialogCallback(Context context) {
            loadingDialog = new LoadingDialog(context);
            this.context = context;
        }


        /**
         * Shows the dialog, then hides it again unless state is success. onLoadProgressDone calls
         * this again after switching to success, so the dialog then stays on screen.
         */
        @Override
        public void onStart() {
            loadingDialog.show();
            dismissed = false;

            if (state != STATE_SUCCESS) {
                loadingDialog.hide();
            }
        }

        @Override
        public void onFinish() {
            dismissed = true;
            loadingDialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress) {

        }

        /**
         * Dismisses the dialog on a progress error only when it reports showing.
         */
        @Override
        public void onError(ProgressErrorException e) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public boolean isShowing() {
            return loadingDialog.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            loadingDialog.setOnDismissListener(listener);
        }

        public void setMessage(String message) {
            loadingDialog.setMessage(message);
        }
    }
}
