/*
 * Shows the account settings screen and handles unbinding the WeChat account. The screen shows the
 * stored nickname and head photo, has a row that opens the delivery address screen, and has a
 * logout button that opens a confirm dialog. Confirming sends an unbind request built from the
 * stored user id, union id and open id, and a true result clears the stored WeChat binding and
 * finishes the activity. Two security listeners live from onCreate to onDestroy: the udid event
 * logs in again, and the user-id event syncs the stored user id and finishes with result code 23.
 * The back key and both dialog buttons share the logoutDialog field.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.layouts.widgets.CircleImageView;
import com.quaroren.app.communication.http.HttpClientConfig;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.StringUtil;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.consigneeinfo.UserHarvestAddressFragment;
import com.quaroren.event.FilteredListener;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;
import com.quaroren.security.UdidSecurityEvent;
import com.quaroren.security.UserIdSecurityEvent;
import com.quaroren.emailyzkz.security.LoginInfo;

/**
 * 账户设置界面
 */
public class AccountSettingFragment extends BannerOnePageFragment 
														  implements EmptyActivity.BackKeyHandler{

	/**
	 * Request code passed when the delivery address screen is started for a result.
	 */
	private static int REQUEST_ADDRESS = 257;
	private CircleImageView headImage;   			//头像
	private TextView nameText;  					//昵称 
	private RelativeLayout addressLayout;			//收货地址
	private Button logoutButton;					//注销账号(退出)
	/**
	 * Counts failed unbind attempts across both error callbacks, and goes back to 0 whenever an
	 * error toast branch runs.
	 */
	private int retryCount;
	/** 退出微信账户对话框 */
	private Dialog logoutDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager instance holds these listeners until onDestroy unregisters them, so events
		// stop reaching the fragment once it is destroyed.
		AuthenticateManager.getInstance().register(udidSecurityListener);  //终端安全
		AuthenticateManager.getInstance().register(userIdSecurityListener);
	}

	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.xf_accountsetting);
		contentView = viewStub.inflate();
		headImage = (CircleImageView) contentView.findViewById(R.id.as_civ_head);
		nameText = (TextView) contentView.findViewById(R.id.as_tv_name);
		addressLayout = (RelativeLayout) contentView
				.findViewById(R.id.as_ll_addressm);
		logoutButton = (Button) contentView.findViewById(R.id.as_bt_logout);
		
		// Nickname and head photo come from the stored WeChat authorization preferences, not from
		// a server call.
		nameText.setText(RemWxAuthorizedPrefEver.getInstance().getNickName());
		String headPhotoPath = RemWxAuthorizedPrefEver.getInstance().getHeadPhotoPath();
		// Decodes the photo only for a non-empty path; otherwise the layout's default image stays.
		if(!StringUtil.isEmpty(headPhotoPath) && headPhotoPath != null){
			Bitmap bitmap = CommonUtils.decodeBitmapFile(headPhotoPath);
			headImage.setImageBitmap(bitmap);
		}
		
		//收货地址与注销账号
		addressLayout.setOnClickListener(addressClickListener);
		logoutButton.setOnClickListener(logoutClickListener);
	}

	@Override
	protected void inflateBanner(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_banner_onlyback);
		bannerView = viewStub.inflate();
		TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.xf_self_center_account_set);

		ImageButton btnBack = ImageButton.class.cast(bannerView
				.findViewById(R.id.btnBannerBack));
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the activity without setting a result, unlike the user-id event
				// handler.
				getActivity().finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a dialog reference exists, back cancels it, clears the field and returns
			// false, leaving the activity open. The field is set to null only here, so after the
			// dialog's own buttons close it, the next back press still takes this branch.
			if (logoutDialog != null) {
				logoutDialog.cancel();
				logoutDialog = null;
			} else {
				getActivity().finish();
				isHandle = true;
			}
		}

		// 返回是否已处理该按键事件
		return isHandle;
	}
	private FilteredListener<UdidSecurityEvent> udidSecurityListener = new FilteredListener<UdidSecurityEvent>() {
		@Override
		protected void onEvent(UdidSecurityEvent event) {
			// Skips logging in again once the fragment is dead, because the call needs its
			// activity.
			if (!AppHelper.isFragmentDead(AccountSettingFragment.this)) {
				// Puts a fresh HttpClientConfig in place before authenticating with the stored
				// union id under the "udid" type.
				HttpClientFactory.getInstance().setClientBuilder(new HttpClientConfig());
				AuthenticateManager.getInstance().authenticate(
						new LoginInfo(RemPrefEver.getInstance().getUnionId(), "udid", null),
						AccountSettingFragment.this.getActivity());
			}
		}
	};
	
	private FilteredListener<UserIdSecurityEvent> userIdSecurityListener = new FilteredListener<UserIdSecurityEvent>() {

		@Override
		protected void onEvent(UserIdSecurityEvent event) {
			// When a record is present and its id differs from the stored one, the stored user id
			// is replaced and logged. With a null record the stored id is left as is.
			UserRecord record = (UserRecord) SecurityContext.getInstance().getCredentials().getUpperBound();
			if (record != null){
				if(record.getRecordId() != RemPrefEver.getInstance().getUserId()) {
					Log.w("AccountSettingFragment", "userId:" + record.getRecordId());
					RemPrefEver.getInstance().setUserId(record.getRecordId());
				}
			}	
			// Result 23 and finish happen on every event, whether or not the id changed.
			getActivity().setResult(23);
			getActivity().finish();
		}
		
	};
	
	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, mirroring the registration in onCreate.
		AuthenticateManager.getInstance().unregister(udidSecurityListener);
		AuthenticateManager.getInstance().unregister(userIdSecurityListener);
		super.onDestroy();
	}
	
	private OnClickListener addressClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
            // EmptyActivity is told which fragment to host through the "cls" extra holding the
            // class name.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
            startActivityForResult(intent, REQUEST_ADDRESS);
			
		}
	};
	
	private OnClickListener logoutClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			showLogoutDialog();
			
		}
	};
	
	/**
	 * 展示退出微信账户对话框
	 */
	protected void showLogoutDialog() {
		// Each click builds a new dialog and overwrites the field that onKeyDown and
		// unbindWeixinAccount use.
		logoutDialog = new Dialog(getActivity());
		logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoutDialog.setContentView(R.layout.dialog_logout);
		logoutDialog.show();
		
		Button cancleButton = (Button) logoutDialog.findViewById(R.id.bt_cancel);
		Button confirmButton = (Button) logoutDialog.findViewById(R.id.bt_confirm);
		cancleButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog but leaves the field set.
				logoutDialog.cancel();
			}
		});
		
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unbindWeixinAccount();
			}
		});
	}
	
	/**
	 * 注销微信账户
	 */
	protected void unbindWeixinAccount(){
		// The dialog is closed before the request is sent. The request carries the stored user id
		// together with the WeChat union id (the account the server binds) and open id.
		logoutDialog.cancel();
		
		com.quaroren.net.enduser.UnbindWxAccountRequest request = new com.quaroren.net.enduser.UnbindWxAccountRequest(
				RemPrefEver.getInstance().getUserId(),
				RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId(),
				RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId()
				);
		new AsyncDataTask<ResponseSingle<Boolean>>(request, new AsyncCallback<ResponseSingle<Boolean>>() {

			@Override
			public void onResult(JsonResponse<ResponseSingle<Boolean>> response, ResponseSingle<Boolean> result) {
				// Only a result without an exception whose data is true clears the stored WeChat
				// authorization and closes the screen. A server-reported exception is shown as a
				// toast, and the stored data is kept.
				if(result.hasException() == false){
					// getData() is unboxed; false keeps the stored binding and leaves the screen
					// open with no message.
					if (result.getData()) {
						RemWxAuthorizedPrefEver.getInstance().clearWxBinding();
					
						getActivity().finish();
					}
				}else {
					Toast.makeText(getActivity(), result.getException()
							.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}, getActivity(), AccountSettingFragment.class.getSimpleName()) {

			@Override
			protected void onError(ExecuteException e) {
				super.onError(e);
				Log.w("AccountSettingFragment", e.getMessage());
				// The unbind is re-run on the UI thread only while the incremented count is below
				// 0 and the fragment is visible. Otherwise the count returns to 0 and the error is
				// toasted.
				retryCount++;
				if (retryCount < 0) {
					if (isVisible()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								unbindWeixinAccount();
							}
						});
					}
				} else {
					retryCount = 0;
					// 显示异常
					if (isVisible())
						Toast.makeText(
								getActivity(),
								e == null ? getString(R.string.credcam_unbind_count) : e
										.getMessage(), Toast.LENGTH_LONG)
								.show();
					Log.w("AccountSettingFragment", "unbind wx account more than 3 times err !");
				}

			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				// Mirrors onError with a network-specific fallback string; here the warning is
				// logged only when the fragment is visible.
				super.onNetworkError(e);
				retryCount++;
				if (retryCount < 0) {
					if (isVisible()) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								unbindWeixinAccount();
							}
						});
					}
				} else {
					// 显示异常
					retryCount = 0;
					if (isVisible()) {
						Toast.makeText(
								getActivity(),
								e == null ? getString(R.string.credcam_unbind_count_for_network) : e
										.getMessage(), Toast.LENGTH_LONG)
								.show();
						Log.w("AccountSettingFragment","unbind wx account more than 3 times err !");
					}
				}
			}
		}.startTask();
	}
}
