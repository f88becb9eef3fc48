/*
 * Runs the submit step of a certificate photo flow. It takes a cropped photo URI, the original
 * photo URI, a district and a certificate type from the launching intent. It shows the crop and
 * lets the user change the district, certificate type and form values. After checking them, it
 * passes a CredPhotoSubmitParam on to the studio screen, or first to a WeChat login screen. When
 * no photo id arrives, an upload of the original photo starts at once, and submit waits on its id
 * through uploadListener. Shared fields (photoId, certType, district, bgColor, paramHelper,
 * certificate, cropUri) link the intent, the child-screen results handled in onActivityResult, and
 * the final result passed back to the caller.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.certsubmit.dialog.PhotoGuidelinesDialog;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredTidPhotoTask;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.emailyzkz.module.certsubmit.upload.UploadPhotosTask;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.net.photosubmit.response.Certificate;
import com.quaroren.security.SecurityContext;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.BorderEditText;
import com.quaroren.widget.BorderRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CertSubmitActivity extends QuarorenBaseActivity {

    private static final String TAG = "CertSubmitActivity";
    /**
     * The activity itself, used as the Context inside the anonymous listeners and tasks below.
     */
    private Context context = this;
    private CropResultCollectControl photoRecorder;
    private ImageView photoImage;

    private Uri cropUri;
    /**
     * Server id of the uploaded original photo. A value of 0 or less means no upload has finished
     * yet. It is set from the intent, from either upload callback, or by the expired branch in
     * openStudioSubmit.
     */
    private long photoId;
    private Button submitButton;
    private CredHandlingDistrict district;
    private ArrayList<DistrictCertType> certTypeList;
    private BorderRelativeLayout districtLayout;
    private BorderRelativeLayout certTypeLayout;
    private CertParamKeyValue paramValue;
    private DistrictCertType certType;
    private Uri originalUri;
    private CertParamSet paramHelper;
    private TextView certNameText;
    private TextView cityText;
    /**
     * -1 means no background color has been chosen. The type picker result sets it, and
     * loadCropPhoto fills it from the certificate type when it is still negative.
     */
    private int bgColor= -1;
    private View previewView;
    private String districtCode;
    private ProgressAsyncTask<Void, Integer, ?> cmsTask;
    private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> listTask;
    /**
     * Stays empty until the CMS fetch succeeds. The notify view checks it to pick the web dialog
     * over the built-in guidelines dialog.
     */
    private String cmsUrl="";
    private WebViewDialog tipDialog;
    private ProgressAsyncTask<Void, Integer, ResponseSingle<CredTidPhotoTask.CropResult>> cropTask;
    private String baiduCode;

    private EditorItemHolder<BorderEditText> identityNumberItem;
    private EditorItemHolder<TextView> identityTypeItem;
    private EditorItemHolder<TextView> backcolorItem;
    private EditorItemHolder<TextView> householdItem;
    private Certificate certificate;
    private ViewStub navigationStub;
    /**
     * Mirrors the expired checkbox. openStudioSubmit reads it to decide whether photoId is
     * replaced.
     */
    private boolean expired;
    /**
     * Set to null on cancel or error, so the next uploadPhoto call starts a fresh upload instead
     * of waiting on a dead one.
     */
    private UploadPhotosTask uploadTask;

    /**
     * Read from the intent with a default of true and passed unchanged to the studio screen.
     */
    private boolean hasMattingUpload;
    private CertFormBinder formBinder;
    /**
     * Attached by uploadPhoto when the user submits before the upload id is known. A positive id
     * runs the same recording and navigation as proceedToNext. An id of 0 clears uploadTask so the
     * next submit uploads again.
     */
    private ResultListener<Long> uploadListener = new ResultListener<Long>() {
        @Override
        public void onResult(Executable<Long> call, Long aLong) {
            if(aLong!=null)
            {
                photoId = aLong == null ? 0 : aLong;
                Log.w(TAG,"upload resultl: photoid:"+photoId);
                if(photoId>0)
                {
                    photoRecorder.setPhotoId(certType.getBaseId());
                    photoRecorder.setSessionId(district.getCode());
                    photoRecorder.setEvaluateTime(photoId);
                    MatingCollectMemoryCache.INSTANCE.cacheCrePhotoId(photoId);
                    MatingCollectMemoryCache.INSTANCE.cacheCredTypeBaseId(certType.getBaseId());
                    MatingCollectMemoryCache.INSTANCE.cacheDistrictCode(district.getCode());
                    photoRecorder.reportAnalysis();
                    proceedToNextStep();
                }else
                    uploadTask = null;
            }
        }
    };


    @Override
    public void onCreateContentView(View contentView) {
        // Must run before the views are used: it sets certType, district, cropUri and paramValue,
        // which bindCertType and showCertImage below depend on. It also starts the upload, CMS
        // fetch and login check.
        readIntentExtras();
        previewView = contentView;

        CheckBox checkBox = (CheckBox) previewView.findViewById(R.id.acs_cb_expired);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    expired = true;
                } else {
                    expired = false;
                }
            }
        });
        navigationStub = (ViewStub)findViewById(R.id.asc_vs_navigationBarView);
        submitButton = (Button)findViewById(R.id.acs_submit_btn);
        certTypeLayout = (BorderRelativeLayout) findViewById(R.id.acs_credcam_rl_type);
        districtLayout = (BorderRelativeLayout)findViewById(R.id.acs_credcam_rl_where);
        photoImage = (ImageView)findViewById(R.id.acs_iv_orgin);
        TextView notifyView = (TextView) findViewById(R.id.acs_tv_credcam_notify);
        notifyView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi") 
            @Override
            public void onClick(View v) {
                // Uses the CMS-provided page once loadCmsUrl has stored a non-empty URL; otherwise
                // falls back to the local guidelines dialog.
                if(cmsUrl != null && !cmsUrl.isEmpty())
                {
					tipDialog = new WebViewDialog(context,cmsUrl);
					tipDialog.show();
                }else{
                	new PhotoGuidelinesDialog(context).show();
                }
            }
        });

        TextView cropAgainView = (TextView) findViewById(R.id.acs_iv_orgin_rewrite);
        cropAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2 is also the code forwarded when the studio screen returns 2 or
                // when request 1010 returns, so the caller treats all of these the same way.
                setResult(2);
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: district text, certificate name, then the parameter
                // form through validateInput, and only then the network. The first failure shows a
                // toast and stops.
                if (TextUtils.isEmpty(cityText.getText())) {
                    Toast.makeText(context, getString(R.string.district_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(certNameText.getText())) {
                    Toast.makeText(context, getString(R.string.select_cert), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (validateInput()) {
                    if(NetworkMonitor.getInstance().isConnected())
                        proceedToNext();
                    else
                        Toast.makeText(context,getResources().getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Assigned after the submit listener is set but before bindCertType runs below.
        // bindCertType writes to this view and to certNameText, so both lookups must stay above
        // that call.
        cityText = (TextView) findViewById(R.id.acs_certCity);
        districtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,EmptyActivity.class);
                intent.putExtra("cls", FramgentProvinceDistrict.class.getName());
                intent.putExtra("baidu_code", baiduCode);
                // The picked district comes back under request code 5 in onActivityResult.
                startActivityForResult(intent, 5);
            }
        });

        certNameText = (TextView) findViewById(R.id.acs_tv_certName);
        certTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCertTypePicker();
            }
        });
        if (certType != null) {
            certNameText.setText(certType.getTitle());
        }


        // Fills the texts and the parameter form for the type from the intent. Passing null cache
        // values means only the intent's paramValue is applied.
        bindCertType(certType, null);

        initNavigationBar();
        showCertImage();
    }
    private void showCertImage(){

        // If the URI yields no bitmap, the image view is given null and shows nothing.
        Bitmap bitmap = CommonUtils.loadBitmapFromUri(cropUri,this);
        if(bitmap != null){
            bitmap = BitmapUtil.scaleToScreen(bitmap);
        }

        photoImage.setImageBitmap(bitmap);
    }
    private void readIntentExtras(){
        final Intent intent = getIntent();
        certificate = new Certificate();
        certType = intent.getParcelableExtra("certType_key");
        district = intent.getParcelableExtra("distrit_key");
        // The district extra is dereferenced directly, so the launching intent must always supply
        // it.
        districtCode = district.getCode();
        paramValue = intent.getParcelableExtra("param_value_key");
        // The recorder is a shared instance built on the application context, not on this
        // activity.
        photoRecorder = CropResultCollectControl.getInstance(context.getApplicationContext());
        cropUri = intent.getParcelableExtra("cutphoto_uri");
        originalUri = intent.getParcelableExtra("credorignal_uri");
        // When the caller already has an id for the original photo, no new upload is needed.
        // Otherwise the upload starts now, so it can run while the user fills in the form.
        photoId = intent.getLongExtra("extra_credorignal_photoid",0);
        hasMattingUpload = intent.getBooleanExtra("result_has_matting_photo_upload",true);
        if(photoId <= 0)
            startCredUpload();

        baiduCode = intent.getStringExtra("baidu_code");

        loadCmsUrl();
        // Clears the restart marker stored in preferences once this screen has read its extras.
        RemPrefEver.getInstance().setIsRestartCred(null);

        verifyServerConnection();
    }

    // Runs a login check when the network is up and the session needs it
    private void verifyServerConnection()
    {
        // Skipped offline. Otherwise a login task runs only if reauth is flagged or the security
        // context is not authenticated.
        if(!NetworkMonitor.getInstance().isConnected())
            return;

        if(!AuthState.needsReauth() && SecurityContext.getInstance().isAuthenticated())
            return;

        TeaKeyLoginTask teaKeyLoginTask = new TeaKeyLoginTask(context.getApplicationContext());
        NetworkTask<ResponseSingle<Boolean>> loginTask = new NetworkTask<ResponseSingle<Boolean>>(teaKeyLoginTask, new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> call, ResponseSingle<Boolean> result) {
                // A null result, an exception, or a false value all count as a failed login and
                // show the same server-connection toast.
                if(result==null || result.hasException() || !result.getData())
                    ToastUtil.showToast(context,getString(R.string.at_err_connection_server));
            }
        },context,TAG);
        loginTask.startTask();
    }
    private void initNavigationBar(){

        navigationStub.setLayoutResource(R.layout.c_banner_navigation);
        View navigationView = navigationStub.inflate();
        NavigationBarView navigationBarView = (NavigationBarView) navigationView.findViewById(R.id.cbn_NavigationBarView);
        NavigationNormalProcessEnum processEnum = NavigationNormalProcessEnum.SUBMIT_PROCESSING;
        navigationBarView.setNavigationNormalProcessEnum(processEnum, 1);
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                NavigationNormalProcessEnum[] pros = NavigationNormalProcessEnum.values();
                NavigationNormalProcessEnum processerEnum = null;
                // Guards against positions past the enum size. Of all the steps, only ORDER_PAY
                // opens a screen from this bar.
                if(position < pros.length){
                    processerEnum = pros[position];
                }
                if(processerEnum != null){
                    switch (processerEnum){
                        case ORDER_PAY:
                            openSettlementCenter();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
    private void openCertTypePicker(){

        Intent intent = new Intent(context, CertTypeSelectActivity.class);
        // The current base id lets the picker preselect the current type. The chosen type returns
        // under request code 1541.
        intent.putExtra("disrict_code", districtCode);
        if (certType != null) {
            intent.putExtra("extra_select_base_id",certType.getBaseId());
        }
        intent.putParcelableArrayListExtra("disrict_cert_type_list", certTypeList);
        startActivityForResult(intent, 1541);

    }
    private void loadCmsUrl(){

        CmsUrlFetcher fetcher = new CmsUrlFetcher(context, AdsenseEnum.CAMERA_CERTREFERENCE);
        // Any earlier CMS request is cancelled first, so only the newest one can write cmsUrl.
        TaskUtils.cancelTask(cmsTask, TAG);
        cmsTask = new NetworkTask<ResponseObject<String>>(fetcher, new ResultListener<ResponseObject<String>>() {
        	
        	
            @Override
            public void onResult(Executable<ResponseObject<String>> call, ResponseObject<String> stringResponseList) {
                // On success the returned string becomes the guidelines page URL. On failure
                // cmsUrl keeps its previous value.
                if (stringResponseList.isSuccess()) {
                	
                    Log.v(TAG, "get cms url success!" + stringResponseList.getData());
                    cmsUrl = stringResponseList.getData();
                } else {
                    Log.v(TAG, "get cms url err!");
                }
            }
        },context,TAG){
            @Override
            protected void onNetworkError(ExecuteException error) {
                super.onNetworkError(error);
            }

            @Override
            protected void onBadRequest(ExecuteException error) {
                super.onBadRequest(error);
                Log.w(TAG,error.getMessage());
            }
        };

        cmsTask.startTask();
    }
    private void proceedToNext(){
        // A positive id means the original photo is already uploaded. The base id, district code
        // and photo id go to the recorder setters and the memory cache as shown, then navigation
        // continues. Otherwise uploadPhoto waits on the upload through uploadListener.
        if(photoId>0)
        {
            photoRecorder.setPhotoId(certType.getBaseId());
            photoRecorder.setSessionId(district.getCode());
            photoRecorder.setEvaluateTime(photoId);
            MatingCollectMemoryCache.INSTANCE.cacheCrePhotoId(photoId);
            MatingCollectMemoryCache.INSTANCE.cacheCredTypeBaseId(certType.getBaseId());
            MatingCollectMemoryCache.INSTANCE.cacheDistrictCode(district.getCode());
            photoRecorder.reportAnalysis();
            proceedToNextStep();
        }else{
            uploadPhoto();
        }
    }

	private void startCredUpload() {
		// Cancels any running upload so only one upload owns uploadTask and photoId at a time.
		TaskUtils.cancelTask(uploadTask, TAG);
		uploadTask = new UploadPhotosTask(this,this.getResources(), TAG, originalUri, new ResultListener<Long>() {
		    @Override
		    public void onResult(Executable<Long> call, Long aLong) {
		    	// This callback only stores the id. Moving on after a late upload is done by
		    	// uploadListener, which uploadPhoto attaches.
		    	photoId = aLong == null ? 0 : aLong;
		    	Log.w(TAG, "upload credOrignal success:" + photoId);
		    	
			}
		},false){

			@Override
			protected void onProgressUpdate2(Object progress) {
				onProgressLong((Long) progress);
			}

			@Override
			protected void onCancel() {
				// Clearing the field on cancel or error lets uploadPhoto detect that no usable
				// upload exists.
				uploadTask = null;
			}

			@Override
			protected void reportError() {
				uploadTask = null;
			}

			@Override
			protected void onProgressLong(Long currentLength) {
				
			}
			
		};
		uploadTask.startTask();
	}
	
	
    public void uploadPhoto(){
        // Restarts the upload if the earlier one was cancelled, failed, or returned no id.
        if(uploadTask == null)
        	startCredUpload();
        AsyncTask.Status status = uploadTask.getStatus();
        Log.w(TAG,"uploadPhotoResult:"+status.name());
        // Every status attaches the same listener. The listener itself decides from the returned
        // id whether to move on.
        switch (status){
            case PENDING:
                uploadTask.attachCallback(uploadListener);
                break;
            case RUNNING:
                uploadTask.attachCallback(uploadListener);
                break;
            case FINISHED:
                uploadTask.attachCallback(uploadListener);
                break;
            default:
                break;
        }
    }

    private void updateNavigatorVisibility()
    {
        // Copies the chosen type and district into the certificate that both next screens send.
        // Form parameters are added only when the type defines any.
        certificate.setCode(certType.getCode());
        certificate.setTitle(certType.getTitle());
        certificate.setBaseId(certType.getBaseId());
        certificate.setDistrictCode(district.getCode());
        if(paramHelper!=null){
            certificate.setParams(paramHelper.toArray());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every task this activity started: the CMS fetch, list, upload and crop tasks.
        TaskUtils.cancelTask(cmsTask, TAG);
        TaskUtils.cancelTask(listTask,TAG);
        TaskUtils.cancelTask(uploadTask,TAG);
        TaskUtils.cancelTask(cropTask,TAG);
    }


    /**
     * Rebuilds the name and district texts, the parameter set and the form for the given type.
     * When data is null, both texts stay cleared and paramHelper stays null.
     */
    private void bindCertType(final DistrictCertType data, List<CertParamKeyValue> cacheValues) {
        if (data != null) {
            certNameText.setText(data.getTitle());
        } else {
            certNameText.setText("");
        }
        if (district != null) {
            String districtString = null;
            // Prefers the short full name and falls back to the standard name. openWxLogin uses
            // the same rule.
            if (district.getSimpleAllName() == null) {
                districtString = district.getStandardName();
            } else {
                districtString = district.getSimpleAllName();
            }
            cityText.setText(districtString);
        } else {
            cityText.setText("");
        }

        // The old form views and parameter set are dropped before any early return, so a null or
        // parameterless type leaves an empty form.
        if (formBinder!=null)
            formBinder.resetViews();

        if (paramHelper!=null)
            paramHelper = null;


        // With no parameter types, paramHelper stays null, and validateInput then accepts the form
        // without checks.
        if (data == null || data.getParamTypes() == null || data.getParamTypes().isEmpty()) {
            return;
        }

        paramHelper = new CertParamSet(data.getParamTypes());

        // Cached values are applied first and the intent's paramValue after them, so the intent
        // value is written last.
        if (cacheValues != null && !cacheValues.isEmpty()) {
            paramHelper.updateValues(cacheValues.toArray(new CertParamKeyValue[cacheValues.size()]));
        }

        if (paramValue != null) {
            paramHelper.updateValues(new CertParamKeyValue[]{paramValue});
        }

        // bgColor is above -1 only after the type picker returned a color, or after loadCropPhoto
        // derived one.
        if (paramHelper != null && bgColor > -1)
        {
            paramHelper.setBgColor(String.valueOf(bgColor));
        }


        // The binder is created once for the first type with parameters and reused afterwards,
        // with the new type set before each refresh.
        if (formBinder==null) {
        	formBinder = new CertFormBinder(previewView, data);
            formBinder.setIdentityTypeClickListener(identityClickListener);
            formBinder.setHouseholdClickListener(nativeClickListener);

        }
        formBinder.setDistrictCertType(data);
        formBinder.refresh();
        // The item holders are read again after every refresh, so the fields match the form for
        // the current type.
        householdItem = formBinder.getHouseholdItem();
        identityNumberItem = formBinder.getIdentityNumberItem();
        identityTypeItem = formBinder.getIdentityTypeItem();
        backcolorItem = formBinder.getBackcolorItem();

        if (paramHelper.hasBgColor()) {
            refreshIdentityTitle();
        } else {
            if (backcolorItem != null) {
                backcolorItem.getEditor().setText("");
            }
        }
        // Order matters: fillIdCode can overwrite the id type that fillIdType just set.
        fillIdType();
        fillIdCode();
    }

    private void applyExitTransition()
    {
        // Clearing certType makes isCertTypeChanged report a change for the next picked type.
        // Resetting bgColor lets loadCropPhoto derive a fresh one.
        bgColor = -1;
        certType = null;
    }
    private void fillIdType() {

        // Reads the certType field, not the data passed to bindCertType, so the field must already
        // hold the new type.
        if (certType != null) {
            CertParamType identityTa = CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName());
            if (identityTa != null) {
                // Auto-selects only when the ID type parameter has exactly one option. For
                // example, options [A] set the id type to A's value and the editor text to A's
                // title. With two or more options, the user must pick.
                if (identityTa.getParamOptions()!=null && !identityTa.getParamOptions().isEmpty() && identityTa.getParamOptions().size() < 2) {
                    // This local shadows the certType field for the rest of the block.
                    CertParamOption certType = identityTa.getParamOptions().get(0);
                    if (certType != null && paramHelper!=null) {
                        paramHelper.setIdType(certType.getValue());
                    }
                    if (identityTypeItem != null && certType!=null) {
                        identityTypeItem.getEditor().setText(certType.getTitle());
                    }
                }
            } else {
                // A type without an ID type parameter clears any earlier id type.
                if (paramHelper!=null)
                    paramHelper.setIdType(null);
            }
        }

    }


    private void fillIdCode() {

        if (certType != null) {
            CertParamType identityTa = CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum.IDCODE.getFieldName());
            // When the type has an ID code parameter, the id type becomes YES_VALUE, overriding
            // fillIdType. When the type has neither parameter, the id type is cleared.
            if (identityTa != null) {
                if (paramHelper!=null)
                    paramHelper.setIdType(CertParamSet.YES_VALUE);
            } else if (CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName()) == null) {
                if (paramHelper!=null)
                    paramHelper.setIdType(null);
            }
        }
    }

    private void refreshIdentityTitle() {

        // The stored color is a string. For example, bgColor 2 is stored as "2" in bindCertType
        // and is matched against each option's value to show that option's title.
        String bgcolor = paramHelper.getBgColor();
        if (bgcolor!=null && bgcolor.length()!=0) {
            boolean hasMatch = false;
            List<CertParamOption> certTypes = Arrays.asList(paramHelper.getBgColorOptions());
            for (CertParamOption certType : certTypes) {
                if (bgcolor.equals(certType.getValue())) {
                    if (backcolorItem != null)
                        backcolorItem.getEditor().setText(certType.getTitle());
                    hasMatch = true;
                }
            }

            // A color that matches no option hides the background color item instead of showing a
            // stale title.
            if (!hasMatch) {
                backcolorItem.setVisibility(View.INVISIBLE);
            }
        } else {
            if (backcolorItem != null) {
                backcolorItem.getEditor().setText("");
            }
        }

    }


    private View.OnClickListener identityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(CertSubmitActivity.this,EmptyActivity.class);
            intent.putExtra("cls", SelectIdentityTypeFragment.class.getName());
            // Sends the type's ID type parameter to the selection fragment. The chosen option
            // returns under request code 1542.
            intent.putExtra("identitype", CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum.IDTYPE.getFieldName()));
            startActivityForResult(intent, 1542);
        }
    };

    private View.OnClickListener nativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(CertSubmitActivity.this,EmptyActivity.class);
            intent.putExtra("cls", SelectIdentityTypeFragment.class.getName());
            // Reuses the same selection fragment with the native-code parameter. The result
            // returns under request code 1543.
            intent.putExtra("identitype", CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum.NATIVECODE.getFieldName()));
            startActivityForResult(intent, 1543);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// result from CredStudioSubmitPhotoActivity
        if (requestCode == 1540) {
            // On success, the studio screen's picno, receipt flag, service id and path are
            // forwarded to the caller with result code 3, together with the photo URI, type and
            // district.
            if (RESULT_OK == resultCode && data != null) {
                String patno = data.getStringExtra("picno");
                boolean hasReceipt = data.getBooleanExtra("hasreceipt", false);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("picno", patno);
                resultIntent.putExtra("hasreceipt", hasReceipt);
                // When no crop URI exists, the original photo URI is returned in its place, the
                // same fallback finishWithUploadResult uses.
                if(cropUri==null)
                {
                    cropUri = originalUri;
                }
                resultIntent.putExtra("uri_string", cropUri);
                resultIntent.putExtra("result_certtype", certType);
                resultIntent.putExtra("result_distrist", district);
                resultIntent.putExtra("SaveAndGeneratePhotosService_ID", data.getLongExtra("SaveAndGeneratePhotosService_ID", 0));
                resultIntent.putExtra("SaveAndGeneratePhotosService_PATH", data.getStringExtra("SaveAndGeneratePhotosService_PATH"));
                setResult(3, resultIntent);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }

            // result from SubmitParamWxAuthorizedLoginActivity
        } else if (requestCode == 273) {
            // The WeChat login screen reports where to go next in skip_tag. "working" opens the
            // studio screen. "success" finishes with the upload result held by the upload manager
            // singleton. "fail" hands that result's message to onTagFail.
            if (data != null){
                String info = data.getStringExtra("skip_tag");
                if(info!=null){
                    UploadResult uploadResult = SingleTonUploadCredPhotoManager.getInstance().getResult();
                    if(info.equals("skip_tag_to_working")){
                        openStudioSubmit();
                    }else if (info.equals("skip_tag_to_success")){
                        finishWithUploadResult(uploadResult);
                    }else if(info.equals("skip_tag_to_fail")){
                        String tip = uploadResult.getMessage();
                        onTagFail(tip);
                    }
                }
            }

        }else if (requestCode == 1542){

            if (resultCode == RESULT_OK && data != null) {
                CertParamOption result = data.getParcelableExtra("resultIdentitytype");
                if (result != null && paramHelper!=null) {
                    // The option's value goes into the parameter set, while its title is shown in
                    // the ID type editor.
                    paramHelper.setIdType(result.getValue());
                }

                if (identityTypeItem != null) {
                    identityTypeItem.getEditor().setText(result.getTitle());
                }
            }

        }else if(requestCode == 1543){

            if (resultCode == RESULT_OK && data != null) {
                CertParamOption result = data.getParcelableExtra("resultIdentitytype");
                if (result != null && paramHelper!=null) {
                    // Stores the chosen option's value as the native code and shows its title in
                    // the household editor.
                    paramHelper.setNativeCode(result.getValue());
                }

                if (householdItem != null) {
                    householdItem.getEditor().setText(result.getTitle());
                }
            }

        }else if (requestCode == 1010) {

            // Any return from request 1010, whatever its result code, finishes this screen with
            // result code 2.
            setResult(2);
            finish();

        } else if(requestCode == 5){

            if(resultCode == RESULT_OK && data != null){
                // The district field and its text are replaced even when the code is the same.
                // Only a real code change also resets the certificate type.
                district = data.getParcelableExtra("district");
                if(district != null){

                    String districtString = data.getStringExtra("district_string");
                    cityText.setText(districtString);
                    String districtCode = district.getCode();
                    // On a change, the new district is saved to preferences, the code is updated,
                    // and the type is cleared. bindCertType(null) then empties the certificate
                    // name and the form, so the user must pick a type again.
                    if(isDistrictChanged(districtCode) && districtCode != null){
                        saveDistrictPref();
                        this.districtCode = districtCode;
                        applyExitTransition();
                        bindCertType((DistrictCertType)null, (List<CertParamKeyValue>)null);
                    }
                }
            }
        } else if (requestCode == 1541) {
            if (resultCode == RESULT_OK && data != null) {
                DistrictCertType result = data.getParcelableExtra("result_disrict_cert_type");
                int bgcolor = data.getIntExtra("result_bgcolor", -1);
                if (result != null) {
                	
            		// The type and bgColor fields are set before saveCertTypePref and
            		// loadCropPhoto, because both read those fields. The crop is then rebuilt for
            		// the new base id and the form is rebound.
            		if(isCertTypeChanged(result, bgcolor)){
            	        this.certType = result;
                		bgColor = bgcolor;
            			saveCertTypePref();
            			loadCropPhoto(result.getBaseId());
                        bindCertType(result, null);
            		}

                } else {
                    Log.e(TAG, "result is null ");
                }
            }

        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void onTagFail(String tip){

    }

    private boolean validateInput() {

        if (paramHelper != null) {

            if (district != null) {
                // The district code and typed ID number are copied into the parameter set before
                // validate, so it checks the values shown on screen.
                paramHelper.setDistrictCode(district.getCode());
            }

            if (paramHelper.hasIdCode()) {
                if (identityNumberItem != null) {
                    Editable editable = identityNumberItem.getEditor().getText();
                    String value = editable.toString();
                    paramHelper.setIdCode(value);
                }
            }
        }

        if (paramHelper != null) {
            // validate returns a string resource id to show, or 0 when all parameters pass.
            int errorMsg = paramHelper.validate();
            if (errorMsg != 0) {
                Toast.makeText(context, getString(errorMsg), Toast.LENGTH_SHORT).show();
                return false;
            }
        }


        return true;
    }


    private void proceedToNextStep() {
        // The certificate is filled first, because both the WeChat login screen and the studio
        // screen put it in their submit parameter.
        updateNavigatorVisibility();

        // Users with WeChat installed but not yet bound go through the WeChat login screen
        // (request 273). Everyone else goes straight to the studio screen (request 1540).
        if (CredcamWxManager.instance.wxInstalled() && !CredcamWxManager.instance.hasBindedWx()) {
            openWxLogin();
        } else {
        	openStudioSubmit();
        }
    }



    private void saveDistrictPref() {
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
    }

    private void saveCertTypePref() {
        RemPrefEver.getInstance().setSelectCertTypeBaseId(certType.getBaseId());
    }


    private void openStudioSubmit() {
        Intent intent = new Intent();
        intent.setData(cropUri);
        // The user id here comes from the WeChat authorization preferences. openWxLogin takes it
        // from the cloud album config instead.
        long userId = RemWxAuthorizedPrefEver.getInstance().getUserId();
        CredPhotoSubmitParam param = new CredPhotoSubmitParam();
        param.setCertificate(certificate);
        param.setUserId(userId);
        // an expired certificate is submitted with a fixed photo id
        if(expired){
            photoId = 316632L;
        }
        // Replacing the field, not just the parameter, means the expired id also reaches
        // finishWithUploadResult and the left-button result.
        param.setPhotoId(photoId);
        intent.putExtra("uploadparam", param);
        intent.putExtra("district_key", district);
        intent.putExtra("certType_key", certType);
        intent.putExtra("credorignal_uri",originalUri);
        intent.putExtra("result_has_matting_photo_upload",hasMattingUpload);


        // Results from this screen are handled under request code 1540 in onActivityResult.
        launchActivityForResult(CredStudioSubmitPhotoActivity.class, intent, 1540);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result. The left navigation button, by contrast, returns
        // the photo id.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cert_submit;
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        Intent intent = new Intent();
        // Hands the current photo id back with result code 0, the value of RESULT_CANCELED.
        intent.putExtra("extra_photo_id",photoId);
        setResult(0, intent);
        finish();
    }

    @Override
    public int getTitleResId() {
        return R.string.s_submit_txtTop;
    }

    private void finishWithUploadResult(UploadResult uploadResult){
        Intent resultIntent = new Intent();

        // The upload result's URL is returned as picno and its success flag as hasreceipt, the
        // same keys used in the request 1540 path.
        String pathNo = uploadResult.getUrl();
        boolean hasReceipt = uploadResult.isSuccess();
        resultIntent.putExtra("picno", pathNo);
        resultIntent.putExtra("hasreceipt", hasReceipt);
        resultIntent.putExtra("result_certtype", certType);
        resultIntent.putExtra("result_distrist", district);
        resultIntent.putExtra("uri_string", cropUri == null ? originalUri : cropUri);
        resultIntent.putExtra("SaveAndGeneratePhotosService_ID", photoId);
        // originalUri is dereferenced here, so this path needs the original photo URI from the
        // intent.
        resultIntent.putExtra("SaveAndGeneratePhotosService_PATH", originalUri.getPath());
        setResult(3, resultIntent);
        finish();
    }

    private void openWxLogin(){
        Intent intent = new Intent(context, SubmitParamWxAuthorizedLoginActivity.class);
        intent.setData(cropUri);
        // The user id comes from the cloud album config, and photoId is passed as is. The expired
        // replacement is applied only if the flow later reaches openStudioSubmit.
        Long userId = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
        CredPhotoSubmitParam param = new CredPhotoSubmitParam();
        param.setCertificate(certificate);
        param.setUserId(userId);
        param.setPhotoId(photoId);
        intent.putExtra("uploadparam", param);
        intent.putExtra("districtKey", district);
        intent.putExtra("certype", certType);
        intent.putExtra("certificate", certificate);
        String districtString = null;
        if (district.getSimpleAllName() == null) {
            districtString = district.getStandardName();
        } else {
            districtString = district.getSimpleAllName();
        }
        intent.putExtra("district_string", districtString);
        // The original photo URI is sent under the cutphoto_uri key, while the intent data holds
        // the cropped URI.
        intent.putExtra("cutphoto_uri", originalUri);
        startActivityForResult(intent, 273);
    }

    private void openSettlementCenter(){
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        // Passes the submit step's ordinal as the index of the settlement screen.
        intent.putExtra("extra_index", NavigationNormalProcessEnum.SUBMIT_PROCESSING.ordinal());
        startActivity(intent);
    }

    private boolean isCertTypeChanged(DistrictCertType newCrtType, int newBgColor){
        
		boolean result = false;
		// With no current type, any pick counts as a change. A type differs when its base id or
		// its own background color differs.
		if (certType == null) {
			result = true;
		} else if(certType != null && newCrtType != null) {
			if (certType.getBaseId().equals(newCrtType.getBaseId()) 
					&& certType.getBgColor() == newCrtType.getBgColor()) {
				result = false;
			} else {
                result = true;
            }
		}
		
		// A matching type still counts as changed when the picker returns a real color different
		// from bgColor. For example, bgColor -1 and a returned color of 3 give true, while a
		// returned color of -1 is ignored.
		if (!result)
		{
			if (newBgColor!=-1)
			{
				if (bgColor != newBgColor)
				{
					result = true;
				}	
			}
		}
		
		return result;
    }

    private boolean isDistrictChanged(String nDistrictCode){
        // Returns false when either code is null, so a missing code never triggers the type reset.
        return districtCode != null && nDistrictCode != null && !districtCode.equals(nDistrictCode);
    }


    private void loadCropPhoto(String param) {

        TaskUtils.cancelTask(cropTask, TAG);

        // Derives a color only when none is set. For example, a type background of -1 gives 2, and
        // a type background of 1 gives 1. This reads the certType field, so it must be set before
        // this call.
        if (bgColor < 0) {
            bgColor = certType.getBgColor() < 0 ? 2 : certType.getBgColor();
        }

        ResultListener<ResponseSingle<CredTidPhotoTask.CropResult>> resultListener = new ResultListener<ResponseSingle<CredTidPhotoTask.CropResult>>() {
            @Override
            public void onResult(Executable<ResponseSingle<CredTidPhotoTask.CropResult>> call, ResponseSingle<CredTidPhotoTask.CropResult> stringResponseList) {
                // On success, the new crop replaces cropUri, so later submits and results carry
                // the recropped photo. It is also scaled and shown.
                if (!stringResponseList.hasException()) {

                    CredTidPhotoTask.CropResult cropResult = stringResponseList.getData();
                    if (cropResult != null) {
                        Bitmap bitmap = cropResult.getBitmap();
                        cropUri = cropResult.getUri();
                        Bitmap bitmap1 = BitmapUtil.scaleToScreen(bitmap);
                        photoImage.setImageBitmap(bitmap1);
                    }
                } else {
                    showToastRes(R.string.get_crop_message_error);
                }
            }
        };

        CredTidPhotoTask credTidPhotoTask = new CredTidPhotoTask(this, param, originalUri, bgColor);

        // Both error hooks post their toast to the UI thread before the default handling. The
        // server-error hook passes 0, which showToastRes does not display.
        cropTask = new JsonTask<ResponseSingle<CredTidPhotoTask.CropResult>>(credTidPhotoTask,resultListener, context, TAG) {
            @Override
            protected void onServerError(ExecuteException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(0);
                    }
                });
                super.onServerError(exception);
            }

            @Override
            protected void onClientError(ExecuteException exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastRes(R.string.get_crop_message_error);
                    }
                });
                super.onClientError(exception);
            }
        };
        cropTask.startTask();
    }

    private void showToastRes(int resId) {
        // Only positive resource ids produce a long toast. Zero or negative ids are ignored.
        if (resId > 0) {
            Toast.makeText(context, getString(resId), Toast.LENGTH_LONG).show();
        }
    }


}
