/*
 * Fragment for the certificate submit step. It shows the cropped photo and lets the user change
 * the handling district and certificate type. It uploads the original photo in the background,
 * builds the parameter form for the chosen type, validates it on submit and then opens the submit
 * activity, or a WeChat login first. onCreate reads the intent extras and starts the upload, CMS
 * and login tasks. inflateContent builds the views, and onActivityCreated draws the photo into
 * them. Child screens report back through onActivityResult by request code, and the fragment
 * passes outcomes on to its host with setResult codes.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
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
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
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
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.BorderEditText;
import com.quaroren.widget.BorderRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CertSubmitFragment extends BannerOnePageFragment implements
		EmptyActivity.BackKeyHandler {
	public static int REQUEST_CODE_DEFAULT = 1;
	private static String keyPrefix = "xf";
	private BorderRelativeLayout typeLayout;// 证件类型布局
	private BorderRelativeLayout whereLayout;// 上传地区布局
	private Button submitButton;
	private TextView certNameText;// 证件类型名称
	private ArrayList<DistrictCertType> districtCertTypes;// 基础数据{市县-证件类型-证件参数}
	private TextView cityText;// 与用户交互的城市名
	/**
	 * Singleton collector from onCreate. The base id, district code and photo id are written into
	 * it just before reportAnalysis is called.
	 */
	private CropResultCollectControl submitPrefs;

	private CredHandlingDistrict district;
	private Certificate certificate;
	private DistrictCertType certType;
	/**
	 * Rebuilt by every bindCertType call and left null when the type has no parameter types.
	 * validateAndSubmit and fillCertificate skip parameter handling while it is null.
	 */
	private CertParamSet certParamHolder;
	/**
	 * Starts from the intent extra and is replaced by the URI in each successful crop result. When
	 * the submit screen returns, originalUri stands in for it if it is still null.
	 */
	private Uri cutPhotoUri; // 裁剪照片
	private Uri originalUri;// 原始照片
	private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> certTypeTask;// 获取某个区所有证件类型
	private ProgressAsyncTask<Void, Integer, ?> cmsUrlTask;
	private UploadPhotosTask credPhotoUploadTask;// 异步上传任务

	private CertFormBinder paramPanel;// 证件参数项UI控制器
	private WebViewDialog cmsPageDialog;
	private ImageView originImage;// 最终待提交的照片

	/**
	 * A value of zero or less means no server id yet. Both the upload task's own listener and
	 * uploadResultCallback write it, and submitCertificate only proceeds when it is positive.
	 */
	private long credOriginalPhotoId;// 保存证件照服务返回的id，然后设置到提交参数里
	/**
	 * -1 means no colour has been chosen. The certificate type picker result sets it, and
	 * loadCropPhoto fills it in from the type when it is still negative.
	 */
	private int bgColor = -1;// 证件照背景颜色值
	/**
	 * Stays empty until loadCmsUrl succeeds. The notice click opens it in a WebViewDialog only
	 * when it is non-empty.
	 */
	private String cmsUrl = "";
	/**
	 * Compared by isDistrictChanged and sent to the certificate type picker and the type loader.
	 * It is updated only after a district pick actually changes the code.
	 */
	private String districtCode;// 与提交到服务器的城市代码
	private ProgressAsyncTask<Void, Integer, ResponseSingle<CredTidPhotoTask.CropResult>> cropTask;

	/**
	 * This and the three holders below are taken from paramPanel after each refresh in
	 * bindCertType, so any of them can be null when the form has no such item.
	 */
	private EditorItemHolder<BorderEditText> inputField;// 身份证号码输入栏
	private EditorItemHolder<TextView> optionField;

	private EditorItemHolder<TextView> idTypeField;// 证件类型
	private EditorItemHolder<TextView> firstParamField;

	private String baiduCode;

	/**
	 * Applied on every bindCertType call, after the childParams values.
	 */
	private CertParamKeyValue paramValue;// 上个页面带过来的解析出来的参数

	private View.OnClickListener secondaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	private View.OnClickListener tertiaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Attached through attachUploadListener when the user submits before the upload has produced
	 * an id. On a positive id it does the same recording as submitCertificate and then calls
	 * validateAndSubmit, so the submission continues without another tap. A zero id drops the task
	 * reference, so the next submit starts a new upload.
	 */
	private ResultListener<Long> uploadResultCallback = new ResultListener<Long>() {

		@Override
		public void onResult(Executable<Long> result, Long photoId) {
			if (photoId != null) {
				credOriginalPhotoId = photoId == null ? 0 : photoId;// 上传成功设置证件照id
				Log.w("CertSubmitFragment", "upload resultl: photoid:"
						+ credOriginalPhotoId);
				if (credOriginalPhotoId > 0) {
					submitPrefs.setPhotoId(certType.getBaseId());
					submitPrefs.setSessionId(district.getCode());
					submitPrefs.setEvaluateTime(credOriginalPhotoId);
					MatingCollectMemoryCache.INSTANCE
							.cacheCrePhotoId(credOriginalPhotoId);
					MatingCollectMemoryCache.INSTANCE.cacheCredTypeBaseId(certType
													.getBaseId());
					MatingCollectMemoryCache.INSTANCE
						.cacheDistrictCode(district.getCode());
					submitPrefs.reportAnalysis();
					validateAndSubmit();
				} else {
					credPhotoUploadTask = null;
				}
			}
		}

	};

	/**
	 * Runs after inflateContent, so originImage already exists. When the URI cannot be decoded the
	 * bitmap is null, scaling is skipped and the image view is cleared.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bitmap bitmap = com.quaroren.emailyzkz.common.CommonUtils.loadBitmapFromUri(cutPhotoUri,
				getActivity()); 
		if (bitmap != null) {
			bitmap = BitmapUtil.scaleToScreen(bitmap);
		}
		originImage.setImageBitmap(bitmap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();

		certificate = new Certificate();

		certType = (DistrictCertType) intent
				.getParcelableExtra("certType_key");
		district = (CredHandlingDistrict) intent
				.getParcelableExtra("distrit_key");
		// The intent must carry a district under distrit_key, because getCode is called on it
		// right away.
		districtCode = district.getCode();

		paramValue = (CertParamKeyValue) intent
				.getParcelableExtra("param_value_key");

		submitPrefs = CropResultCollectControl.getInstance(getActivity()
				.getApplicationContext());
		cutPhotoUri = (Uri) intent.getParcelableExtra("cutphoto_uri");
		originalUri = (Uri) intent.getParcelableExtra("credorignal_uri");
		credOriginalPhotoId = intent.getLongExtra(
				"extra_credorignal_photoid", 0);

		// 开始异步上传证件原图
		if (credOriginalPhotoId <= 0) {
			// The upload runs only when the previous screen passed no positive id. For example, an
			// extra of 0 starts an upload, while 42 is reused as is.
			startCredOriginalUpload();
		}

		baiduCode = intent.getStringExtra("baidu_code");
		loadCmsUrl();
		RemPrefEver.getInstance().setIsRestartCred(null);
		// 检查是否需要为用户登录
		checkServerConnection();
	}

	/**
	 * Inflates the form and wires its listeners. It has to run before onActivityCreated, which
	 * draws into originImage.
	 */
	@Override
	protected void inflateContent(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.s_submit_cert);
		contentView = contentStub.inflate();

		submitButton = Button.class.cast(contentView
				.findViewById(R.id.s_submit_btn));
		typeLayout = BorderRelativeLayout.class.cast(contentView
				.findViewById(R.id.credcam_rl_type));
		whereLayout = BorderRelativeLayout.class.cast(contentView
				.findViewById(R.id.credcam_rl_where));

		originImage = ImageView.class.cast(contentView
				.findViewById(R.id.iv_orgin));

		TextView cmsView = TextView.class.cast(contentView
				.findViewById(R.id.credcma_tv_credcam_notify));
		cmsView.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A null or empty URL falls back to the local guidelines dialog.
				if (cmsUrl != null && !cmsUrl.isEmpty()) {
					cmsPageDialog = new WebViewDialog(getActivity(), cmsUrl);
					cmsPageDialog.show();
				} else {
					PhotoGuidelinesDialog dialog = new PhotoGuidelinesDialog(
							getActivity());

					dialog.show();
				}

			}
		});

		TextView rewriteText = TextView.class.cast(contentView
				.findViewById(R.id.iv_orgin_rewrite));

		rewriteText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 2 is also what onActivityResult sends for request 1010 and for
				// unrecognised submit outcomes, so the host handles all of these the same way.
				getActivity().setResult(2);
				getActivity().finish();
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: city text, then certificate name, then connectivity. Only
				// when all three pass does submitCertificate run, and each failure shows its own
				// toast.
				if (TextUtils.isEmpty(cityText.getText())) {
					Toast.makeText(
							getActivity(),
							getString(com.quaroren.emailyzkz.R.string.district_not_null),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(certNameText.getText())) {
					Toast.makeText(getActivity(),
							getString(R.string.select_cert),
							Toast.LENGTH_SHORT).show();
				} else if (NetworkMonitor.getInstance().isConnected()) {
					submitCertificate();
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getString(R.string.at_err_network_abnormal),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		this.cityText = TextView.class.cast(contentView
				.findViewById(R.id.certCity));
		whereLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The district picker is EmptyActivity hosting FramgentProvinceDistrict. Its
				// answer comes back under request code 5.
				Intent districtIntent = new Intent(getActivity(),
						EmptyActivity.class);
				districtIntent.putExtra("cls",
						FramgentProvinceDistrict.class.getName());
				districtIntent.putExtra("baidu_code", baiduCode);
				CertSubmitFragment.this.startActivityForResult(districtIntent,
						5);
			}
		});

		this.certNameText = TextView.class.cast(contentView
				.findViewById(R.id.certName));
		typeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				openCertTypeSelector();
			}
		});
		if (certType != null) {
			certNameText.setText(certType.getTitle());
		}
		// Passes no child values, so only paramValue and bgColor are applied to the new form. The
		// form and city text are filled before any user input.
		bindCertType(certType, null);

	}

	// 登录
	private void checkServerConnection() {
		// Does nothing offline, or when the session is authenticated and needs no reauth. A login
		// task runs only when reauth is needed or no session is authenticated, and only its
		// failure produces visible feedback, a toast.
		if (!NetworkMonitor.getInstance().isConnected()) {
			return;
		}
		if (!(AuthState.needsReauth() || (!SecurityContext.getInstance().isAuthenticated()))) {
			return;
		}
		TeaKeyLoginTask task = new TeaKeyLoginTask(getActivity()
				.getApplicationContext());

		NetworkTask<ResponseSingle<Boolean>> publishTask = new NetworkTask<ResponseSingle<Boolean>>(task,
				new ResultListener<ResponseSingle<Boolean>>() {

					@Override
					public void onResult(Executable<ResponseSingle<Boolean>> concept,
							ResponseSingle<Boolean> result) {
						if (result == null || result.hasException()
								|| !result.getData()) {// 如果失败提示网络异常
							// 网络失败提示
							ToastUtil.showToast(getActivity(),
									getString(R.string.at_err_connection_server));
							return;
						}
					}

				}, getActivity(), "CertSubmitFragment");
		publishTask.startTask();

	}

	// 打开证件类型选择窗口。
	private void openCertTypeSelector() {
		// The current base id is passed so the picker can show the selection. districtCertTypes
		// stays null until loadDistrictCertTypes succeeds. The result arrives under request code
		// 1541.
		Intent wintent = new Intent(getActivity(), CertTypeSelectActivity.class);
		wintent.putExtra("disrict_code", districtCode);
		if (certType != null) {
			wintent.putExtra(
					"extra_select_base_id",
					certType.getBaseId());
		}
		wintent.putParcelableArrayListExtra(
				"disrict_cert_type_list",
				districtCertTypes);
		startActivityForResult(wintent, 1541);

	}

	// 从服务器加载证件照拍摄提示内容
	private void loadCmsUrl() {
		// Any earlier fetch is cancelled before a new one starts. On failure cmsUrl keeps its
		// previous value, which is empty unless an earlier fetch succeeded.
		CmsUrlFetcher cmsFetcher = new CmsUrlFetcher(getActivity(),
				AdsenseEnum.CAMERA_CERTREFERENCE);
		TaskUtils.cancelTask(cmsUrlTask,
				"CertSubmitFragment");
		cmsUrlTask = new NetworkTask<ResponseObject<String>>(cmsFetcher,
				new ResultListener<ResponseObject<String>>() {

					@Override
					public void onResult(Executable<ResponseObject<String>> concept,
							ResponseObject<String> t) {
						if (t.isSuccess()) {
							Log.v("CertSubmitFragment",
									"get cms url success!" + t.getData());
							cmsUrl = t.getData();
						} else {
							Log.v("CertSubmitFragment",
									"get cms url err!");
						}
					}
				}, getActivity(), "CertSubmitFragment") {
			@Override
			protected void onBadRequest(ExecuteException e) {
				super.onBadRequest(e);
				Log.w("CertSubmitFragment", e.getMessage());
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				super.onNetworkError(e);
			}
		};
		cmsUrlTask.startTask();
	}

	// 等待原始照片上传成功后才可以提交
	private void submitCertificate() {
		// With a known photo id, the analysis data is recorded and validation runs now. Otherwise
		// the continuation is hung on the upload task and runs from uploadResultCallback.
		if (credOriginalPhotoId > 0) {
			submitPrefs.setPhotoId(certType.getBaseId());
			submitPrefs.setSessionId(district.getCode());
			submitPrefs.setEvaluateTime(credOriginalPhotoId);
			MatingCollectMemoryCache.INSTANCE
					.cacheCrePhotoId(credOriginalPhotoId);
			MatingCollectMemoryCache.INSTANCE.cacheCredTypeBaseId(certType
					.getBaseId());
			MatingCollectMemoryCache.INSTANCE
					.cacheDistrictCode(district.getCode());
			submitPrefs.reportAnalysis();
			validateAndSubmit();
		} else {
			attachUploadListener();
		}
	}

	// 按选中区域加载下面证件类型列表
	private void loadDistrictCertTypes(final String districtCode) {

		// The loader reads the districtCode field, which onActivityResult sets to the same code
		// before calling. On success the new list is stored. When the current type's base id is
		// not among any group's children, the name text and form are cleared, while certType and
		// certParamHolder keep their values.
		Log.w("CertSubmitFragment", "load certType district :" + districtCode);
		DistrictCertTypeListLoader credTypeLoader = new DistrictCertTypeListLoader(
				getActivity(), this.districtCode);
		TaskUtils.cancelTask(certTypeTask,
				"CertSubmitFragment");

		certTypeTask = new JsonTask<ResponseList<DistrictCertType>>(
				credTypeLoader,
				new ResultListener<ResponseList<DistrictCertType>>() {

					@Override
					public void onResult(
							Executable<ResponseList<DistrictCertType>> concept,
							ResponseList<DistrictCertType> t) {
						if (t.isSuccess()) {
							if (t.getData() != null) {
								districtCertTypes = (ArrayList<DistrictCertType>) t
										.getData();
								boolean certTypeOfDistrict = isCertTypeInDistrict(districtCertTypes);
								if (!certTypeOfDistrict) {
									certNameText.setText("");
									if (paramPanel != null) {
										paramPanel.resetViews();
									}
								}
							}
						}
					}

				}, getActivity(), "CertSubmitFragment");

		certTypeTask.startTask(new Void[] {});
	}

	/**
	 * Cancels any previous upload and starts a new one for originalUri. Its own listener only
	 * stores the id, and the submit continuation is attached separately by attachUploadListener.
	 */
	private void startCredOriginalUpload() {
		TaskUtils.cancelTask(credPhotoUploadTask,
				"CertSubmitFragment");
		credPhotoUploadTask = new UploadPhotosTask(getActivity(),
				getResources(), "CertSubmitFragment",
				originalUri, new ResultListener<Long>() {

					@Override
					public void onResult(Executable<Long> concept, Long t) {
						credOriginalPhotoId = t == null ? 0 : t;
						Log.w("CertSubmitFragment", "upload credOrignal success:"
								+ credOriginalPhotoId);
					}
				}, false) {
			@Override
			protected void onProgressLong(Long progress) {

			}

			@Override
			protected void showProgress() {
				// The reference is kept while the upload runs; clearing it in reportError makes
				// attachUploadListener start a new upload next time rather than attach to a task
				// that has failed.
			}

			@Override
			protected void onProgressUpdate2(Object progress) {
				onProgressLong((Long) progress);
			}

			@Override
			protected void reportError() {
				// A null reference makes attachUploadListener start a new upload on the next
				// submit.
				credPhotoUploadTask = null;
			}
		};
		credPhotoUploadTask.startTask();
	}

	/**
	 * Makes sure an upload task exists, then attaches uploadResultCallback. The PENDING, RUNNING
	 * and FINISHED cases all take the same branch.
	 */
	public void attachUploadListener() {
		if (credPhotoUploadTask == null) {
			startCredOriginalUpload();
		}
		AsyncTask.Status uploadPhotoResult = credPhotoUploadTask.getStatus();
		Log.w("CertSubmitFragment", "uploadPhotoResult:" + uploadPhotoResult.name());
		switch (uploadPhotoResult) {// 无论任务处于哪个状态都挂上上传结果回调
		case PENDING:// 异步任务，尚未开始
			credPhotoUploadTask.attachCallback(uploadResultCallback);
			break;
		case RUNNING: // 异步任务，正在运行

			credPhotoUploadTask.attachCallback(uploadResultCallback);
			break;
		case FINISHED:// 异步任务，已经结束
			credPhotoUploadTask.attachCallback(uploadResultCallback);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies code, title and base id from the chosen type and the code from the district. The
	 * Certificate object is created once in onCreate, so when no parameter set exists setParams is
	 * skipped and the params it already holds remain.
	 */
	private void fillCertificate() {

		certificate.setCode(certType.getCode());
		certificate.setTitle(certType.getTitle());
		certificate.setBaseId(certType.getBaseId());
		certificate.setDistrictCode(district.getCode());
		if (certParamHolder != null) {
			certificate.setParams(certParamHolder.toArray());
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

	/**
	 * Cancels all four tasks, because their callbacks touch views and getActivity(), which must
	 * not be used after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(cmsUrlTask,
				"CertSubmitFragment");
		TaskUtils.cancelTask(certTypeTask,
				"CertSubmitFragment");
		TaskUtils.cancelTask(credPhotoUploadTask,
				"CertSubmitFragment");
		TaskUtils.cancelTask(cropTask,
				"CertSubmitFragment");
	}

	/**
	 * 绑定证件类型。根据参数类型构造界面和数据。 如果没有选择证件类型则不作处理。
	 * 
	 * @param certType
	 *            要绑定的证件类型
	 * @param childParams
	 *            需要填充的参数值
	 */
	private void bindCertType(DistrictCertType certType,
			List<CertParamKeyValue> childParams) {
		// Callers pass the certType field, so the helper methods below, which read the field, see
		// the same type.
		if (certType != null) {
			certNameText.setText(certType.getTitle());
		} else {
			certNameText.setText("");
		}
		if (district != null) {

			cityText.setText(district.getSimpleAllName() == null ? district
					.getStandardName() : district.getSimpleAllName());
		} else {
			cityText.setText("");
		}

		// The old form is cleared and its model dropped before a new one is built, so values from
		// the previous type do not carry over.
		if (paramPanel != null) {
			paramPanel.resetViews();
		}

		// 重置参数模型
		if (certParamHolder != null) {
			certParamHolder = null;
		}

		// A type without parameter types returns here, leaving certParamHolder null and the form
		// reset.
		if (certType == null || certType.getParamTypes() == null
				|| certType.getParamTypes().isEmpty()) {
			return;
		}

		// 有些证件没有参数。
		certParamHolder = new CertParamSet(certType.getParamTypes());

		// Values are applied in this order: childParams, then paramValue, then the background
		// colour.
		if (childParams != null && !childParams.isEmpty()) {
			certParamHolder.updateValues(childParams
					.toArray(new CertParamKeyValue[childParams.size()]));
		}

		if (paramValue != null) {
			CertParamKeyValue[] keyValue = new CertParamKeyValue[1];
			keyValue[0] = paramValue;
			certParamHolder.updateValues(keyValue);
		}
		// 已选择背景色时写入参数
		if (certParamHolder != null && bgColor > -1) {
			// Any colour of 0 or above is written, and -1 means none was picked.
			certParamHolder.setBgColor(String.valueOf(bgColor));
		}

		// 创建参数界面，绑定数据和事件。
		if (paramPanel == null) {
			// The panel is built once with the first type and its listeners, and later types are
			// pushed in through setDistrictCertType.
			paramPanel = new CertFormBinder(contentView, certType,
					secondaryClickListener, tertiaryClickListener,
					defaultClickListener);
		}

		paramPanel.setDistrictCertType(certType);
		paramPanel.refresh();

		firstParamField = paramPanel.getHouseholdItem();
		inputField = paramPanel.getIdentityNumberItem();
		idTypeField = paramPanel.getIdentityTypeItem();
		optionField = paramPanel.getBackcolorItem();

		// A colour in the model shows its option title, and no colour clears the editor text.
		if (certParamHolder.hasBgColor()) {
			updateOptionField();

		} else {
			if (optionField != null)
				optionField.getEditor().setText("");
		}

		// 自动识别身份证类型。
		applyIdTypeParam();
		// Must run after applyIdTypeParam, because an ID code parameter overrides the ID type set
		// there with YES_VALUE.
		applyIdCodeParam();
	}

	/**
	 * Fills the ID type automatically only when the type's IDTYPE parameter has exactly one
	 * option. Two or more options leave it to the user, and a type without IDTYPE sets it to null.
	 */
	private void applyIdTypeParam() {
		if (certType == null) {
			return;
		}
		// 在证件所选区域，查找是否有证件类型参数。
		CertParamType idTypeParam = CertParamUtils.findParamByKey(
				certType.getParamTypes(),
				CertParamConstantEnum.IDTYPE.getFieldName());

		// 如果证件所选区域的参数项里存在证件类型选项。
		if (idTypeParam != null) {
			// Exactly one option is filled in without asking the user; an empty list is skipped.
			if (idTypeParam.getParamOptions() != null
					&& !idTypeParam.getParamOptions().isEmpty()
					&& idTypeParam.getParamOptions().size() < 2) {

				// 如果该证件类型选项正好只有1个可选值，则本参数项无需用户操作。
				CertParamOption defaultOption = idTypeParam.getParamOptions()
						.get(0);
				if (defaultOption != null && certParamHolder != null) {
					certParamHolder.setIdType(defaultOption.getValue());
				}
				if (idTypeField != null && defaultOption != null) {
					idTypeField.getEditor()
							.setText(defaultOption.getTitle());
				}
			}
		} else {
			// 如果没有这个选择项则直接设置为null
			if (certParamHolder != null) {
				certParamHolder.setIdType(null);
			}
		}
	}

	/**
	 * 如果有身份证号参数则默认为现行的身份证类型
	 */
	private void applyIdCodeParam() {
		// Three cases. An IDCODE parameter sets the ID type to YES_VALUE. Neither IDCODE nor
		// IDTYPE sets it to null. IDTYPE alone keeps what applyIdTypeParam chose, for example the
		// single option's value.
		if (certType == null) {
			return;
		}
		CertParamType idCodeParam = CertParamUtils.findParamByKey(
				certType.getParamTypes(),
				CertParamConstantEnum.IDCODE.getFieldName());
		if (idCodeParam != null) {
			if (certParamHolder != null) {
				certParamHolder.setIdType(CertParamSet.YES_VALUE);
			}
		} else if (CertParamUtils.findParamByKey(certType.getParamTypes(),
				CertParamConstantEnum.IDTYPE.getFieldName()) == null) {
			if (certParamHolder != null) {
				certParamHolder.setIdType(null);
			}

		}
	}

	/**
	 * Looks up the stored colour value among the colour options and shows the title of each match.
	 * An empty value clears the text.
	 */
	private void updateOptionField() {

		String bgColorValue = certParamHolder.getBgColor();

		if (bgColorValue == null || bgColorValue.length() == 0) {

			if (optionField != null)
				optionField.getEditor().setText("");

			return;
		}

		boolean backvalue = false;
		for (CertParamOption e : Arrays.asList(certParamHolder
				.getBgColorOptions())) {
			String ecode = e.getValue();
			if (bgColorValue.equals(ecode)) {
				if (optionField != null)
					optionField.getEditor().setText(e.getTitle());
				backvalue = true;
			}
		}

		// 没有匹配的背景色选项时隐藏该项

		if (!backvalue) {
			// INVISIBLE keeps the item's layout space. For example, a stored value of "2" with no
			// option valued "2" ends here.
			optionField.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1540 is the submit screen. A RESULT_OK with data is passed on as result 3 with the
		// picture number, receipt flag, photo URI, type, district and photo id. Codes 4389 and
		// 4390 are passed through unchanged, and any other outcome becomes 2.
		if (requestCode == 1540) { // 提交
			if (Activity.RESULT_OK == resultCode && data != null) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("picno",
						data.getStringExtra("picno"));
				returnIntent.putExtra("hasreceipt",
						data.getBooleanExtra("hasreceipt", false));
				if (cutPhotoUri == null) {
					cutPhotoUri = originalUri;
				}
				returnIntent.putExtra("uri_string", cutPhotoUri);
				returnIntent.putExtra("result_certtype", certType);
				returnIntent.putExtra("result_distrist", district);
				returnIntent.putExtra("EXTRA_CERT_ORIGINAL_ID",
						credOriginalPhotoId);
				getActivity().setResult(3, returnIntent);
				getActivity().finish();
			} else if (resultCode == 4389) {
				getActivity().setResult(
						4389);
				getActivity().finish();

			} else if (resultCode == 4390) {

				getActivity().setResult(
						4390);
				getActivity().finish();
			} else {
				getActivity().setResult(2);
				getActivity().finish();
			}
		} else if (requestCode == 0x111 && data != null) { // 登陆回来
			// Return from the WeChat login screen. skip_tag chooses between opening the submit
			// screen, returning the singleton manager's stored upload result as a success, or the
			// error path.
			String str = data
					.getStringExtra("skip_tag");
			if (str != null) {
				UploadResult uploadResultMy = SingleTonUploadCredPhotoManager
						.getInstance().getResult();

				if (str.equals("skip_tag_to_working")) {
					startSubmitPhotoActivity();
				} else if (str.equals("skip_tag_to_success")) {
					returnSuccessResult(uploadResultMy);
				} else if (str.equals("skip_tag_to_fail")) {
					handleUploadError(uploadResultMy.getMessage());
				}
			}
		} else if (requestCode == 1010) {

			getActivity().setResult(2);
			getActivity().finish();
		} else if (requestCode == 5) {
			// The district code is compared with districtCode. Only a real change saves the
			// preference, updates the field and reloads the district's certificate types. The
			// displayed city text is updated even when the code is the same.
			if (Activity.RESULT_OK == resultCode && data != null) {
				district = (CredHandlingDistrict) data.getParcelableExtra("district");

				if (district != null) {
					String districtstring = data.getStringExtra("district_string");
					this.cityText.setText(districtstring);

					String tnName = this.district.getCode();
					if (isDistrictChanged(tnName) && tnName != null) {
						saveDistrictPref();
						districtCode = tnName;
						loadDistrictCertTypes(tnName);
					}
				}
			}
		} else if (requestCode == 1541) {
			// The colour is stored before loadCropPhoto, so the new crop uses it. The form is then
			// rebuilt for the new type.
			if (Activity.RESULT_OK == resultCode && data != null) {
				DistrictCertType shortcut = data.getParcelableExtra("result_disrict_cert_type");
				int shortcutBgcolor = data.getIntExtra("result_bgcolor", -1);
				if (shortcut != null) {
					if (isCertTypeChanged(shortcut, shortcutBgcolor)) {
						certType = shortcut;
						bgColor = shortcutBgcolor;
						saveCertTypePref();
						loadCropPhoto(certType.getBaseId());
						bindCertType(certType, null);
					}
				} else {

					Log.e("CertSubmitFragment", "result is null ");
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
			handled = true;
		}
		return handled;
	}

	@Override
	protected void inflateBanner(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = bannerStub.inflate();

		ViewStub viewStub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
		viewStub1.setLayoutResource(R.layout.c_banner_onlyback);
		View viewStub1View = viewStub1.inflate();
		viewStub1View.findViewById(R.id.btnBannerBack).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Code 0 is Activity.RESULT_CANCELED. The current photo id, possibly 0,
						// travels under extra_photo_id.
						Intent returnIntent = new Intent();
						returnIntent.putExtra(
								"extra_photo_id",
								credOriginalPhotoId);
						getActivity().setResult(0, returnIntent);
						getActivity().finish();
					}
				});

		TextView topTxt = TextView.class.cast(viewStub1View
				.findViewById(R.id.txtTopBannerTitle));
		topTxt.setText(R.string.s_submit_txtTop);

		ViewStub viewStub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
		viewStub2.setLayoutResource(R.layout.c_banner_navigation);
		View viewStub2View = viewStub2.inflate();
		NavigationBarView navBarView = (NavigationBarView) viewStub2View
				.findViewById(R.id.cbn_NavigationBarView);
		navBarView.setNavigationNormalProcessEnum(
				NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);

		navBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				NavigationNormalProcessEnum[] values = NavigationNormalProcessEnum
						.values();

				NavigationNormalProcessEnum targetValue = null;
				if (index < values.length)
					targetValue = values[index];

				if (targetValue != null) {
					switch (targetValue) {
					case ORDER_PAY:
						openSettlementCenter();
						break;
					}
				}
			}
		});

	}

	/**
	 * 提交参数验证。基本验证只进行构造参数的验证。
	 */
	private void validateAndSubmit() {

		// 下面是参数逻辑验证部分。

		if (certParamHolder != null) {

			// The district code and the typed ID number are copied into the model before validate,
			// so validation sees the current input.
			if (district != null) {
				certParamHolder.setDistrictCode(district.getCode());
			}

			if (certParamHolder.hasIdCode()) {
				// 写入身份证号码。
				if (inputField != null) {
					String idCode = inputField.getEditor().getText()
							.toString();
					certParamHolder.setIdCode(idCode);
				}
			}

		}

		// validate returns a string resource id, and 0 means valid. A non-zero id is shown as a
		// toast and stops the submission. Without a parameter set no validation happens.
		int valResult = 0;
		if (certParamHolder != null) {
			valResult = certParamHolder.validate();
			if (valResult != 0) {
				Toast.makeText(getActivity(), getString(valResult),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 基本验证通过了
		fillCertificate();
		// An installed WeChat that is not yet bound routes through the login screen under request
		// 0x111. Otherwise the submit screen opens directly under 1540.
		if (CredcamWxManager.instance.wxInstalled()
				&& !CredcamWxManager.instance.hasBindedWx()) {
			startWxAuthorizedLogin();
		} else
			startSubmitPhotoActivity();

	}

	private void saveDistrictPref() {

		RemPrefEver.getInstance().setCredHandlingDistrict(district);
	}

	private void saveCertTypePref() {

		RemPrefEver.getInstance().setSelectCertTypeBaseId(certType.getBaseId());
	}
	
	/**
	 * The user id comes from the WeChat authorisation preferences, while startWxAuthorizedLogin
	 * takes it from CloudAlbumConfig. The cropped photo is the intent data, and the original photo
	 * id goes into the submit parameters.
	 */
	private void startSubmitPhotoActivity(){
		Intent intent = new Intent(getActivity(),
				CredStudioSubmitPhotoActivity.class);
		intent.setData(cutPhotoUri);
		long userId = RemWxAuthorizedPrefEver.getInstance().getUserId();
		CredPhotoSubmitParam submitParam = new CredPhotoSubmitParam();
		submitParam.setCertificate(certificate);
		submitParam.setUserId(userId);
		submitParam.setPhotoId(credOriginalPhotoId);
		intent.putExtra("uploadparam", submitParam);
		intent.putExtra("district_key", district);
		intent.putExtra("certType_key", certType);
		intent.putExtra("credorignal_uri", originalUri);
		startActivityForResult(intent,
				1540);
	}
	
	private void handleUploadError(String errorMsg) {

	}

	/**
	 * Uses the same code 3 as a successful submit, but carries no photo URI or photo id extras.
	 */
	private void returnSuccessResult(UploadResult uploadResult) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("picno", uploadResult.getUrl());
		returnIntent.putExtra("hasreceipt", uploadResult.isSuccess());
		returnIntent.putExtra("result_certtype", certType);
		returnIntent.putExtra("result_distrist", district);
		getActivity().setResult(3, returnIntent);
		getActivity().finish();
	}

	/**
	 * 使用微信授权登录
	 */
	private void startWxAuthorizedLogin() {

		// Sends the same submit parameters as startSubmitPhotoActivity plus the certificate and
		// the district display name, which is chosen the same way as in bindCertType.
		Intent intent = new Intent(getActivity(),
				SubmitParamWxAuthorizedLoginActivity.class);
		intent.setData(cutPhotoUri);
		Long userId = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
		CredPhotoSubmitParam submitParam = new CredPhotoSubmitParam();
		submitParam.setCertificate(certificate);
		submitParam.setUserId(userId);
		submitParam.setPhotoId(credOriginalPhotoId);

		intent.putExtra("uploadparam", submitParam);
		intent.putExtra("districtKey", district);
		intent.putExtra("certype", certType); 
		intent.putExtra("certificate", certificate);
		String districtstring = district.getSimpleAllName() == null ? district
				.getStandardName() : district.getSimpleAllName();

		intent.putExtra("district_string", districtstring);
		intent.putExtra("cutphoto_uri", originalUri);
		startActivityForResult(intent, 0x111);
	}

	// 跳转到结算中心
	private void openSettlementCenter() {
		// Opened with startActivity, so nothing comes back to onActivityResult.
		Intent settlementIntent = new Intent(getActivity(), EmptyActivity.class);
		settlementIntent.putExtra("cls",
				SampleSettlementCenterFragment.class.getName());
		settlementIntent.putExtra(
				"extra_index",
				NavigationNormalProcessEnum.SUBMIT_PROCESSING.ordinal());
		startActivity(settlementIntent);

	}

	/**
	 * Top-level entries act as groups, and only their children are compared by base id. For
	 * example, a current base id "7" is found only if some group lists a child with base id "7",
	 * and a top-level entry with that id does not count. A null type or an empty list returns
	 * false.
	 */
	private boolean isCertTypeInDistrict(List<DistrictCertType> districtCertTypes) {

		boolean hasTypeOf = false;
		if (certType == null || districtCertTypes == null
				|| districtCertTypes.size() <= 0) {
			return hasTypeOf;
		}
		for (DistrictCertType practiseDistrictCertType : districtCertTypes) {

			List<DistrictCertType> typeFather = practiseDistrictCertType
					.getChildren();
			if (typeFather == null || typeFather.size() == 0) {
				continue;
			}
			for (DistrictCertType distrcitCertType : typeFather) {
				if (distrcitCertType.getBaseId().equals(certType.getBaseId())) {
					hasTypeOf = true;
					// This break leaves only the inner loop. The outer loop keeps going, but the
					// result stays true.
					break;
				}
			}
		}
		return hasTypeOf;
	}

	/**
	 * Changed when no type is chosen yet, or when the base id or the type's own colour differs.
	 * For the same type, a picker colour of -1 counts as unchanged, and any other value is
	 * compared with bgColor. For example, same type, picker 3 and bgColor -1 gives true.
	 */
	private boolean isCertTypeChanged(DistrictCertType districtCertType,
			int shortcutBgcolor) {
		boolean rtn = false;
		if (certType == null) {
			rtn = true;
		} else if (certType != null && districtCertType != null) {
			if (certType.getBaseId().equals(districtCertType.getBaseId())
					&& certType.getBgColor() == districtCertType.getBgColor()) {
				rtn = false;
			} else {
				rtn = true;
			}
		}
		if (!rtn) {
			if (shortcutBgcolor != -1) {
				if (bgColor == shortcutBgcolor) {
					rtn = false;
				} else {
					rtn = true;
				}
			}
		}
		return rtn;
	}

	/**
	 * Returns false when either code is null, so a missing code never triggers a reload.
	 */
	private boolean isDistrictChanged(String tnnamestring) {
		boolean rtn = false;
		if (districtCode != null && tnnamestring != null) {
			if (districtCode.equals(tnnamestring)) {
				rtn = false;
			} else {
				rtn = true;
			}
		}
		return rtn;
	}

	private void loadCropPhoto(String baseId) {
		TaskUtils.cancelTask(cropTask,
				"CertSubmitFragment");
		// A colour still unset is taken from the type, or becomes 2 when the type's own colour is
		// also negative. For example, bgColor -1 with a type colour of 1 gives 1.
		if (bgColor < 0) {
			bgColor = certType.getBgColor() < 0 ? 2 : certType.getBgColor();
		}
		CredTidPhotoTask cropTaskBody = new CredTidPhotoTask(getActivity(),
				baseId, originalUri, bgColor);
		cropTask = new JsonTask<ResponseSingle<CredTidPhotoTask.CropResult>>(
				cropTaskBody,
				new ResultListener<ResponseSingle<CredTidPhotoTask.CropResult>>() {

					@Override
					public void onResult(
							Executable<ResponseSingle<CredTidPhotoTask.CropResult>> concept,
							ResponseSingle<CredTidPhotoTask.CropResult> t) {
						if (!t.hasException()) {
							CredTidPhotoTask.CropResult rs = t.getData();
							if (rs != null) {
								Bitmap resultBitmap = rs.getBitmap();
								// The crop result replaces cutPhotoUri, so later submits send the
								// new crop.
								cutPhotoUri = rs.getUri();
								resultBitmap = BitmapUtil.scaleToScreen(resultBitmap);
								originImage.setImageBitmap(resultBitmap);
							}

						} else {
							showMessage(R.string.get_crop_message_error);
						}
					}

				}, getActivity(), "CertSubmitFragment") {
			@Override
			protected void onClientError(final ExecuteException exception) {

				// Error hooks may run off the main thread, so the toast is posted to the UI
				// thread.
				CertSubmitFragment.this.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showMessage(R.string.get_crop_message_error); 

					}
				});
				super.onClientError(exception);
			}

			@Override
			protected void onServerError(ExecuteException exception) {
				CertSubmitFragment.this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With resource id 0, showMessage shows nothing.
						showMessage(0);
					}
				});
				super.onServerError(exception);
			}
		};
		cropTask.startTask();
	}

	private void showMessage(int resId) {
		// Ignores ids of zero or less, and shows valid ones as a long toast.
		if (resId > 0) {
			String message = getString(resId);
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

}
