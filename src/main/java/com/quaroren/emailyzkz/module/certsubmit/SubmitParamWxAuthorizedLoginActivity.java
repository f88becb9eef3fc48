/*
 * Runs an authorized login screen that uploads a single credential photo through a shared
 * singleton manager on a background thread once authorization starts, then reports the upload's
 * state to the caller. onCreate reads the upload parameter, cert type and district from the
 * Intent, and onAuthorizeStart launches the upload. Both cancel and success finish with a result
 * whose "skip_tag" extra names the state to show.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.AbstractAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.AbstractWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.module.certsubmit.upload.SingleTonUploadCredPhotoManager;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.photosubmit.request.CredPhotoSubmitParam;

public class SubmitParamWxAuthorizedLoginActivity extends
		AbstractWxAuthorizedLoginActivity {
	private CredPhotoSubmitParam uploadParam;
	private CredHandlingDistrict district;
	private DistrictCertType certType;
	private boolean uploadStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		uploadParam = intent.getParcelableExtra("uploadparam");
		certType = intent.getParcelableExtra("certype");
		district = intent.getParcelableExtra("districtKey");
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
				// This packs the three Intent values into one SubmitInfo for the manager; any of
				// them is null if its extra was missing.
				SubmitInfo submitInfo = new SubmitInfo(uploadParam, certType,
						district);
				SingleTonUploadCredPhotoManager.getInstance().upload(
						SubmitParamWxAuthorizedLoginActivity.this, submitInfo);
			}
		}).start();

	}

	@Override
	protected void onCancelLogin() {
		super.onCancelLogin();
		// A cancel after the upload began is handled like success, so the caller still learns the
		// upload's state. Before that point, the manager's upload is cancelled and RESULT_CANCELED
		// is returned.
		if (uploadStarted) {
			onAuthorizedSuccess();
		} else {
			SingleTonUploadCredPhotoManager.getInstance().cancel();
			setResult(RESULT_CANCELED);
			this.finish();
		}
	}

	@Override
	protected void onAuthorizedSuccess() {
		super.onAuthorizedSuccess();
		UploadResult result = SingleTonUploadCredPhotoManager.getInstance()
				.getResult();
		Intent data = new Intent();
		// A null result counts as working. Otherwise Working, Success and Fail each pick their
		// tag, and RESULT_OK is set whichever branch runs.
		if (result != null) {
			CredUploadResultType type = result.getResultType();
			if (type.equals(CredUploadResultType.Working)) {
				data.putExtra("skip_tag", "skip_tag_to_working");
			} else if (type.equals(CredUploadResultType.Success)) {
				data.putExtra("skip_tag", "skip_tag_to_success");
			} else if (type.equals(CredUploadResultType.Fail)) {
				data.putExtra("skip_tag", "skip_tag_to_fail");
			}
		} else {
			data.putExtra("skip_tag", "skip_tag_to_working");
		}
		setResult(RESULT_OK, data);
		this.finish();
	}

}
