/*
 * Shows an order's credential photos full screen and lets the user save them, learn how to get the
 * electronic photo, or start a new capture from the same certificate. onCreate copies the
 * launching Intent's extras into fields before calling super.onCreate. inflateContent and
 * inflateBanner then read those fields to fill the certificate info, the page title and the pager.
 * The pager shows two or three images whose URLs are built from picNo, and the banner button
 * downloads the page being shown. Results of the resubmit flow (request code 1) are passed on to
 * the host activity as its own result, which then closes.
 */
package com.quaroren.emailyzkz.module.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.io.ImageDownloadTask;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitFragment;
import com.quaroren.emailyzkz.module.order.QrCodeDownOrderDetailsGetPicFragment;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.SaveResultToast;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyCredPhotoPreviewFullScreenFragment extends
		BannerOnePageFragment {
	
	
	/**
	 * Used as the log tag and passed to every AsyncJob and TaskUtils.cancelTask call.
	 */
	private final static String TAG = MyCredPhotoPreviewFullScreenFragment.class.getName();
	private long[] photoIds;
	private String billNo;
	private long originalPhotoId;
	private ViewPager viewPager;
	private PreviewPagerAdapter pagerAdapter;
	private RuntimeTask<Void, Integer, ?> loadTask;
	/**
	 * At most one save runs at a time: saveImageAt cancels the previous job before starting a new
	 * one, and onDestroy cancels it too.
	 */
	private RuntimeTask<Void, Integer, ?> saveTask;
	private TextView titleText;
	private View functionView;
	private String fileName;
	private String certTitle;
	private String provinceName;
	private String cityName;
	private boolean hasIdCode;
	private String idCode;
	private String picNo;
	private boolean hasReceipt;
	private long validTime;
	private int bgColor;
	private String baseId;
	private boolean expired;
	/**
	 * File names already saved while this fragment lives; saving one of them again shows success
	 * without downloading.
	 */
	private List<String> savedNames = new ArrayList<String>();

	/**
	 * 得到从其他页面传入的数据.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras come from the host activity's Intent, not from fragment arguments; a missing
		// Intent is treated as a fatal error.
		Intent intent = getActivity().getIntent();
		if (intent == null) {
			throw new RuntimeException("intent ==null");
		}
		photoIds = intent.getLongArrayExtra("extra_photoid_key");
		billNo = intent.getStringExtra("extra_bill_no_key");
		originalPhotoId = intent.getLongExtra("extra_original_photoid_key", 0);
		fileName = intent.getStringExtra("extra_filename_key");
		certTitle = intent.getStringExtra("extra_cert_title_key");
		provinceName = intent.getStringExtra("extra_provice_name_key");
		cityName = intent.getStringExtra("extra_city_name_key");
		hasIdCode = intent.getBooleanExtra("extra_has_idcode_key", false);
		idCode = intent.getStringExtra("extra_idcode_key");
		picNo = intent.getStringExtra("extra_picno_key");
		hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
		// Missing extras fall back to 0 for the ids and valid time, false for the flags and 2 for
		// the background color.
		validTime = intent.getLongExtra("extra_valid_time_key", 0l);
		expired = intent.getBooleanExtra("extra_is_expired", false);
		bgColor = intent.getIntExtra("extra_bg_color_key", 2);
		baseId = intent.getStringExtra("extra_base_id_key");
		// Called only after every field is read, because the content and banner setup use
		// certTitle, picNo, hasReceipt, expired and photoIds.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.my_credphoto_preview_full_screen);
		contentView = viewStub.inflate();
		
		viewPager = (ViewPager) contentView.findViewById(R.id.vp_shower);
		pagerAdapter = new PreviewPagerAdapter(getActivity());
		// Fills the certificate details (title, region, id code, picture number, receipt flag,
		// validity) into the inflated layout.
		CredPhotoView credPhotoView = new CredPhotoView(
				contentView);
		credPhotoView.showCertInfo(certTitle, provinceName, cityName, hasIdCode, idCode,
				picNo, hasReceipt, validTime);
		
		
		//获取电子证照相片的各种方式
		TextView view = TextView.class.cast(contentView.findViewById(R.id.copfs_get_eletric_photo_tv));
		// The dialog has two choices: the description opens a web page whose address is fetched
		// from the CMS, and the scan choice opens the QR download guide. Each choice closes the
		// dialog after starting its action.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final ElectricPhotoDialog dialog = new ElectricPhotoDialog(getActivity(),
						new ElectricPhotoDialog.ElectricPhotoListener(){
							
							@Override
							public void onDescriptionClick(ElectricPhotoDialog dialog){
								fetchElectricPicUrl();
								dialog.dismiss();
								
							}
							
							@Override
							public void onScanClick(ElectricPhotoDialog dialog) {
								openElectricPicGuide();
								dialog.dismiss();
							}
							
						});
				
				dialog.show();
			}
		});
		
		
		TextView tv = TextView.class.cast(contentView
				.findViewById(R.id.copfs_create_other_photo_tv));
		// An expired order gets an explanatory label and no click listener, so tapping it does
		// nothing.
		if (!expired) {
			tv.setText(this.getString(R.string.create_other_photo));
			tv.setTextColor(getResources().getColorStateList(R.color.white));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					reSubmitCert();

				}
			});
		} else {
			tv.setText(this.getString(R.string.credcam_outdate_six_month));
			tv.setTextColor(getResources().getColorStateList(
					R.color.tone_text1));
		}
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Keeps the "n/total" title and the save button's visibility in step with
						// the page being shown.
						updatePageIndicator();
					}
				});
		loadPreviewImages();
	}

	@Override
	protected void inflateBanner(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_banner_second);
		bannerView = viewStub.inflate();
		bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();

					}
				});
		titleText = TextView.class.cast(bannerView
				.findViewById(R.id.txtTopBannerTitle));
		// The first title uses photoIds' length, while later page changes use the adapter's count.
		if (photoIds != null && photoIds.length > 0) {
			titleText.setText("" + 1 + "/" + photoIds.length);
		}
		functionView = bannerView.findViewById(R.id.btnBannerFunc);
		functionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = viewPager.getCurrentItem();// 当前item
				// Saves whichever page is showing when the banner button is pressed.
				saveImageAt(currentItem);
			}
		});
		TextView.class.cast(functionView).setText(
				getString(R.string.save_to_native));
	}

	/**
	 * Page order is fixed: index 0 is the certificate photo, 1 the print-effect photo, and 2 the
	 * receipt, which is added only when hasReceipt is true. updatePageIndicator relies on this
	 * order. The URLs are set before the adapter is attached, so the pager sees the right count on
	 * its first layout.
	 */
	private void loadPreviewImages() {
		List<String> urls = new ArrayList<String>();
		urls.add(CredPhotoUrl.certPhotoUrl(picNo));
		urls.add(CredPhotoUrl.printEffectPhotoUrl(picNo));
		if (hasReceipt) {
			urls.add(CredPhotoUrl.receiptPhotoUrl(picNo, 0, 0));
		}
		pagerAdapter.setImageUrls(urls);
		viewPager.setAdapter(pagerAdapter);
		

	}
	
	/**
	 * 从行营中获取到关于"获取电子证照相片"的官网网址
	 */
	protected void fetchElectricPicUrl() {
		
		try {
			// Building the command can throw SQLException, which the catch below reports as an
			// internal error.
			ExecBufferFindUrlByAdsense command = new ExecBufferFindUrlByAdsense(getActivity()
					.getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense());
			
			AsyncJob<?> job = new AsyncJob<>(command,
					new AsyncCallback<ResponseList<AppCmsAdsense>>() {

						@Override
						public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> result,
								ResponseList<AppCmsAdsense> list) {

							// The result can arrive after the fragment has left its activity; the
							// result is then dropped.
							if (getActivity() == null) {
								return;
							}
							// The result needs a success flag and at least one entry; only the
							// first entry's cmsurl is used.
							if (list != null && list.isSuccess()
									&& list.getData() != null
									&& !(list.getData().isEmpty())) {
								String cmsUrl = list.getData().get(0).getCmsurl();
								Log.i(TAG, "cmsUrl = "+cmsUrl);
								// EmptyActivity hosts the fragment whose class name is given in
								// the "cls" extra, here a web view with a banner title.
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										EmptyActivity.class);
								intent.putExtra("cls",
										WindowWebViewFragment.class.getName());
								intent.putExtra("url", cmsUrl);
								intent.putExtra("key_bannerTitle",
										getActivity()
												.getString(R.string.get_electric_method1));
								intent.putExtra("extra_key_enum", 
										AdsenseEnum.ORDER_ELECPIC);
								MyCredPhotoPreviewFullScreenFragment.this
										.startActivityForResult(intent, 0);
							} else {
								// Shows the server's message when there is one, otherwise the
								// generic internal-error string.
								ToastUtil.showToast(
										getActivity(),
										(list != null && list
												.getMessage() != null) ? list
												.getMessage()
												: (list == null) ? getActivity()
														.getString(
																R.string.at_err_as_internal)
														: getActivity()
																.getString(
																		R.string.at_err_as_internal));
							}

						}
					}, getActivity(), TAG);
			job.execute();
			
		} catch (SQLException e) {
			if (getActivity() != null) {
				// The toast is posted to the UI thread.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.showToast(getActivity(),getActivity().getString(R.string.at_err_as_internal));
						
					}
				});
			}
		}
		
		
	
	}
	
	/**
	 * 打开电子照片下载及办法二的引导
	 */
	protected void openElectricPicGuide() {
		
		// Without a picture number the guide has nothing to download, so only a toast is shown.
		if (TextUtils.isEmpty(picNo)) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.order_details_get_electric_pic_has_no_picno));
		} else {
			
			// The guide fragment takes an array of picture numbers; here it gets a single entry.
			String[] picNos = new String[]{picNo};
			
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("picno_array", picNos);
			intent.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
			startActivityForResult(intent, 0);
		}
		
	}

	/**
	 * 重新采集证照，沿用原证件的基本信息资料
	 */
	private void reSubmitCert() {
		// Starts a new capture that reuses the original photo id, file name, background color and
		// base id, together with the city code, user id and cloud app id from preferences. Request
		// code 1 sends the result back through onActivityResult.
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", CertReSubmitFragment.class.getName());
		intent.putExtra("extra_credorignal_photoid", originalPhotoId);
		intent.putExtra("extra_photo_file_name", fileName);
		intent.putExtra("bgcolor_key", bgColor);
		intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());
		intent.putExtra("extra_user_id", RemPrefEver.getInstance().getUserId());
		intent.putExtra("extra_cloudAlbumAppId", RemPrefEver.getInstance()
				.getCloudAppId());
		intent.putExtra("baseId_key", baseId);
		MyCredPhotoPreviewFullScreenFragment.this.startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For request 1, RESULT_OK becomes host result 4134 with the returned data, and 4389 and
		// 4390 are passed through unchanged; each of these closes the activity. Any other result
		// code, such as a cancel, leaves the preview open. Request code 0, used by the web page
		// and guide, goes to the superclass.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(4134, data);
				getActivity().finish();
			} else if (resultCode == 4389) {
				getActivity().setResult(4389);
				getActivity().finish();
			} else if (resultCode == 4390) {
				getActivity().setResult(4390);
				getActivity().finish();
			}

		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps pending callbacks from touching a destroyed fragment.
		TaskUtils.cancelTask(loadTask, TAG);
		TaskUtils.cancelTask(saveTask, TAG);
	}

	// ---------------------------------------------adapter----------------------------
	private static class PreviewPagerAdapter extends PagerAdapter {

		/**
		 * Shared by all pages: images are cached on disk and a placeholder drawable shows while
		 * loading.
		 */
		public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).showImageOnLoading(R.drawable.mr_mb_02)
				.build();
		private List<String> imageUrls;
		private List<Bitmap> bitmaps;
		/**
		 * Detached ImageViews are pooled through weak references, so the garbage collector can
		 * still reclaim them.
		 */
		private List<WeakReference<View>> recycledViews = new ArrayList<WeakReference<View>>(
				3);
		/**
		 * Maps each attached page position to its ImageView; destroyItem and isViewFromObject both
		 * look views up here.
		 */
		private SparseArray<View> viewCache = new SparseArray<View>();
		private Context context;

		public PreviewPagerAdapter(Context context) {
			this.context = context;
		}

		public void setImageUrls(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// The count is the URL list's size, or 0 when neither list is set.
			return imageUrls != null ? imageUrls.size()
					: (bitmaps != null ? bitmaps.size() : 0);
		}

		/**
		 * The id is a page position; it is narrowed to int to index the URL list.
		 */
		public String getImageUrl(long id) {
			return imageUrls.get((int) id);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A pooled or new ImageView is added full size, and ImageLoader fills it
			// asynchronously. The page's key object is its URL string.
			ImageView imageView = ImageView.class.cast(obtainRecycledView(container));
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(imageUrls.get(position),
					imageView, displayOptions);
			viewCache.put(position, imageView);
			return getImageUrl(position);
		}

		private View obtainRecycledView(ViewGroup container) {
			// Entries whose views were collected are pruned back to front, so removing one does
			// not shift indices not yet checked.
			for (int i = recycledViews.size() - 1; i >= 0; i--) {
				if (recycledViews.get(i).get() == null) {
					recycledViews.remove(i);
				}
			}
			// Reuses the oldest pooled view if one survives, otherwise creates a new ImageView.
			return recycledViews.isEmpty() ? new ImageView(context)
					: recycledViews.remove(0).get();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is found by position in viewCache, not through the key object.
			View view = viewCache.get(position);
			ViewGroup.class.cast(container).removeView(view);
			viewCache.remove(position);
			recycledViews.add(new WeakReference<View>(view));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key is a URL; the view belongs to it when it is the cached view at that URL's
			// index. If two pages had the same URL, indexOf would return only the first of them.
			if (imageUrls.contains(object)) {
				int index = imageUrls.indexOf(object);
				if (index >= 0 && view == viewCache.get(index)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	private void updatePageIndicator() {
		int currentItem = viewPager.getCurrentItem();
		// For example, with page index 1 showing and three pages, the title reads "2/3".
		titleText.setText(new StringBuilder().append(currentItem + 1)
				.append("/").append(pagerAdapter.getCount()));
		// Index 2 exists only when a receipt page was added, and the save button is hidden on that
		// page.
		if (currentItem == 2) {
			functionView.setVisibility(View.INVISIBLE);
		} else {
			functionView.setVisibility(View.VISIBLE);
		}
	}

	private void saveImageAt(int currentItem) {
		// The file name is picNo followed by the page index, for example "P12" on page 1 gives
		// "P121", so each page saves to its own file.
		String name = picNo + currentItem;
		if (!TextUtils.isEmpty(name)) {
			if (savedNames.contains(name)) {
				new SaveResultToast(getActivity(), contentView).showSuccess();
			} else {
				TaskUtils.cancelTask(saveTask, TAG);
				// Target is <photo dir>/<name>.jpg; the URL comes from the adapter at the same
				// index.
				final String path = AppDirectories.getInstance().getPhotoDir()
						.getAbsolutePath()
						+ new StringBuffer().append(File.separator).append(name)
								.append(".jpg").toString();
				ImageDownloadTask command = new ImageDownloadTask(
						pagerAdapter.getImageUrl(currentItem), path);
				final String key = name;
				saveTask = new AsyncJob<>(command,
						new AsyncCallback<Boolean>() {

							@Override
							public void onResult(JsonResponse<Boolean> result,
									Boolean data) {
								if (getActivity() != null) {
									if (data) {
										new SaveResultToast(getActivity(),
												contentView).showSuccess();
										// Scanning registers the new file so gallery apps can find
										// it.
										MediaScannerConnection.scanFile(
												getActivity(), new String[] {path},
												null, null);
										// The name is recorded only after a successful download,
										// so a failed save can be retried.
										savedNames.add(key);
									} else {
										new SaveResultToast(getActivity(),
												contentView).showFailure();
									}
								}
							}
						}, getActivity(), TAG);
				saveTask.execute();
			}

		}
	}
}
