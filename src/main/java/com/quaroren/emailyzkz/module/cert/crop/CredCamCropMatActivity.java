/*
 * Takes a camera Mat handed over by the caller, crops it into a standard credential photo, shows
 * the result as a page in a ViewPager next to earlier saved results, and starts the submit screen
 * for the chosen page. onCreate takes the Mat and loads the saved history from preferences.
 * onCreateContentView wires the views, starts the face crop on cropViewer and loads the district's
 * cert type; when that type arrives, the mask and standard-location data are fetched. cropListener
 * receives the crop outcomes: a success saves JPEG files into a StandardCropParams and adds pages,
 * while a failure shows a failure panel and may upload the failing region for analysis. The
 * callbacks share cropState, currentItem, photoViews and savedItems, and onPause writes the pages
 * back to preferences as history.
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
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.DistrictCertTypeLoader;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.AlineDataCollector;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.cert.control.CropErrorView;
import com.quaroren.emailyzkz.module.cert.control.CropResultCollector;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredDelView;
import com.quaroren.emailyzkz.module.cert.widgets.ImageStandardCredView;
import com.quaroren.emailyzkz.module.certsubmit.CertSubmitActivity;
import com.quaroren.emailyzkz.module.certsubmit.CropResultCollectControl;
import com.quaroren.emailyzkz.module.certsubmit.MatingCollectMemoryCache;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.certanalysis.IsGeFailedRecordLimitRequest;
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
import org.opencv.core.Mat;

/**
 * Overrides the base activity's title, navigator and content hooks; all of this screen's state
 * lives in the fields below and is touched only from its callbacks.
 */
public class CredCamCropMatActivity extends QuarorenBaseActivity {

    /**
     * Used for logging and as the tag handed to every network task and to TaskUtils.cancelTask.
     */
    private final static String TAG = "CredCamCropMatFragment";

    // 人脸裁切
    private Mat sourceMat;
    /**
     * Clone of the viewer's standard credential Mat, made in prepareResult. It is saved as the
     * fallback JPEG and is also used as the crop when copyStandardCrop yields nothing.
     */
    private Mat standardMat;
    /**
     * File URI of the saved standard photo; its path becomes currentItem.fallbackPath.
     */
    private Uri originalUri;
    /**
     * File URI of the saved crop region; its path becomes currentItem.primaryPath.
     */
    private Uri cutUri;
    private CredHandlingDistrict district;
    private String districtName;
    /**
     * Set by showFailState. While true, onPause skips saveHistory, so the history stored from the
     * previous session stays as it was loaded.
     */
    private boolean cropFailed;
    /**
     * True from onCreate until the first onPause, so the history is written at most once per
     * activity instance.
     */
    private boolean pendingSave;

    /**
     * Base id from the intent, sent with the district code to DistrictCertTypeLoader.
     */
    private String certTypeBaseId;
    /**
     * Background color from the intent. It is copied onto the loaded cert type and later into the
     * BGCOLOR parameter.
     */
    private int bgColor;
    /**
     * Created by the cut task's createProgressView and read by onLoadProgressDone to show the
     * dialog again.
     */
    private LoadingProgressView progressHelper;
    /**
     * Holds the running cut-info fetch; startCutTask cancels it before replacing it, and onDestroy
     * cancels it.
     */
    private ProgressAsyncTask<Void, Integer, ?> cropTask;
    /**
     * Holds the failed-record-limit request started in applyExitTransition. collectErrMatInfo
     * checks whether it has finished, and onDestroy cancels it.
     */
    private ProgressAsyncTask<Void, Integer, ?> districtTask;

    // 照片选择
    private StandardCropParams selectedItem;
    /**
     * Cert type returned by loadDistrictCertType, or null until it arrives or when the request
     * fails.
     */
    private DistrictCertType certType;
    /**
     * Reused across prepareResult calls. It is set to null when the cert type has no BGCOLOR
     * parameter.
     */
    private CertParamKeyValue paramKeyValue;

    /**
     * History list: loaded from preferences in onCreate, shown as removable pages, and rebuilt
     * from the pages in saveHistory.
     */
    private List<StandardCropParams> savedItems;

    private ViewPager viewPager;
    private MarqueeTextView titleView;
    private TextView photoCountView;

    private PhotoPagerAdapter pagerAdapter;
    /**
     * Backing list for PhotoPagerAdapter; the tag of each view is its StandardCropParams. The back
     * handlers compare the size of this list against 10.
     */
    private List<View> photoViews;
    private CredEvaluateCropViewer cropViewer;
    private NavigationBarView navigationBar;

    // 底部按钮
    private TextView nextStepButton;
    private View failRetakeView;
    private View retakeAgainView;
    private View restartSelectView;
    private View restartView;
    private View restartTakeView;

    private View topPanel;
    private View bottomPanel;
    private TextView topHintView;

    
    private CutInfoFetcher.CutInfoBundle cropData; //裁切数据
    /**
     * -1 until the crop reports, 1 after a success or completion, 0 after a failure, and 2 after a
     * failure whose code is disabled in the cut options. Values 0 and 2 stop showCertType from
     * fetching cut info, 0 suppresses the panel animation, and -1 makes the back key do nothing.
     */
    private int cropState=-1;

    /**
     * Created while the activity is constructed, so it posts to the main thread. It is used for
     * toasts from network callbacks and for the delayed state change.
     */
    private Handler handler=new Handler();

    /**
    * 裁切成功回调的次数，仅第一次回调时生成结果并显示。
    */
   private int cropSuccessCount=0;

    /**
     * Posts to the UI thread so it can be called from crop callbacks. It is used when a crop error
     * is disabled and the unmatted photo is accepted instead.
     */
    private void showNotMattingMessage(){
        postOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTopHint(R.string.credcam_crop_mat_not_matting_top_message);
            }
        });

    }


    /**
     * Runs when the viewer reports that loading has started. It leaves fullscreen and, unless a
     * failure is recorded, slides the bottom panel up over two seconds and shows both panels that
     * setCropImage hid.
     */
    private void animateCroppedFinish() {
        Log.w(TAG, "animateCroppedFinish");
        updateNavigatorVisibility();
        if(cropState!=0){//非失败效果
            Animation aniTop = AnimationUtils.loadAnimation(this,
                    R.anim.credcam_bottom_to_up);
            aniTop.setDuration(1000);
            Animation aniBottom = AnimationUtils.loadAnimation(this,
                    R.anim.credcam_bottom_to_up);
            aniBottom.setDuration(2000);
            Animation aniTitle= AnimationUtils.loadAnimation(this,
                    R.anim.credcam_bottom_to_up);
            aniTitle.setDuration(500);

            bottomPanel.startAnimation(aniBottom);
            Animation aniPo=AnimationUtils.loadAnimation(this, R.anim.credcam_bottom_to_up);
            aniPo.setDuration(1500);
            setPanelsVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the hint in only when it is hidden, so calls made while it is visible neither restart
     * the animation nor change its text. A resId of 0 keeps whatever text is already set.
     */
    private void showTopHint(int resId) {
    	if(topHintView.getVisibility()==View.GONE || topHintView.getVisibility()==View.INVISIBLE){
    		Animation topHit= AnimationUtils.loadAnimation(this,
    				R.anim.left_enter);
    		if(resId!=0){
    			topHintView.setText(getString(resId));
    		}
    		topHintView.setVisibility(View.VISIBLE);
        	topHintView.startAnimation(topHit);
    	}
	}
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Created first because uploadOriginal and collectErrMatInfo call it from network
        // callbacks that can arrive at any time after the requests below start.
        uploadHelper = new UploadPhotoHelper();
        Intent intent = getIntent();
        // Address of a native Mat that the caller registered with MatHandover; it is 0 when the
        // extra is absent.
        long matAddr = intent.getLongExtra("native_obj_addr", 0L);

        certTypeBaseId = intent.getStringExtra("EXTRA_CERT_TYPE_BASE_ID");
        bgColor = intent.getIntExtra("extra_cert_type_bg_color", 0);
        district = intent.getParcelableExtra("extra_district");
        // Prefers the short full name and falls back to the standard name when that is null. The
        // district extra is required here, since it is dereferenced at once.
        districtName = district.getSimpleAllName() == null ? district.getStandardName()
                : district.getSimpleAllName();
        // A zero address means no image was handed over; sourceMat then stays null and
        // setCropImage is skipped. The Mat handed over by the caller is taken, so this
        // screen is its one owner.
        if (matAddr != 0) {
            sourceMat = MatHandover.take(matAddr);
        }

        // Runs after the take above, so that uploadOriginal, reached from this request's result,
        // finds sourceMat set.
        applyExitTransition();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Shared collector of crop timings. It is reset here, before setCropImage calls markStart.
        photoCache = CropResultCollector.getInstance(getApplicationContext());
        photoCache.resetTimings();
        photoViews = new ArrayList<View>();
        // Gson turns the stored JSON into the history list; an empty or missing history gives
        // null, which is handled below.
        String save= RemPrefEver.getInstance().getUploadResultHistory();
        savedItems = GsonFactory.SingleTon.create().fromJson(
                save,
                new TypeToken<List<StandardCropParams>>() {}.getType());
        if(savedItems==null){
        	savedItems=new ArrayList<StandardCropParams>();
        }else{
        	// Drops the oldest entry once ten are stored, so the new crop added later keeps the
        	// total near ten. For example, 10 saved entries become 9, and the new crop makes 10
        	// again.
        	if(savedItems.size()>=10){
            	savedItems.remove(0);
            }
        }
        pendingSave = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
       // The error overlay is torn down before leaving or prompting; maskHelper is only created in
       // onCreateContentView, hence the null check.
       if(maskHelper != null) maskHelper.onDestroy();
    	// With fewer than ten pages the screen closes back to capture; otherwise only a message
    	// dialog is shown.
    	if(photoViews!=null && photoViews.size()<10){
    		finish();//返回照片采集
    	}else{
    		showDeleteConfirm();
    	}
    }

    @Override
    public int getTitleResId() {
        return R.string.credcam_crop_photo_title_success;
    }

    @Override
    public void onCreateNavigatorView(View navigationView) {
        super.onCreateNavigatorView(navigationView);
        // The navigator view also serves as the top panel that setPanelsVisibility and
        // showFailState toggle.
        topPanel = navigationView;
    }

    @Override
    public void onCreateContentView(View container) {
        navigationBar = (NavigationBarView) container.findViewById(R.id.ccm_NavigationBarView);
        navigationBar.setNavigationNormalProcessEnum(
                NavigationNormalProcessEnum.TAKEN, 1);
        navigationBar.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int firsetPosition) {
                // Maps the tapped position to the enum constant with that ordinal. Positions past
                // the last constant are ignored, and only SUBMIT_PROCESSING and ORDER_PAY open a
                // screen.
                NavigationNormalProcessEnum navigationNormalProcessEnum = null;
                NavigationNormalProcessEnum[] navigationNormalProcessEnums = NavigationNormalProcessEnum.values();
                if(firsetPosition < navigationNormalProcessEnums.length) {
                    navigationNormalProcessEnum = navigationNormalProcessEnums[firsetPosition];
                }
                if(navigationNormalProcessEnum != null) {
                    switch (navigationNormalProcessEnum){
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
        viewPager = (ViewPager) container.findViewById(R.id.cccm_vp_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page the pager settles on updates the selection, the counter and the title.
                onPhotoSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new PhotoPagerAdapter();
        // The adapter reads photoViews directly, so it can be set before any page exists.
        viewPager.setAdapter(pagerAdapter);

        cropViewer = (CredEvaluateCropViewer) container
                .findViewById(R.id.ccm_evaluate_viewer);
        bottomPanel = container.findViewById(R.id.ccm_ll_bottompanel);
        restartView = container.findViewById(R.id.ccm_ll_restart);
        topHintView = (TextView) container.findViewById(R.id.tv_top_hint);
        titleView = (MarqueeTextView) container
                .findViewById(R.id.cccm_lb_templete_title);
        
        photoCountView=(TextView) container.findViewById(R.id.cccm_lb_number);

        retakeAgainView = container.findViewById(R.id.ccm_ll_retake_again);
        retakeAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Same rule as the navigator's back button, but without tearing down the error
            	// overlay.
            	if(photoViews!=null && photoViews.size()<10){
            		finish();//返回照片采集
            	}else{
            		showDeleteConfirm();
            	}
            }
        });

        restartTakeView = container.findViewById(R.id.ccm_btn_restart_take);
        restartTakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tears down the error overlay, then returns to capture.
                maskHelper.onDestroy();
                finish();
            }
        });

        restartSelectView = container.findViewById(R.id.ccm_btn_restart_select);
        restartSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached from the failure panel, which shows it only when history exists. It
                // selects the first saved item, adds the saved pages, shows the pager, and
                // restores the success title and buttons.
                maskHelper.onDestroy();
                if (savedItems != null && savedItems.size() > 0) {
                    selectedItem = savedItems.get(0);
                    showTitle(savedItems.get(0).getCertType());
                    restoreSavedItems();
                    showCropViewer();
                    // Passing 0 keeps the current hint text and only shows the hint again if it is
                    // hidden.
                    showTopHint(0);
                    resetPageCounter();
                    setNavigatorTitle(getString(R.string.credcam_crop_photo_title_success));
                }
                nextStepButton.setVisibility(View.VISIBLE);
                retakeAgainView.setVisibility(View.VISIBLE);
                restartView.setVisibility(View.GONE);
            }
        });

        nextStepButton = (TextView) container.findViewById(R.id.ccm_btn_nextstep);
        // Created before the listeners that call maskHelper.onDestroy can fire.
        maskHelper = new CropErrorView(container);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据上传
                new AlineDataCollector(CredCamCropMatActivity.this).uploadAlineData();
                // A positive resource id blocks submission and is only shown as a toast. Otherwise
                // the page index is stored and the submit screen starts.
                int promptRes = CertCropHelper.getSelectPromptRes(selectedItem.getCertType());
                if (promptRes > 0) {
                    Toast.makeText(CredCamCropMatActivity.this, promptRes, Toast.LENGTH_SHORT).show();
                } else {
                	RemPrefEver.getInstance().setUploadResultHistoryIndex(currentIndex);//缓存上次选择照片的下标
                    startSubmit(selectedItem);//界面跳转
                }
            }
        });

        failRetakeView = container.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
        failRetakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskHelper.onDestroy();
                finish();
            }
        });
        // Set before setCropImage starts the crop, so its results reach cropListener.
        cropViewer.setListener(cropListener);

        // Without a handed-over image no crop runs; only the cert type is loaded.
        if (sourceMat != null) {
            setCropImage();
        }
        loadDistrictCertType();//获取地区证件类别
    }

    private void loadDistrictCertType() {
        // The loader is keyed by the district code and the base id from the intent.
        DistrictCertTypeLoader request = new DistrictCertTypeLoader(district.getCode(),//获取地区证件类别
                certTypeBaseId, this);
        SimpleNetworkTask<ResponseSingle<DistrictCertType>> task = new SimpleNetworkTask<ResponseSingle<DistrictCertType>>(request,
                new ResultListener<ResponseSingle<DistrictCertType>>() {
                    @Override
                    public void onResult(Executable<ResponseSingle<DistrictCertType>> request,
                            ResponseSingle<DistrictCertType> result) {
                        // On success the cert type takes the intent's background color before
                        // showCertType uses it. A failed result leaves certType unchanged and
                        // shows nothing.
                        if (!result.hasException()) {
                            certType = result.getData();
                            if (certType != null) {
                                certType.setBgColor(bgColor);
                            }
                            showCertType(certType);
                        }
                    }
                },
                this, TAG) {

            @Override
            protected void onBadRequest(ExecuteException e) {
                showToast(R.string.server_err);
                super.onBadRequest(e);
            }

            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
                showToast(R.string.at_err_network_abnormal);
            }

            @Override
            protected void onUnauthorized(ExecuteException e) {
                super.onUnauthorized(e);
                showToast(R.string.at_err_as_protocol_illegal401);
            }

            // Posts through handler, so the toast is made on the main thread whichever thread
            // calls the error hook.
            private void showToast(final int msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CredCamCropMatActivity.this, getString(msg), Toast.LENGTH_SHORT)
                        .show();
                    }
                });
            }

        };

        task.startTask();
    }

    /**
     * 取消照片选择确认
     */
    private void showDeleteConfirm(){
        // Only informs the user; the dialog carries no action of its own.
        String message = getString(R.string.credcam_delete_no_love_photo);
        MessageDialog dialog = new MessageDialog(this, message);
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
         // Enabled again each time the screen returns to the foreground.
         nextStepButton.setEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause()");
        // The district and its display name go to the shared CertTypeCache on every pause.
        CertTypeCache.getInstance().setDistrict( district,districtName);
        // History is written only on the first pause, and only if no failure was shown.
        if(!cropFailed && pendingSave){
            saveHistory();
        }
        pendingSave = false;
    }

    /**
     * Rebuilds the history from the pages. Restored pages keep their stored parameters. The fresh
     * crop is added only if it was not deleted, has a fallback path and has been drawn; its drawn
     * bitmap is written to a new file. Restored pages come first, then the new crop, and an empty
     * list is stored as an empty string.
     */
    private void saveHistory() {
    	savedItems = new ArrayList<StandardCropParams>();
        if (photoViews != null && photoViews.size() > 0) {
            for (int i = 0; i < photoViews.size(); i++) {
                View view = photoViews.get(i);
                // The page of the current crop is an ImageStandardCredView, so it is skipped here
                // and handled below.
                if(view instanceof ImageStandardCredDelView){
                    StandardCropParams params = (StandardCropParams)view.getTag();
                    if (params != null) {
                    	savedItems.add(params);
                    }
                }
            }
        }
        if (!photoDeleted && currentItem != null && currentItem.fallbackPath != null) {
            // newBitmap is set only by the page's onDrawn callback, so a crop that was never drawn
            // is not saved.
            if (newBitmap != null) {
                try {
                    Uri uri = saveBitmapToFile(newBitmap,
                            new Date().getTime() + "_tsp_temp.jpg");
                    currentItem.imagePath = uri.getPath();
                    Log.w(TAG, "save newBitmap success ");
                } catch (IOException e) {
                    Log.w(TAG, "save newBitmap fail : " + e.getMessage());
                }
                // The offsets and size come from the drawn bitmap whether or not the file was
                // written. If the write failed, the entry keeps its earlier imagePath.
                currentItem.offsetX = bitmapOffsetX;
                currentItem.offsetY = bitmapOffsetY;
                currentItem.displayWidth = newBitmap.getWidth();
                currentItem.displayHeight = newBitmap.getHeight();
                savedItems.add(currentItem);
            }
        }

        if (savedItems.size() == 0) {
            RemPrefEver.getInstance().setUploadResultHistory("");
        } else {
            String saved = GsonFactory.SingleTon.create().toJson(savedItems);
            RemPrefEver.getInstance().setUploadResultHistory(saved);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "on detroy");

        // The viewer is released first, then both pending requests are cancelled before the base
        // teardown.
        cropViewer.recycle();
        if(uploadHelper != null){
            uploadHelper.onDestroy();
        }
        TaskUtils.cancelTask(districtTask, TAG);
        TaskUtils.cancelTask(cropTask, TAG);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, "low Memory");
        super.onLowMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 4 is the one startSubmit uses. Every result for it is handled here and
        // never reaches super.
        if(requestCode == 4){
            // 2 closes this screen. 3 requires data and forwards the submit screen's extras, plus
            // the selected item's validity, as RESULT_OK. 4389 and 4390 pass through as this
            // screen's result. Any other code only records the returned photo id.
            if(resultCode == 2){
                this.finish();
            }else if(resultCode == 3){
                if(data == null) {
                    // A result code of 3 without data crashes the screen rather than returning an
                    // empty result.
                    throw new RuntimeException("CertsubmitFragment must return some thing");
                }else{
                    Intent intentRetrun = new Intent();
                    String photoNo = data.getStringExtra("picno");
                    intentRetrun.putExtra("hasreceipt",data.getBooleanExtra("hasreceipt",false));
                    intentRetrun.putExtra("picno", photoNo);
                    intentRetrun.putExtra("certType_key",(Parcelable) data.getParcelableExtra("result_certtype"));
                    intentRetrun.putExtra("district_key",(Parcelable) data.getParcelableExtra("result_distrist"));
                    intentRetrun.putExtra("uri_string", (Parcelable) data.getParcelableExtra("uri_string"));
                    intentRetrun.putExtra("result_has_matting_photo_upload", selectedItem.isValid());
                    intentRetrun.putExtra("SaveAndGeneratePhotosService_ID", data.getLongExtra("SaveAndGeneratePhotosService_ID", 0));
                    intentRetrun.putExtra("SaveAndGeneratePhotosService_PATH", data.getStringExtra("SaveAndGeneratePhotosService_PATH"));
                    setResult(Activity.RESULT_OK, intentRetrun);
                    finish();
                }
            }else if(resultCode == 4389){
                setResult(4389);
                finish();
            }else if(resultCode == 4390){
                setResult(4390);
                finish();
            }else{
                if(data != null){
                    this.photoId = data.getLongExtra("extra_photo_id", 0);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press. With fewer than ten pages the screen closes once the crop has
        // reported (cropState not -1); a press before that does nothing. With ten or more pages
        // the message dialog is shown. Other keys return false.
        boolean flage=false;
    	if (keyCode == KeyEvent.KEYCODE_BACK){
        	if(photoViews!=null && photoViews.size()<10){
	    		if(cropState!=-1){
		            finish();
	    		}
        	}else{
	    		showDeleteConfirm();//删除照片确认
        	}
        	flage=true;
        }
        return flage;
    }

    // 裁切参数
    private long photoId;
    private CropResultCollector photoCache;
    /**
     * Becomes true as soon as uploadOriginal starts the upload, not when the upload succeeds. It
     * stays false when the limit check fails or answers no, or when there is no source image.
     */
    private boolean uploaded;
    private UploadPhotoHelper uploadHelper;
    /**
     * Set by collectErrMatInfo on a crop failure. If the original upload has not yet been started
     * and finished, uploadOriginal runs it after the original succeeds.
     */
    private Runnable collectTask;
    /**
     * Offsets of the drawn bitmap reported by ImageStandardCredView, saved with the new crop.
     */
    private float bitmapOffsetX = 0.0f, bitmapOffsetY = 0.0f;
    private Bitmap newBitmap;
	/**
	 * Set when the user deletes the fresh crop's page, which keeps saveHistory from storing it.
	 */
	private boolean photoDeleted;

    /**
     * Receives crop outcomes from cropViewer. Success and completion set cropState to 1.
     * onFaceLeft and coded load errors go straight to the failure panel. The other failure
     * callbacks go through onCropFailWithRetry, which may accept the photo if the code is
     * disabled, and they also queue the failing region for upload.
     */
    private OffsetListener cropListener = new OffsetListener()  {//证件照裁切

        @Override
        public void onLoadProgressDone() {//裁切成功
            postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTopHint(0);
                    // Only the first success builds the result and the pages; later successes just
                    // show the hint again.
                    if(cropSuccessCount==0){
                        prepareResult();
                        showCropViewer();
                    }
                    cropSuccessCount++;
                }
            });
            // After a 10 ms delay the state becomes 1, and the cut task's progress dialog, if
            // showing, is shown again; LoadingProgressView.show keeps it visible only once
            // cropState is 1.
            if(cropState!=1){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cropState=1;
                        if(progressHelper != null && progressHelper.isShowing()) {
                            progressHelper.show(); //显示自动裁剪中
                        }
                    }
                }, 10);
            }
        }
        
        @Override
        public void onLoadCancelled() {
        }

        @Override
        public void onFaceLeft(int errCode) {
            // 最终失败, 不重试，直接显示错误
            Log.w(TAG, "onFailManufactureCrop err:" + errCode);
            onCropFailFinal(errCode);
            // onCropFailFinal does not change cropState itself, so the failure is recorded here
            // after the UI work is queued.
            cropState=0;
        }

        @Override
        public void onFaceRight(int errCode) {
            Log.w(TAG, "onFailEdge:" + errCode);
            // Edge, fore/background, matting, quality and generic failures all follow this same
            // path: the retry decision, then collection of the failing region.
            onCropFailWithRetry(errCode);
            collectErrMatInfo(errCode);
            cropState=0;
        }

        @Override
        public void onFaceTop(int errCode) {
            Log.w(TAG, "onFailForeBackground:" + errCode);
            onCropFailWithRetry(errCode);
            collectErrMatInfo(errCode);
            cropState=0;
        }

        @Override
        public void onFaceBottom(int errCode) {
            Log.w(TAG, "onFailMatting:" + errCode);
            onCropFailWithRetry(errCode);
            collectErrMatInfo(errCode);
            cropState=0;
        }

        @Override
        public void onFaceWidth(int errCode) {
            Log.w(TAG, "onFailImageQuality:" + errCode);
            onCropFailWithRetry(errCode);
            collectErrMatInfo(errCode);
            cropState=0;
        }

        @Override
        public void onProgress(int errCode) {
            Log.w(TAG, "onFail:" + errCode);

            onCropFailWithRetry(errCode);
            collectErrMatInfo(errCode);
            cropState=0;
        }

        private void collectErrMatInfo(final int errCode) {
            Log.w(TAG, "collectErrMatInfo:" + errCode);
            // Wraps the upload of the viewer's crop region. On success it also sends the analysis
            // record that links the error code to the uploaded photo id.
            collectTask = new Runnable() {
                @Override
                public void run() {
                    if (cropViewer != null
                            && cropViewer.getCropMat() != null) {
                        uploadHelper.uploadOriginal(CredCamCropMatActivity.this,
                                cropViewer.getCropMat(),//获取剪切的区域
                                new ResultListener<ResponseObject<PhotoInfo>>() {
                                    @Override
                                    public void onResult(
                                            Executable<ResponseObject<PhotoInfo>> request,
                                            ResponseObject<PhotoInfo> result) {
                                        if (result.isSuccess()) {
                                            photoCache.uploadCertAnalysis(
                                                    errCode, result.getData()
                                                            .getPhotoId());
                                            Log.w(TAG,
                                                    "upload errPhoto success");
                                        } else {
                                            Log.w(TAG,
                                                    "upload errPhoto fail:"
                                                            + result.getMessage());
                                        }
                                    }
                                });
                    }
                }

            };
            // Runs now only if the original upload was started and the limit check has finished;
            // otherwise uploadOriginal starts it after the original succeeds. If the original is
            // never uploaded, the task never runs.
            if (uploaded
                    && districtTask != null
                    && districtTask.getStatus() == AsyncTask.Status.FINISHED) {
                new Thread(collectTask).start();
            }
        }

        @Override
        public void onLoadComplete() {
        	postOnUiThread(new Runnable() {
                @Override
                public void run() {
                	 Log.e(TAG, "onAppraised() ");
				}
			});
        	// Completion sets the success state without touching the UI.
        	cropState=1;
        }

        @Override
        public void onLoadStart() {
            // The start of loading leaves fullscreen and reveals the panels.
            animateCroppedFinish();
        }

        @Override
        public void onLoadFailed(FailReason failReason) {
            Log.w(TAG, "loadCropMaskFail:" + failReason.toString());
        }

        @Override
        public void onLoadError(Exception e) {
            Log.w(TAG, "onCropFail err:" + e.getMessage());
            // Only errors that carry a code show the failure panel; any other exception just
            // records the failure in cropState.
            if (e instanceof IllegalErrCodeException) {
                int errCode = ((IllegalErrCodeException) e).getErrCode();
                onCropFailFinal(errCode);
            }
            cropState=0;
        }

    };



    /**
     * Swaps the crop viewer for the result pager. The viewer becomes INVISIBLE, so it keeps its
     * layout space, while the pager, title and counter appear.
     */
    private void showCropViewer(){
        cropViewer.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        photoCountView.setVisibility(View.VISIBLE);
    }
    private int currentIndex;
    /**
     * 选中当前照片
     */
    private void onPhotoSelected(int index){
        // Kept so the next button can store the chosen page index in preferences.
        currentIndex = index;
        updatePageCounter(index);
        View view = photoViews.get(index);
        // The tag of each page is the StandardCropParams set when the page was added.
        selectedItem = (StandardCropParams)view.getTag();
        if(selectedItem.getCertType() != null)
            showTitle(selectedItem.getCertType());
    }

    /**
     * 更新当前页码
     * @param index
     */
    private void updatePageCounter(int index){
        // Shows a one-based position over the total: index 2 of 5 pages gives "3/5", and an empty
        // list gives "0/0".
        int total = photoViews.size() == 0 ? 0 : index + 1;
        photoCountView.setText(total+"/"+photoViews.size());
    }

    private void resetPageCounter(){
        // Used right after the saved pages are restored, when the first page is shown.
        photoCountView.setText("1/"+photoViews.size());
    }

    /**
     * 加载已保存的照片
     */
    private void restoreSavedItems(){
        // Adds one page per saved item in stored order; addSavedItemView skips items without an
        // image path.
        if (savedItems != null) {
            for (int i = 0; i < savedItems.size(); i++)
                addSavedItemView(savedItems.get(i));
        }
    }

    /**
     * 加载已截切好的保存照片
     * @param item
     */
    private void addSavedItemView(StandardCropParams item) {
        if(photoViews == null) photoViews = new ArrayList<View>();
        if (item != null && item.getImagePath() != null) {
            ImageStandardCredDelView imageItemView = new ImageStandardCredDelView(
                    this);
            imageItemView.setUploadResultData(item, this, 
            		new CropCallback() {
                @Override
				public void onCropClicked() {
					// Passing false marks the page as a restored one, so deleting it does not set
					// photoDeleted.
					confirmDelete(false);
				}
			});
            imageItemView.setTag(item);
            photoViews.add(imageItemView);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void addCropItemView(StandardCropParams item) {
        if(photoViews == null) photoViews = new ArrayList<View>();
        // The new crop becomes the selection at once.
        selectedItem = item;
        ImageStandardCredView imageItemView = new ImageStandardCredView(this);
        imageItemView.setUploadResultData(item, this,
        		new ImageStandardCredView.ResultCallback() {
                    @Override
                    public void onDrawn(Bitmap bmp, float ofsx, float ofsy) {
                        // The drawn bitmap and its offsets are kept for saveHistory.
                        newBitmap = bmp;
                        bitmapOffsetX = ofsx;
                        bitmapOffsetY = ofsy;
                    }
                }, new CropCallback() {
					@Override
					public void onCropClicked() {
						// Passing true marks the fresh crop, so deleting it sets photoDeleted.
						confirmDelete(true);
					}
				});
        imageItemView.setTag(item);
        photoViews.add(imageItemView);
        pagerAdapter.notifyDataSetChanged();
    }
    
    private void updateNavigatorVisibility(){
    	WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Clears the fullscreen bit from the window attributes before applying them again.
        params.flags = (params.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN));
        getWindow().setAttributes(params);
        getWindow().clearFlags(512);
    }

    private void applyExitTransition() {
    	// Asks the server whether this user is at or over the failed-record limit. Only a true
    	// answer uploads the original image; any other answer or an error leaves uploaded false.
    	IsGeFailedRecordLimitRequest request = new IsGeFailedRecordLimitRequest(
    			RemPrefEver.getInstance().getUserId());
        // Cancels an earlier request of this kind before the field is replaced.
        TaskUtils.cancelTask(districtTask, TAG);
        districtTask = new NetworkTask<ResponseSingle<Boolean>>(request, 
        		new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(
            		Executable<ResponseSingle<Boolean>> request,
            		ResponseSingle<Boolean> result) {
                if (result != null && !result.hasException()
                        && result.getData() != null && result.getData()) {
                    uploadOriginal();
                } else {
                    uploaded = false;
                }
            }
        }, this, TAG) {

            @Override
            protected void onNetworkError(ExecuteException e) {
                Log.e(TAG, e.getMessage());
                uploaded = false;
                super.onNetworkError(e);
            }

            @Override
            protected void onBadRequest(ExecuteException e) {
                uploaded = false;
                super.onBadRequest(e);

            }
        };
        districtTask.execute();
    }

    private void uploadOriginal() {//上传原图
        // With no source image there is nothing to upload, so failing regions are never collected
        // either.
        if (sourceMat == null) {
            uploaded = false;
            return;
        }
        // A clone is passed, so the upload works on its own copy of the pixels while sourceMat
        // stays with the crop viewer.
        uploadHelper.uploadPhoto(this, sourceMat.clone(),
        		new ResultListener<ResponseObject<PhotoInfo>>() {
            @Override
            public void onResult(
            		Executable<ResponseObject<PhotoInfo>> request,
            		ResponseObject<PhotoInfo> result) {
                if (result.isSuccess()) {
                	// 赋值缓存的originPhotoId值
                	MatingCollectMemoryCache.INSTANCE.cacheOriginPhotoId(result.getData().getPhotoId());
                    photoCache.setFaceTime(result
                            .getData().getPhotoId());
                    // 已经发生错误, 才补传原图数据
                    if (collectTask != null) {
                        new Thread(collectTask).start();
                    }
                    Log.w(TAG,
                            "upload original success--> photoid:"
                                    + result.getData().getPhotoId());

                } else {
                    Log.w(TAG, "upload original fail:"
                            + result.getMessage());
                }

            }
        });
        // Set right after the upload starts, before its result arrives, and cached for the
        // submission flow.
        uploaded = true;
        //赋值缓存
        MatingCollectMemoryCache.INSTANCE.cacheNeedCollect(uploaded);
    }

    private void setCropImage() {
        // An empty Mat starts no crop, so the panels stay visible.
        if (!sourceMat.empty()) {
            setPanelsVisibility(View.GONE);//隐藏 topPanel, bottomPanel
            // Both timers are marked just before the crop starts.
            photoCache.markStart();
            CropResultCollectControl.getInstance(getApplicationContext()).markStart();
            cropViewer.startCropByFace(sourceMat, false);
        }
    }

    /**
     * 显示证件名称，裁切照片
     * @param type
     */
    private void showCertType(DistrictCertType type) {
        // Only a loaded type is shown. Cut info is fetched unless the crop already failed (state
        // 0) or was accepted without matting (state 2).
        if (type != null) {
            int colorType = type.getBgColor();
            showTitle(type);
            if (cropViewer != null && cropState!=0 && cropState!=2) {
                startCutTask(type.getBaseId(), colorType);//获取裁剪信息(cropData)
            }
        }
    }

    private void showTitle(final DistrictCertType certType) {
        String title = certType == null ? null : certType.getTitle();
        if (certType == null){
            titleView.setText("");
        }else if (this.isSpecialCert(certType)){
            StringBuffer buffer = new StringBuffer();
            buffer.append(certType.getTitle());
            buffer.append("");
            Spannable span = new SpannableString(buffer);

            span.setSpan(
                 new AbsoluteSizeSpan(
                          (int) AppHelper.dipToPx(this.getResources(),
                      20f)), 0, certType.getTitle().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(
                 new AbsoluteSizeSpan(
                       (int) AppHelper.dipToPx(this.getResources(),
                      15f)), certType.getTitle()
                      .length(), span.length(),
                 Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            titleView.setText(span);
        }else {
            titleView.setText(title);
        }
    }

    /**
     * True when any parameter key of the type maps to BGCOLOR; a null type or a null parameter
     * list gives false.
     */
    private boolean hasBgColorParam(DistrictCertType certType) {
        if(certType == null) return false;
        Collection<CertParamType> params = certType.getParamTypes();
        if(params == null) return false;
        for(CertParamType param : params){
            CertParamConstantEnum key = CertParamConstantEnum.fieldNameOf(param.getKey());
            if(CertParamConstantEnum.BGCOLOR.equals(key))
                return true;
        }
        return false;
    }

    private boolean isSpecialCert(DistrictCertType type) {
        String baseId = type.getBaseId();
        // Requires a non-null base id, since equals is called on it.
        return baseId.equals("C01")||baseId.equals("C02")||baseId.equals("C03");
    }

    private void startCutTask(String baseId,int colorType) {
        // Cancels a running fetch so that only the latest type's cut info applies.
        TaskUtils.cancelTask(cropTask, TAG);
        CutInfoFetcher request = new CutInfoFetcher(this, baseId,//获取剪切信息
                BufferConstant.BUFFER_CUT_MASK.getFileName(),
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
                BufferConstant.BUFFER_CUT_MASK.getFileVersion(),
                BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());

        cropTask = new JsonTask<ResponseObject<CutInfoFetcher.CutInfoBundle>>(
                request,
                new ResultListener<ResponseObject<CutInfoFetcher.CutInfoBundle>>() {
                    @Override
                    public void onResult(
                            Executable<ResponseObject<CutInfoFetcher.CutInfoBundle>> request,
                            ResponseObject<CutInfoFetcher.CutInfoBundle> result) {
                        if (CredCamCropMatActivity.this == null) return;

                        if (result.isSuccess()) {
                            CutInfoFetcher.CutInfoBundle bundle= result.getData();
                            cropData = bundle;
                            // A bundle without standard info is reported as an error and leaves
                            // the viewer's standard unset.
                            if(bundle.standardInfo == null){
                                showCutError();
                            }else{
                                // The viewer and currentItem each get their own adapter and
                                // location, built from the same bundle and the type's background
                                // color.
                                cropViewer.setCropStandard(
                                        new CropMaskAdapter(bundle.maskInfo,colorType),
                                        new CutStandardLocation(bundle.standardInfo));
                                // currentItem may be created here when the cut info arrives before
                                // the first crop success.
                                if(currentItem == null) currentItem = new StandardCropParams();
                                currentItem.callback = new CropMaskAdapter(bundle.maskInfo,colorType);
                                currentItem.cutInfo = new CutStandardLocation(bundle.standardInfo);
                            }
                        } else {
                            showCutError();
                        }
                    }
                }, this, TAG) {

            @Override
            protected ProgressView<Integer> createProgressView() {
                // Stored in the field so that onLoadProgressDone can reach the dialog.
                progressHelper = new LoadingProgressView(CredCamCropMatActivity.this);
                progressHelper.setMessage(getString(R.string.network_wait));
                return progressHelper;
            }

            @Override
            protected void onClientError(ExecuteException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showCutError();
                    }
                });
                super.onClientError(e);
            }

            @Override
            protected void onServerError(ExecuteException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showCutError();
                    }
                });
                super.onClientError(e);
            }

        };
        cropTask.startTask();

    }

    private void showCutError() {
        Toast.makeText(this, getString(R.string.get_crop_message_error), Toast.LENGTH_LONG)
                .show();
    }
    
    private StandardCropParams currentItem;
    private CropErrorView maskHelper;
   /**
    * Turns the first successful crop into the new page. It saves the standard photo and the crop
    * region as JPEG files and fills currentItem with the type, district and background parameter.
    * The item is marked valid only if a crop region was produced. Then the saved history pages are
    * added, followed by this one, and the last page is selected.
    */
   private void prepareResult() {
        if(currentItem == null) currentItem = new StandardCropParams();
        standardMat = cropViewer.getMatStandardCred();
        // Cloned so the saved copy no longer depends on the viewer's Mat.
        standardMat = standardMat.clone();
        try {
            if(!standardMat.empty()){
                originalUri = saveMatToFile(standardMat,
                        new Date().getTime() + "_credOrignal_temp.jpg");//保存标准照原片
            }
        } catch (IOException e) {
            Log.w(TAG, "savd credorignal fail");  // ignore
        }
        currentItem.editable = true;
        currentItem.certType = certType;
        currentItem.district = district;
        currentItem.cachedName = districtName;

        if(paramKeyValue==null){
            paramKeyValue = new CertParamKeyValue();
        }
        boolean hasBgColor = hasBgColorParam(certType);
        if(hasBgColor){
            paramKeyValue.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
            paramKeyValue.setValue(String.valueOf(certType.getBgColor()));
        }else{
            paramKeyValue = null;
        }

        currentItem.paramKeyValue = this.paramKeyValue;

        //生成截照区域
        Mat cropMat = new Mat();
        cropViewer.copyStandardCrop(cropMat);//获取裁剪的区域(生成人脸子扣图)
        // An empty crop region falls back to the whole standard photo and marks the item unchecked
        // and invalid.
        if (cropMat.empty()) {
            cropMat = standardMat;//扣边失败使用原片
            currentItem.checked = false;
            currentItem.valid = false;
        }else{
            currentItem.checked = true;
            currentItem.valid = true;
        }

        try{
            if(!cropMat.empty()){
                cutUri = saveMatToFile(cropMat,
                        new Date().getTime()
                                + "_credTidPhoto_temp.jpg");
                // The thumbnail size is the size of whichever Mat was saved as the crop.
                currentItem.thumbnailWidth = cropMat.width();
                currentItem.thumbnailHeight = cropMat.height();

            }
            if(originalUri != null)
                currentItem.fallbackPath = originalUri.getPath();
            if(cutUri!=null){
            	currentItem.primaryPath = cutUri.getPath();
            }
        }catch (IOException e) {
            // A failed write stops here, so no page is added for this crop.
            return;
        }
        restoreSavedItems();//加载已保存照片

        addCropItemView(currentItem);//添加一条记录
        // Always true after the add above. It selects and shows the newest page; for example, with
        // 3 saved items the new crop is index 3, shown as "4/4".
        if (photoViews.size() > 0){//添加选择后选中最新的那张
            onPhotoSelected(photoViews.size()-1);
            viewPager.setCurrentItem(photoViews.size() - 1);//设置当前的显示
        }
    }


    //界面跳转
    private void startSubmit(StandardCropParams item) {

        // Passes the item's type, district and parameter, plus file URIs that uriOfFile turns into
        // null for missing files. Request code 4 brings the answer back to onActivityResult.
        Intent intent = new Intent(this, CertSubmitActivity.class);
        intent.putExtra("certType_key",item.certType);
        intent.putExtra("distrit_key",item.district);
        intent.putExtra("param_value_key",item.paramKeyValue);
        intent.putExtra("cutphoto_uri", uriOfFile(item.primaryPath));
        intent.putExtra("credorignal_uri", uriOfFile(item.fallbackPath));
        //记录baiduCode
        String baidu_code= RemPrefEver.getInstance().getCityCode();
        intent.putExtra("baidu_code", baidu_code);
        // The validity sent is that of selectedItem, which is also the item passed in when called
        // from the next button.
        intent.putExtra("result_has_matting_photo_upload", selectedItem.isValid());

        startActivityForResult(intent, 4);
    }

    private void openHandleResult(){
		// Opens EmptyActivity hosting the fragment class named in cls, starting at the TAKEN step
		// index.
		Intent intent = new Intent(CredCamCropMatActivity.this,
                EmptyActivity.class);

		intent.putExtra("cls",
                SampleHandleResultFragment.class.getName());
		intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());
		startActivity(intent);
	}

	private void openSettlementCenter(){
        // Same host activity as openHandleResult, but with the settlement-center fragment.
        Intent intent = new Intent(CredCamCropMatActivity.this,
                EmptyActivity.class);

        intent.putExtra("cls",
                SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.TAKEN.ordinal());

        startActivity(intent);
    }

    /**
     * 判断该错误码是否启用
     * @param errCode
     * @return
     */
    private boolean isErrorEnabled(int errCode){
        // Codes are compared as strings. An error counts as disabled only when a matching option
        // says so; no options, or no match, means enabled. For example, options [3000 disabled]
        // give false for 3000 and true for 4000.
        List<CutOption> options = RemMemory.getInstance().getCutOptions();
        if(options != null && options.size()>0){
            for (int i = 0; i < options.size(); i++) {
                CutOption option = options.get(i);
                if(option != null){
                    if(option.getCode().equals(String.valueOf(errCode))){
                        if(!option.isEnabled()){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void showFailState(){
        // Recording the failure keeps onPause from overwriting the history.
        cropFailed = true;
        setNavigatorTitle(getString(R.string.credcam_crop_photo_title_fail));
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        nextStepButton.setVisibility(View.GONE);
        retakeAgainView.setVisibility(View.GONE);
        // With saved history the user may restart from it; otherwise only a retake is offered.
        if(savedItems!= null && savedItems.size()>0){
            restartView.setVisibility(View.VISIBLE);
            failRetakeView.setVisibility(View.GONE);
        }else{
            restartView.setVisibility(View.GONE);
            failRetakeView.setVisibility(View.VISIBLE);
        }
    }

    private void onCropFailWithRetry(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A disabled code is not treated as a failure. The unmatted standard photo is
                // accepted, the hint explains this, and the pager is shown.
                boolean enable=isErrorEnabled(errCode);
                if(!enable){
                    cropState=2;
                    showNotMattingMessage();
                    prepareResult();
                    showCropViewer();
                    return;
                }
                cropState=0;
                String message = errorMessageOf(errCode);
                showFailState();
                showErrorTip(errCode,message);
            }
        }
);
    }

    private void onCropFailFinal(final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A final failure leaves fullscreen itself, because animateCroppedFinish may not
                // have run.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                String message = errorMessageOf(errCode);
                showFailState();
                showErrorTip(errCode,message);
            }
        });
    }

    private void showErrorTip(int errorCode,String message){
        // maskHelper exists only after onCreateContentView, hence the null check.
        if(this.maskHelper != null)
            maskHelper.showError(errorCode, message);
    }

    /**
     * 返回错误信息相应的提示语
     * @param error
     * @return
     */
    private String errorMessageOf(int error){
        // Maps crop error codes to strings. 99 yields fixed English text, and several edge codes
        // share one message. Any unlisted code gives the internal-error text followed by "---" and
        // the code; for example, 8000 ends with "---8000".
        String errMsg = null;
        if(99 == error)
            errMsg = "training file not found";
        else if(1000 == error)
            errMsg = getResources().getString(R.string.cred_err_sharpness);
        else if(1002 == error)
            errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_full);
        else if(1001 == error)
            errMsg = getResources().getString(R.string.cred_err_imgquality_brightness_face);
        else if(1003 == error)
            errMsg = getResources().getString(R.string.cred_err_imgquality_colorcast);
        else if(2000 == error)
            errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_left);
        else if(2001 == error)
            errMsg = getResources().getString(R.string.cred_err_pose_eye_incline_right);
        else if(3000 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        else if(3001 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        else if(3002 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        else if(4000 == error)
            errMsg = getResources().getString(R.string.cred_err_matting);
        else if(5000 == error)
            errMsg = getResources().getString(R.string.cred_err_manufacture_noface);
        else if(5001 == error)
            errMsg = getResources().getString(R.string.cred_err_manufacture_nofacefeature);
        else if(5002 == error)
            errMsg = getResources().getString(R.string.cred_err_manufacture_headsmall);
        else if(5003 == error)
            errMsg = getResources().getString(R.string.cred_err_manufacture_outofimage);
        else if(6000 == error)
            errMsg = getResources().getString(R.string.cred_err_standardcrop_nodefine);
        else if(7000 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_noface);
        else if(7001 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_nofacefeature);
        else if(3100 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge);
        else if(3003 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask);
        else if(3004 == error)
            errMsg = getResources().getString(R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask);
        else
            errMsg = getResources().getString(R.string.at_err_as_internal) + "---"+error;
        return errMsg;
    }


    /**
     * Converts the Mat to an RGB_565 bitmap of the same size and writes it as JPEG. An empty Mat
     * writes nothing and returns null.
     */
    public static Uri saveMatToFile(Mat mat,String fileName) throws IOException {
        Bitmap bitmap;
        Uri uri = null;
        if(!mat.empty()){
            bitmap = Bitmap.createBitmap(
                    mat.width(),
                    mat.height(),
                    Bitmap.Config.RGB_565);
            Utils.matToBitmap(mat, bitmap);
            uri = saveBitmapToFile(bitmap, fileName);

        }
        return uri;

    }

    public static Uri saveBitmapToFile(Bitmap bitmap, String fileName)
            throws IOException {
        // Files go to the credcam directory, whose parents are created if missing; an existing
        // file with the same name is overwritten.
        File file = new File(JoyeEnvironment.Instance.getCredcamDir(),
                fileName);
        file.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 80. The stream is closed in finally even when compressing throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return Uri.fromFile(file);
        } finally {
            TaskUtils.closeStream(fos);
        }
    }
    
    /**
     * Returns null for a null path or a file that does not exist, so the submit intent carries
     * null instead of a dangling URI.
     */
    public static Uri uriOfFile(String path){
    	if(path==null){
    		return null;
    	}
    	File file=new File(path);
    	if(!file.exists()){
    		return null;
    	}
    	return Uri.fromFile(file);
    }
    
    /**
     * 证件照片删除确认
     */
    private void confirmDelete(final boolean current){
        // Asks before removing the page shown now; current marks the fresh crop, so saveHistory
        // skips it after deletion.
        QuarorenConfirmDialog.ConfirmDialogListener
                listener = new QuarorenConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View v) {
                        if(current){
                            photoDeleted = true;
                        }
                        // Removes the page at the pager's position and selects the page now at
                        // that place, or the one before it if the last was removed. For example,
                        // removing index 2 of 3 leaves 2 pages and selects index 1. Removing the
                        // only page closes the screen.
                        int position = viewPager.getCurrentItem();
                        if(photoViews.size() > position){
                            photoViews.remove(position);
                            if(position >= photoViews.size())
                                position = photoViews.size() - 1;
                            if(photoViews.size() > 0)
                                onPhotoSelected(position);
                            else
                                finish();
                            // Called after the selection, so the rebuilt pager shows the list
                            // without the removed view.
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onCancel(View v) {
                        //取消
                    }
                };
        new QuarorenConfirmDialog(this,
                getResources().getString(R.string.credcam_crop_delete_this_photo),
                null,
                getResources().getString(R.string.string_cancel),
                getResources().getString(R.string.title_delete),
                false,
                listener,
                QuarorenConfirmDialog.ConfirmDialogClickDismissEnum.BOTHDISMISS).show();
    }

    /**
     * The pages are the views in photoViews themselves, added to and removed from the container
     * directly.
     */
    private class PhotoPagerAdapter extends PagerAdapter{

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = photoViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return photoViews != null ? photoViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes each notifyDataSetChanged recreate all pages,
            // which keeps the pager in step after removals.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Hides or shows the top and bottom panels together.
     */
    private void setPanelsVisibility(int visibility){
        topPanel.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
    }

    /**
     * Progress view for the cut-info task, wrapping a loading dialog that stays hidden until the
     * crop reaches state 1.
     */
    class LoadingProgressView implements ProgressView<Integer> {

        private LoadingDialog2 dialog;
        private Context context;
        private boolean cancelled;

        public LoadingProgressView(Context context) {
            dialog = new LoadingDialog2(context);
            this.context = context;
        }

        @Override
        public void show() {
            dialog.show();
            cancelled = false;
            // The dialog is shown and at once hidden unless cropState is 1, so the message only
            // appears after a successful crop.
            if(cropState!=1){
            	dialog.hide();
            }
        }

        @Override
        public void dismiss() {
            cancelled = true;
            dialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress) {
        }

        @Override
        public void showError(ProgressErrorException err) {
            // An error only closes the dialog if it is showing; the toast comes from the task's
            // error hooks.
            if (dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void setOnDismissListener(
                DialogInterface.OnDismissListener dialogInterface) {
            dialog.setOnDismissListener(dialogInterface);
        }

        public void setMessage(String message) {
            dialog.setMessage(message);
        }

        @Override
        public boolean shouldDismissOnSuccess() {
            // Lets the task close the dialog when the fetch succeeds.
            return true;
        }
    }
}
