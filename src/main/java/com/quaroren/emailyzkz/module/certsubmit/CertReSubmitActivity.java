/*
 * Shows the screen for submitting a certificate photo again. It reads the district, cert type,
 * background color, photo id and file name from the launching intent, then fetches the original
 * and processed photo with a network task. The user can change the city (request 1), the cert type
 * (request 4) and the id type or native code parameters (requests 5 and 2). Each selection
 * rewrites shared fields: certType, bgColor, district, and the CertParamSet held in paramHelper.
 * The photo tasks write originalUri, photoUri and hasMattingPhoto. On submit the input is
 * validated and the certificate is filled in, then handed to the upload screen or to WeChat login
 * first, and their results are relayed to the caller with setResult.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.certsubmit.dialog.PhotoGuidelinesDialog;
import com.quaroren.emailyzkz.module.certsubmit.photo.CertReSubmitTask;
import com.quaroren.emailyzkz.module.certsubmit.photo.CertReSubmitTask.ReSubmitResult;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredTidPhotoTask;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredTidPhotoTask.CropResult;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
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
import java.util.Collection;
import java.util.List;

/**
 * 重新提交证件照的界面;
 *
 */
public class CertReSubmitActivity extends QuarorenBaseActivity {
    private TextView cityText;// 城市
    private TextView certNameText;// 证件类型
    private WebViewDialog tipDialog;//照片要求对话框
    private ImageView photoView;// 照片缩略图
    private Button submitButton;// 提交
    private BorderRelativeLayout typeLayout;// 选择证件类型
    private BorderRelativeLayout whereLayout;// 选择城市布局
    /**
     * Id of the original photo, read from the intent with a default of 0. It is copied into the
     * submit parameters and returned to the caller after the upload screen reports success.
     */
    private long photoId;
    private ProgressAsyncTask<Void, Integer, ?> cmsUrlTask;
    private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> certTypeTask;
    private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> checkTask;
    private ProgressAsyncTask<Void, Integer, ResponseSingle<CropResult>> cropTask;
    private ProgressAsyncTask<Void, Integer, ?> photoTask;
    private CredHandlingDistrict district;
    private String districtCode;
    /**
     * Background color code, where -1 means none chosen. It is passed to both photo tasks, written
     * into the parameter set when above -1, and compared in isCertChanged.
     */
    private int bgColor = -1;
    /**
     * Starts empty, so the notice link opens the bundled guidelines dialog until loadCmsUrl stores
     * a URL.
     */
    private String cmsUrl = "";
    /**
     * Lets the submit button start at most one photo fetch while the original photo is missing. A
     * network error in that fetch sets it back to true, so a later tap can retry.
     */
    private boolean firstLoad = true;
    /**
     * Processed photo from the photo tasks. When it is still null as the upload screen returns,
     * the original URI is sent back in its place.
     */
    private Uri photoUri;
    /**
     * Null until requestCertPhoto succeeds. Submission waits for it, and whether it is set decides
     * if a newly chosen cert type recrops it or fetches a fresh photo.
     */
    private Uri originalUri;
    /**
     * True when the fetched photo was recognized or a later crop succeeded. It is forwarded to the
     * upload screen and to the caller.
     */
    public boolean hasMattingPhoto;
    private String baiduCode;
    private DistrictCertType certType;// 下级证件
    private View contentView;
    private BackcolorCertFormBinder paramViewHelper;
    private EditorItemHolder<TextView> idCodeView;// 背景色选择
    private EditorItemHolder<BorderEditText> idNumberView;// 身份证号输入
    private EditorItemHolder<TextView> idTypeView;// 选择识别类型
    private EditorItemHolder<TextView> nativeCodeView;// 地区选择
    private CertParamSet paramHelper;// 证件参数帮助
    /**
     * Cert types for the current district, null until loadCertTypes succeeds. The list is passed
     * as-is to the type selector screen.
     */
    private ArrayList<DistrictCertType> certTypeList;
    /**
     * Base id of the chosen cert type. It is set from the intent or from the type selector and
     * used for photo requests and recropping.
     */
    private String baseId;
    private String photoFileName;
    /**
     * Created empty in onCreate. fillCertificate fills it from certType, district and the
     * parameters just before it goes into the submit parameters.
     */
    private Certificate certificate;


    @Override
    public void onNavigationLeftBtnClick(View viewNor) {
        // The navigation back button cancels exactly like the hardware back key in onKeyDown.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public int getTitleResId() {
        return R.string.s_submit_txtTop;
    }

    @Override
    public void onCreateContentView(View content) {
        // Kept because BackcolorCertFormBinder is built from this root view later, in
        // bindCertView.
        contentView = content;
        submitButton = Button.class.cast(content.findViewById(R.id.s_submit_btn));
        typeLayout = BorderRelativeLayout.class.cast(content.findViewById(R.id.credcam_rl_type));
        whereLayout = BorderRelativeLayout.class.cast(content.findViewById(R.id.credcam_rl_where));
        NavigationBarView navigationBarView = (NavigationBarView) content.findViewById(R.id.cbn_NavigationBarView);
        navigationBarView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Maps the bar position to an enum constant by ordinal. A position past the last
                // constant leaves selected null and nothing happens; only ORDER_PAY triggers an
                // action.
                NavigationCredAgainEnum[] arrs = NavigationCredAgainEnum.values();
                NavigationCredAgainEnum selected = null;
                if (position < arrs.length) selected = arrs[position];
                if (selected != null) {
                    switch (selected) {
                        case ORDER_PAY:
                            openSampleCenter();
                            break;
                    }
                }
            }
        });
        photoView = ImageView.class.cast(content.findViewById(R.id.iv_orgin));
        TextView tvCredcmaNotify = TextView.class.cast(content.findViewById(R.id.credcma_tv_credcam_notify));
        tvCredcmaNotify.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // cmsUrl is empty until loadCmsUrl succeeds, and can be null if the server
                // returned no data. Both cases fall back to the bundled guidelines dialog.
                if (CertReSubmitActivity.this.cmsUrl != null && !CertReSubmitActivity.this.cmsUrl.isEmpty()) {
                    tipDialog = new WebViewDialog(CertReSubmitActivity.this, CertReSubmitActivity.this.cmsUrl);
                    tipDialog.show();
                } else {
                    PhotoGuidelinesDialog photoGuidelinesDialog = new PhotoGuidelinesDialog(CertReSubmitActivity.this);
                    photoGuidelinesDialog.show();
                }
            }
        });
        TextView ivRewrite = TextView.class.cast(content.findViewById(R.id.iv_orgin_rewrite));
        ivRewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2 is also what request 1010 sets and what the upload screen can pass
                // back through request 3.
                setResult(2);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, city, cert type, original photo, then the
                // parameters. Each failure shows a toast or starts a load, and returns without
                // submitting.
                if (!NetworkMonitor.getInstance().isConnected()) {
                    Toast.makeText(CertReSubmitActivity.this, getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(cityText.getText())) {
                    Toast.makeText(CertReSubmitActivity.this, getString(R.string.district_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(certNameText.getText())) {
                    Toast.makeText(CertReSubmitActivity.this, getString(R.string.select_cert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without an original photo the tap only starts a fetch, and only on the first
                // such tap. Example: an offline launch leaves originalUri null; the first tap
                // requests the photo, a second tap before it arrives does nothing, and a tap after
                // it loads goes on to submit.
                if (originalUri == null) {
                    if (firstLoad) {
                        requestCertPhoto(baseId);
                    }
                    firstLoad = false;
                    return;
                }
                // Submission goes ahead only once the original photo has been loaded.
                if (validateInput()) {
                    // The network is checked a second time because validation can show its own
                    // toast first.
                    if (NetworkMonitor.getInstance().isConnected()) {
                        submitPhotoUpload();
                    } else {
                        Toast.makeText(CertReSubmitActivity.this, getString(R.string.at_err_network_abnormal), Toast
                                .LENGTH_SHORT).show();
                    }
                }
            }
        });
        cityText = TextView.class.cast(content.findViewById(R.id.certCity));
        whereLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the district picker inside EmptyActivity under request code 1. The chosen
                // district comes back through onActivityResult.
                Intent intent = new Intent(CertReSubmitActivity.this, EmptyActivity.class);
                intent.putExtra("cls", FramgentProvinceDistrict.class.getName());
                intent.putExtra("baidu_code", baiduCode);
                startActivityForResult(intent, 1);
            }
        });
        certNameText = TextView.class.cast(content.findViewById(R.id.certName));
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCertTypeSelect();
            }
        });
        // No parameter values exist yet, so only the type's defaults and the intent's background
        // color are applied.
        bindCertView(certType, null);
    }


    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cert_re_submit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate, so certType, district and bgColor are
        // already set when the base class runs.
        Intent intent = getIntent();
        certificate = new Certificate();
        photoId = intent.getLongExtra("extra_credorignal_photoid", 0);
        baiduCode = intent.getStringExtra("baidu_code");
        // This color is replaced by the cert type's own color when a cert type extra is present.
        bgColor = intent.getIntExtra("bgcolor_key",-1);
        photoFileName = intent.getStringExtra("extra_photo_file_name");
        // districtCode is read straight from district below, so either the extra or the stored
        // preference must supply a non-null district.
        if (intent.hasExtra("extra_district"))
            district = intent.getParcelableExtra("extra_district");
        else district = RemPrefEver.getInstance().getCredHandlingDistrict();
        districtCode = district.getCode();
        if (intent.hasExtra("extra_cert_type")) {
            certType = intent.getParcelableExtra("extra_cert_type");
            bgColor = certType.getBgColor();
            // Offline, no photo is requested here. originalUri stays null and the first submit tap
            // starts the fetch instead.
            if (NetworkMonitor.getInstance().isConnected()) {
                baseId = certType.getBaseId();
                requestCertPhoto(baseId);
            }
        } else {
            if (NetworkMonitor.getInstance().isConnected()) {
                requestCertPhoto(null);
            }
            // With no cert type given, the type selector opens at once under request code 4.
            // Backing out of it finishes this activity.
            openCertTypeSelect();
        }
        loadCmsUrl();
        RemPrefEver.getInstance().setIsRestartCred(null);
        checkServerConnection();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void openCertTypeSelect() {
        Intent intent = new Intent(this, CertTypeSelectActivity.class);
        // Sends the district code, the current base id when a type is chosen, and the cached list,
        // which is null before the first successful loadCertTypes.
        intent.putExtra("disrict_code", districtCode);
        if (certType != null)
            intent.putExtra("extra_select_base_id", certType.getBaseId());
        intent.putParcelableArrayListExtra("disrict_cert_type_list", certTypeList);
        startActivityForResult(intent, 4);
    }

    /**
     * The login check runs only when the network is up and a re-authorization is due or there is
     * no signed-in user. A null, failed or false reply only shows a toast.
     */
    private void checkServerConnection() {
        if (NetworkMonitor.getInstance().isConnected() && (AuthState.needsReauth() || !SecurityContext.getInstance
                ().isAuthenticated())) {
            TeaKeyLoginTask task = new TeaKeyLoginTask(getApplicationContext());
            NetworkTask<ResponseSingle<Boolean>> networkTask = new NetworkTask<>(task, new ResultListener<ResponseSingle<Boolean>>() {
                @Override
                public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean>
                        booleanObject) {
                    if (booleanObject == null || booleanObject.hasException() || !booleanObject.getData()) {
                        ToastUtil.showToast(CertReSubmitActivity.this, CertReSubmitActivity.this.getString(R.string
                                .at_err_connection_server));
                    }
                }
            }, this, "CertSubmitFragment");
            networkTask.startTask();
        }
    }

    private void requestCertPhoto(String baseId) {

        // Any earlier photo fetch is cancelled before the new task replaces the field.
        TaskUtils.cancelTask(photoTask, "CertSubmitFragment");
        // The task receives the base id, file name and color. onCreate passes a null base id when
        // the intent carried no cert type.
        CertReSubmitTask reSubmitTask = new CertReSubmitTask(this, baseId, photoFileName, bgColor);
        photoTask = new NetworkJsonTask<ResponseSingle<ReSubmitResult>>(reSubmitTask, new
                ResultListener<ResponseSingle<ReSubmitResult>>() {

                    @Override
                    public void onResult(Executable<ResponseSingle<ReSubmitResult>> executable, ResponseSingle<ReSubmitResult> result) {
                        // On success the original and cropped URIs and the recognized flag are
                        // stored. The thumbnail shows the cropped bitmap scaled to the screen, or
                        // the original bitmap unscaled when there is no crop.
                        if (result.hasException() == false) {
                            ReSubmitResult resultData = result.getData();
                            originalUri = resultData.originalUri;
                            photoUri = resultData.croppedUri;
                            hasMattingPhoto = resultData.recognized;
                            Bitmap uiBitmap = resultData.croppedBitmap == null ? resultData.originalBitmap
                                    : BitmapUtil.scaleToScreen(resultData.croppedBitmap);
                            photoView.setImageBitmap(uiBitmap);
                        } else {
                            Toast.makeText(CertReSubmitActivity.this, result.getException().getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, this, "CertSubmitFragment") {
            @Override
            protected void onIoError(ExecuteException executeException) {
                super.onIoError(executeException);
                clearCertName();
            }

            @Override
            protected void onNetworkError(ExecuteException networkException) {
                super.onNetworkError(networkException);
                clearCertName();
                // Resetting firstLoad lets the next submit tap retry the fetch after a network
                // error.
                firstLoad = true;
            }
        };
        photoTask.startTask();
    }

    private void clearCertName() {
        // Posted to the UI thread because it changes views and is called from the photo task's
        // error callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                certNameText.setText("");
                if (idCodeView != null) {
                    TextView tv = idCodeView.getEditor();
                    tv.setText("");
                }
            }
        });
    }

    /**
     * Fills cmsUrl for the photo requirements link. Only a successful reply changes it, so
     * failures keep the empty default.
     */
    private void loadCmsUrl() {
        CmsUrlFetcher fetcher = new CmsUrlFetcher(CertReSubmitActivity.this, AdsenseEnum.CAMERA_CERTREFERENCE);
        TaskUtils.cancelTask(cmsUrlTask, "CertSubmitFragment");
        cmsUrlTask = new SimpleNetworkTask<ResponseObject<String>>(fetcher, new ResultListener<ResponseObject<String>>
                () {

            @Override
            public void onResult(Executable<ResponseObject<String>> executable, ResponseObject<String> result) {
                if (result.isSuccess()) {
                    Log.v("CertSubmitFragment", "get cms url success!" + result.getData());
                    cmsUrl = result.getData();
                } else {
                    Log.v("CertSubmitFragment", "get cms url err!");
                }
            }
        }, CertReSubmitActivity.this, "CertSubmitFragment") {

            @Override
            protected void onServerError(ExecuteException serverException) {
                super.onServerError(serverException);
                Log.w("CertSubmitFragment", serverException.getMessage());
            }

            // This override is empty and does not call super, so network errors are dropped
            // without the base handling.
            protected void onNetworkError(ExecuteException networkException) {

            }
        };

        cmsUrlTask.startTask();
    }

    private void loadCertTypes(String district) {
        Log.w("CertSubmitFragment", "load certType district :" + district);
        // The code is stored in preferences before the load starts, so it is saved even if the
        // load fails.
        RemPrefEver.getInstance().setSelectDistrictCode(district);
        DistrictCertTypeListLoader loader = new DistrictCertTypeListLoader(CertReSubmitActivity.this, district);
        TaskUtils.cancelTask(certTypeTask, "CertSubmitFragment");
        certTypeTask = new JsonTask<ResponseList<DistrictCertType>>(loader, new
                ResultListener<ResponseList<DistrictCertType>>() {

                    @Override
                    public void onResult(Executable<ResponseList<DistrictCertType>> executable, ResponseList<DistrictCertType>
                            result) {
                        if (result.isSuccess() && result.getData() != null) {

                            // The data is cast to ArrayList because it is later passed as a
                            // parcelable array list extra, so the loader must return that list
                            // type.
                            certTypeList = (ArrayList<DistrictCertType>) result.getData();
                            // When isCertTypeAvailable returns true, the selection is dropped:
                            // name, type, color and extra parameter views are reset, and the user
                            // must pick a type again.
                            if (isCertTypeAvailable(certTypeList)) {
                                certNameText.setText("");
                                certType = null;
                                bgColor = -1;
                                if (paramViewHelper != null) {
                                    paramViewHelper.resetViews();//清除证件扩展参数。
                                }
                            }
                        }
                    }
                }, CertReSubmitActivity.this, "CertSubmitFragment");
        certTypeTask.startTask();
    }

    private void fillCertificate() {
        // certType and district must be non-null here. Parameters are copied only when the type
        // has any; otherwise the certificate keeps the params from any earlier fill.
        certificate.setCode(certType.getCode());
        certificate.setTitle(certType.getTitle());
        certificate.setBaseId(certType.getBaseId());
        certificate.setDistrictCode(district.getCode());
        if (paramHelper != null) {
            CertParamKeyValue[] params = paramHelper.toArray();
            certificate.setParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels each task field before the base class tears the activity down.
        TaskUtils.cancelTask(cmsUrlTask, "CertSubmitFragment");
        TaskUtils.cancelTask(certTypeTask, "CertSubmitFragment");
        TaskUtils.cancelTask(checkTask, "CertSubmitFragment");
        TaskUtils.cancelTask(cropTask, "CertSubmitFragment");
        TaskUtils.cancelTask(photoTask, "CertSubmitFragment");
        super.onDestroy();
    }


    /**
     * Rebuilds the form for a cert type: name and city labels, a fresh parameter set, the binder
     * and its item holders, then the background color and the id options. A type without
     * parameters leaves paramHelper null and skips the rest.
     */
    private void bindCertView(DistrictCertType certType, List<CertParamKeyValue> paramValues) {
        if (certType != null) {
            certNameText.setText(certType.getTitle());
        } else {
            certNameText.setText("");
        }
        if (district != null) {
            // Shows the short full name when present, otherwise the standard name;
            // startWxAuthorizedLogin uses the same fallback.
            cityText.setText(district.getSimpleAllName() == null ? district.getStandardName() : district.getSimpleAllName());
        } else {
            cityText.setText("");
        }

        if (paramViewHelper != null)
            paramViewHelper.resetViews();
        // Dropped first so that a type without parameters leaves paramHelper null, which makes
        // validateInput and fillCertificate skip parameter handling.
        if (paramHelper != null)
            paramHelper = null;
        if (certType != null && certType.getParamTypes() != null && !certType.getParamTypes().isEmpty()) {
            paramHelper = new CertParamSet(certType.getParamTypes());
            if (paramValues != null && !paramValues.isEmpty())
                paramHelper.updateValues(paramValues.toArray(new CertParamKeyValue[paramValues.size()]));
            if (paramHelper != null) {//指定背景色
                // -1 means no color was chosen, so the set keeps its own value; other values are
                // stored as decimal strings, for example 2 becomes "2".
                if (bgColor > -1) {
                    paramHelper.setBgColor(String.valueOf(bgColor));
                }
            }
            // The binder is created once and then reused through setDistrictCertType and refresh,
            // so its click listeners are fixed when it is first built.
            if (paramViewHelper == null)
                paramViewHelper = new BackcolorCertFormBinder(contentView, certType, idTypeClickListener,
                        nativeCodeClickListener, emptyClickListener);
            paramViewHelper.setDistrictCertType(certType);
            paramViewHelper.refresh();
            // The holders are taken after refresh, and the code treats each of them as possibly
            // null.
            nativeCodeView = paramViewHelper.getHouseholdItem();
            idNumberView = paramViewHelper.getIdentityNumberItem();
            idTypeView = paramViewHelper.getIdentityTypeItem();
            idCodeView = paramViewHelper.getBackcolorItem();
            //背景色
            if (paramHelper.hasBgColor()) {
                // selectParamOption reads the color back from paramHelper, so it must run after
                // setBgColor above.
                selectParamOption();
            } else {
                if (idCodeView != null) {
                    TextView tv = idCodeView.getEditor();
                    tv.setText("");
                }
            }
            // Both calls may set the id type. applyIdCodeOption runs second, so its YES_VALUE wins
            // over the single option picked here.
            applyIdTypeOption();//应用选择证件识别类型
            applyIdCodeOption();//应用身份证号参数
        }
    }

    /**
     * Example: an IDTYPE parameter with exactly one option stores that option's value and shows
     * its title. With two or more options nothing is set, and the user picks through request code
     * 5.
     */
    private void applyIdTypeOption() {
        //选择识别类型。
        if (certType != null) {
            CertParamType idtype = CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum
                    .IDTYPE.getFieldName());
            if (idtype != null) {
                // An option list with fewer than two entries is filled in automatically from its
                // first entry. An empty list is skipped.
                if (idtype.getParamOptions() != null && !idtype.getParamOptions().isEmpty() && idtype.getParamOptions().size() < 2) {
                    CertParamOption oneOption = idtype.getParamOptions().get(0);
                    if (oneOption != null && paramHelper != null) {
                        paramHelper.setIdType(oneOption.getValue());
                    }
                    if (idTypeView != null && oneOption != null) {
                        TextView tv = idTypeView.getEditor();
                        tv.setText(oneOption.getTitle());
                    }
                }
            } else {
                // A type without an IDTYPE parameter clears the id type.
                if (paramHelper != null) {//此参数不可用，就设为null
                    paramHelper.setIdType(null);
                }
            }
        }
    }

    /**
     * An IDCODE parameter forces the id type to YES_VALUE. With neither IDCODE nor IDTYPE the id
     * type is cleared; with IDTYPE only, the value from applyIdTypeOption stays.
     */
    private void applyIdCodeOption() {
        //身份证号参数。
        if (certType != null) {
            CertParamType type = CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum
                    .IDCODE.getFieldName());
            if (type != null) {
                if (paramHelper != null) {//如果此证件含有身份证参数，自动打开。
                    paramHelper.setIdType(CertParamSet.YES_VALUE);
                }
            } else if (CertParamUtils.findParamByKey(certType.getParamTypes(), CertParamConstantEnum
                    .IDTYPE.getFieldName()) == null) {
                if (paramHelper != null) {//此参数不可用，就设为null
                    paramHelper.setIdType(null);
                }
            }
        }
    }

    /**
     * Finds the stored color among the color options and shows the matching title. Every option is
     * checked without stopping, so with duplicate values the last match's title is shown. Example:
     * color "2" with options valued "1" and "2" shows the second title.
     */
    private void selectParamOption() {
        String colorStr = paramHelper.getBgColor();
        if (colorStr != null && colorStr.length() != 0) {
            boolean selected = false;
            List<CertParamOption> paramOptions = Arrays.asList(paramHelper.getBgColorOptions());
            for (CertParamOption option : paramOptions) {
                if (colorStr.equals(option.getValue())) {
                    if (idCodeView != null) {
                        TextView tv = idCodeView.getEditor();
                        tv.setText(option.getTitle());
                    }
                    selected = true;
                }
            }
            // No option matches the stored color, so the color item is hidden.
            if (!selected) {
                idCodeView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (idCodeView != null) {
                TextView tv = idCodeView.getEditor();
                tv.setText("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 district picker, 2 native code picker, 3 upload screen, 4 cert type
        // selector, 5 id type picker, 273 WeChat authorized login, 1010 closes with result 2. Any
        // other code goes to the base class.
        if (requestCode == 3) {
            if (RESULT_OK == resultCode && data != null) {
                // Returns the chosen type, district, photo URI, matting flag and original photo id
                // to the caller under result code 3.
                data.putExtra("certType_key", certType);
                data.putExtra("district_key", district);
                // Without a processed photo, the original URI is returned instead.
                if (photoUri == null) {
                    photoUri = originalUri;
                }
                data.putExtra("uri_string", photoUri);
                data.putExtra("result_has_matting_photo_upload", hasMattingPhoto);
                data.putExtra("EXTRA_CERT_ORIGINAL_ID", photoId);
                data.putExtra("district_key", district);
                setResult(3, data);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            } else if (RESULT_CANCELED == resultCode) {
                // 取消时不做处理
            } else if (resultCode == 2) {//关闭全部。
                setResult(2);
                finish();
            }
        } else if (requestCode == 273 && data != null) {
            // The skip_tag value picks the next step. The upload result is read from the shared
            // upload manager before branching, and a missing or unknown tag does nothing.
            String type = data.getStringExtra("skip_tag");
            if (type != null) {
                UploadResult result = SingleTonUploadCredPhotoManager.getInstance().getResult();
                if (type.equals("skip_tag_to_working")) {
                    goToUpload();
                } else if (type.equals("skip_tag_to_success")) {
                    onUploadSuccess(result);
                } else if (type.equals("skip_tag_to_fail")) {
                    onUploadError(result.getMessage());
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK && data != null) {
                // Missing data or a missing selection leaves the id type as it is.
                CertParamOption idTypeSelect = data.getParcelableExtra("resultIdentitytype");
                // The option's value goes into the parameter set and its title into the form. Each
                // half is skipped when its target is missing.
                if (idTypeSelect != null && paramHelper != null) {
                    paramHelper.setIdType(idTypeSelect.getValue());
                }
                if (idTypeView != null && idTypeSelect != null) {//设置选中样式
                    idTypeView.getEditor().setText(idTypeSelect.getTitle());
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                CertParamOption idTypeSelect = data.getParcelableExtra("resultIdentitytype");
                if (idTypeSelect != null && paramHelper != null) {
                    // Request 2 reuses the identity type picker for the native code parameter, so
                    // the same result key carries the native code option.
                    paramHelper.setNativeCode(idTypeSelect.getValue());
                }
                if (nativeCodeView != null && idTypeSelect != null) {//设置选中样式
                    nativeCodeView.getEditor().setText(idTypeSelect.getTitle());
                }
            }
        } else if (requestCode == 1010) {//关闭全部。
            setResult(2);
            finish();
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // The district field is replaced even when the code is unchanged. Only a changed,
                // non-null code saves it, updates districtCode and reloads the cert types, and
                // that reload may clear the selection.
                district = data.getParcelableExtra("district");
                if (district != null) {
                    String districtString = data.getStringExtra("district_string");
                    cityText.setText(districtString);
                    String code = district.getCode();
                    if (isDistrictChanged(code) && code != null) {
                        saveDistrict();
                        districtCode = code;
                        loadCertTypes(code);
                    }
                }

            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK && data != null) {
                DistrictCertType districtCertType = data.getParcelableExtra("result_disrict_cert_type");
                // This local bgColor shadows the field; -1 means the selector returned no color.
                int bgColor = data.getIntExtra("result_bgcolor", -1);
                if (districtCertType != null) {
                    // baseId is updated even when the choice turns out to be unchanged.
                    baseId = districtCertType.getBaseId();
                    boolean isChange = isCertChanged(districtCertType, bgColor);
                    if (isChange) {
                        certType = districtCertType;
                        this.bgColor = bgColor;
                        saveCertType();
                        // Without an original photo a full fetch starts. Otherwise the existing
                        // original is cropped again for the new base id and color.
                        if (originalUri == null) {
                            requestCertPhoto(baseId);
                        } else {
                            loadCroppedPhoto(districtCertType.getBaseId());
                        }
                        // Rebinding with null values drops any parameter values entered for the
                        // previous type.
                        bindCertView(districtCertType, null);
                    }
                    Log.w("CertSubmitFragment", "result bgColor : " + this.bgColor + " , districtCertType baseID : " +
                            districtCertType.getBaseId() + " , title : " + districtCertType.getTitle() + " , isChange : "
                            + isChange);
                } else {
                    Log.w("CertSubmitFragment", "result is null ");
                }
            } else if (resultCode == RESULT_CANCELED) {//返回
                // Backing out of the type selector closes this screen too, which ends the flow
                // when the selector opened straight from onCreate.
                finish();
            } else {//选择证件窗口关闭，并且没有新拍的照片。
                // For any other result code, the screen stays open only when an original photo has
                // already been loaded.
                if (originalUri == null){
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED. Other keys return false without calling the base
        // class.
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            handle = true;
        }
        return handle;
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        // Handed to the binder for items that need no action on tap.
        @Override
        public void onClick(View v) {
        }
    };
    //IDTYPE 5
    private View.OnClickListener idTypeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Opens the identity type picker with the cert type's IDTYPE parameter. It reads
            // certType, so a type must be chosen when the item is tapped; the choice returns under
            // request code 5.
            Intent intent = new Intent(CertReSubmitActivity.this, EmptyActivity.class);
            intent.putExtra("cls", SelectIdentityTypeFragment.class.getName());
            intent.putExtra("identitype", CertParamUtils.findParamByKey(certType.getParamTypes(),
                    CertParamConstantEnum.IDTYPE.getFieldName()));
            startActivityForResult(intent, 5);
        }
    };
    private View.OnClickListener nativeCodeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The same picker as for the id type, fed the NATIVECODE parameter; the choice returns
            // under request code 2.
            Intent intent = new Intent(CertReSubmitActivity.this, EmptyActivity.class);
            intent.putExtra("cls", SelectIdentityTypeFragment.class.getName());
            intent.putExtra("identitype", CertParamUtils.findParamByKey(certType.getParamTypes(),
                    CertParamConstantEnum.NATIVECODE.getFieldName()));
            startActivityForResult(intent, 2);
        }
    };

    /**
     * Copies the district code, and the typed id number when the set has an id code parameter,
     * into the parameter set. validate then decides: 0 passes, and any other value is a string
     * resource shown as a toast. Without a parameter set the input passes.
     */
    private boolean validateInput() {

        //  设置证件参数并校验
        if (paramHelper != null) {
            if (district != null) {
                paramHelper.setDistrictCode(district.getCode());
            }
            if (paramHelper.hasIdCode()) {
                if (idNumberView != null) {
                    String idNumber = idNumberView.getEditor().getText().toString();
                    paramHelper.setIdCode(idNumber);
                }
            }
        }
        if (paramHelper != null) {
            int msgId = paramHelper.validate();
            if (msgId != 0) {
                Toast toast = Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }
        return true;
    }

    private void submitPhotoUpload() {
        // The certificate is filled first, so both paths below carry it. When WeChat is installed
        // but not bound, the login screen runs first under request 273, and its skip_tag decides
        // whether the upload follows.
        fillCertificate();
        if (CredcamWxManager.instance.wxInstalled()) {
            boolean hasBind = CredcamWxManager.instance.hasBindedWx();
            if (hasBind) {
                goToUpload();
            } else {
                startWxAuthorizedLogin();
            }
        } else {
            goToUpload();
        }
    }

    private void saveDistrict() {
        RemPrefEver.getInstance().setCredHandlingDistrict(district);
    }


    private void saveCertType() {
        RemPrefEver.getInstance().setSelectCertTypeBaseId(certType.getBaseId());
    }

    private void goToUpload() {
        // The user id comes from the WeChat authorization preferences and the album id from the
        // raw album preference. The intent data is the processed photo URI, which is null when no
        // crop exists.
        Intent intent = new Intent();
        intent.setData(photoUri);
        long userId = RemWxAuthorizedPrefEver.getInstance().getUserId();
        CredPhotoSubmitParam credSubmitParam = new CredPhotoSubmitParam();
        credSubmitParam.setCertificate(certificate);
        credSubmitParam.setAlbumId(RemPrefEver.getInstance().getRawAlbumId());
        credSubmitParam.setUserId(userId);
        credSubmitParam.setPhotoId(photoId);
        intent.putExtra("uploadparam", credSubmitParam);
        intent.putExtra("district_key", district);
        intent.putExtra("certType_key", certType);
        intent.putExtra("credorignal_uri", originalUri);
        intent.putExtra("district_key", district);
        intent.putExtra("extra_original_photo_filename", photoFileName);
        intent.putExtra("result_has_matting_photo_upload", hasMattingPhoto);
        // The upload screen's result returns under request code 3 and is relayed to the caller
        // there.
        launchActivityForResult(CredStudioSubmitPhotoActivity.class, intent, 3);
    }


    private void openSampleCenter() {
        Intent centerIntent = new Intent(this, EmptyActivity.class);
        centerIntent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        // Opened without a result; the index extra is the ordinal of SUBMIT_PROCESSING.
        centerIntent.putExtra("extra_index", NavigationCredAgainEnum.SUBMIT_PROCESSING
                .ordinal());
        startActivity(centerIntent);
    }


    private void onUploadError(String s) {
    }

    private void onUploadSuccess(UploadResult result) {
        // Reached from the login screen's success tag. It returns the result's URL and success
        // flag, with the type and district, under result code 3.
        Intent intent = new Intent();
        intent.putExtra("picno", result.getUrl());
        intent.putExtra("hasreceipt", result.isSuccess());
        intent.putExtra("result_certtype", certType);
        intent.putExtra("result_distrist", district);
        setResult(3, intent);
        finish();
    }

    private void startWxAuthorizedLogin() {
        Intent intent = new Intent(this, SubmitParamWxAuthorizedLoginActivity.class);
        intent.setData(photoUri);
        // Unlike goToUpload, the user id comes from the cloud album config and no album id is set.
        // district must be non-null for the display name below.
        Long userId = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
        CredPhotoSubmitParam credSubmitParam = new CredPhotoSubmitParam();
        credSubmitParam.setCertificate(certificate);
        credSubmitParam.setUserId(userId);
        credSubmitParam.setPhotoId(photoId);
        intent.putExtra("uploadparam", credSubmitParam);
        intent.putExtra("districtKey", district);
        intent.putExtra("certype", certType);
        intent.putExtra("certificate", certificate);
        intent.putExtra("district_string", district.getSimpleAllName() == null ? district.getStandardName() : district
                .getSimpleAllName());
        intent.putExtra("cutphoto_uri", originalUri);
        startActivityForResult(intent, 273);
    }

    private boolean isCertTypeAvailable(List<DistrictCertType> certTypes) {//证件是否可用
        // Searches only the children of each returned type, not the top-level entries. Returns
        // false only when the selected base id is found there and isParamTypesChanged reports no
        // change; a null selection, empty list, no children or no match all return true.
        boolean available = true;
        if (certType != null) {
            if (certTypes != null && certTypes.size() != 0) {
                List<DistrictCertType> chidCertTypes = new ArrayList<DistrictCertType>();
                for (DistrictCertType certEntity : certTypes) {
                    List<DistrictCertType> childTypes = certEntity.getChildren();
                    if (childTypes != null && childTypes.size() != 0)
                        chidCertTypes.addAll(childTypes);
                }
                if (chidCertTypes != null && chidCertTypes.size() != 0) {
                    for (DistrictCertType type : chidCertTypes) {
                        // Example: selected base id "a" with keys [X,Y]. A child "a" with keys
                        // [Y,X] gives false, so loadCertTypes keeps the selection; keys [X,Z] give
                        // true and clear it.
                        if (type != null && type.getBaseId().equals(certType.getBaseId())) {
                            available = isParamTypesChanged(type, certType);
                            break;
                        }
                    }
                } else {
                    available = true;
                }
            } else {
                available = true;
            }

        }
        return available;
    }

    /**
     * Two null or empty sets count as unchanged. Sets of the same size are compared by key, so
     * reordering is not a change. When only one set is null, they count as changed.
     */
    private boolean isParamTypesChanged(DistrictCertType currentCertType, DistrictCertType preCertType) {
        boolean isChanged = true;
        Collection<CertParamType> currParamType = currentCertType.getParamTypes();
        Collection<CertParamType> preParamType = preCertType.getParamTypes();
        if ((currParamType == null || currParamType.isEmpty()) && (preParamType == null || preParamType.isEmpty())) {
            isChanged = false;
        } else if (currParamType != null && preParamType != null && currParamType.size() == preParamType.size()) {
            List<String> keys = new ArrayList<String>();
            for (CertParamType paramType : currParamType) {
                keys.add(paramType.getKey());
            }
            // Only presence in the current keys is checked, so duplicates can match: current [A,B]
            // and previous [A,A] count as unchanged.
            for (CertParamType paramType : preParamType) {
                String key = paramType.getKey();
                int index = keys.indexOf(key);
                if (index == -1) {
                    isChanged = true;
                    break;
                } else {
                    isChanged = false;
                }
            }

        }
        return isChanged;
    }


    private boolean isCertChanged(DistrictCertType districtCertType, int bgColor) {
        // Changed when nothing was chosen before, or when the base id or the type's own color
        // differs; a null new type counts as unchanged. If still unchanged, a returned color other
        // than -1 is compared with the field: field 1 and returned 2 gives changed.
        boolean isChanged = true;
        if (this.certType == null) {
            isChanged = true;
        } else if (this.certType != null && districtCertType != null) {
            isChanged = !(this.certType.getBaseId().equals(districtCertType.getBaseId()) && this.certType.getBgColor()
                    == districtCertType.getBgColor());
        } else {
            isChanged = false;
        }
        if (!isChanged && bgColor != -1) {
            isChanged = !(this.bgColor == bgColor);
        }
        return isChanged;
    }

    private boolean isDistrictChanged(String districtCode) {
        // Returns false when either code is null, so a missing code never triggers a reload.
        return this.districtCode != null && districtCode != null && !this.districtCode.equals(districtCode);
    }

    private void loadCroppedPhoto(String baseId) {
        TaskUtils.cancelTask(cropTask, "CertSubmitFragment");
        // Without a chosen color the type's color is used, or 2 when that is negative too: bgColor
        // -1 with type color -1 gives 2.
        if (bgColor < 0) {
            bgColor = certType.getBgColor() < 0 ? 2 : certType.getBgColor();
        }
        CredTidPhotoTask task = new CredTidPhotoTask(CertReSubmitActivity.this, baseId, originalUri, bgColor);
        cropTask = new JsonTask<ResponseSingle<CropResult>>(task, new
                ResultListener<ResponseSingle<CropResult>>() {

                    @Override
                    public void onResult(Executable<ResponseSingle<CropResult>> executable, ResponseSingle<CropResult> result) {
                        // On success the processed URI replaces photoUri and the photo counts as
                        // matted. A null result changes nothing.
                        if (result.hasException() == false) {
                            CropResult resultData = result.getData();
                            if (resultData != null) {
                                Bitmap bitmap = resultData.getBitmap();
                                photoUri = resultData.getUri();
                                hasMattingPhoto = true;
                                Bitmap uiBitmap = BitmapUtil.scaleToScreen(bitmap);
                                photoView.setImageBitmap(uiBitmap);
                            }
                        } else {
                            showMessage(R.string.get_crop_message_error);
                        }
                    }
                }, CertReSubmitActivity.this, "CertSubmitFragment") {
            @Override
            protected void onServerError(ExecuteException serverException) {
                // The error toast is posted to the UI thread before the base error handling runs.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showMessage(R.string.get_crop_message_error);
                    }
                });
                super.onServerError(serverException);
            }

            @Override
            protected void onIoError(ExecuteException ioException) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // showMessage skips 0, so an I/O error here shows no toast.
                        showMessage(0);
                    }
                });
                super.onIoError(ioException);
            }

        };

        cropTask.startTask();
    }

    private void showMessage(int message) {
        // Only positive resource ids are shown; 0 means no message.
        if (message > 0) {
            Toast toast = Toast.makeText(this, getString(message), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
