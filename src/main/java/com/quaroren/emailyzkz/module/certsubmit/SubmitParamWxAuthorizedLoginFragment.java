/*
 * Reads the photo-submit parameter, certificate type and district from the hosting activity's
 * intent in onCreate, then lets the inherited authorized-login flow run. When onWxAuthSuccess
 * fires, startUpload hands those three values to the shared SingleTonUploadCredPhotoManager on a
 * new thread. onBack decides how the activity ends. Once an upload has been launched, it reports
 * the manager's current result as a "skip_tag" extra with RESULT_OK. Otherwise it cancels the
 * manager and finishes with RESULT_CANCELED. The uploadStarted flag links startUpload and onBack
 * and keeps a second upload from starting.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaroren.authorized.weixin.AbstractAuthorizedLoginFragment;
import com.quaroren.authorized.weixin.AbstractWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;

public class SubmitParamWxAuthorizedLoginFragment extends AbstractWxAuthorizedLoginFragment {

	private CredPhotoSubmitParam submitParam;
	private DistrictCertType certType;
	private CredHandlingDistrict district;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() must be attached here, and its intent is expected to carry all three
		// parcelable extras under these keys; a missing one leaves its field null.
		Intent intent = getActivity().getIntent();
		submitParam = intent.getParcelableExtra("uploadparam");
		certType = intent.getParcelableExtra("certype");
		district = intent.getParcelableExtra("districtKey");
	}

	@Override
	protected AbstractAuthorizedLoginFragment bindContentText(TextView hidenText) {
		hidenText.setText(getString(R.string.authorize_login_photo));
		return super.bindContentText(hidenText);
	}

	@Override
	protected void onWxAuthSuccess() {
		super.onWxAuthSuccess();
		startUpload();
	}

	@Override
	protected void onWxAuthCancelled() {
		super.onWxAuthCancelled();
	}

	@Override
	protected void onWxAuthFailed() {
		super.onWxAuthFailed();
	}

    @Override
    protected void onBack() {
        super.onBack();

        // 上传已开始时返回上传结果，否则取消上传并关闭
        if(uploadStarted){
            finishWithResult();
        }else{
            SingleTonUploadCredPhotoManager.getInstance().cancel();
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

	/**
	 * Set only inside the upload thread, so it becomes true just before the manager's upload call,
	 * not when the thread is created.
	 */
	private boolean uploadStarted;

	private void startUpload(){
		// Repeated success callbacks are ignored once the flag is set, so at most one upload is
		// launched through this path.
		if(!uploadStarted){
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadStarted = true;
					SubmitInfo uploadTask = new SubmitInfo(
							submitParam, certType, district);
					SingleTonUploadCredPhotoManager.getInstance()
							.upload(getActivity().getApplication(), uploadTask);
				}
			}).start();
		}
	}


	protected void finishWithResult() {
		// The result is read from the singleton at back-press time, so it reflects whatever state
		// the background upload has reached so far.
		UploadResult result = SingleTonUploadCredPhotoManager.getInstance().getResult();
		Intent intent = new Intent();
		if (result != null) {

			// A type other than the three checked leaves the intent with no "skip_tag" extra at
			// all.
			CredUploadResultType type = result.getResultType();
			if (type.equals(CredUploadResultType.Working)) {
				intent.putExtra("skip_tag", "skip_tag_to_working");
			} else if (type.equals(CredUploadResultType.Success)) {
				intent.putExtra("skip_tag", "skip_tag_to_success");
			} else if (type.equals(CredUploadResultType.Fail)) {
				intent.putExtra("skip_tag", "skip_tag_to_fail");
			}
		} else {
			// 正在后台处理
			intent.putExtra("skip_tag", "skip_tag_to_working");
		}

		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

}
