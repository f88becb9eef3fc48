/*
 * Builds the account settings screen: a banner with a back button, a menu with address and account
 * entries, and an exit button that asks for confirmation before logging out. The fragment
 * registers logoutListener with AuthenticateManager in onCreate and unregisters it in onDestroy;
 * any event it receives while the fragment is alive finishes the host activity. The account page
 * uses request code 4, and an OK result from it also logs out; the address page uses code 5.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.consigneeinfo.UserHarvestAddressFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.event.FilteredListener;
import com.quaroren.security.CertTypeConverter;
import com.quaroren.security.AuthenticateManager;

public class UserSetFragment extends BannerOnePageFragment {
	private TextView exitButton;
	/**
	 * Kept as a field so the cancel listener can dismiss the same dialog it belongs to; a new
	 * dialog is created on every exit click.
	 */
	ConfirmDialog logoutDialog;

	@Override
	public void onCreate(Bundle sis) {
		super.onCreate(sis);

		// Paired with the unregister in onDestroy, so events can close the activity for the whole
		// life of the fragment.
		AuthenticateManager.getInstance().register(logoutListener);
	}

	@Override
	protected void inflateContent(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.xf_user_set);
		contentView = contentStub.inflate();

		SelfCenterMenu menuHelper = new SelfCenterMenu(contentView);
		menuHelper.setProfileListener(null).setAddressListener(addressClickListener).setAccountListener(accountClickListener);
		menuHelper.attach(UserSetFragment.this);

		exitButton = (TextView) contentView.findViewById(R.id.xus_tv_exit);
		exitButton.setOnClickListener(logoutClickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from code 4 (logout) or code 5 (ignored) is handled here; other codes and
		// results that are not OK go to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:// 退出
				AuthenticateManager.getInstance().logout(getActivity());
				break;
			case 5:
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}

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
		((TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))).setText(R.string.xf_self_center_user_set);
	}

	private FilteredListener<CertTypeConverter> logoutListener = new FilteredListener<CertTypeConverter>() {
		@Override
		protected void onEvent(CertTypeConverter r) {
			this.onSecurityChanged(r);
		}

		protected void onSecurityChanged(CertTypeConverter installation) {
			// The activity is captured before the liveness check, and finish is posted with
			// runOnUiThread so it runs on the main thread whichever thread delivers the event.
			final FragmentActivity activity = getActivity();
			if (!AppHelper.isFragmentDead(UserSetFragment.this)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				});
			}
		}
	};

	private View.OnClickListener accountClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			// Request code 4: an OK result from this page logs the user out in onActivityResult.
			startActivityForResult(intent, 4);
		}
	};

	/* 收获地址 */
	private View.OnClickListener addressClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
			// Request code 5: onActivityResult consumes an OK result without doing anything.
			startActivityForResult(intent, 5);
		}
	};

	private View.OnClickListener logoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logoutDialog = new ConfirmDialog(getActivity(), new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming logs out directly; this listener does not dismiss the dialog.
					AuthenticateManager.getInstance().logout(getActivity()); // 退出
				}
			},new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					logoutDialog.dismiss();
				}
			});

			logoutDialog.setMessage(getString(R.string.xf_self_center_logout1));
			logoutDialog.setTitle(getString(R.string.hint));
			logoutDialog.show();
		}
	};

	@Override
	public void onDestroy() {
		// Unregistered before super so the listener cannot call finish on a destroyed fragment's
		// activity.
		AuthenticateManager.getInstance().unregister(logoutListener);
		super.onDestroy();
	}
}
