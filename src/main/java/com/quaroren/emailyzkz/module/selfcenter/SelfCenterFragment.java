/*
 * Shows the personal center screen: a back-only banner, the user's avatar and nickname, and a menu
 * whose buttons open other fragments inside EmptyActivity, naming the fragment in a "cls" extra
 * and passing a request code. Most buttons first check RemWxAuthorizedPrefEver.isWxBindSuccess()
 * and open OnlyWxAuthorizedLoginFragment instead when that check fails. onActivityResult branches
 * on the request code and refreshes the profile after login, settings, cart or orders. It then
 * turns each child's result into this activity's own result: 8194 with photo details, 8193 on
 * cancel, or selected codes passed straight through. The deleteFirstPhoto and billPayed fields
 * carry state from one child result into later results and intents.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.layouts.BorderRelativeLayout;
import com.prileria.layouts.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.CredCameraStepFramgent;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.auth.OnlyWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.module.order.MyOrderFragment;
import com.quaroren.emailyzkz.module.selfcenter.dialog.PhotoOptionDialog;
import com.quaroren.emailyzkz.module.share.ShareDialogActivity;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartFragment;
import com.quaroren.emailyzkz.module.special.SpecCredCameraFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.util.ToastUtil;

public class SelfCenterFragment extends BannerOnePageFragment implements
		EmptyActivity.BackKeyHandler {
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so each must
	 * stay distinct. REQ_CRED_CAM, REQ_USE_MORE and REQ_TEST have no branch of their own and fall
	 * through to the superclass.
	 */
	private final static int REQ_CRED_CAM = 0;
	private final static int REQUEST_AUTHORIZED = 4096;
	private final static int REQ_ACCOUNT_SETTING = 4097;
	private final static int REQ_SHOPPING_CART = 4098;
	private final static int REQ_ORDER_FROM_SCAN = 4099;
	private final static int REQ_MY_ALBUM = 4100;
	private final static int REQ_USE_MORE = 4101;
	private final static int REQ_TEST = 4102;
	/**
	 * Read from the host activity's intent in onCreate and passed unchanged to UserMoreFragment by
	 * moreClickListener.
	 */
	private boolean hasNewVersion;
	/**
	 * Set from the album screen's result and copied into the results built by finishWithPhoto and
	 * finishWithCancel; it stays false until the album returns it.
	 */
	private boolean deleteFirstPhoto = false;
	/**
	 * Sent to MyOrderFragment as the "billpayed" extra. It is set true when a payment result comes
	 * back from orders or the cart, and reset to false when the user opens orders from the menu.
	 */
	private boolean billPayed = false;
	private TextView loginNameView;
	private CircleImageView avatarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the flag is set before any click listener can forward it; it
		// defaults to false when the host intent lacks the extra.
		Intent intent = getActivity().getIntent();
		hasNewVersion = intent.getBooleanExtra("has_new_version", false);
	}

	@Override
	protected void inflateBanner(ViewStub emptyViewStub) {
		emptyViewStub.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = emptyViewStub.inflate();
		((TextView) TextView.class.cast(bannerView
				.findViewById(R.id.txtTopBannerTitle)))
				.setText(R.string.xf_self_center_person);
		((ImageButton) ImageButton.class.cast(bannerView
				.findViewById(R.id.btnBannerBack)))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The banner back arrow ends the screen the same way as the hardware back
						// key, with result 8193.
						finishWithCancel();
					}
				});
	}

	@Override
	protected void inflateContent(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.xf_selfcemter);
		contentView = mainViewStub.inflate();
		loginNameView = (TextView) contentView
				.findViewById(R.id.xs_tv_login_name);
		avatarView = (CircleImageView) contentView
				.findViewById(R.id.civ_head);

		// A tap on this row opens account settings, or login when not bound; a long press opens
		// the photo option dialog.
		BorderRelativeLayout logoutButton = (BorderRelativeLayout) contentView
				.findViewById(R.id.xs_btn_logout);
		logoutButton.setOnClickListener(accountSettingClickListener);
		logoutButton.setOnLongClickListener(logoutLongClickListener);

		// The setters return the menu, so they chain; every listener is given before attach(this).
		SelfCenterMenu menu = new SelfCenterMenu(contentView);
		menu.setOrderClickListener(orderClickListener).setMoreClickListener(moreClickListener)
				.setAlbumClickListener(albumClickListener).setShoppingCartClickListener(shoppingCartClickListener)
				.setShareClickListener(shareClickListener);

		menu.attach(this);
		// Runs only after avatarView and loginNameView are found above, because refreshProfile
		// writes into both.
		refreshProfile();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Maps each child's result code onto this activity's result. Example: the album returns 1 with
	 * result_original_photoid 42, so finishWithPhoto sets 8194 with the photo extras; the album
	 * returning 2 becomes 8193 through finishWithCancel.
	 */
	@Override
	public void onActivityResult(int req, int ret, Intent data) {
		if (req == REQ_MY_ALBUM) {
			// Captures the album's delete flag before any finish call, so finishWithPhoto or
			// finishWithCancel can echo it.
			if (null != data) {
				deleteFirstPhoto = data.getBooleanExtra(
						"result_is_delete_first_photo", false);
			}
			if (ret == 1) {
				long id = data.getLongExtra("result_original_photoid", -1);
				// Only a positive id finishes with a photo; a missing id reads as -1 and the
				// screen stays open.
				if (id > 0) {
					String filename = data.getStringExtra("result_photo_filename");
					String type = data.getStringExtra("result_certtyp");
					String district = data.getStringExtra("result_district");
					int bgColor = data.getIntExtra("result_bgcolor", -1);
					finishWithPhoto(id, filename, type, district, bgColor);					
				}
			} else if (ret == 2) {
				finishWithCancel();
			} else if(ret == 4133){
				// 4133 and 4134 are forwarded with their data; 4389 and 4390 are forwarded without
				// data.
				getActivity().setResult(4133, data);
				getActivity().finish();
			} else if(ret == 4134){
				this.getActivity().setResult(4134, data);
				getActivity().finish();
			} else if((ret == 4389) || (ret == 4390)){
				this.getActivity().setResult(ret);
				getActivity().finish();
			}
		} else if (req == REQ_ORDER_FROM_SCAN) {
			// Refreshes before branching, so the profile is current even when this screen stays
			// open.
			refreshProfile();
			if (ret == 1) {
				long id = data.getLongExtra("result_original_photoid", -1);
				if (id > 0) {
					String filename = data.getStringExtra("result_photo_filename");
					String type = data.getStringExtra("result_certType");
					String district = data.getStringExtra("result_district");
					int bgColor = data.getIntExtra("result_bgcolor", 1);
					finishWithPhoto(id, filename, type, district, bgColor);					
				}
			} else if (ret == 2) {
				finishWithCancel();
			// 支付
			} else if (ret == Activity.RESULT_OK && null != data) {
				if(MyOrderFragment.MyOrderResult.PAYED.equals(data.getSerializableExtra("ossuceess"))){
					this.billPayed = true;
					this.openMyOrders();
				} else if(MyOrderFragment.MyOrderResult.GOHOME.equals(data.getSerializableExtra("ossuceess"))){
					finishWithCancel();
				} else {
					super.onActivityResult(req, ret, data);					
				}
			} else if(ret == 4131) {
				this.getActivity().setResult(4131, data);
				getActivity().finish();
			} else if((ret == 4389) || (ret == 4390)) {
				this.getActivity().setResult(ret);
				getActivity().finish();
			} else {
				super.onActivityResult(req, ret, data);
			}
		} else if (req == REQ_SHOPPING_CART) {
			refreshProfile();
			// 8194 reopens the orders marked as paid, 8193 closes this screen, and 8195 finishes
			// with the returned photo only when its id, defaulting to 0, is positive.
			if (ret == 8194) {
				billPayed = true;
				this.openMyOrders();
			} else if (ret == 8193) {
				finishWithCancel();
			} else if (ret == 8195) {
				long id = data.getLongExtra("result_original_photoid", 0);
				if (id > 0) {
					String filename = data
							.getStringExtra("result_photo_filename");
					String type = data.getStringExtra("result_certType");
					String district = data.getStringExtra("result_district");
					int bgColor = data.getIntExtra("result_bgcolor", 1);
					finishWithPhoto(id, filename, type, district, bgColor);
				}
			} else if(ret == 4131){
				this.getActivity().setResult(4131, data);
				getActivity().finish();
			} else if((ret == 4389) || (ret == 4390)){
				this.getActivity().setResult(ret);
				getActivity().finish();
			} else {
				super.onActivityResult(req, ret, data);
			}
		} else if (req == REQUEST_AUTHORIZED) {
			// The profile refreshes only when login returns RESULT_OK; any other result leaves the
			// view unchanged.
			if(ret == Activity.RESULT_OK){
				refreshProfile();
			}
		} else if (req == REQ_ACCOUNT_SETTING) {
			// Refreshes whatever the result code.
			refreshProfile();
		} else {
			super.onActivityResult(req, ret, data);
		}
	}

	/**
	 * Implements EmptyActivity.BackKeyHandler. The back key is consumed and closes the screen with
	 * 8193; other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			finishWithCancel();
		}
		return ret;
	}
	
	/**
	 * When bound, loads the stored head photo from its local path into the circle view, using the
	 * default head drawable while loading, for an empty URI and on failure, and shows the stored
	 * nickname. Otherwise it shows the default head and the login prompt string.
	 */
	private void refreshProfile() {
		if (RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
			String imagePath = RemWxAuthorizedPrefEver.getInstance()
					.getHeadPhotoPath();

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head)
					.showImageForEmptyUri(R.drawable.head)
					.showImageOnFail(R.drawable.head).build();

			ImageLoader.getInstance().displayImage("file://" + imagePath,
					avatarView, options, new ImageLoadingListener() {
						int retryCount = 0;
						final int maxRetries = 50;

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Each failure reissues the same request with this listener, up to 50
							// retries, so at most 51 attempts. The counter lives in this listener
							// instance, so every refreshProfile call starts again from zero.
							if (retryCount < maxRetries) {
								retryCount++;
								ImageLoader.getInstance().displayImage(
										"file://" + imagePath, avatarView,
										options, this);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			loginNameView.setText(RemWxAuthorizedPrefEver.getInstance().getNickName());
		} else {
			avatarView.setImageResource(R.drawable.head);
			loginNameView.setText(getString(R.string.xf_self_account_login));
		}
	}

	/**
	 * Handles the dialog opened by a long press on the logout row. A chosen path is shown as a
	 * toast, and SpecCredCameraFragment opens under REQ_TEST, which onActivityResult passes to the
	 * superclass.
	 */
	private PhotoOptionDialog.PhotoOptionListener photoOptionListener = new PhotoOptionDialog.PhotoOptionListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onPhotoSelected(String imgpath) {
			Intent creIntent = new Intent(getActivity(), EmptyActivity.class);
			creIntent.putExtra("cls", SpecCredCameraFragment.class.getName());
			startActivityForResult(creIntent, REQ_TEST);
			ToastUtil.showToast(getActivity(), imgpath);
		}
	};

	private View.OnLongClickListener logoutLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			PhotoOptionDialog dialog = new PhotoOptionDialog(getActivity(),
					photoOptionListener);
			dialog.show();
			// Returning true consumes the long press, so the tap listener on the same row does not
			// also fire.
			return true;
		}
	};

	/**
	 * Bound users go to AccountSettingFragment; others go to login under REQUEST_AUTHORIZED, whose
	 * RESULT_OK refreshes the profile. The cart, orders and album listeners use the same gate.
	 */
	private View.OnClickListener accountSettingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()){
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls",
						AccountSettingFragment.class.getName());
				startActivityForResult(intent, REQ_ACCOUNT_SETTING);
			} else {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls",
						OnlyWxAuthorizedLoginFragment.class.getName());
				startActivityForResult(intent, REQUEST_AUTHORIZED);
			}
		}
	};

	private View.OnClickListener shoppingCartClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", ShoppingCartFragment.class.getName());
				startActivityForResult(intent, REQ_SHOPPING_CART);
			} else {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls",
						OnlyWxAuthorizedLoginFragment.class.getName());
				startActivityForResult(intent, REQUEST_AUTHORIZED);
			}
		}
	};

	private View.OnClickListener credCameraClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", CredCameraStepFramgent.class.getName());
			startActivityForResult(intent, REQ_CRED_CAM);
		}
	};

	private View.OnClickListener orderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
				// Reset so an order list opened from the menu isn't marked paid because of an
				// earlier payment result.
				billPayed = false;
				openMyOrders();
			} else {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls",
						OnlyWxAuthorizedLoginFragment.class.getName());
				startActivityForResult(intent, REQUEST_AUTHORIZED);
			}
		}
	};

	private View.OnClickListener albumClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (RemWxAuthorizedPrefEver.getInstance().isWxBindSuccess()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), EmptyActivity.class); // 影像室
				intent.putExtra("cls",
						SelfCenterMyAlbumFramgent.class.getName());
				startActivityForResult(intent, REQ_MY_ALBUM);
			} else {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls",
						OnlyWxAuthorizedLoginFragment.class.getName());
				startActivityForResult(intent, REQUEST_AUTHORIZED);
			}
		}
	};

	/**
	 * Opens without a login check and passes on hasNewVersion as read in onCreate.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserMoreFragment.class.getName());
			intent.putExtra("has_new_version", hasNewVersion);
			startActivityForResult(intent, REQ_USE_MORE);
		}
	};

	/**
	 * Uses plain startActivity, so no result comes back; the share screen enters with the
	 * bottom-enter animation and this screen gets no exit animation.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ShareDialogActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.credcam_dialog_bottom_enter, 0);
		}
	};

	/**
	 * Menu launches and post-payment launches both use REQ_ORDER_FROM_SCAN, so one branch of
	 * onActivityResult handles both. Callers set billPayed before calling.
	 */
	private void openMyOrders() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", MyOrderFragment.class.getName());
		intent.putExtra("billpayed", billPayed);
		startActivityForResult(intent, REQ_ORDER_FROM_SCAN);
	}
	
	private View.OnClickListener noOpClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener finishClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			getActivity().setResult(android.app.Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};
	
	/**
	 * Repackages the child's photo under this screen's own result keys, with code 8194, and closes
	 * the host. Keep the key spellings as they are, the "resutl_" prefix included, because they
	 * form this screen's result.
	 */
	private void finishWithPhoto(long photoId, String fileName, String certType,
			String district, int bgColor) {
		Intent intent = new Intent();
		intent.putExtra("result_re_certtyp", certType);
		intent.putExtra("result_re_district", district);
		intent.putExtra("resutl_re_credorignal_photoID", photoId);
		intent.putExtra("resutl_re_photoFileName", fileName);
		intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
		intent.putExtra("result_re_bgcolor", bgColor);
		getActivity().setResult(8194, intent);
		getActivity().finish();
	}

	/**
	 * Closes with 8193, carrying only the delete flag, so the caller can still learn that the
	 * album removed the first photo.
	 */
	private void finishWithCancel() {
		Intent intent = new Intent();
		intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
		getActivity()
				.setResult(8193, intent);
		getActivity().finish();
	}
}
