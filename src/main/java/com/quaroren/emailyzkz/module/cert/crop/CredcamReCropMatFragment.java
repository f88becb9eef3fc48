/*
 * Lets the user confirm the crop of a credential photo. It takes over a camera Mat handed in by
 * native address, or downloads the photo by id when no Mat is handed in. The user then picks a
 * handling district, a certificate type and a background color, and the matching crop standard is
 * loaded into the crop view. Finally the cropped bitmap is saved as a JPEG and the resubmit screen
 * opens. A district choice reaches DistrictDelegate, whose callback loads types through
 * CredCamTempletesDelegate; a type choice reaches applyCertType, which may fetch the mask and
 * location standard through CutInfoFetcher. Results from the district picker, the sorted type list
 * and the resubmit screen come back through onActivityResult, and the district and type choice are
 * saved in onPause.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.buffer.cut.CutInfoFetcher;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FragmentSortListForNation;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.cert.upload.UploadPhotoHelper;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity;
import com.quaroren.emailyzkz.module.certsubmit.photo.CredMattingTask;
import com.quaroren.emailyzkz.module.certsubmit.photo.SubmitPhotoTask;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cut.response.CutMaskInfo;
import com.quaroren.net.cut.response.CutStandardInfo;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.opencv.support.FramingSource;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.TwoWayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CredcamReCropMatFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler
{
    /**
     * Created in inflateContent, so it can only be used once the content view has been inflated;
     * onDestroy relies on it being set.
     */
    DistrictDelegate districtSelector;
    /**
     * Source image for the crop. It comes from the handover in onCreate, or is rebuilt from the
     * downloaded photo in loadCropPhoto, and submitCrop falls back to it when the crop view has no
     * standard bitmap.
     */
    private Mat originalMat;
    private View credTypesMaskText;
    private View districtLayout;
    private View credTypesContainer;
    /**
     * Holds the district string the delegate passes as its name argument, copied from
     * pendingDistrictCode in onLoaded; it is shown as the district label and saved in onPause.
     */
    private String districtCode;
    private long photoId;
    private String photoFileName;
    /**
     * Preselected type from the launch intent. loadCertTypesForDistrict uses it for one load only
     * and then clears it, so later district changes load without a forced selection.
     */
    private String certTypeExtra;
    /**
     * When non-empty, inflateContent loads this district directly instead of asking the delegate
     * to resolve one.
     */
    private String districtExtra;
    /**
     * Color index sent with the preselected type; -1 when the launch intent carries none.
     */
    private int bgColor;
    private Handler handler = new Handler();

    /**
     * A chosen district is staged here and in pendingDistrictCode until its type list finishes
     * loading; only onLoaded copies both into selectedDistrict and districtCode, so the committed
     * district never points at a list that failed to load.
     */
    private CredHandlingDistrict pendingDistrict;
    private String pendingDistrictCode;
    protected DistrictCertType certType;
    /**
     * Last color applied by applyCertType; -1 means no color, which makes applyCertType clear
     * certType and prompt for a color.
     */
    private int bgColorIndex;
    /**
     * Background-color key and value handed to the resubmit screen; it is null when the chosen
     * type has no background-color parameter.
     */
    private CertParamKeyValue certParamValue;
    /**
     * applyCertType fetches a crop standard only in state 0 or 2, and CropProgressDialog stays
     * visible only in state 2.
     */
    private int photoStatus = 0;// 0:未加载,1:加载失败,2:加载成功,3:返回码604

    /**
     * The crop-standard fetch in flight; loadCropStandard cancels it before starting the next one.
     */
    private ProgressAsyncTask<Void, Integer, ?> loadTask;
    /**
     * Submissions already built in this screen, matched by type base id and district code, so
     * submitting the same choice again reuses its saved cut photo instead of writing a new file.
     */
    private List<CertSubmitParams> submittedParams;
    private UploadPhotoHelper uploadHelper;
    /**
     * True when the submitted bitmap came from the crop view, false after the fallback to the raw
     * Mat; it is returned to the caller as result_has_matting_photo_upload.
     */
    private boolean matReused;
    /**
     * Set by markCertChanged on every type apply; when true, submitCrop builds a fresh entry even
     * if a cached one matches.
     */
    private boolean certChanged;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getActivity().getIntent();
        // 0 is the default when the extra is absent and means no Mat was handed over; originalMat
        // then stays null and loadCropPhoto takes the download path.
        long nativeMatAddr = intent.getLongExtra("native_obj_addr", 0);
        if (nativeMatAddr != 0)
        {
            originalMat = MatHandover.take(nativeMatAddr);
            // The handed-over Mat is taken, so this fragment is its one owner.
        }
        submittedParams = new ArrayList<CredcamReCropMatFragment.CertSubmitParams>();
        photoId = intent.getLongExtra("extra_credorignal_photoid", 0);
        photoFileName = intent.getStringExtra("extra_photo_file_name");
        certTypeExtra = intent.getStringExtra("extra_certtype");
        districtExtra = intent.getStringExtra("extra_distrcit");
        // Stays -1 when the extra is absent, which applyCertType treats as "no color chosen".
        bgColor = intent.getIntExtra("extra_BGCOLOR", -1);
        super.onCreate(savedInstanceState);
    }

    private View bottomPanel;

    private TextView topHintText;

    @Override
    protected void inflateContent(ViewStub stub)
    {
        stub.setLayoutResource(R.layout.credcam_recrop_mat);
        contentView = stub.inflate();

        bottomPanel = contentView.findViewById(R.id.ccm_ll_bottompanel);
        districtLayout = contentView.findViewById(R.id.district_layout);
        credTypesMaskText = contentView.findViewById(R.id.credtypes_mask_text);
        credTypesView = TwoWayView.class.cast(contentView.findViewById(R.id.ccm_twoway_credtypes));
        credTypesContainer = contentView.findViewById(R.id.ccm_twoway_credtypes);
        titleText = TextView.class.cast(contentView.findViewById(R.id.cccm_lb_templete_title));

        retakeButton = contentView.findViewById(R.id.ccm_btn_retakephotograph);
        // showReturnConfirm always returns true, so the negated call never finishes here; the
        // activity closes only from the dialog's confirm button.
        retakeButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!showReturnConfirm(getString(R.string.credcam_warning_retakepic)))
                    getActivity().finish();
            }
        });

        nextStepButton = (TextView) contentView.findViewById(R.id.ccm_btn_nextstep);
        nextStepButton.setEnabled(true);
        nextStepButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The checks run in order: a positive prompt resource from CertCropHelper for the
                // current type is shown as a toast and blocks, then a missing committed district
                // blocks, and only when both pass is the crop submitted.
                int tip = CertCropHelper.getSelectPromptRes(certType);
                if (tip > 0)
                {
                    Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
                } else if (selectedDistrict == null)
                {
                    Toast.makeText(getActivity(), getString(R.string.credcam_district_no_select), Toast.LENGTH_SHORT).show();
                } else
                {
                    submitCrop();

                }

            }

        });

        // 证照模版
        certTypeSelector = new CredCamTempletesDelegate(credTypesView, new CredCamTempletesDelegate.CertCropCallback()
        {

            // Stores the picked type, clears the title and opens the sorted list of special types;
            // the user's pick comes back under request code 3.
            @Override
            public void onC14Selected(List<DistrictCertType> specials, DistrictCertType cert)
            {

                certType = cert;
                titleText.setText(null);
                showCertTypeList(specials);

            }

            // No types exist for the staged district: its name is still shown, but the staged
            // district is not committed.
            @Override
            public void onEmpty()
            {
                districtSelector.showDistrictName(districtCode);
            }

            // Commits the staged district only now that its type list has loaded.
            @Override
            public void onLoaded()
            {
                selectedDistrict = pendingDistrict;
                districtCode = pendingDistrictCode;
                districtSelector.showDistrictName(districtCode);
            }

            @Override
            public void onItemSelected(DistrictCertType cerType, int bgColor, String title, boolean select)
            {
                applyCertType(cerType, bgColor, title, select);

            }
        }, contentView);

        // 县区地级市

        districtSelector = new DistrictDelegate(districtLayout, new DistrictDelegate.CallBack()
        {
            // The types are looked up by the parent code when there is one, else by the district's
            // own code. For example, a district with parent P and code D loads with (P, D), and
            // one with no parent loads with (D, D).
            @Override
            public void onDistrictSelected(CredHandlingDistrict distrit, String name)
            {
                Log.w("CredcamReCropMatFragment", "onDistrictInit:code:" + distrit.getCode() + " name:" + name);

                pendingDistrict = distrit;
                pendingDistrictCode = name;
                String base = distrit.getParentCode() != null ? distrit.getParentCode() : distrit.getCode();
                loadCertTypesForDistrict(base, distrit.getCode());

            }

            // With no district known, opens the province/district picker; its result returns under
            // request code 2.
            @Override
            public void onNoDistrict()
            {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", FramgentProvinceDistrict.class.getName());
                startActivityForResult(intent, 2);
            }

            // Restores a cached district without reloading types: it stages the district, shows
            // its name, hides the mask and lets the type delegate restore its saved selection.
            @Override
            public void onCachedDistrictSelected(CredHandlingDistrict district, String name)
            {
                pendingDistrict = district;
                pendingDistrictCode = name;
                districtSelector.showDistrictName(name);
                // Posted to the view's queue so the visibility change runs on the UI thread after
                // the current layout pass.
                credTypesMaskText.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        credTypesMaskText.setVisibility(View.GONE);
                    }
                });
                certTypeSelector.restoreSelection();
            }

        });

        if (!TextUtils.isEmpty(districtExtra))
        {
            districtSelector.loadDistrict(districtExtra);
        } else
            districtSelector.resolveDistrict();

        topHintText = TextView.class.cast(contentView.findViewById(R.id.tv_top_hint));

        // The mask swallows every touch, so the type list under it cannot be used until the mask
        // is hidden once a district is known.
        credTypesMaskText.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        cropView = CredcamReCropView.class.cast(contentView.findViewById(R.id.ccm_evaluate_viewer));

        certTypeSelector.enableAutoSelect();

        initCropView();

    }

    @Override
    protected void inflateBanner(ViewStub stub)
    {
        stub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = stub.inflate();
        bannerView.findViewById(R.id.btnBannerBack).setVisibility(View.GONE);

        TextView titleView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        titleView.setText(R.string.credcam_crop_photo_title_text);

    }

    private TextView nextStepButton;

    private TextView titleText;

    private View retakeButton;
    private TwoWayView credTypesView;
    CredCamTempletesDelegate certTypeSelector;

    private CredcamReCropView cropView;

    private CutInfoFetcher.CutInfoBundle cropStandardData;

    private CropProgressDialog progressDialog;

    /**
     * A handed-over Mat is given to the view before the load starts, so the view has a source
     * image while the matting request runs.
     */
    private void initCropView()
    {
        if (originalMat != null)
        {
            cropView.setCredOriginalMat(originalMat);
        }
        loadCropPhoto();

    }

    /**
     * Two paths. With a non-empty Mat, CredMattingTask fetches only the matting result, and
     * photoStatus stays 0. Without one, SubmitPhotoTask downloads the original, its crop and the
     * matting, originalMat is rebuilt from the original, and photoStatus records success, the 604
     * case or failure.
     */
    private void loadCropPhoto()
    {
        long userId = RemPrefEver.getInstance().getUserId();
        String cloudAppId = RemPrefEver.getInstance().getCloudAppId();

        ProgressAsyncTask<Void, Integer, ?> task;
        if (originalMat != null && !originalMat.empty())
        {
            final CredMattingTask submitTask = new CredMattingTask(photoId, photoFileName, cloudAppId, userId);
            task = new NetworkJsonTask<ResponseSingle<CredMattingTask.MattingResult>>(submitTask,
                    new ResultListener<ResponseSingle<CredMattingTask.MattingResult>>()
                    {
                        @Override
                        public void onResult(Executable<ResponseSingle<CredMattingTask.MattingResult>> object,
                                ResponseSingle<CredMattingTask.MattingResult> response)
                        {
                            // On an exception in this path nothing changes, and the crop view
                            // keeps showing the handed-over Mat.
                            if (!response.hasException())
                            {
                                CredMattingTask.MattingResult res = response.getData();
                                Bitmap result = res.bitmap;
                                cropView.setMattingPhoto(result, res.photoInfo);

                            }

                        }
                    }, getActivity(), "CredcamReCropMatFragment");
        } else
        {
            final SubmitPhotoTask submitTask = new SubmitPhotoTask(photoId, photoFileName, cloudAppId, userId);
            task = new NetworkJsonTask<ResponseSingle<SubmitPhotoTask.SubmitResult>>(submitTask,
                    new ResultListener<ResponseSingle<SubmitPhotoTask.SubmitResult>>()
                    {
                        @Override
                        public void onResult(Executable<ResponseSingle<SubmitPhotoTask.SubmitResult>> object,
                                ResponseSingle<SubmitPhotoTask.SubmitResult> re)
                        {
                            if (!re.hasException())
                            {
                                SubmitPhotoTask.SubmitResult res = re.getData();
                                Bitmap source = res.photo;
                                // Rebuilt so submitCrop's fallback has a source whenever the crop
                                // view yields no bitmap.
                                originalMat = new Mat();
                                Utils.bitmapToMat(source, originalMat);

                                Bitmap result = res.croppedPhoto;
                                cropView.setCredOrignalMat(res.photo);
                                cropView.setMattingPhoto(result, res.mattingPhoto);
                                // State 2 lets applyCertType fetch crop standards and keeps
                                // CropProgressDialog visible.
                                photoStatus = 2;
                                certTypeSelector.setProgressVisible(true);
                                if (progressDialog != null && progressDialog.isShowing())
                                {

                                    progressDialog.show();

                                }

                            } else
                            {
                                // 604 时仍以返回的原图继续
                                if (re.getException().getCode() == 604)
                                {
                                    // State 3 stops applyCertType from fetching a crop standard,
                                    // since it fetches only in states 0 and 2, while submitCrop
                                    // can still fall back to the original image rebuilt here.
                                    photoStatus = 3;
                                    originalMat = new Mat();
                                    Utils.bitmapToMat(re.getData().photo, originalMat);
                                    cropView.setCredOrignalMat(re.getData().photo);
                                } else
                                {
                                    // State 1 leaves originalMat as it was, so with no Mat,
                                    // submitCrop finds no bitmap and does nothing.
                                    photoStatus = 1;
                                    Toast.makeText(getActivity(), re.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                    }, getActivity(), "CredcamReCropMatFragment");
        }
        task.startTask(new Void[0]);

    }

    @Override
    public void onStart()
    {
        super.onStart();
        
    }

    /**
     * Acts only when no district is committed yet or when the pick differs by code from the
     * committed one. Non-null values are staged, so a null argument keeps the earlier staging;
     * then the name is shown and the types are reloaded, as in onDistrictSelected.
     */
    private void onDistrictChosen(String code, CredHandlingDistrict distritct)
    {
        if (selectedDistrict == null || !selectedDistrict.getCode().equals(distritct.getCode()))
        {
            if (distritct != null)
            {
                pendingDistrict = distritct;
            }
            if (code != null)
            {
                pendingDistrictCode = code;
            }
            districtSelector.showDistrictName(code);
            String base = distritct.getParentCode() != null ? distritct.getParentCode() : distritct.getCode();
            loadCertTypesForDistrict(base, distritct.getCode());
        }
    }

    /**
     * Request codes used here: 2 is the district picker, 3 the sorted type list and 4 the resubmit
     * screen; any other code goes to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                CredHandlingDistrict distritct = data.getParcelableExtra("district");

                String code = data.getStringExtra("district_string");
                onDistrictChosen(code, distritct);

            }

        } else if (requestCode == 3)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                // The picked type is both marked in the type delegate and applied as selected; a
                // cancelled pick clears the delegate's selection instead.
                DistrictCertType cert = data.getParcelableExtra("resul_select_nation");
                certTypeSelector.setSelectedType(cert);
                applyCertType(cert, cert.getBgColor(), cert == null ? "" : cert.getTitle(), true);

            } else
            {
                certTypeSelector.setSelectedType((DistrictCertType) null);
            }
        } else if (requestCode == 4)
        {
            // The resubmit screen answers 2 to close this screen, or 3 with receipt data. That
            // data is forwarded to this activity's caller as RESULT_OK, together with the
            // committed type, the district, the last cut photo URI and matReused.
            if (resultCode == 2)
            {
                getActivity().finish();
            } else if (resultCode == 3)
            {
                if (data == null)
                {
                    // Result 3 must carry data, since the receipt number and flag are read from
                    // it.
                    throw new RuntimeException("CertsubmitFragment must return some thing");
                }
                Intent intent = new Intent();
                String receiptNo = data.getStringExtra("picno");
                boolean hasReceipt = data.getBooleanExtra("hasreceipt", false);
                intent.putExtra("certType_key", certType);
                intent.putExtra("district_key", selectedDistrict);
                intent.putExtra("hasreceipt", hasReceipt);
                intent.putExtra("picno", receiptNo);
                intent.putExtra("uri_string", cutPhotoUri);
                intent.putExtra("result_has_matting_photo_upload", matReused);

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }

        } else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onStop()
    {

        super.onStop();

    }

    @Override
    public void onResume()
    {
        // Re-enabled on every return to the screen, so the next-step button is usable after coming
        // back from the resubmit screen.
        nextStepButton.setEnabled(true);
        super.onResume();

    }

    /**
     * The committed district, assigned only in onLoaded; the next-step check and findCachedSubmit
     * rely on it.
     */
    protected CredHandlingDistrict selectedDistrict;

    /**
     * URI of the most recently saved cut photo, returned to the caller after a successful
     * resubmit.
     */
    private Uri cutPhotoUri;

    @Override
    public void onPause()
    {

        super.onPause();
        // Saves the type selection and the committed district to the type cache and to temporary
        // preferences, the district as Gson JSON.
        certTypeSelector.saveSelection();
        CertTypeCache.getInstance().setDistrict(selectedDistrict, districtCode);
        RemPrefTemp.getInstance().saveLastDistrictString(GsonFactory.SingleTon.create().toJson(selectedDistrict));
        RemPrefTemp.getInstance().saveLastDistrict(districtCode);

    }

    /**
     * Hides the mask when the second argument is non-null. certTypeExtra is used for one load
     * only, through loadWithSelection with the launch color, and then cleared, so later calls use
     * loadByCode. An SQLException is logged and the type list is left as it was.
     */
    private void loadCertTypesForDistrict(String base, String districtName)
    {
        try
        {
            if (districtName != null)
                credTypesMaskText.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        credTypesMaskText.setVisibility(View.GONE);
                    }
                });
            if (TextUtils.isEmpty(certTypeExtra))
            {
                certTypeSelector.loadByCode(districtName, base);
            } else
            {
                certTypeSelector.loadWithSelection(districtName, base, certTypeExtra, bgColor);
                certTypeExtra = null;
            }

        } catch (SQLException e)
        {
            Log.w("CredcamReCropMatFragment", "load certtype for distict fail district code is:" + districtName);
            e.printStackTrace();

        }

    }

    /**
     * The cast requires the caller to pass an ArrayList; any other List type throws a
     * ClassCastException. The user's pick returns under request code 3.
     */
    private void showCertTypeList(List<DistrictCertType> list)
    {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", FragmentSortListForNation.class.getName());
        intent.putParcelableArrayListExtra("extra_certtype", (ArrayList<DistrictCertType>) list);
        startActivityForResult(intent, 3);

    }

    @Override
    public void onDestroy()
    {
        Log.w("CredcamReCropMatFragment", "on detroy");

        // Releases the type and district delegates and any upload helper.
        if (certTypeSelector != null)
        {
            certTypeSelector.onDestroy();

        }
        if (uploadHelper != null)
            uploadHelper.onDestroy();
        certTypeSelector.onDestroy();
        districtSelector.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onLowMemory()
    {
        Log.w("CredcamReCropMatFragment", "low Memory");
        super.onLowMemory();
    }

    /**
     * Computes certChanged first, because it compares against the previous certType and
     * bgColorIndex before they are overwritten. When select is false, certType is cleared, yet the
     * title and crop standard are still updated for cert.
     */
    private void applyCertType(DistrictCertType cert, int bgColor, String title, boolean select)
    {
        markCertChanged(cert, bgColor);
        DistrictCertType oldType = certType;
        this.bgColorIndex = bgColor;
        if (select)
            certType = cert;
        else
            certType = null;

        if (cert == null)
        {
            titleText.setText("");
        } else
        {
            if (certParamValue == null)
            {
                certParamValue = new CertParamKeyValue();
            }

            // When the type has no background-color parameter, the field is nulled, and the next
            // apply of a type that has one creates a fresh object.
            if (hasBgColorParam(cert))
            {
                certParamValue.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
                certParamValue.setValue(String.valueOf(bgColor));
            } else
                certParamValue = null;

            // Special types show the title followed by a hint: the title at 20dp and the rest at
            // 15dp. For a three-character title, characters 0 to 3 get 20dp and 3 to the end,
            // including the space, get 15dp.
            if (isSpecialCertType(cert))
            {
                StringBuffer tite = new StringBuffer().append(cert.getTitle()).append(" ").append(getString(R.string.credcam_hz_hint));
                Spannable span = new SpannableString(tite);
                span.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 20)), 0, cert.getTitle().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((int) AppHelper.dipToPx(getResources(), 15)), cert.getTitle().length(),
                        span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(span);
            } else
            {
                titleText.setText(title);
            }
            // With no color chosen, the user is prompted and certType is cleared, so a type must
            // be chosen again before submitting.
            if (bgColorIndex == -1)
            {
                ToastUtil.showToast(getActivity(), getString(R.string.credcam_select_color));
                certType = null;
            } else
            {
                // Same base id as the previous type, with a standard already fetched: the cached
                // mask and location are reused with the new color and no request is made, which
                // covers switching only the color. Otherwise a fetch starts only while the photo
                // is loaded (2) or not yet loaded (0).
                if (cert != null && oldType != null && oldType.getBaseId().equals(cert.getBaseId())&&cropStandardData!=null)
                {
                    cropView.setCropStandard(new MaskCropStandard(cropStandardData.maskInfo, bgColor), new StandardCropLocation(
                            cropStandardData.standardInfo));
                } else if (photoStatus == 2 || photoStatus == 0)
                {
                    loadCropStandard(cert.getBaseId(), bgColor);
                }

            }
        }
    }

    /**
     * True when either type is null, the base ids differ or the color differs. For example, the
     * same base id with color 1 changed to 2 gives true, and the same base id and color gives
     * false.
     */
    private void markCertChanged(DistrictCertType cert, int bgColor)
    {
        certChanged=(certType == null||cert==null || !certType.getBaseId().equals(cert.getBaseId())
                || this.bgColorIndex != bgColor);
        
    }

    /**
     * Scans the type's parameter list for a key that maps to BGCOLOR; a null type or a null list
     * gives false.
     */
    private boolean hasBgColorParam(DistrictCertType cert)
    {
        if (cert == null)
            return false;
        Collection<CertParamType> types = cert.getParamTypes();
        if (types != null)
            for (CertParamType t : types)
            {
                if (CertParamConstantEnum.BGCOLOR.equals(CertParamConstantEnum.fieldNameOf(t.getKey())))
                {
                    return true;
                }

            }
        return false;

    }

    /**
     * cert must be non-null; the three listed base ids get the two-size title.
     */
    private boolean isSpecialCertType(DistrictCertType cert)
    {
        String baseId = cert.getBaseId();
        if (baseId.equals("C01") || baseId.equals("C02") || baseId.equals("C03"))
        {
            return true;
        }
        return false;
    }

    /**
     * Cancels the previous fetch, then asks CutInfoFetcher for the mask and standard buffers by
     * file name and version. A success with standard info sets both on the crop view; a success
     * without standard info, or a failure, shows the error toast. The bundle is stored even in the
     * first of those failure cases.
     */
    private void loadCropStandard(String basId, final int color)
    {
        TaskUtils.cancelTask(loadTask, "CredcamReCropMatFragment");
        CutInfoFetcher requiredCtService = new CutInfoFetcher(getActivity(), basId,
                BufferConstant.BUFFER_CUT_MASK.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(),
                BufferConstant.BUFFER_CUT_MASK.getFileVersion(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion());
        loadTask = new JsonTask<ResponseObject<CutInfoFetcher.CutInfoBundle>>(requiredCtService,
                new ResultListener<ResponseObject<CutInfoFetcher.CutInfoBundle>>()
                {

                    @Override
                    public void onResult(Executable<ResponseObject<CutInfoFetcher.CutInfoBundle>> runnable,
                            ResponseObject<CutInfoFetcher.CutInfoBundle> re)
                    {
                        // Skips all UI work once the fragment is no longer attached to an
                        // activity.
                        if (getActivity() != null)
                        {
                            if (re.isSuccess())
                            {
                                CutInfoFetcher.CutInfoBundle data = re.getData();
                                cropStandardData = data;
                                if (data.standardInfo == null)
                                {
                                    showCropError();
                                } else
                                    cropView.setCropStandard(new MaskCropStandard(data.maskInfo, color), new StandardCropLocation(
                                            data.standardInfo));

                            } else
                                showCropError();

                        }

                    }
                }, getActivity(), "CredcamReCropMatFragment")
        {

            // The dialog is kept in progressDialog so loadCropPhoto's success path can reach it.
            @Override
            protected ProgressView<Integer> createProgressView()
            {
                progressDialog = new CropProgressDialog(getActivity());
                progressDialog.setMessage(getString(R.string.network_wait));
                return progressDialog;
            }

            @Override
            protected void onClientError(ExecuteException e)
            {
                // The toast goes through runOnUiThread, so it runs on the main thread whichever
                // thread reports the error.
                getActivity().runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        showCropError();
                    }
                });

                super.onClientError(e);
            }

            @Override
            protected void onNetworkError(ExecuteException e)
            {
                getActivity().runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        showCropError();

                    }
                });

                super.onNetworkError(e);
            }

        };
        loadTask.startTask(new Void[0]);

    }

    private void showCropError()
    {
        Toast.makeText(getActivity(), getString(R.string.get_crop_message_error), Toast.LENGTH_LONG).show();

    }

    /**
     * Prefers the crop view's standard bitmap. If that is absent while the photo is not in state 2
     * and a non-empty Mat exists, the whole Mat is converted to an RGB_565 bitmap and matReused is
     * set to false. A matching cached entry is reused unless certChanged is set; otherwise a new
     * entry and a new JPEG replace it.
     */
    private void submitCrop()
    {
        matReused = true;
        CertSubmitParams cert = findCachedSubmit();
        Bitmap resBitmap = cropView.getStandardCred();

        if (resBitmap == null)
        {
            if (photoStatus != 2 && originalMat != null && !originalMat.empty())
            {
                resBitmap = Bitmap.createBitmap(originalMat.width(), originalMat.height(), Bitmap.Config.RGB_565);
                Utils.matToBitmap(originalMat, resBitmap);
                matReused = false;
            }

        }

        if (resBitmap != null)
        {
            if (cert == null || certChanged)
            {
                // A null cert makes this a no-op, since ArrayList.remove(Object) just returns
                // false.
                submittedParams.remove(cert);
                cert = new CertSubmitParams();
                cert.certType = certType;
                cert.district = selectedDistrict;
                cert.districtName = districtCode;
                cert.paramValue = certParamValue;
                try
                {

                    // The file name is the current time in milliseconds plus _cut_temp.jpg, so
                    // each save writes a new file.
                    cutPhotoUri = saveCutPhoto(resBitmap, new Date().getTime() + "_cut_temp.jpg");
                    cert.cutPhotoUri = cutPhotoUri;
                } catch (IOException e)
                {
                    // On a write failure, nothing is cached and no navigation happens.
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                    return;
                }
                submittedParams.add(cert);
            }
            goToResubmit(cert);

        }

    }

    /**
     * Returns the first non-null entry whose type base id and district code both match the current
     * choice, or null. It requires certType and selectedDistrict to be non-null; the next-step
     * handler checks the district.
     */
    private CertSubmitParams findCachedSubmit()
    {
        CertSubmitParams hasParamsCache = null;
        for (CertSubmitParams p : submittedParams)
        {
            if (p == null)
                continue;
            String paramsCertBid = p.certType.getBaseId();
            String paramsDistrictCode = p.district.getCode();
            if (certType.getBaseId().equals(paramsCertBid) && selectedDistrict.getCode().equals(paramsDistrictCode))
            {
                hasParamsCache = p;
                break;
            }
        }
        return hasParamsCache;

    }

    /**
     * Writes the bitmap as JPEG at quality 80 into the credcam directory, creating missing parent
     * folders first. The stream is closed in finally even when compress or flush throws, and a
     * null bitmap returns a null URI without touching the disk.
     */
    private Uri saveCutPhoto(Bitmap cutPhoto, String fileName) throws IOException
    {
        Uri cutUri = null;
        if (cutPhoto != null)
        {
            File subjectPhotoPic = new File(JoyeEnvironment.Instance.getCredcamDir(), fileName);
            File fileDir = subjectPhotoPic.getParentFile();
            fileDir.mkdirs();
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(subjectPhotoPic);
                cutPhoto.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                cutUri = Uri.fromFile(subjectPhotoPic);

            } finally
            {
                TaskUtils.closeStream(fos);
            }

        }
        return cutUri;
    }

    /**
     * Opens the resubmit screen under request code 4; its answer is handled in onActivityResult.
     */
    private void goToResubmit(CertSubmitParams params)
    {
        Intent intent = new Intent(getActivity(), CertReSubmitActivity.class);
        intent.putExtra("certType_key", params.certType);
        intent.putExtra("distrit_key", params.district);
        intent.putExtra("param_value_key", params.paramValue);
        intent.putExtra("cutphoto_uri", params.cutPhotoUri);
        intent.putExtra("extra_credorignal_photoid", photoId);
        startActivityForResult(intent, 4);
    }

    /**
     * One built submission. districtName is stored but not sent by goToResubmit.
     */
    static class CertSubmitParams
    {
        DistrictCertType certType;
        CredHandlingDistrict district;
        String districtName;
        CertParamKeyValue paramValue;
        Uri cutPhotoUri;

    }

    /**
     * Adapts LoadingDialog2 to the ProgressView used by the crop-standard task. show hides the
     * dialog right away unless photoStatus is 2, so the spinner appears only once the photo has
     * fully loaded.
     */
    class CropProgressDialog implements ProgressView<Integer>
    {
        private LoadingDialog2 dialog;
        private boolean dismissed;
        private Context context;

        public CropProgressDialog(Context context)
        {
            super();
            this.dialog = new LoadingDialog2(context);
            this.context = context;
        }

        @Override
        public void show()
        {
            dialog.show();
            if(photoStatus!=2){
                
                dialog.hide();
            }
        }

        @Override
        public void dismiss()
        {
            dismissed = true;
            dialog.dismiss();
        }

        @Override
        public void onProgress(Integer progress)
        {

        }

        @Override
        public void showError(ProgressErrorException e)
        {
            // Dismisses only a dialog that is still showing.
            if (dialog.isShowing())
                dialog.dismiss();

        }

        @Override
        public boolean isShowing()
        {
            return dialog.isShowing();
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener)
        {
            dialog.setOnDismissListener(listener);
        }

        public void setMessage(String message)
        {
            dialog.setMessage(message);
        }

        @Override
        public boolean shouldDismissOnSuccess()
        {
            return true;
        }

    }

    /**
     * Exposes a CutStandardInfo as an IStandardCropLocation. Every getter passes the value
     * through, except the scheme, which is shifted, and the eye child margin, which is fixed.
     */
    static class StandardCropLocation implements IStandardCropLocation
    {
        private final CutStandardInfo standardInfo;

        StandardCropLocation(CutStandardInfo standardInfo)
        {
            this.standardInfo = standardInfo;
        }

        @Override
        public int getEyeMarginTopChildMax()
        {
            // Reports 0 whatever the standard holds.
            return 0;
        }

        @Override
        public int getLocationScheme()
        {
            // Shifts the cut type down by one: cut type 1 becomes scheme 0, and 2 becomes 1.
            return standardInfo.getCutType() - 1;
        }

        @Override
        public int getWidth()
        {
            return standardInfo.getWidth();

        }

        @Override
        public int getHeight()
        {
            return standardInfo.getHeight();
        }

        @Override
        public int getHeadMinWidth()
        {
            return standardInfo.getHeadMinWidth();
        }

        @Override
        public int getHeadMaxWidth()
        {
            return standardInfo.getHeadMaxWidth();
        }

        @Override
        public int getHeadMarginTopMin()
        {
            return standardInfo.getHeadMarginTopMin();
        }

        @Override
        public int getHeadMarginTopMax()
        {
            return standardInfo.getHeadMarginTopMax();
        }

        @Override
        public int getEyeDistanceMin()
        {
            return standardInfo.getEyeDistanceMin();
        }

        @Override
        public int getEyeDistanceMax()
        {
            return standardInfo.getEyeDistanceMax();
        }

        @Override
        public int getEyeMarginTopMin()
        {
            return standardInfo.getEyeMarginTopMin();
        }

        @Override
        public int getEyeMarginTopMax()
        {
            return standardInfo.getEyeMarginTopMax();
        }

        @Override
        public int getJawMarginTopMin()
        {
            return standardInfo.getJawMarginTopMin();
        }

        @Override
        public int getJawMarginTopMax()
        {
            return standardInfo.getJawMarginTopMax();
        }

        @Override
        public int getEarMarginLeftRight()
        {
            return standardInfo.getEarMarginLeftRight();
        }

    }

    /**
     * Exposes a CutMaskInfo plus a background color as a FramingSource. The near hint is the base
     * id, the far hint is the picture URL, top, bottom, left and right read top_x, top_y, bottom_x
     * and bottom_y, and density returns the color.
     */
    static class MaskCropStandard implements FramingSource
    {
        private final CutMaskInfo maskInfo;
        private final int bgColor;

        MaskCropStandard(CutMaskInfo maskInfo, int bgColor)
        {
            this.maskInfo = maskInfo;
            this.bgColor = bgColor;
        }

        @Override
        public String getNearHint()
        {
            return maskInfo.getBaseId();
        }

        @Override
        public String getFarHint()
        {

            return maskInfo.getPictureUrl();
        }

        @Override
        public int getTop()
        {
            return maskInfo.getTop_x();
        }

        @Override
        public int getBottom()
        {
            return maskInfo.getTop_y();
        }

        @Override
        public int getLeft()
        {
            return maskInfo.getBottom_x();
        }

        @Override
        public int getRight()
        {
            return maskInfo.getBottom_y();
        }

        @Override
        public int getDensity()
        {
            return bgColor;
        }

    }

    /**
     * Back shows the return-to-camera confirmation and consumes the key; any other key is left
     * unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && showReturnConfirm(getString(R.string.credcam_crop_return_to_take)))
        {
            return true;
        }
        return false;
    }

    /**
     * Confirming finishes the activity and cancelling does nothing. The method always returns
     * true, so callers treat the key or click as handled.
     */
    private boolean showReturnConfirm(String title)
    {
        QuarorenConfirmDialog.ConfirmDialogListener listener = new QuarorenConfirmDialog.ConfirmDialogListener()
        {

            @Override
            public void onCancel(View v)
            {

            }

            @Override
            public void onConfirm(View v)
            {
                getActivity().finish();
            }
        };
        QuarorenConfirmDialog confirmDialog = new QuarorenConfirmDialog(getActivity(), title, listener);
        confirmDialog.show();
        return true;
    }
}
