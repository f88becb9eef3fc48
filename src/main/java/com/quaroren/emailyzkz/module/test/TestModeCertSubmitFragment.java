/*
 * Shows the test-mode certificate form for a cropped photo, then sends the user on to WeChat login
 * or the photo submit page. onCreate reads the certificate type, district, photo URIs and a preset
 * parameter from the starting intent, and starts a background fetch of a guideline page URL.
 * inflateContent builds the form from the certificate type's parameter types and pre-selects a
 * single-option ID type. The submit button opens the photo submit page. The upload callback stores
 * the returned photo id and runs validation before choosing a destination. Results from the photo
 * submit page, and the back key, finish the host activity with a result code for the caller.
 */
package com.quaroren.emailyzkz.module.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.SubBannerDelegate;
import com.quaroren.emailyzkz.common.WebViewDialog;
import com.quaroren.emailyzkz.module.certsubmit.CertParamSet;
import com.quaroren.emailyzkz.module.certsubmit.CertParamUtils;
import com.quaroren.emailyzkz.module.certsubmit.CropResultCollectControl;
import com.quaroren.emailyzkz.module.certsubmit.EditorItemHolder;
import com.quaroren.emailyzkz.module.certsubmit.CertFormBinder;
import com.quaroren.emailyzkz.module.certsubmit.MatingCollectMemoryCache;
import com.quaroren.emailyzkz.module.certsubmit.SubmitParamWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.module.certsubmit.dialog.PhotoGuidelinesDialog;
import com.quaroren.emailyzkz.module.certsubmit.upload.UploadPhotosTask;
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
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.BorderEditText;
import com.quaroren.widget.BorderRelativeLayout;

import java.util.List;

public class TestModeCertSubmitFragment extends BannerOnePageFragment implements
		EmptyActivity.BackKeyHandler {

	private static String tagPrefix = "xf";

	private CertFormBinder paramPanel;
	private long photoId;
	public static int defaultIndex = 1;

	private CertParamKeyValue paramValue;
	private CropResultCollectControl certSubmitStore;

	private BorderRelativeLayout whereLayout;
	private ImageView originalImageView;
	private TextView cityView;
	private TextView nameView;
	private BorderRelativeLayout typeLayout;
	private WebViewDialog cmsUrlDialog;

	private EditorItemHolder<TextView> idTypeField;
	private EditorItemHolder<TextView> optionField;
	private EditorItemHolder<BorderEditText> numberField;
	private EditorItemHolder<TextView> hiddenField;

	private Button submitButton;

	// 证照参数绑定表单
	private CertParamSet paramForm;

	/**
	 * -1 means no selection; bindCertParams applies a background colour only when this is 0 or
	 * more.
	 */
	private int selectedIndex = -1;
	private UploadPhotosTask photoUploader;
	private DistrictCertType certType;

	private CredHandlingDistrict district;
	private Uri photoUri;
	private Uri originalUri;
	private String baiduCode;
	private Certificate certificate;

	private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> districtTypesTask;
	private String districtCode;
	private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> checkTask;
	private ProgressAsyncTask<Void, Integer, ResponseSingle<Bitmap>> bitmapTask;

	/**
	 * Starts empty and stays empty until loadCmsUrl succeeds; while empty, the notice link falls
	 * back to the built-in guideline dialog.
	 */
	private String cmsUrl = "";
	private ProgressAsyncTask<Void, Integer, ?> cmsUrlTask;

	/**
	 * Acts only on a non-null result. A positive photo id is recorded in certSubmitStore and in
	 * MatingCollectMemoryCache together with the type base id and district code, and is then
	 * reported before validateAndSubmit runs. Zero or a negative id clears photoUploader, and
	 * nothing else changes.
	 */
	private ResultListener<Long> photoUploadCallback = new ResultListener<Long>() {
		@Override
		public void onResult(Executable<Long> executable, Long result) {
			if (result != null) {
				photoId = result == null ? 0 : result.longValue();
				Log.w("TestModeCertSubmitFragment", "upload resultl: photoid:"
						+ photoId);
				if (photoId > 0) {
					certSubmitStore.setPhotoId(certType.getBaseId());
					certSubmitStore.setSessionId(district.getCode());
					certSubmitStore.setEvaluateTime(photoId);

					MatingCollectMemoryCache.INSTANCE.cacheCrePhotoId(photoId);
					MatingCollectMemoryCache.INSTANCE
							.cacheCredTypeBaseId(certType.getBaseId());
					MatingCollectMemoryCache.INSTANCE
							.cacheDistrictCode(district.getCode());

					certSubmitStore.reportAnalysis();
					validateAndSubmit();
				} else {
					photoUploader = null;
				}
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// photoUri comes from the starting intent in onCreate, which runs before this, so it must
		// have been supplied there or toString throws.
		ImageLoader.getInstance().displayImage(
				photoUri.toString(),
				originalImageView,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						FailReason.FailType failType = failReason.getType();
						// Only an out-of-memory failure gets a retry. The image is decoded through
						// CommonUtils and scaled to the view's current size; OPTIONS_RECYCLE_INPUT
						// lets ThumbnailUtils recycle the full-size bitmap once the thumbnail is
						// made. Other failures leave the view empty.
						if (failType == FailReason.FailType.OUT_OF_MEMORY) {
							Bitmap resultBitmap = CommonUtils
									.loadBitmapFromUri(photoUri, getActivity());
							Bitmap thumb = ThumbnailUtils.extractThumbnail(
									resultBitmap, originalImageView.getWidth(),
									originalImageView.getHeight(),
									ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
							originalImageView.setImageBitmap(thumb);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getActivity().getIntent();
		certificate = new Certificate();
		certType = startIntent.getParcelableExtra("certType_key");

		district = startIntent.getParcelableExtra("distrit_key");
		// The "distrit_key" extra must be present, or getCode throws here.
		districtCode = district.getCode();
		paramValue = startIntent.getParcelableExtra("param_value_key");
		certSubmitStore = CropResultCollectControl.getInstance(getActivity());

		photoUri = startIntent.getParcelableExtra("cutphoto_uri");
		originalUri = startIntent.getParcelableExtra("credorignal_uri");
		baiduCode = startIntent.getStringExtra("baidu_code");
		// Started this early so the URL is usually ready by the time the user taps the notice
		// link.
		loadCmsUrl();
	}

	@Override
	protected void inflateContent(ViewStub parent) {

		parent.setLayoutResource(R.layout.s_submit_cert);
		contentView = parent.inflate();
		submitButton = Button.class.cast(contentView
				.findViewById(R.id.s_submit_btn));
		typeLayout = BorderRelativeLayout.class.cast(contentView
				.findViewById(R.id.credcam_rl_type));
		whereLayout = BorderRelativeLayout.class.cast(contentView
				.findViewById(R.id.credcam_rl_where));
		originalImageView = ImageView.class.cast(contentView
				.findViewById(R.id.iv_orgin));
		TextView textViewRewrite = TextView.class.cast(contentView
				.findViewById(R.id.iv_orgin_rewrite));

		TextView texView = TextView.class.cast(contentView
				.findViewById(R.id.credcma_tv_credcam_notify));

		texView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// A tap before the fetch finishes, or after it failed, shows the local
				// PhotoGuidelinesDialog instead of the web page.
				if (cmsUrl == null || cmsUrl.isEmpty()) {
					PhotoGuidelinesDialog dialog = new PhotoGuidelinesDialog(
							getActivity());
					dialog.show();
				} else {
					cmsUrlDialog = new WebViewDialog(getActivity(), cmsUrl);
					cmsUrlDialog.show();
				}
			}
		});

		textViewRewrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 2 is the same code that onActivityResult passes up when the photo
				// submit page returns 2.
				getActivity().setResult(2);
				getActivity().finish();

			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoSubmit();
			}
		});
		cityView = TextView.class.cast(contentView.findViewById(R.id.certCity));
		nameView = TextView.class.cast(contentView.findViewById(R.id.certName));
		if (null != certType)
			nameView.setText(certType.getTitle());

		// Passing null key values means only the intent's preset paramValue fills the new form.
		// selectIdType must run after this because it relies on paramForm and optionField, which
		// this call creates.
		bindCertParams(certType, null);
		selectIdType();
	}

	private void loadCmsUrl() {
		CmsUrlFetcher fetcher = new CmsUrlFetcher(getActivity(),
				AdsenseEnum.CAMERA_CERTREFERENCE);
		// Cancels any earlier fetch so only one response can write cmsUrl.
		TaskUtils.cancelTask(cmsUrlTask, "TestModeCertSubmitFragment");
		cmsUrlTask = new NetworkTask<ResponseObject<String>>(fetcher,
				new ResultListener<ResponseObject<String>>() {
					@Override
					public void onResult(
							Executable<ResponseObject<String>> executable,
							ResponseObject<String> response) {
						// On failure cmsUrl keeps its previous value, so the guideline dialog
						// stays the fallback.
						if (response.isSuccess()) {
							Log.v("TestModeCertSubmitFragment",
									"get cms url success!" + response.getData());
							cmsUrl = response.getData();
						} else {
							Log.v("TestModeCertSubmitFragment",
									"get cms url err!");
						}
					}
				}, getActivity(), "TestModeCertSubmitFragment") {
			@Override
			protected void onBadRequest(ExecuteException e) {
				super.onBadRequest(e);
				Log.w("TestModeCertSubmitFragment", e.getMessage());

			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				super.onNetworkError(e);
			}
		};
		this.cmsUrlTask.startTask();
	}

	private void fillCertificate() {
		certificate.setCode(certType.getCode());
		certificate.setTitle(certType.getTitle());
		certificate.setBaseId(certType.getBaseId());
		certificate.setDistrictCode(district.getCode());
		// Without parameter types no form exists, and the certificate's params are left as they
		// were.
		if (paramForm != null) {
			certificate.setParams(paramForm.toArray());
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
		// Each task this fragment may have started is cancelled, so none of them delivers a result
		// after the fragment is gone.
		TaskUtils.cancelTask(cmsUrlTask, "TestModeCertSubmitFragment");
		TaskUtils.cancelTask(districtTypesTask, "TestModeCertSubmitFragment");
		TaskUtils.cancelTask(checkTask, "TestModeCertSubmitFragment");
		TaskUtils.cancelTask(photoUploader, "TestModeCertSubmitFragment");
		TaskUtils.cancelTask(bitmapTask, "TestModeCertSubmitFragment");
		super.onDestroy();
	}

	/**
	 * Labels are always refreshed. The form and binder are built only when districtCertType has
	 * parameter types, so paramForm, paramPanel and the field holders stay null otherwise.
	 */
	private void bindCertParams(DistrictCertType districtCertType, List<CertParamKeyValue> keyValues) {
		// 绑定证件类型
		if (districtCertType != null) {
			nameView.setText(districtCertType.getTitle());
		} else
			nameView.setText("");
		// 绑定行政区域
		if (district != null) {
			cityView.setText(district.getSimpleAllName() == null ? district
					.getStandardName() : district.getSimpleAllName());
		} else
			cityView.setText("");

		// Returns after the two labels are set, so a type without parameters leaves the form,
		// panel and field holders exactly as they were.
		if (districtCertType == null || districtCertType.getParamTypes() == null || districtCertType.getParamTypes().isEmpty())
			return;
		// 绑定证件参数项
		paramForm = new CertParamSet(districtCertType.getParamTypes());
		if (keyValues != null && !keyValues.isEmpty()) {
			paramForm.updateValues(keyValues.toArray(new CertParamKeyValue[keyValues.size()]));
		}
		// Applied after keyValues, so the preset from the intent is the last value written into
		// the form.
		if (paramValue != null) {
			paramForm.updateValues(new CertParamKeyValue[]{paramValue});
		}

		if (paramForm != null && selectedIndex > -1)
			paramForm.setBgColor(String.valueOf(selectedIndex));
		// The binder is created once for the content view; later calls only swap the type and
		// refresh it.
		if (paramPanel == null) {
			paramPanel = new CertFormBinder(contentView, districtCertType, secondClickListener,
					thirdClickListener, firstClickListener);
		}
		paramPanel.setDistrictCertType(districtCertType);
		paramPanel.refresh();

		// The holders are taken again after each refresh so they point at the binder's current
		// items.
		idTypeField = paramPanel.getHouseholdItem();
		numberField = paramPanel.getIdentityNumberItem();
		optionField = paramPanel.getIdentityTypeItem();
		hiddenField = paramPanel.getBackcolorItem();
		hiddenField.setVisibility(View.GONE);
	}

	private View.OnClickListener firstClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener secondClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private View.OnClickListener thirdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	private void selectIdType() {
		// certType must be non-null here because getParamTypes is called without a check.
		CertParamType typeDef = CertParamUtils.findParamByKey(
				certType.getParamTypes(),
				CertParamConstantEnum.IDTYPE.getFieldName());
		// An option list is auto-selected only when it has fewer than 2 entries. An empty list
		// is skipped.
		if (typeDef != null && typeDef.getParamOptions() != null
				&& !typeDef.getParamOptions().isEmpty()
				&& typeDef.getParamOptions().size() < 2) {
			// With exactly one option, for example one ID type, that option is stored in the form
			// and its title is shown in the field.
			CertParamOption defaultOption = typeDef.getParamOptions().get(0);
			if (defaultOption != null && paramForm != null)
				paramForm.setIdType(defaultOption.getValue());
			if (optionField != null && defaultOption != null) {
				optionField.getEditor().setText(defaultOption.getTitle());
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1540 is the request code used by openPhotoSubmit. A result of 256 or 2 is passed on to
		// this activity's caller; any other result leaves this screen open. Other request codes,
		// including 273 from openWxLogin, go to the superclass.
		if (requestCode == 1540) {
			if (resultCode == 256) {
				getActivity().setResult(256);
				getActivity().finish();
			} else if (resultCode == 2) {
				getActivity().setResult(2);
				getActivity().finish();
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the current photoId with RESULT_CANCELED; it is still 0 unless the upload
		// callback has recorded a positive id.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("extra_photo_id", photoId);
			getActivity().setResult(Activity.RESULT_CANCELED, intent);
			getActivity().finish();
			return true;
		}
		return false;
	}

	@Override
	protected void inflateBanner(ViewStub parent) {
		parent.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = parent.inflate();

		ViewStub viewstub1 = ViewStub.class.cast(bannerView
				.findViewById(R.id.viewStub1));
		viewstub1.setLayoutResource(R.layout.c_banner_onlyback);
		View holderView1 = viewstub1.inflate();
		holderView1.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same result as the hardware back key in onKeyDown, so both exits report
						// photoId the same way.
						Intent intent = new Intent();
						intent.putExtra("extra_photo_id", photoId);
						getActivity().setResult(Activity.RESULT_CANCELED, intent);
						getActivity().finish();
					}
				});
		TextView textView = TextView.class.cast(holderView1
				.findViewById(R.id.txtTopBannerTitle));
		textView.setText(R.string.s_submit_txtTop);

		ViewStub viewstub2 = ViewStub.class.cast(bannerView
				.findViewById(R.id.viewStub2));
		viewstub2.setLayoutResource(R.layout.c_banner_sub);
		// holderView1 is reused for the second stub, whose sub banner highlights the
		// parameter-submit step.
		holderView1 = viewstub2.inflate();
		new SubBannerDelegate(holderView1).highlightStep(SubBannerDelegate.Step.PARAMSUBMIT);
	}

	/**
	 * Checks the district and parameters, fills the certificate, then opens
	 * the WeChat login or the photo submit page.
	 */
	private void validateAndSubmit() {
		// The district check reads the city label that bindCertParams set, so an empty label stops
		// submission before the form is checked.
		if (TextUtils.isEmpty(cityView.getText())) {
			Toast.makeText(getActivity(), getString(R.string.district_not_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (paramForm != null) {
			if (district != null) {
				// The district code and typed ID number are copied into the form first, because
				// validate checks the form and not the views.
				paramForm.setDistrictCode(district.getCode());
			}

			if (paramForm.hasIdCode() && numberField != null) {
				String number = numberField.getEditor().getText().toString();
				paramForm.setIdCode(number);
			}
		}

		if (paramForm != null) {
			// validate returns a string resource id describing the first problem, or 0 when the
			// form is valid.
			int notify = paramForm.validate();
			if (notify != 0) {
				Toast.makeText(getActivity(), getString(notify),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Filled only after validation passes, so the certificate carries checked parameter
		// values.
		fillCertificate();

		// WeChat login is inserted only when WeChat is installed and not yet bound; otherwise the
		// photo submit page opens directly.
		if (CredcamWxManager.instance.wxInstalled()
				&& !CredcamWxManager.instance.hasBindedWx()) {
			openWxLogin();
		} else {
			openPhotoSubmit();
		}
	}

	private void openPhotoSubmit() {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls",
				TestCredStudioSubmitPhotoFragment.class.getName());
		// The cropped photo URI is passed as intent data, and request code 1540 routes the result
		// back to onActivityResult.
		intent.setData(photoUri);
		intent.putExtra("distrit_key", district);
		intent.putExtra("certType_key", certType);

		startActivityForResult(intent, 1540);
	}

	private void openWxLogin() {
		Intent intent = new Intent(getActivity(),
				SubmitParamWxAuthorizedLoginActivity.class);
		intent.setData(photoUri);
		// The WeChat login page gets the full submit parameter, made from the filled certificate,
		// the cloud album user id and photoId. It also gets the district display name and the
		// original photo URI rather than the cropped one, under request code 273.
		Long userId = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
		CredPhotoSubmitParam uploadparam = new CredPhotoSubmitParam();
		uploadparam.setCertificate(certificate);
		uploadparam.setUserId(userId);
		uploadparam.setPhotoId(photoId);
		intent.putExtra("uploadparam", uploadparam);
		intent.putExtra("districtKey", district);
		intent.putExtra("certype", certType);
		intent.putExtra("certificate", certificate);
		intent.putExtra(
				"district_string",
				district.getSimpleAllName() == null ? district.getStandardName()
						: district.getSimpleAllName());
		intent.putExtra("cutphoto_uri", originalUri);

		startActivityForResult(intent, 273);
	}
}
