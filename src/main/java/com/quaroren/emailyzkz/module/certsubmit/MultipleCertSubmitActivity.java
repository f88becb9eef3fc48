/*
 * Runs a chain of child activities and passes their outcome back to the caller. On first creation
 * it opens MultipleSelectionCertActivity, optionally with a cert type from the intent preselected.
 * The returned selection is turned into a CredPhotoMultiSubmitParam with one entry per selected
 * type, all using the stored original photo id. Next, either a WeChat login screen or the studio
 * submit screen opens, and their results are returned to the caller, with code 51 enriched by the
 * selection and the photo uri. The fields selected, photoUri and submitIntent are set in
 * openSubmit and read later in onActivityResult.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.MultiCredUploadResult;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.SingleTonUploadMultiCredPhotoManager;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;
import com.quaroren.net.photosubmit.response.Certificate;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 证照库冲印下单：先选择多个证件类型（MultipleSelectionCertActivity），再用证照库的原始照片
 * 提交多证件分析（CredStudioSubmitMultiPhotoActivity）。提交页的结果（51、2、4389、4390）交给调用方。
 */
public class MultipleCertSubmitActivity extends QuarorenBaseActivity {

    /**
     * These request codes tell the three child screens apart in onActivityResult.
     */
    private static final int REQUEST_SELECT_CERTS = 1;
    private static final int REQUEST_SUBMIT = 2;
    private static final int REQUEST_WX_LOGIN = 3;

    /**
     * Read once when the content view is created; used for the selection screen, for every
     * Certificate built and for both submit intents.
     */
    private String districtCode;
    private ArrayList<MultipleSelectionCertData> selected;
    private Uri photoUri;
    /**
     * Prepared while the login screen runs, so the submit screen can start with the same param if
     * login comes back with skip_tag_to_working.
     */
    private Intent submitIntent;

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_multiple_cert_submit;
    }

    @Override
    public int getTitleResId() {
        return R.string.string_multiple_selection_order;
    }

    @Override
    public void onCreateContentView(View contentView) {
        districtCode = RemPrefEver.getInstance().getSelectDistrictCode();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only runs when no state is being restored, so a recreated activity does not start the
        // selection a second time.
        if (savedInstanceState == null) {
            openSelection();
        }
    }

    private void openSelection() {
        Intent intent = new Intent(this, MultipleSelectionCertActivity.class);
        intent.putExtra("extra_districtCode", districtCode);
        // A cert type passed in by the caller becomes the only preselected entry, with its own
        // background color.
        DistrictCertType certType = getIntent().getParcelableExtra("extra_district_certType");
        if (certType != null) {
            ArrayList<MultipleSelectionCertData> selected = new ArrayList<MultipleSelectionCertData>();
            selected.add(new MultipleSelectionCertData(certType, certType.getBgColor()));
            intent.putParcelableArrayListExtra("extra_select_district_cert_type_list", selected);
        }
        startActivityForResult(intent, REQUEST_SELECT_CERTS);
    }

    private void openSubmit(ArrayList<MultipleSelectionCertData> selected) {
        CertLibOriginalInfo original = RemPrefEver.getInstance().getCertLibOriginalInfo();
        // Without a stored original photo id there is nothing to submit: a toast shows and the
        // activity finishes without calling setResult, so the caller sees the default canceled
        // result.
        if (original == null || original.getCertOriginalPhotoId() == null) {
            showShortToast(getString(R.string.cert_photo_deleted_but_can_buy));
            finish();
            return;
        }
        // baseIds keeps the selection order, so index i matches the i-th entry added to param
        // below.
        String[] baseIds = new String[selected.size()];
        for (int i = 0; i < baseIds.length; i++) {
            baseIds[i] = selected.get(i).getDistrictCertType().getBaseId();
        }
        CredPhotoMultiSubmitParam param = new CredPhotoMultiSubmitParam();
        param.setUserId(RemWxAuthorizedPrefEver.getInstance().getUserId());
        for (MultipleSelectionCertData data : selected) {
            DistrictCertType certType = data.getDistrictCertType();
            Certificate certificate = new Certificate();
            certificate.setCode(certType.getCode());
            certificate.setTitle(certType.getTitle());
            certificate.setBaseId(certType.getBaseId());
            certificate.setDistrictCode(districtCode);
            CertParamSet params = new CertParamSet(certType.getParamTypes());
            // A value of -1 leaves the background param as CertParamSet built it from the cert
            // type's param types.
            if (data.getBgColor() != -1) {
                params.setBgColor(String.valueOf(data.getBgColor()));
            }
            params.setDistrictCode(districtCode);
            certificate.setParams(params.toArray());
            CredPhotoSubmitParam entry = new CredPhotoSubmitParam();
            entry.setUserId(param.getUserId());
            entry.setPhotoId(original.getCertOriginalPhotoId());
            entry.setCertificate(certificate);
            param.addCredPhotoSubmitParam(entry);
        }
        this.selected = selected;
        // When no local path is stored, photoUri stays null: studioIntent then leaves out
        // credorignal_uri, and finishWithMultiResult puts a null cutphoto_uri.
        if (original.getCertOriginalPhotoPath() != null) {
            photoUri = Uri.fromFile(new File(original.getCertOriginalPhotoPath()));
        }

        // As CertSubmitActivity: an installed but unbound WeChat logs in first, uploading meanwhile.
        if (CredcamWxManager.instance.wxInstalled() && !CredcamWxManager.instance.hasBindedWx()) {
            Intent intent = new Intent(this, MultiSubmitParamWxAuthorizedLoginActivity.class);
            // The login screen gets the district code under "districtKey", while the studio screen
            // gets it under extra_district_code_key.
            intent.putExtra("uploadparam", param);
            intent.putExtra("extra_base_id_array_key", baseIds);
            intent.putExtra("districtKey", districtCode);
            // Built now, because photoUri has just been set; the REQUEST_WX_LOGIN branch reuses
            // it.
            submitIntent = studioIntent(param, baseIds);
            startActivityForResult(intent, REQUEST_WX_LOGIN);
        } else {
            startActivityForResult(studioIntent(param, baseIds), REQUEST_SUBMIT);
        }
    }

    private Intent studioIntent(CredPhotoMultiSubmitParam param, String[] baseIds) {
        Intent intent = new Intent(this, CredStudioSubmitMultiPhotoActivity.class);
        intent.putExtra("uploadparam", param);
        intent.putExtra("extra_base_id_array_key", baseIds);
        intent.putExtra("extra_district_code_key", districtCode);
        if (photoUri != null) {
            intent.putExtra("credorignal_uri", photoUri);
        }
        return intent;
    }

    /** Result 51 also carries what HandleMultiCertResultActivity reads: the picked types and the photo. */
    private void finishWithMultiResult(Intent data) {
        data.putParcelableArrayListExtra("extra_district_certtype_list", selected);
        data.putExtra("cutphoto_uri", photoUri);
        setResult(51, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_CERTS) {
            ArrayList<MultipleSelectionCertData> selected = data == null ? null
                    : data.<MultipleSelectionCertData>getParcelableArrayListExtra("extra_select_district_cert_type_list");
            // Any result other than OK, a missing list or an empty list ends the whole flow as
            // canceled.
            if (resultCode == RESULT_OK && selected != null && !selected.isEmpty()) {
                openSubmit(selected);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == REQUEST_SUBMIT) {
            // Only code 51 with data gets the selection and photo added; every other code,
            // canceled included, passes through unchanged.
            if (resultCode == 51 && data != null) {
                finishWithMultiResult(data);
                return;
            }
            setResult(resultCode, data);
            finish();
        } else if (requestCode == REQUEST_WX_LOGIN) {
            String tag = data == null ? null : data.getStringExtra("skip_tag");
            // The upload result comes from the singleton upload manager. A success tag without a
            // stored result falls through to cancel.
            MultiCredUploadResult uploadResult = SingleTonUploadMultiCredPhotoManager.getInstance().getResult();
            if ("skip_tag_to_working".equals(tag)) {
                // The submit screen's result then arrives under REQUEST_SUBMIT and follows that
                // branch.
                startActivityForResult(submitIntent, REQUEST_SUBMIT);
            } else if ("skip_tag_to_success".equals(tag) && uploadResult != null) {
                Intent result = new Intent();
                result.putParcelableArrayListExtra("extra_multi_photoinfos", (ArrayList<? extends Parcelable>) uploadResult.getMultiPhotoInfoList());
                result.putExtra("returnKey", CertSubmitResult.SUBMITSUCCESS);
                finishWithMultiResult(result);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
