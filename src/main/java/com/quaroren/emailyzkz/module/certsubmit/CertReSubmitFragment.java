/*
 * Drives the screen for resubmitting a cert photo. onCreate reads the intent extras and the saved
 * district, loads the photo when logged in, opens the cert type picker at once and fetches the CMS
 * guideline URL. Picker results come back through onActivityResult, which updates the fields,
 * saves the choices, reloads or crops the photo and rebuilds the parameter form in updateCertView.
 * Submit validates the form, fills the shared certificate and starts either the upload screen or
 * the WeChat login screen; their results finish this activity with a result code. Each background
 * task is kept in a field so it is cancelled before a replacement starts and again in onDestroy.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.widget.BorderEditText;
import com.prileria.layouts.BorderRelativeLayout;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.AsyncRequest;
import com.quaroren.asynctask.AsyncTaskRunner;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.EmptyActivity.BackKeyHandler;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.buffer.certtype.ExecBufferCertTypesByDistrictCode;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.certsubmit.dialog.PhotoGuidelinesDialog;
import com.quaroren.emailyzkz.module.certsubmit.photo.CertReSubmitTask;
import com.quaroren.emailyzkz.module.certsubmit.photo.CertReSubmitTask.ReSubmitResult;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredTidPhotoTask;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredTidPhotoTask.CropResult;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.security.SecurityContext;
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
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CertReSubmitFragment extends BannerOnePageFragment implements BackKeyHandler {
    private static final String LOG_TAG = "CertSubmitFragment";

    /**
     * Request code for the upload screen started by goToUpload. Any result for it finishes this
     * activity: OK data is forwarded with extras, 4389 and 4390 are passed on unchanged, and any
     * other code becomes result 2.
     */
    private static final int ACT_REQUEST_CODE_CERT_TYOE = 1540;
    /**
     * Request code for the province and district picker opened from the district row.
     */
    private static final int ACT_REQUEST_CODE_DISTRICT = 5;
    /**
     * Request code for CertTypeSelectActivity, which is started from onCreate and from the cert
     * type row.
     */
    private static final int ACT_REQUEST_CODE_SKIP_LIST = 1541;

    /**
     * -1 means no background color has been chosen. updateCertView copies only values of 0 and
     * above into certParams, and loadCropPhoto replaces a negative value before it crops.
     */
    private int bgColor = -1;
    private Button submitButton;
    private ImageView photoView;

    /**
     * Stays empty unless the CMS fetch succeeds; while it is empty or null, the notify text opens
     * PhotoGuidelinesDialog instead of the web view.
     */
    private String cmsUrl = "";
    /**
     * Set only by a successful photo load. While null, submit is refused, and a new cert type
     * triggers a full photo load instead of a crop.
     */
    private Uri originalUri;
    /**
     * The cropped image, which is sent as the intent data to the upload and login screens. It
     * falls back to originalUri when the upload screen returns OK.
     */
    private Uri photoUri;
    private long photoId;
    private String baiduCode;
    private String districtCode;
    private String cloudAlbumAppId;
    private long userId;
    private String photoFileName;
    private CredHandlingDistrict district;
    private DistrictCertType certType;
    /**
     * Null whenever the shown cert type has no parameter types; otherwise updateCertView builds it
     * again for each new type.
     */
    private CertParamSet certParams;
    private Certificate certificate;
    /**
     * The last list loaded for a district change, passed back to the picker. It is null until
     * loadCertTypes succeeds once.
     */
    private ArrayList<DistrictCertType> districtCertTypes;
    /**
     * True when the photo load reports the photo as recognized, or after any successful crop; it
     * is forwarded in the OK result to the caller.
     */
    public boolean hasMattingPhoto;
    private BackcolorCertFormBinder certFormAdapter;
    private TextView cityView;
    private TextView certNameView;
    private BorderRelativeLayout districtLayout;
    private BorderRelativeLayout certTypeLayout;
    
    /**
     * Taken from the binder after each refresh, and null until a cert type with parameters is
     * shown. Note that idCodeHolder holds the binder's background color row, while
     * idCodeEditHolder holds the id number editor.
     */
    private EditorItemHolder<TextView> idCodeHolder;
    private EditorItemHolder<BorderEditText> idCodeEditHolder;
    private EditorItemHolder<TextView> cityHolder;
    private EditorItemHolder<TextView> idTypeHolder;
    private WebViewDialog cmsReferenceDialog;

    /**
     * Every field here holds the latest task of its kind; TaskUtils.cancelTask is called on it
     * before a new one is assigned, and in onDestroy.
     */
    private RuntimeTask<Void, Integer, ?> cmsUrlTask;
    private RuntimeTask<Void, Integer, ResponseList<DistrictCertType>> certTypesTask;
    private RuntimeTask<Void, Integer, ResponseSingle<Boolean>> verifyTask;
    private RuntimeTask<Void, Integer, ?> photoLoadTask;
    private RuntimeTask<Void, Integer, ResponseSingle<CropResult>> cropTask;

    private View.OnClickListener idCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener cityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener idTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // Missing extras fall back to defaults: 0 for photoId and userId, and -1 for bgColor.
       Intent inte = getActivity().getIntent();

        certificate = new Certificate();
        photoId = inte.getLongExtra("extra_credorignal_photoid", 0);
        baiduCode = inte.getStringExtra("baidu_code");
        bgColor = inte.getIntExtra("bgcolor_key", -1);
        photoFileName = inte.getStringExtra("extra_photo_file_name");
        userId = inte.getLongExtra("extra_user_id", 0);
        cloudAlbumAppId = inte.getStringExtra("extra_cloudAlbumAppId");

        // getCode is called without a null check, so a saved district has to exist before this
        // screen opens.
        district = RemPrefEver.getInstance().getCredHandlingDistrict();
        districtCode = district.getCode();

        // When not logged in, no photo is loaded, originalUri stays null and the submit button
        // only shows the network error toast.
        if (SecurityContext.getInstance().isAuthenticated()) {
            loadCertPhoto(null);
        }


        // The picker opens before inflateContent has run. Its answer arrives under
        // ACT_REQUEST_CODE_SKIP_LIST, and backing out of it while no photo has loaded finishes the
        // activity.
        startCertTypeSelect();

        loadCmsUrl();
        
    	// Clears the restart flag saved in preferences, so a resubmit begins fresh.
    	RemPrefEver.getInstance().setIsRestartCred(null);
    	
    	checkMemoryState();
    }

    @Override
    protected void inflateContent(ViewStub stubContent) {

        stubContent.setLayoutResource(R.layout.s_submit_cert);
        // contentView must be set here, because updateCertView later hands it to
        // BackcolorCertFormBinder.
        contentView = stubContent.inflate();


        submitButton = Button.class.cast(contentView.findViewById(R.id.s_submit_btn));

        //district--区域
        districtLayout = BorderRelativeLayout.class.cast(contentView.findViewById(R.id.credcam_rl_where));
        //要办理的去证书
        certTypeLayout = BorderRelativeLayout.class.cast(contentView.findViewById(R.id.credcam_rl_type));
        photoView = ImageView.class.cast(contentView.findViewById(R.id.iv_orgin));

        TextView tv = TextView.class.cast(contentView.findViewById(R.id.credcma_tv_credcam_notify));
        tv.setOnClickListener(new View.OnClickListener() {
			
        	@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
        		// cmsUrl is initialised to "" and only set from a successful response, so the
        		// fallback dialog also covers a failed or still-running fetch.
        		if(cmsUrl!=null && !cmsUrl.isEmpty()){
        			cmsReferenceDialog = new WebViewDialog(getActivity(),cmsUrl);
        			cmsReferenceDialog.show();
        		}else{
        			new PhotoGuidelinesDialog(getActivity()).show();
        		}
			}

		});
        
        //重拍:
        TextView tvre = TextView.class.cast(contentView.findViewById(R.id.iv_orgin_rewrite));
        tvre.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	// Retake returns result 2 and closes the screen without saving anything.
            	getActivity().setResult(2);
				getActivity().finish();
            }
        });
        
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: district text, cert name text, loaded photo and login
                // state. The first one that fails shows a toast and stops; the last two share the
                // network abnormal message.
                if(TextUtils.isEmpty(cityView.getText())){
                    Toast.makeText(getActivity(), getString(R.string.district_not_null), Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(certNameView.getText())){
                    Toast.makeText(getActivity(), getString(R.string.select_cert), Toast.LENGTH_SHORT).show();
                }else{
                    if (originalUri == null) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
                        return;
                    } else if(!SecurityContext.getInstance().isAuthenticated()){
                        Toast.makeText(getActivity(), getActivity().getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    submitCert();
                }
            }
        });
      
        // The lookup comes after the submit listener is set, which works because the listener only
        // reads cityView when it is clicked.
        cityView = TextView.class.cast(contentView.findViewById(R.id.certCity));
         
        districtLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent districtIntent = new Intent(getActivity(), EmptyActivity.class);
                districtIntent.putExtra("cls", FramgentProvinceDistrict.class.getName());
                districtIntent.putExtra("baidu_code", baiduCode);
                // The chosen district comes back in onActivityResult under
                // ACT_REQUEST_CODE_DISTRICT, with extras "district" and "district_string".
                startActivityForResult(districtIntent, ACT_REQUEST_CODE_DISTRICT);
            }
        });
        certNameView = TextView.class.cast(contentView.findViewById(R.id.certName));

        certTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startCertTypeSelect();
            }
        });

        // When certType is still null, this blanks the cert name, shows the saved district's name
        // and leaves certParams null.
        updateCertView(certType, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	private void startCertTypeSelect() {
		Intent intent = new Intent(getActivity(), CertTypeSelectActivity.class);
        // Passes the current district code, the selected base id (when a type exists) so the
        // picker can preselect it, and the cached list, which may be null.
        intent.putExtra("disrict_code", districtCode);
        if (certType != null) {
            intent.putExtra("extra_select_base_id", certType.getBaseId());
        }
        
        intent.putParcelableArrayListExtra("disrict_cert_type_list", districtCertTypes);
        startActivityForResult(intent, ACT_REQUEST_CODE_SKIP_LIST);
	}

    /**
     * The connection check runs only when logged in, online and a re-authorization is due, as in
     * CertReSubmitActivity; a null, failed or false result shows a server error toast.
     */
    private void checkMemoryState() {
        if (SecurityContext.getInstance().isAuthenticated()) {
            if (NetworkMonitor.getInstance().isConnected() && AuthState.needsReauth()) {
                TeaKeyLoginTask task = new TeaKeyLoginTask(getActivity());
                AsyncTaskRunner<ResponseSingle<Boolean>> asyncTaskRunner = new AsyncTaskRunner<>(task, new AsyncCallback<ResponseSingle<Boolean>>() {

                    @Override
                    public void onResult(JsonResponse<ResponseSingle<Boolean>> jsonResponse, ResponseSingle<Boolean> responseSingle) {
                        if (responseSingle == null || responseSingle.hasException() || !responseSingle.getData()) {
                            ToastUtil.showToast(getActivity(), getString(R.string.at_err_connection_server));
                        }
                    }
                }, getActivity(), LOG_TAG);
                asyncTaskRunner.execute();
            }
        }
    }

    private void loadCertPhoto(final String objectId) {
        // A photo load that is still running is cancelled first, so only the latest load can write
        // originalUri and photoView. objectId is null on the first load and the chosen base id
        // after a type change that happens with no photo loaded.
        TaskUtils.cancelTask(photoLoadTask, LOG_TAG);
        CertReSubmitTask photoTask = new CertReSubmitTask(getActivity(), objectId, photoFileName, bgColor);
        photoLoadTask = new AsyncJob<ResponseSingle<ReSubmitResult>>(photoTask, new AsyncCallback<ResponseSingle<ReSubmitResult>>() {

            @Override
            public void onResult(JsonResponse<ResponseSingle<ReSubmitResult>> jsonResponse, ResponseSingle<ReSubmitResult> responseSingle) {
                if (!responseSingle.hasException()) {
                    ReSubmitResult photoResult = responseSingle.getData();

                    // Both URIs are replaced together, so a crop from an earlier type does not
                    // survive a fresh load.
                    originalUri = photoResult.originalUri;
                    photoUri = photoResult.croppedUri;
                    hasMattingPhoto = photoResult.recognized;
                    Bitmap temBitmap = photoResult.croppedBitmap;
                    // A cropped bitmap is preferred and scaled to the screen; without one, the
                    // original bitmap is shown without scaling.
                    if (temBitmap == null) {
                        temBitmap = photoResult.originalBitmap;
                    } else {
                        temBitmap = BitmapUtil.scaleToScreen(temBitmap);
                    }

                    photoView.setImageBitmap(temBitmap);

                } else {
                    // Only the exception message is shown; originalUri stays as it was, so a first
                    // load that fails keeps submit blocked.
                    Toast.makeText(getActivity(), responseSingle.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }, getActivity(), LOG_TAG) {

            @Override
            protected void onFailure(ExecuteException e) {
                super.onFailure(e);
                // The cert name and id code label are cleared on failure, and on completion only
                // while no cert type has been chosen.
                clearCertName();
            }

            @Override
            protected void onComplete(ExecuteException e) {
                super.onComplete(e);
                // On completion the name is cleared only while no type has been picked, so a type
                // chosen during the load keeps its label.
                if (certType == null) {
                    clearCertName();
                }
            }

        };
        photoLoadTask.execute();
    }

    private void clearCertName() {
        // Posted to the UI thread so that it can be called from any task callback that touches the
        // views.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                certNameView.setText("");
                // idCodeHolder is null until a cert type with parameters has been shown.
                if (idCodeHolder != null) {
                    ((TextView) idCodeHolder.getEditor()).setText("");
                }

            }
        });
    }

    private void loadCmsUrl() {
        CmsUrlFetcher req = new CmsUrlFetcher(getActivity(), AdsenseEnum.CAMERA_CERTREFERENCE);
        // Cancelling an earlier fetch keeps only the latest response as the one that sets cmsUrl.
        TaskUtils.cancelTask(cmsUrlTask, LOG_TAG);
        cmsUrlTask = new AsyncRequest<ResponseObject<String>>(req, new AsyncCallback<ResponseObject<String>>() {

            @Override
            public void onResult(JsonResponse<ResponseObject<String>> jsonResponse, ResponseObject<String> responseObject) {
                // A failed response leaves cmsUrl at its previous value, which is "" unless an
                // earlier fetch succeeded.
                if (responseObject.isSuccess()) {
                    Log.v(LOG_TAG, "get cms url success!" + responseObject.getData());
                    cmsUrl = responseObject.getData();
                } else {
                    Log.v(LOG_TAG, "get cms url err!");
                }
            }
        }, getActivity(), LOG_TAG) {

            @Override
            protected void onError(ExecuteException e) {
                super.onError(e);

                Log.w(LOG_TAG, e.getMessage());
            }

            // The empty body stands in place of the base onComplete, so nothing extra runs when
            // the fetch ends.
            @Override
            protected void onComplete(ExecuteException e) {
            }

        };
        cmsUrlTask.execute();
    }

    private void loadCertTypes(String districtCode) {
        Log.w(LOG_TAG, "load certType district :" +districtCode);
        try {
            // A blank code picks the constructor that takes only the context, so no district code
            // is passed to the lookup.
            boolean isLocalDistrict = StringUtils2.isBlank(districtCode);
            
            ExecBufferCertTypesByDistrictCode exec = isLocalDistrict ? new ExecBufferCertTypesByDistrictCode(getActivity()) : new ExecBufferCertTypesByDistrictCode(districtCode, getActivity());
            TaskUtils.cancelTask(certTypesTask, LOG_TAG);
            certTypesTask = new AsyncDataTask<ResponseList<DistrictCertType>>(exec, new AsyncCallback<ResponseList<DistrictCertType>>() {

                @Override
                public void onResult(JsonResponse<ResponseList<DistrictCertType>> jsonResponse, ResponseList<DistrictCertType> responseList) {
                    // A failed or empty response leaves the previous list and the current
                    // selection untouched.
                    if (!responseList.isSuccess() || responseList.getData() == null) {
                        return;
                    }

                    // The cast requires the data to be an ArrayList, since it is later put into an
                    // intent as a parcelable list.
                    districtCertTypes = (ArrayList<DistrictCertType>) responseList.getData();
                    // If the chosen type is missing from the new district's list, or none is
                    // chosen, the name and form are cleared. certType itself is kept until the
                    // picker returns a new one.
                    boolean isSame = containsCertType(districtCertTypes);
                    if (!isSame) {
                        certNameView.setText("");
                        if (certFormAdapter != null) {
                            certFormAdapter.resetViews();
                        }
                    }
                }
            }, getActivity(), LOG_TAG);
            certTypesTask.execute();
        } catch (SQLException e) {
            // Any SQLException from building or starting the lookup is logged with its SQL state
            // and reported as an internal error; no task is left running for it.
            Log.e(LOG_TAG, "loadCertTypesForDistrctCode is fial : " + e.getMessage() + " , state: "+ e.getSQLState());
            ToastUtil.showToast(getActivity(), getString(R.string.at_err_as_internal));
        }
    }

    private void fillCertificate() {
        // certType must be set here. submitCert only reaches this point after the click handler
        // has found a non-empty cert name, which updateCertView sets from certType.
        certificate.setCode(certType.getCode());
        certificate.setCredTypeId(certType.getId());
        certificate.setTitle(certType.getTitle());
        certificate.setBaseId(certType.getBaseId());
        certificate.setDistrictCode(district.getCode());
        if (this.certParams != null) {
            // Parameters are copied only when the type defines some; otherwise the certificate
            // keeps whatever params it already had.
            certificate.setParams(certParams.toArray());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // All five tasks are cancelled before super.onDestroy, so no callback runs against views
        // of a destroyed fragment.
        TaskUtils.cancelTask(cmsUrlTask, LOG_TAG);
        TaskUtils.cancelTask(certTypesTask, LOG_TAG);
        TaskUtils.cancelTask(verifyTask, LOG_TAG);
        TaskUtils.cancelTask(cropTask, LOG_TAG);
        TaskUtils.cancelTask(photoLoadTask, LOG_TAG);
        super.onDestroy();
    }

    /**
     * paramkeyValues pre-fills the rebuilt form; every call in this class passes null, so the
     * values always start empty.
     */
    private void updateCertView(DistrictCertType districtCerType, List<CertParamKeyValue> paramkeyValues) {
        if (districtCerType != null) {
            certNameView.setText(districtCerType.getTitle());
        } else {
            certNameView.setText("");
        }

        if (district != null) {
            // The short full name is preferred, with the standard name used when the short one is
            // null.
            cityView.setText(district.getSimpleAllName() == null ? district.getStandardName() : district.getSimpleAllName());
        } else {
            cityView.setText("");
        }

        // The old form and parameter set are dropped first, so a type without parameters leaves no
        // values from the previous type behind.
        if (certFormAdapter != null) {
            certFormAdapter.resetViews();
        }
        if (certParams != null) {
            certParams = null;
        }
        // Stops with certParams null when the type has no parameter types; the binder and holders
        // then keep their reset state.
        if (districtCerType == null || districtCerType.getParamTypes() == null || districtCerType.getParamTypes().isEmpty()) {
            return;
        }

        certParams = new CertParamSet(districtCerType.getParamTypes());
        if(paramkeyValues != null && !paramkeyValues.isEmpty()){
            certParams.updateValues(paramkeyValues.toArray(new CertParamKeyValue[paramkeyValues.size()]));
        }
        // A chosen color is stored as text; for example, bgColor 3 becomes "3", which
        // selectMatchingOption then compares with each option value.
        if(certParams != null && bgColor > -1){
            certParams.setBgColor(String.valueOf(bgColor));
        }
        if (certFormAdapter == null) {
            // The binder is built only once, with the three row listeners. Later types only
            // retarget it through setDistrictCertType and refresh.
            certFormAdapter = new BackcolorCertFormBinder(contentView, districtCerType, idTypeClickListener, cityClickListener, idCodeClickListener);
        }

        certFormAdapter.setDistrictCertType(districtCerType);
        certFormAdapter.refresh();
        cityHolder = certFormAdapter.getHouseholdItem();
        idCodeEditHolder = certFormAdapter.getIdentityNumberItem();
        idTypeHolder = certFormAdapter.getIdentityTypeItem();
        idCodeHolder = certFormAdapter.getBackcolorItem();

        // With a color set, the color row shows the title of the matching option; without one, the
        // row is blanked.
        if (this.certParams.hasBgColor()) {
            selectMatchingOption();
        } else {
            if (idCodeHolder != null) {
                idCodeHolder.getEditor().setText("");
            }

        }
        // The order matters: applyIdCodeOption runs last, so an IDCODE parameter overrides the id
        // type chosen by applyIdTypeOption.
        applyIdTypeOption();
        applyIdCodeOption();
    }

    private void applyIdTypeOption() {
        // This reads the field certType rather than the parameter. onActivityResult assigns
        // certType before calling updateCertView, so the two agree there.
        if (certType == null)
            return;

        CertParamType idParamType = CertParamUtils.findParamByKey(certType.getParamTypes(),
                CertParamConstantEnum.IDTYPE.getFieldName());
        if (idParamType != null) {
            // Only an IDTYPE with exactly one option is filled in automatically. With two or more,
            // the id type stays unset for the user to pick.
            if (idParamType.getParamOptions() != null && !idParamType.getParamOptions().isEmpty()
                    && idParamType.getParamOptions().size() < 2) {
                CertParamOption option = idParamType.getParamOptions().get(0);
                if (option != null && certParams != null) {
                    certParams.setIdType(option.getValue());
                }
                if (idTypeHolder != null && option != null) {
                    ((TextView) idTypeHolder.getEditor()).setText(option.getTitle());
                }
            }
        } else {
            // With no IDTYPE parameter, any id type left from an earlier type is removed.
            if (certParams != null) {
                certParams.setIdType(null);
            }
        }

    }

    private void applyIdCodeOption() {
        if (certType == null) {
            return;
        }
        CertParamType idParamType = CertParamUtils.findParamByKey(certType.getParamTypes(),
                CertParamConstantEnum.IDCODE.getFieldName());
        if (idParamType != null) {

            if (certParams != null) {
                // Any IDCODE parameter forces the id type to YES_VALUE, whether or not IDTYPE
                // exists.
                certParams.setIdType(CertParamSet.YES_VALUE);
            }

        } else if (CertParamUtils.findParamByKey(certType.getParamTypes(),
                CertParamConstantEnum.IDTYPE.getFieldName()) == null) {

            // With neither IDCODE nor IDTYPE present, the id type is cleared. When only IDTYPE
            // exists, the value set by applyIdTypeOption is kept.
            if (certParams != null) {
                certParams.setIdType(null);
            }
        }
    }

    private void selectMatchingOption() {
        String value = this.certParams.getBgColor();
        // A null or empty color blanks the color row and skips the option search.
        if (value == null || value.length() == 0) {

            if (idCodeHolder != null) {
                idCodeHolder.getEditor().setText("");
            }
            return;
        }

        boolean isFind = false;

        // The loop does not break, so when several options share the value, the last one's title
        // is the one shown.
        for (CertParamOption option : Arrays.asList(this.certParams.getBgColorOptions())) {
            if (value.equals(option.getValue())) {
                if (idCodeHolder != null) {
                    idCodeHolder.getEditor().setText(option.getTitle());
                }
                isFind = true;
            }
        }

        // A color that matches no option hides the row but keeps its layout space, since it uses
        // INVISIBLE rather than GONE.
        if (!isFind) {
            idCodeHolder.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ACT_REQUEST_CODE_CERT_TYOE) {
            // On OK, the caller gets the upload screen's data plus the cert type, the district,
            // the photo URI and the matting flag.
            if (Activity.RESULT_OK == resultCode && data != null) {
                data.putExtra("certType_key", certType);
                data.putExtra("district_key", district);
                // Without a crop, the original photo is what gets reported as the photo to use.
                if (photoUri == null) {
                    photoUri = originalUri;
                }
                data.putExtra("uri_string", photoUri);
                data.putExtra("result_has_matting_photo_upload", hasMattingPhoto);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == 4389) {
                getActivity().setResult(4389);
                getActivity().finish();
            } else if (resultCode == 4390) {
                getActivity().setResult(4390);
                getActivity().finish();
            }else{
                // Every other result code from the upload screen, including cancel, closes this
                // screen with result 2.
                getActivity().setResult(2);
                getActivity().finish();
            }
        }
        else if (requestCode == 273 && data != null) {
            final String showTag = data.getStringExtra("skip_tag");
            if (showTag == null) {
                return;
            }

            // The result comes from the upload manager singleton, not from the intent. The success
            // and fail branches read it, so it has to be set before those tags return.
            final UploadResult cptResult = SingleTonUploadCredPhotoManager.getInstance().getResult();

            // "skip_tag_to_working" continues to the upload screen with the certificate already
            // filled by submitCert.
            if (showTag.equals("skip_tag_to_working")) {
                goToUpload();
            } else if (showTag.equals("skip_tag_to_success")) {
                finishWithResult(cptResult);
            } else if (showTag.equals("skip_tag_to_fail")) {
                handlePhotoFail(cptResult.getMessage());
            }
        }
        else if(requestCode == 1010){
            // Request code 1010 closes the screen with result 2 whatever the result code or data.
            getActivity().setResult(2);
            getActivity().finish();
        }
        else if (requestCode == ACT_REQUEST_CODE_DISTRICT) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The district field is replaced and the city text updated before the change
                // check. As a result, picking the same district still refreshes the label, but it
                // neither saves nor reloads.
                district = data.getParcelableExtra("district");
                if (district != null) {
                    String districtName = data.getStringExtra("district_string");
                    cityView.setText(districtName);
                    String districtCode = district.getCode();
                    // The local districtCode here shadows the field, which still holds the
                    // previous code for isDistrictChanged. The field is updated only after the
                    // save.
                    if (isDistrictChanged(districtCode) && districtCode != null) {
                        saveDistrict();
                        this.districtCode = districtCode;
                        loadCertTypes(districtCode);
                    }
                }
            }
        }else if(requestCode == ACT_REQUEST_CODE_SKIP_LIST){
            if(Activity.RESULT_OK == resultCode && data != null ){
                // The type comes back under "result_disrict_cert_type" and the color under
                // "result_bgcolor", with -1 when the picker sent none.
                DistrictCertType districtCerType = (DistrictCertType) data.getParcelableExtra("result_disrict_cert_type");
                int resultBgColor = data.getIntExtra("result_bgcolor", -1);

                if(districtCerType != null){
                    // Nothing is saved, reloaded or rebuilt unless the base id or color differs
                    // from the current choice.
                    boolean isChanged = isCertTypeChanged(districtCerType, resultBgColor);
                    if(isChanged){
                        certType = districtCerType;
                        bgColor = resultBgColor;
                        saveCertType();
                        // Without an original photo, the whole photo is loaded again for the new
                        // base id; otherwise only the crop is redone with the new color.
                        if(this.originalUri==null){
                            loadCertPhoto(districtCerType.getBaseId());
                        }else{
                            loadCropPhoto(districtCerType.getBaseId());
                        }

                        updateCertView(districtCerType,null);
                    }
                    Log.w(LOG_TAG,"result bgColor : "+bgColor+" , districtCertType baseID : "+districtCerType.getBaseId()+" , title : "+ districtCerType.getTitle()+" , isChange : " + isChanged);
                }else{
                    Log.w(LOG_TAG, "result is null ");
                }
            }else if(this.originalUri==null){
                getActivity().finish();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with RESULT_CANCELED and returns true to consume the key. Every other key
        // returns false so that it is handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    protected void inflateBanner(ViewStub stubBanner) {
        stubBanner.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = stubBanner.inflate();

        ViewStub stubLeft = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        stubLeft.setLayoutResource(R.layout.c_banner_onlyback);
        View leftView = stubLeft.inflate();
        leftView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        TextView textView = TextView.class.cast(leftView.findViewById(R.id.txtTopBannerTitle));
        textView.setText(R.string.s_submit_txtTop);

        // bottom navigation
        ViewStub stubBottom = (ViewStub) bannerView.findViewById(R.id.viewStub2);

        stubBottom.setLayoutResource(R.layout.c_banner_navigation);

        View bottomView = stubBottom.inflate();
        NavigationBarView barView = NavigationBarView.class.cast(bottomView.findViewById(R.id.cbn_NavigationBarView));

        // Marks the navigation bar at the SUBMIT_PROCESSING step.
        barView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);

        barView.setListener(new NavigationBarView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                NavigationCredAgainEnum value = null;
                NavigationCredAgainEnum[] values = NavigationCredAgainEnum.values();
                // An index past the enum's length is ignored; of the valid entries, only ORDER_PAY
                // has an action.
                if (index < values.length) {
                    value = values[index];
                }
                if (value != null) {
                    switch (value) {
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

    private void submitCert() {
        // District and id code are pushed into certParams right before validation, because neither
        // is copied there when it is edited.
        if (this.certParams != null) {
            if (district != null) {
                this.certParams.setDistrictCode(district.getCode());
            }
            if (this.certParams.hasIdCode() && idCodeEditHolder != null) {
                String idCode = idCodeEditHolder.getEditor().getText().toString();
                this.certParams.setIdCode(idCode);
            }
        }
        int validResult = 0;
        if (certParams != null) {
            // validate returns 0 when valid, and otherwise a string resource id that is shown as
            // the toast text.
            validResult = certParams.validate();
            if (validResult != 0) {
                Toast.makeText(getActivity(), getString(validResult), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        fillCertificate(); 

        // WeChat installed but not bound: log in first, otherwise upload directly
        if (!CredcamWxManager.instance.wxInstalled() || CredcamWxManager.instance.hasBindedWx()) {
            
        	goToUpload();

        } else {

            goToWxLogin();

        }

    }

    private void saveDistrict() {
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
    }

    private void saveCertType() {
        RemPrefEver.getInstance().setSelectCertTypeBaseId(certType.getBaseId());
    }

    private void goToUpload() {
        // The upload fragment is hosted in EmptyActivity through the "cls" extra, and the cropped
        // photo URI goes in as the intent data.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", CredStudioSubmitPhotoFragment.class.getName());
        intent.setData(photoUri);
        
        // The user id comes from the saved WeChat authorization, while goToWxLogin takes it from
        // the cloud album config.
        long wxUserdId =RemWxAuthorizedPrefEver.getInstance().getUserId();
        CredPhotoSubmitParam param = new CredPhotoSubmitParam();
        param.setCertificate(certificate);
        param.setUserId(wxUserdId);
        param.setPhotoId(photoId);
        // The extra keys here differ from goToWxLogin's ("distrit_key" against "districtKey"), so
        // each set has to keep its own spelling.
        intent.putExtra("uploadparam", param);
        intent.putExtra("distrit_key", district);
        intent.putExtra("certType_key", certType);
        intent.putExtra("credorignal_uri", originalUri);
        // The result returns under ACT_REQUEST_CODE_CERT_TYOE, and each branch there finishes this
        // activity.
        startActivityForResult(intent, ACT_REQUEST_CODE_CERT_TYOE);
    }

    private void openSettlementCenter() {
        Intent submitPhotoIntent = new Intent(getActivity(), EmptyActivity.class);
        submitPhotoIntent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        // The settlement center receives the ordinal of SUBMIT_PROCESSING as its starting index.
        submitPhotoIntent.putExtra("extra_index", NavigationCredAgainEnum.SUBMIT_PROCESSING.ordinal());
        startActivity(submitPhotoIntent);
    }

    private void handlePhotoFail(String errorMsg) {
    }

    private void finishWithResult(UploadResult result) {
        Intent intent = new Intent();
        // Closes with result 3, carrying the upload URL as "picno" and the upload success flag as
        // "hasreceipt", together with the current type and district.
        intent.putExtra("picno", result.getUrl());
        intent.putExtra("hasreceipt", result.isSuccess());
        intent.putExtra("result_certtype", certType);
        intent.putExtra("result_distrist", district);
        getActivity().setResult(3, intent);

        getActivity().finish();
    }

    private void goToWxLogin() {
        Intent submitParamIntent = new Intent(getActivity(), EmptyActivity.class);
        submitParamIntent.putExtra("cls", SubmitParamWxAuthorizedLoginFragment.class.getName());

        submitParamIntent.setData(photoUri);
        // getUserId returns a Long that is stored as is; a null value reaches setUserId unchanged.
        Long wxUserdId = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
        CredPhotoSubmitParam param = new CredPhotoSubmitParam();
        param.setCertificate(certificate);
        param.setUserId(wxUserdId);
        param.setPhotoId(photoId);
        submitParamIntent.putExtra("uploadparam",param);
        submitParamIntent.putExtra("districtKey", district);
        submitParamIntent.putExtra("certype", certType);
        submitParamIntent.putExtra("certificate", certificate);
        // The same name rule as updateCertView: the short full name when present, otherwise the
        // standard name.
        submitParamIntent.putExtra("district_string", district.getSimpleAllName() == null ? district.getStandardName() : district.getSimpleAllName());
        submitParamIntent.putExtra("cutphoto_uri", originalUri);
        startActivityForResult(submitParamIntent, 273);
    }

    private boolean containsCertType(List<DistrictCertType> districtCertTypes) {
        boolean isSame = false;
        // Returns false when no type is chosen or the list is null or empty, which makes
        // loadCertTypes clear the form.
        if (certType == null || districtCertTypes == null || districtCertTypes.size() <= 0) {
            return isSame;
        }
        // Only the children of each entry are compared; a top-level entry whose own base id
        // matches does not count.
        for (DistrictCertType dct : districtCertTypes) {
            List<DistrictCertType> children = dct.getChildren();
            if (children == null || children.size() == 0) {
                continue;
            }

            for (DistrictCertType typeDistrict : children) {
                if (typeDistrict.getBaseId().equals(certType.getBaseId())) {
                    isSame = true;
                    // break leaves only the inner loop, so the remaining groups are still scanned,
                    // but once isSame is true it is never reset.
                    break;
                }
            }
        }

        return isSame;
    }
    
    private boolean isCertTypeChanged(DistrictCertType districtCerType,int resultBgColor){
        boolean isChanged = false;
        // With no current type, any returned type counts as a change.
        if(certType == null){
            isChanged = true;
        }else if(certType != null && districtCerType != null){
            // A change means a different base id or a different type color; for example, base ids
            // "A" and "A" with colors 1 and 1 are unchanged.
            isChanged  = (!certType.getBaseId().equals(districtCerType.getBaseId()) || certType.getBgColor() != districtCerType.getBgColor());
        }
        // A picker color of -1 is ignored. Otherwise, for the same type, a color of 1 against a
        // current bgColor of 2 still counts as a change.
        if(!isChanged && resultBgColor != -1){
            isChanged = bgColor != resultBgColor;
        }
        return isChanged;
    }
    
    private boolean isDistrictChanged(String newDistrictCode){
        // False when either code is null or when the codes are equal, so only a real switch
        // between two known codes counts.
        return (districtCode != null && newDistrictCode != null && !districtCode.equals(newDistrictCode));
    }

    private void loadCropPhoto(final String objectId) {
        TaskUtils.cancelTask(cropTask, LOG_TAG);

        // A negative bgColor takes the type's color; for example, a bgColor of -1 with type color
        // 0 becomes 0, and with type color -1 it becomes 2.
        if(bgColor < 0){
            bgColor = certType.getBgColor() < 0 ? 2 : certType.getBgColor();
        }
        
        // The crop always starts from originalUri, so repeated color changes never crop an already
        // cropped image.
        CredTidPhotoTask cTask = new CredTidPhotoTask(getActivity(), objectId, originalUri, bgColor);

        cropTask = new AsyncDataTask<ResponseSingle<CropResult>>(cTask, new AsyncCallback<ResponseSingle<CropResult>>() {

            @Override
            public void onResult(JsonResponse<ResponseSingle<CropResult>> response, ResponseSingle<CropResult> responseSingle) {

                if(!responseSingle.hasException()){
                    CropResult result = responseSingle.getData();
                    if(result != null){

                        Bitmap tempBitmap = result.getBitmap();
                        photoUri = result.getUri();
                        // Every successful crop sets the flag, whatever the photo load reported.
                        hasMattingPhoto = true;

                        tempBitmap = BitmapUtil.scaleToScreen(tempBitmap);
                        photoView.setImageBitmap(tempBitmap);
                    }
                }else {
                    // The error toast is shown only when the result carries an exception; a null
                    // result with no exception changes nothing.
                    showToast(R.string.get_crop_message_error);
                }
            }
        }, getActivity(), LOG_TAG) {

            @Override
            protected void onError(ExecuteException e) {

                // The toast is posted to the UI thread before the base error handling runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.get_crop_message_error);
                    }
                });
                super.onError(e);
            }

            @Override
            protected void onFailure(ExecuteException e) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(0);
                    }
                });
                super.onFailure(e);
            }
        };
        cropTask.execute();
    }

    private void showToast(int messageId) {
        // Zero and negative ids show nothing, so the call with 0 in onFailure produces no toast.
        if(messageId > 0){
            Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_LONG).show();
        }
    }
}
