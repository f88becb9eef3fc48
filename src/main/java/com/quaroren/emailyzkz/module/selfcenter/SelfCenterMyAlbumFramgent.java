/*
 * Shows the album hub with two tappable covers, one for credential photos and one for original
 * photos; each cover's URI is loaded by an async task and then displayed through the image loader.
 * Tapping a cover opens the matching list fragment in EmptyActivity. onActivityResult turns that
 * list's result into this activity's result (1 with photo details, 2 when a child ended the flow,
 * 3 on back), reloads a cover, or passes selected codes through. deleteFirstPhoto is picked up
 * from the original-photos result and attached to each result built by this screen's own finish
 * methods.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncDataTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.album.MyCredPhotoFragment;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosFragment;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.CertCoverLoader;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.MyPhotoCoverLoader;

public class SelfCenterMyAlbumFramgent extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler{

	/**
	 * Request codes for the two child lists; onActivityResult branches on them.
	 */
	private final static int REQ_ORIGINAL_PHOTOS = 1;
	private final static int REQ_CRED_PHOTOS = 2;
	
	private ImageView credPhotoView;
	private ImageView originalPhotoView;
	
	private View credContainer;
	private View originalContainer;
	/**
	 * Set from the original-photos result and echoed in the results of all four finish methods.
	 */
	private boolean deleteFirstPhoto = false;
	
	@Override
	protected void inflateBanner(ViewStub emptyViewStub) {
		emptyViewStub.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = emptyViewStub.inflate();
		((TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))).setText(R.string.myalubm_cred_title);
		((ImageButton) ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithBack();
			}
		});
	}

	@Override
	protected void inflateContent(ViewStub mainViewStub) {
		mainViewStub.setLayoutResource(R.layout.xf_selfcenter_myalbum);
		contentView = mainViewStub.inflate();
		originalContainer = contentView.findViewById(R.id.myalbum_mycredoriginal_container);
		credContainer = contentView.findViewById(R.id.myalbum_mycred_container);
		
		credPhotoView = (ImageView)contentView.findViewById(R.id.iv_myalbum_cred);
		// Covers start as CENTER_INSIDE; loadingListener switches a view to CENTER_CROP when a
		// load fails.
		credPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		originalPhotoView = (ImageView)contentView.findViewById(R.id.iv_myalbum_credorignal);
		originalPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		
		credContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCredPhotos();
			}
		});
		
		originalContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openOriginalPhotos();
			}
		});
		
		// Loads both covers only after the views exist, since the async callbacks write into
		// credPhotoView and originalPhotoView.
		reloadImages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Cred list: 2 closes with 2; 1 passes the photo details on as result 1; 0 with
	 * result_reload_cover reloads only the cred cover; 4134, 4389 and 4390 pass through. Original
	 * list: 3 finishes with id and name; 4 closes with 2; 2 reloads the original cover only after
	 * a first-photo deletion; 4133, 4389 and 4390 pass through.
	 */
	@Override
	public void onActivityResult(int req, int ret, Intent data) {
		if (req == REQ_CRED_PHOTOS) {
			if(ret == 2){
				this.finishAfterChildReturn();
			} else if (1 == ret) {
				// Needs the data intent; without it this screen stays open.
				if(null != data){
					long id = data.getLongExtra("result_photo_id", 0);
					String name = data.getStringExtra("result_photo_filename");
					String certType = data.getStringExtra("result_certtyp");
					String district = data.getStringExtra("result_district");
					int bgColor = data.getIntExtra("result_bgcolor", -1);
					this.finishWithPhotoDetails(id, name, certType, district, bgColor);
				}
			} else if(ret == 0){
				if(null != data){
					if(data.getBooleanExtra("result_reload_cover", false)){
						this.loadCredPhoto();
					}
				}
			} else if(ret == 4134){
				this.getActivity().setResult(4134, data);
				getActivity().finish();
			} else if((ret == 4389) || (ret == 4390)){
				this.getActivity().setResult(ret);
				getActivity().finish();
			} 
		} else if (req == REQ_ORIGINAL_PHOTOS) {
			// The delete flag is read before branching, so any finish method called below includes
			// it.
			if(null != data){
				this.deleteFirstPhoto = data.getBooleanExtra("result_is_delete_first_photo", false);
			}
			if(ret == 3){
				long id = data.getLongExtra("result_photo_id", 0);
				String name = data.getStringExtra("result_photo_name");
				this.finishWithPhoto(id, name);
			} else if(ret == 4){
				this.finishAfterChildReturn();
			} else if(2 == ret){
				if(this.deleteFirstPhoto){
					this.loadOriginalPhoto();
				}
			} else if(ret == 4133){
				this.getActivity().setResult(4133, data);
				getActivity().finish();
			} else if((ret == 4389) || (ret == 4390)){
				this.getActivity().setResult(ret);
				getActivity().finish();
			} 
		} else {
			super.onActivityResult(req, ret, data);
		}
	}
	
	/**
	 * Shared by both covers: the same z_photo_k drawable while loading, for an empty URI and on
	 * failure.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.z_photo_k)
			.showImageForEmptyUri(R.drawable.z_photo_k)
			.showImageOnFail(R.drawable.z_photo_k).build();

	/**
	 * On failure the view is switched to CENTER_CROP before the placeholder is set, so the
	 * fallback drawable fills the frame.
	 */
	private ImageLoadingListener loadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ImageView) view).setImageResource(R.drawable.z_photo_k);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	};
	
	/**
	 * Both loads start independently; either cover can appear first.
	 */
	private void reloadImages(){
		this.loadCredPhoto();
		this.loadOriginalPhoto();
	}
	
	/**
	 * CertCoverLoader runs in an AsyncDataTask, and its String result is used directly as the
	 * image URI for credPhotoView.
	 */
	private void loadCredPhoto(){
		CertCoverLoader credPhotoLoader = new CertCoverLoader();
		AsyncCallback<String> callback = new AsyncCallback<String>() {
			@Override
			public void onResult(JsonResponse<String> response, String s) {
				ImageLoader.getInstance().displayImage(s, credPhotoView, displayOptions,loadingListener);
			}
		};
		new AsyncDataTask<>(credPhotoLoader,callback, getActivity(), "SelfCenterMyAlbumFramgent").startTask(new Void[0]);
	}
	
	/**
	 * Same pattern as loadCredPhoto, with MyPhotoCoverLoader feeding originalPhotoView.
	 */
	private void loadOriginalPhoto(){
		MyPhotoCoverLoader originalphotoloader = new MyPhotoCoverLoader();
		AsyncCallback<String> callback = new AsyncCallback<String>() {
			@Override
			public void onResult(JsonResponse<String> response, String s) {
				ImageLoader.getInstance().displayImage(s, originalPhotoView, displayOptions,loadingListener);
			}
		};
		new AsyncDataTask<>(originalphotoloader,callback, getActivity(), "SelfCenterMyAlbumFramgent").startTask(new Void[0]);
	}
	
	private void openOriginalPhotos(){
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", MyOriginalPhotosFragment.class.getName());
		startActivityForResult(intent, REQ_ORIGINAL_PHOTOS);
	}
	
	private void openCredPhotos(){
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", MyCredPhotoFragment.class.getName());
		startActivityForResult(intent, REQ_CRED_PHOTOS);
	}
	
	/**
	 * Result 1 carries the id and name under the keys SelfCenterFragment reads for REQ_MY_ALBUM.
	 * No cert type, district or color is sent, so that branch reads null strings and its bgColor
	 * default of -1.
	 */
	private void finishWithPhoto(long id, String name){
		Intent intent = new Intent();
		intent.putExtra("result_original_photoid", id);
		intent.putExtra("result_photo_filename", name);
		intent.putExtra("result_is_delete_first_photo", this.deleteFirstPhoto);
		getActivity().setResult(1, intent);
		getActivity().finish();
	}
	
	/**
	 * Same as finishWithPhoto plus cert type, district and background color. The incoming
	 * result_photo_id is passed on as result_original_photoid.
	 */
	private void finishWithPhotoDetails(long id, String name, String certType, String district, int bgColor){
		Intent intent = new Intent();
		intent.putExtra("result_original_photoid", id);
		intent.putExtra("result_photo_filename", name);
		intent.putExtra("result_is_delete_first_photo", this.deleteFirstPhoto);
		intent.putExtra("result_certtyp", certType);
		intent.putExtra("result_district", district);
		intent.putExtra("result_bgcolor", bgColor);
		getActivity().setResult(1, intent);
		getActivity().finish();
	}
	
	/**
	 * Result 2 with the delete flag; SelfCenterFragment turns it into its own cancel, 8193.
	 */
	private void finishAfterChildReturn(){
		Intent intent = new Intent();
		intent.putExtra("result_is_delete_first_photo", this.deleteFirstPhoto);
		getActivity().setResult(2, intent);
		getActivity().finish();
	}
	
	/**
	 * Result 3 with the delete flag, used by both the banner back arrow and the back key.
	 */
	private void finishWithBack(){
		Intent intent = new Intent();
		intent.putExtra("result_is_delete_first_photo", this.deleteFirstPhoto);
		getActivity().setResult(3, intent);
		getActivity().finish();
	}

	/**
	 * Only the ACTION_DOWN of back is consumed, so each press closes the screen once; other keys
	 * return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ret = true;
			this.finishWithBack();
		}
		return ret;
	}
}
