/*
 * Runs an authorized login screen that starts a multi-credential upload through a shared singleton
 * manager on a background thread once authorization starts, then reports the upload's state back
 * to the caller. onCreate reads the upload parameter, the base id array and the district code from
 * the Intent, and onAuthorizeStart launches the upload. Both cancelling and succeeding finish the
 * screen with a result. The uploadStarted flag decides whether a cancel counts as a real cancel or
 * as success.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.AbstractAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.AbstractWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.CredMultiUploadParams;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.MultiCredUploadResult;
import com.quaroren.emailyzkz.module.certsubmit.multiupload.SingleTonUploadMultiCredPhotoManager;
import com.quaroren.net.photosubmit.request.CredPhotoMultiSubmitParam;

public class MultiSubmitParamWxAuthorizedLoginActivity extends
		AbstractWxAuthorizedLoginActivity {
	private CredPhotoMultiSubmitParam uploadParam;
	private String districtCode;
	private String[] baseIdArray;
	private boolean uploadStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		uploadParam = intent.getParcelableExtra("uploadparam");
		baseIdArray = intent.getStringArrayExtra("extra_base_id_array_key");
		districtCode = intent.getStringExtra("districtKey");
	}

	@Override
	protected AbstractAuthorizedLoginActivity bindContentView(TextView txtview) {
		txtview.setText(getString(R.string.authorize_login_photo));
		return super.bindContentView(txtview);
	}

	@Override
	protected void onAuthorizeStart() {
		super.onAuthorizeStart();
		startBindTask();
	}

	private void startBindTask() {
		// This skips launching another thread once an earlier one has set uploadStarted.
		if (uploadStarted)
			return;
		new Thread(new Runnable() {

			@Override
			public void run() {
				uploadStarted = true;
				// This bundles the three Intent values read in onCreate; any of them is null if
				// its extra was absent.
				CredMultiUploadParams params = new CredMultiUploadParams(uploadParam, baseIdArray,districtCode);
				SingleTonUploadMultiCredPhotoManager.getInstance().upload(
						MultiSubmitParamWxAuthorizedLoginActivity.this, params);
			}
		}).start();

	}

	@Override
	protected void onCancelLogin() {
		super.onCancelLogin();
		// Once an upload has begun, cancelling the login still finishes through the success path,
		// so the caller can follow the running upload. Before that, the manager is released and
		// RESULT_CANCELED is returned.
		if (uploadStarted) {
			onAuthorizedSuccess();
		} else {
			SingleTonUploadMultiCredPhotoManager.getInstance().release();
			setResult(RESULT_CANCELED);
			this.finish();
		}
	}

	/**
	 * The result is read from the multi-upload manager. A null result is reported as "working",
	 * and a result type other than the three listed (an error result has none) returns RESULT_OK with
	 * no skip_tag.
	 */
	@Override
	protected void onAuthorizedSuccess() {
		super.onAuthorizedSuccess();
		MultiCredUploadResult result = SingleTonUploadMultiCredPhotoManager.getInstance()
				.getResult();
		Intent data = new Intent();
		if (result != null) {
			CredUploadResultType type = result.getResultType();
			if (CredUploadResultType.Working.equals(type)) {
				data.putExtra("skip_tag", "skip_tag_to_working");
			} else if (CredUploadResultType.Success.equals(type)) {
				data.putExtra("skip_tag", "skip_tag_to_success");
			} else if (CredUploadResultType.Fail.equals(type)) {
				data.putExtra("skip_tag", "skip_tag_to_fail");
			}
		} else {
			data.putExtra("skip_tag", "skip_tag_to_working");
		}
		setResult(RESULT_OK, data);
		this.finish();
	}

}
