/*
 * Hosts the certificate camera screen. onCreate reads the version, base id, background color and
 * district extras and installs a CredCameraFragment whose controller is this activity. The
 * fragment calls back into startCropActivity, startPhotoSelection, startSimulateActivity and
 * setCertParams. Each screen launched that way reports back through onActivityResult under its
 * request code, where the activity either forwards the result and finishes or turns the camera
 * preview off or on. Photo selection depends on a saved WeChat nickname: without one, the login
 * screen comes first. Several paths cast the fragment field to CredCameraFragment.
 */
package com.quaroren.emailyzkz;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.auth.OnlyWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosFragment;
import com.quaroren.emailyzkz.module.camera.CredCameraFragment;
import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatFragment;
import com.quaroren.emailyzkz.module.test.CredCameraSimulateActivity;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.util.StringUtils2;

import java.util.List;

import org.opencv.core.Mat;

public class CertCameraActivity extends FragmentActivity implements CertCameraCallback {
	private CredHandlingDistrict district;
	private DistrictCertType districtCertType;
	private Uri photoUri;
	private boolean isEditable;
	private String certTypeName;
	private AppVersionInfo appVersionInfo;

	private Fragment fragment;
	private String certTypeBaseId;
	private int certTypeBgColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_emptycontent);

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

		Intent intent = getIntent();
		// args stays empty; the extras read below are kept in fields instead of being passed to
		// the fragment.
		Bundle args = new Bundle();
		if (intent.hasExtra("extra_version_data")) {
			appVersionInfo = intent.getParcelableExtra("extra_version_data");
		} else {
			appVersionInfo = null;
		}
		if (intent != null && intent.hasExtra("extra_cert_type_base_id")) {
			certTypeBaseId = intent.getStringExtra("extra_cert_type_base_id");
		}
		if (intent != null && intent.hasExtra("extra_cert_type_bg_color")) {
			certTypeBgColor = intent.getIntExtra("extra_cert_type_bg_color", 0);
		}
		if (intent != null && intent.hasExtra("extra_district")) {
			district = intent.getParcelableExtra("extra_district");
		}

		fragment = new CredCameraFragment();
		fragment.setArguments(args);
		((CredCameraFragment) fragment).setController(this);
		ft.replace(R.id.credcam_stubfragment, fragment);
		ft.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		boolean flag = false;
		// The camera is disabled only when one of the five most recent tasks has a top activity
		// from this package. When the user leaves for another app, the flag stays false and the
		// camera is left as is here.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningInfos = activityManager.getRunningTasks(5);
		for (int i = 0; i < runningInfos.size(); i++) {
			ActivityManager.RunningTaskInfo taskInfo = runningInfos.get(i);
			if (taskInfo != null) {
				if (taskInfo.topActivity.getPackageName().equals(getPackageName())) {
					flag = true;
				}
			}
		}
		if (flag) {
			((CredCameraFragment) fragment).disableCamera();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startSimulateActivity() {
		Intent intent = new Intent(CertCameraActivity.this, CredCameraSimulateActivity.class);
		// Request code 6 has no branch in onActivityResult, so its result reaches the final else,
		// which disables the camera.
		startActivityForResult(intent, 6);
	}

	@Override
	public void startCropActivity(Mat matOriginPhoto) {
		Intent i = new Intent(this, EmptyActivity.class);
		i.putExtra("cls", CredCamCropMatFragment.class.getName());
		// Only the native address of the OpenCV Mat is passed, not its pixels, so the Mat must
		// stay unreleased until the crop screen reads it.
		i.putExtra("native_obj_addr", matOriginPhoto.getNativeObjAddr());
		i.putExtra("extra_cert_type_bg_color", certTypeBgColor);
		i.putExtra("EXTRA_CERT_TYPE_BASE_ID", certTypeBaseId);
		i.putExtra("extra_district", district);
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the crop screen (request code 1), OK forwards the data and finishes, and 4389 is
		// forwarded without data. Any other result code leaves this screen open.
		if (requestCode == 1) { // CredCamCropMatFragment
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			} else if (resultCode == 4389) {
				setResult(4389);
				finish();
			}
		} else if (requestCode == 4) { // MyOriginalPhotosFragment
			if (resultCode == 4) {
				((CredCameraFragment) fragment).disableCamera();
			} else if (resultCode == 2) {
				// Result code 2 reloads the original photo when the list screen sets the delete
				// flag, then disables the camera either way.
				boolean isDeleteFirstPhoto = data
						.getBooleanExtra("result_is_delete_first_photo",
								false);
				if (isDeleteFirstPhoto) {
					deleteFirstPhoto();
				}
				((CredCameraFragment) fragment).disableCamera();
			} else if (resultCode == 4133) {
				setResult(4133, data);
				finish();
			} else if (resultCode == 4389) {
				setResult(4389);
				finish();
			}
		} else if (requestCode == 5) { // OnlyWxAuthorizedLoginFragment
			// After login succeeds, selection restarts and checks the saved nickname again; a
			// failed login only turns the camera off.
			if (resultCode == Activity.RESULT_OK) {
				startPhotoSelection();
				((CredCameraFragment) fragment).enableCamera();
			} else {
				((CredCameraFragment) fragment).disableCamera();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			((CredCameraFragment) fragment).disableCamera();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the fragment first when it implements BackKeyHandler; a true result consumes
		// the key.
		if (fragment instanceof EmptyActivity.BackKeyHandler) {
			if (((EmptyActivity.BackKeyHandler) fragment).onKeyDown(keyCode, event)) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void setCertParams(CredHandlingDistrict district, DistrictCertType districtCertType,
			Uri photoUri, boolean isEditable, String certTypeName) {
		// Stores the values the fragment supplies and marks the data as ready.
		this.district = district;
		this.districtCertType = districtCertType;
		this.photoUri = photoUri;
		this.isEditable = isEditable;
		this.certTypeName = certTypeName;
		dataReady = true;
	}

	private boolean dataReady;

	@Override
	public void startPhotoSelection() {
		// 判断用户是否已经登入
		if (StringUtils2.isEmpty((CharSequence) RemWxAuthorizedPrefEver.getInstance()
				.getNickName())) {
			// 授权登入
			Intent intent = new Intent(this, EmptyActivity.class);
			intent.putExtra("cls",
					OnlyWxAuthorizedLoginFragment.class.getName());
			startActivityForResult(intent, 5);
		} else {
			Intent i = new Intent(this, EmptyActivity.class);
			i.putExtra("cls", MyOriginalPhotosFragment.class.getName());
			startActivityForResult(i, 4);
		}
	}

	/**
	 * Delegates to the fragment, which reloads the original photo.
	 */
	private void deleteFirstPhoto() {
		((CredCameraFragment) fragment).loadOriginalPhoto();
	}
}
