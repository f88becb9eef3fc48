/*
 * Builds the "more" settings screen: a banner with a back button, a cache-clean row that shows the
 * current cache size, a hotline that opens the dialer, and a menu whose items check for updates or
 * open the feedback, agreement and certification pages. onCreate reads the has_new_version intent
 * extra into hasNewVersion, and inflateContent later uses it to put a badge on the update item
 * once the menu exists. Sub-pages open through EmptyActivity, with the fragment class name in the
 * "cls" extra. When the feedback (1) or agreement (2) page returns, the cache-size text is read
 * again.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prileria.layouts.dialog.LoadingDialog;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.AsyncRequest;
import com.quaroren.asynctask.runtime.RuntimeCallable;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CredCameraStepFramgent;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.appupdate.AppVersionCheck;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.update.VersionUpdateDialog;

public class UserMoreFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
	private SettingItemHelper cleanHelper;
	private SelfCenterMenu menuHelper;
	private CacheManager cacheManager;

	/**
	 * Read once in onCreate and defaults to false when the extra is absent; only
	 * showNewVersionBadge uses it.
	 */
	private boolean hasNewVersion;

	@Override
	public void onCreate(Bundle sis) {
		super.onCreate(sis);
		hasNewVersion = getActivity().getIntent().getBooleanExtra("has_new_version", false);
	}

	@Override
	protected void inflateContent(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.xf_user_set_more);
		contentView = contentStub.inflate();
		// Both helpers look up views inside contentView, so they must run after the inflate above
		// has assigned it.
		setupCleanItem();
		setupHotline();

		menuHelper = new SelfCenterMenu(contentView);
		menuHelper.setCheckUpdateListener(checkUpdateListener);
		menuHelper.setFeedbackListener(feedbackListener).setAgreementListener(agreementListener).setCertificationListener(certificationListener);
		menuHelper.attach(UserMoreFragment.this);
		// Called after menuHelper is built, because showNewVersionBadge does nothing while
		// menuHelper is null.
		showNewVersionBadge();
	}

	@Override
	protected void inflateBanner(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
		bannerView = bannerStub.inflate();
		((ImageButton) ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		((TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))).setText(R.string.xf_self_center_more);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the feedback (1) and agreement (2) request codes refresh the cache-size text,
		// whatever the result code; every code, including 0 from certification, is then passed to
		// super.
		if (requestCode == 1)
		{
			cleanHelper.setValue(cacheManager.getTotalCacheSizeText());
		} else if (requestCode == 2) {
			cleanHelper.setValue(cacheManager.getTotalCacheSizeText());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but false is returned for every key, so the event is never
		// reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
		}
		return false;
	}

	private void showNewVersionBadge() {
		if (hasNewVersion) {
			if (menuHelper != null) {
				menuHelper.setNewVersionIcon(R.drawable.new_icon);
			}
		}
	}

	private void setupCleanItem() {
		ViewStub vsClean = (ViewStub) contentView.findViewById(R.id.xum_vs_clean);
		vsClean.setLayoutResource(R.layout.selfcenter_fragment_item);
		cleanHelper = new SettingItemHelper(vsClean.inflate());

		cacheManager = new CacheManager(getActivity());

		cleanHelper.setTitle(R.string.xf_self_center_user_clean).showArrow(false).showValue(true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is read again right after clearing so the row shows the value after the
				// clear.
				cacheManager.clearCache();
				cleanHelper.setValue(cacheManager.getTotalCacheSizeText());
			}
		}).setValue(cacheManager.getTotalCacheSizeText()).setDividerVisibility(0);
	}

	private OnClickListener checkUpdateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			checkUpdate();
		}
	};

	private void checkUpdate() {
		// The server receives the installed version code, the IMEI and the city code stored in
		// RemPrefEver.
		AppVersionCheck request = new AppVersionCheck(JoyeEnvironment.Instance.getVersionCode(), JoyeEnvironment.Instance.getImei(), RemPrefEver
				.getInstance().getCityCode());
		new AsyncJob<ResponseSingle<AppVersionInfo>>(request, new AsyncCallback<ResponseSingle<AppVersionInfo>>() {
			@Override
			public void onResult(final JsonResponse<ResponseSingle<AppVersionInfo>> response, ResponseSingle<AppVersionInfo> appResponse) {
				// When appResponse is null nothing is shown; a set exception is shown as a toast.
				if (appResponse != null && !appResponse.hasException()) {
					// A non-null AppVersionInfo is shown in VersionUpdateDialog; null data means
					// the latestversion toast is shown instead.
					AppVersionInfo info = appResponse.getData();
					if (info != null) {
						VersionUpdateDialog dialog = new VersionUpdateDialog(getActivity());
						dialog.show(new VersionUpdateDialog.UpdateListener() {

							@Override
							public void onCancel() {

							}

							@Override
							public void onConfirm() {

							}
						}, info);
					} else {
						Toast.makeText(getActivity(), getString(R.string.latestversion), Toast.LENGTH_SHORT).show();
					}
				} else if (appResponse != null) {
					Toast.makeText(getActivity(), appResponse.getException().getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, getActivity(), "UserMoreFragment") {
			@Override
			protected RuntimeCallable<Integer> createProgress() {
				LoadingDialog callable = new LoadingDialog(getActivity());
				callable.setMessage(getActivity().getResources().getString(R.string.check_update_now));
				return callable;
			}
		}.startTask();

	}

	private OnClickListener feedbackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", AppFeedBackFragment.class.getName());
			// Request code 1 makes onActivityResult refresh the cache size when feedback closes.
			startActivityForResult(intent, 1);
		}
	};

	private OnClickListener agreementListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CmsUrlFetcher request = new CmsUrlFetcher(getActivity(), AdsenseEnum.SELFCENTER_SERVICE);
			new AsyncRequest<ResponseObject<String>>(request, new AsyncCallback<ResponseObject<String>>() {

				@Override
				public void onResult(JsonResponse<ResponseObject<String>> response, ResponseObject<String> model) {
					// On success the data is the agreement URL, which is passed to
					// WindowWebViewFragment together with a banner title and the enum; on failure
					// the result is only logged.
					if (model.isSuccess()) {
						final String url = model.getData();
						Log.v("UserMoreFragment", "get cms url success!" + model.getData());
						Intent intent = new Intent(getActivity(), EmptyActivity.class);
						intent.putExtra("cls", WindowWebViewFragment.class.getName());
						intent.putExtra("url", url);
						intent.putExtra("key_bannerTitle", getActivity().getString(R.string.service_agreement));
						intent.putExtra("extra_key_enum", AdsenseEnum.SELFCENTER_SERVICE);
						// Request code 2 makes onActivityResult refresh the cache size when the
						// agreement page closes.
						startActivityForResult(intent, 2);
					} else {
						Log.v("UserMoreFragment", "get cms url err!");
					}
				}
			}, getActivity(), "UserMoreFragment") {
				@Override
				protected void onError(ExecuteException e) {
					// Errors keep the base handling and are also logged; failures only delegate to
					// super.
					super.onError(e);
					Log.w("UserMoreFragment", e.getMessage());
				}

				@Override
				protected void onFailure(ExecuteException e) {
					super.onFailure(e);
				}
			}.startTask();
		}
	};

	private OnClickListener certificationListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), EmptyActivity.class);
			i.putExtra("cls", CredCameraStepFramgent.class.getName());
			// Request code 0 gets no handling of its own in onActivityResult.
			startActivityForResult(i, 0);
		}
	};

	private void setupHotline() {
		final TextView hotlineView = (TextView) TextView.class.cast(contentView.findViewById(R.id.susm_tv_hotline));
		hotlineView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number dialed is the text the view shows at the moment of the click.
				dialPhone(hotlineView.getText().toString());
			}
		});
	}

	public void dialPhone(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		// Without an activity that can handle ACTION_DIAL, the click does nothing instead of
		// throwing ActivityNotFoundException.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	private OnClickListener toggleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ToggleButton bt = (ToggleButton) v;
			// Shows the button's checked state as "true " or "false ".
			Toast.makeText(getActivity(), bt.isChecked() + " ", Toast.LENGTH_SHORT).show();
		}
	};

	private OnClickListener emptyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
