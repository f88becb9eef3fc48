/*
 * Shows the user's certificate photos in a pull-to-refresh list, loaded ten at a time from a paged
 * API. currentPage, lastLoadedPage, lastPageCount and loadedItems track paging: reload resets
 * them, a pull calls loadMore, and onRetryClick sends the request. Its result either appends a new
 * page or replaces a page fetched again. Tapping a row opens a full-screen preview with request
 * code 17; the preview's result is mapped onto this activity's own result before it finishes.
 * Long-pressing deletes the photo on the server, then removes the row.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponsePaging;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.io.CertificateMapper;
import com.quaroren.emailyzkz.module.certsubmit.CertParamSet;
import com.quaroren.net.myphoto.CertPhotoListClient;
import com.quaroren.net.myphoto.MyPhotoQueryCall;
import com.quaroren.net.myphoto.response.CertPhotoInfo;
import com.quaroren.net.photosubmit.response.Certificate;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.activity.QuarorenListActivity;
import com.quaroren.util.DateFormatUtil;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 证照照片列表
 */
public class MyCredPhotoActivity extends QuarorenListActivity<CertPhotoInfo>{
	/**
	 * Held so the anonymous listeners and tasks can pass the activity as a Context.
	 */
	private Context context = this;
	/**
	 * Set when the row at position 0 is deleted; finishWithResult returns it as
	 * result_reload_cover.
	 */
	protected boolean coverChanged;
	private ProgressAsyncTask<Void, Integer, ResponsePaging<CertPhotoInfo>> loadTask;
	/**
	 * Page number sent in the next request, starting at 1. Only loadMore moves it forward;
	 * rollbackPage moves it back after errors.
	 */
	private int currentPage;
	/**
	 * pageIndex of the last successful response, 0 before any. Compared with a new pageIndex to
	 * tell a new page from a repeated one.
	 */
	private int lastLoadedPage;
	/**
	 * Size of the last successful page. A full page of 10 lets loadMore advance to the next page.
	 */
	private int lastPageCount;
	/**
	 * Items of the last successful page, removed from the adapter when a page is fetched again.
	 */
	private List<CertPhotoInfo> loadedItems;
	/**
	 * Set by onPreview; onActivityResult uses it to find the row the preview result refers to.
	 */
	private int clickedPosition;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCreateContentView(View argZone2) {
		super.onCreateContentView(argZone2);
		// A pull asks for more pages via loadMore rather than resetting through reload.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
								DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				loadMore();
			}
		});
		// First load when the content view is created.
		reload();
	}

	/**
	 * Resets paging and empties the list before requesting page 1. With lastLoadedPage at 0, the
	 * response takes the append branch.
	 */
	private void reload() {
		currentPage = 1;
		lastPageCount = 0;
		lastLoadedPage = 0;
		adapter.getItems().clear();
		adapter.notifyDataSetChanged();
		onRetryClick();
	}

	/**
	 * Advances only when the previous page was full, 10 being the page size sent in onRetryClick;
	 * after a short page it requests the same page again. Example: page 1 returns 10, so
	 * currentPage becomes 2. Page 2 returns 4, so the next pull asks for page 2 again.
	 */
	private void loadMore() { // 加载更多
		if (lastPageCount == 10) {
			currentPage++;
		}
		onRetryClick();
	}

	/**
	 * Called after a failed request so the next attempt asks for the last page that did load.
	 * Before any load this sets currentPage to 1.
	 */
	private void rollbackPage() {
		if (lastLoadedPage > 0) {
			currentPage = lastLoadedPage;
		} else {
			currentPage = 1;
		}
	}


	@Override
	public void onNavigationLeftBtnClick(View ivBack) {
		// Toolbar back button leaves the same way as the back key.
		finishWithResult();
	}

	@Override
	public int getTitleResId() {
		return R.string.myalubm_cred_label;
	}

	@Override
	public void onRefresh(View refreshBtn) {

	}

	@Override
	public void onEmptyDataBtnClick(View button) {

	}

	@Override
	public int getEmptyDrawableRes() {
		return R.drawable.net_err_icon;
	}

	@Override
	public int getEmptyTextRes() {
		return R.string.no_data;
	}

	@Override
	public int getEmptyButtonTextRes() {
		return 0;
	}

	@Override
	public int getContentTextRes() {
		return 0;
	}

	@Override
	public int getTitleTextRes() {
		return 0;
	}

	@Override
	public int getIconRes() {
		return 0;
	}

	@Override
	public int getRefreshButtonTextRes() {
		return 0;
	}

	@Override
	public void onRetryClick() {
		// Any earlier load task is passed to TaskUtils.cancelTask before a new task replaces
		// loadTask.
		TaskUtils.cancelTask(loadTask, "MyCredPhotoActivity");
		// Requests currentPage with a page size of 10, the count that loadMore checks.
		CertPhotoListClient client = new CertPhotoListClient(currentPage, 10);
		loadTask = new ApiRequestTask<ResponsePaging<CertPhotoInfo>>(client, new ResultListener<ResponsePaging<CertPhotoInfo>>() {
			@Override
			public void onResult(Executable<ResponsePaging<CertPhotoInfo>> arg0, ResponsePaging<CertPhotoInfo> resp) {
				if (!resp.hasException()) {
					Log.v("MyCredPhotoActivity", "load credphoto list success");
					com.quaroren.bean.PageResult<CertPhotoInfo> photosPage = resp.getData();
					// All bookkeeping uses the page number the server reports, not currentPage.
					int pageIndex = photosPage.getPageIndex();
					List<CertPhotoInfo> certs = photosPage.getDatas();
					listView.onRefreshComplete();
					if (certs == null || certs.size() == 0) {
						// An empty first page means there are no photos, so applyExitTransition is
						// called; an empty later page only shows a toast.
						if (pageIndex == 1) { // 无数据
							applyExitTransition();
						} else {
							showShortToast(getString(R.string.no_more_data));
						}
					} else if (certs.size() > 0) {
						// A page beyond the last loaded one is appended.
						if (pageIndex > lastLoadedPage) {
							adapter.getItems().addAll(certs);
						} else { // repeat page, delete previous page
							if (pageIndex <= lastLoadedPage) {
								// Same page with the same size means nothing new arrived, hence
								// the toast. The old items are still swapped for the fresh ones
								// below.
								if (pageIndex == lastLoadedPage && certs.size() == loadedItems.size()) {
									showShortToast(getString(R.string.no_more_data));
								}
								// Swaps the previous page's items (matched by equals) for the
								// fresh ones. Example: page 2 held 4 items and returns 6, so the 4
								// are removed and the 6 added.
								adapter.getItems().removeAll(loadedItems);
								adapter.getItems().addAll(certs);
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Updated on every successful response, empty ones included. An empty page
					// sets lastPageCount to 0, so loadMore stops advancing.
					if (certs != null) {
						lastPageCount = certs.size();
						loadedItems = certs;
					} else {
						lastPageCount = 0;
						loadedItems = new ArrayList<CertPhotoInfo>();
					}
					lastLoadedPage = pageIndex;
				} else {
					// The server answered with an exception: stop the spinner and tell the user.
					// Paging state is left unchanged.
					listView.onRefreshComplete();
					showLongToast(getString(R.string.err_load_certlist));
					Log.e("MyCredPhotoActivity","load credphoto list err"+resp.getException().getMessage());
				}

			}
		}, context, "MyCredPhotoActivity") {

			@Override
			protected void onDialogDismissed() {
				// Stops the pull-to-refresh spinner when the task's progress dialog is dismissed.
				listView.onRefreshComplete();
				super.onDialogDismissed();
			}

			@Override
			protected void onClientError(ExecuteException e) {
				listView.onRefreshComplete();
				updateNavigatorVisibility();
				// Rolls back so the next pull or retry asks for the last page that loaded.
				rollbackPage();
				super.onClientError(e);
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				updateNavigatorVisibility();
				rollbackPage();
				super.onNetworkError(e);
			}
		};
		// Starts the request; the task calls onResult or one of the error hooks above.
		loadTask.startTask(new Void[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back always finishes with the coverChanged flag.
				finishWithResult();
				break;
		}
		return false;
	}

	/**
	 * The result code is always RESULT_CANCELED. The caller learns only, through
	 * result_reload_cover, whether the first row was deleted.
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("result_reload_cover", coverChanged);
		setResult(RESULT_CANCELED, data);
		finish();
	}

	@Override
	public void onDestroy() {
		TaskUtils.cancelTask(loadTask, "MyCredPhotoActivity");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 17 is the request code used by openPreview.
			case 17:
				switch (resultCode) {
					case 273:
						// Without data nothing is forwarded and this activity stays open.
						if (data != null) {
							long originPhotoId = data.getLongExtra("result_original_photoid", 0);
							String photoFileName = data.getStringExtra("result_photo_filename");
							// clickedPosition was stored by onPreview before the preview opened.
							// The row's certificate base id, district code and background colour
							// go back with the photo.
							CertPhotoInfo clickedItem = (CertPhotoInfo) adapter.getItems().get(clickedPosition);
							finishWithPhoto(originPhotoId, photoFileName, clickedItem.getCertificate() == null ? null : clickedItem.getCertificate().getBaseId(),
									clickedItem.getCertificate() == null ? null : clickedItem.getCertificate().getDistrictCode(), clickedItem.getBgColor());
						}
						break;
					case 4134:
						// 4134 is passed on with the preview's data; 4389 and 4390 are passed on
						// without it.
						setResult(4134, data);
						finish();
						break;
					case 4389:
						setResult(4389);
						finish();
						break;
					case 4390:
						setResult(4390);
						finish();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// super runs for every request and result code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes with result code 1. certId is written as result_certtyp, and cardId (the row's
	 * background colour, as callers pass it) as result_bgcolor.
	 */
	private void finishWithPhoto(long originPhotoId, String photoFileName, String certId, String districtCode, int cardId) {
		Intent data = new Intent();
		data.putExtra("result_photo_id", originPhotoId);
		data.putExtra("result_photo_filename", photoFileName);
		data.putExtra("result_certtyp", certId);
		data.putExtra("result_district", districtCode);
		data.putExtra("result_bgcolor", cardId);
		setResult(1, data);
		finish();
	}


	@Override
	public ItemAdapter createAdapter() {
		// Built only once; the anonymous ItemActionListener goes in as the adapter's extra and
		// each view holder casts it back.
		if (adapter == null) {
			adapter = new PhotoAdapter(context,
					new ItemActionListener() {
						@Override
						public void onDelete(int position) {
							if (position == 0) { // is the front cover
								coverChanged = true;
							}
							// Removes the row locally; PhotoViewHolder calls this only after the
							// server delete succeeds.
							adapter.getItems().remove(position);
							adapter.notifyDataSetChanged();
							// Deleting the last row triggers the same exit transition as an empty
							// first page.
							if (adapter.getItems().size() <= 0) {
								applyExitTransition();}
						}
						@Override
						public void onPreview(int position) {
							CertPhotoInfo clickedCertPhoto = (CertPhotoInfo) adapter.getItems().get(position);
							long[] photoIds;
							// Ids are ordered certificate photo, then tid photo, then the receipt
							// id, which is added only for receipts.
							if (clickedCertPhoto.getIsReceipt()) {
								photoIds = new long[]{clickedCertPhoto.getCertPhotoId(),
										clickedCertPhoto.getTidPhotoId(), clickedCertPhoto.getReceiptId()};
							} else {
								photoIds = new long[]{clickedCertPhoto.getCertPhotoId(),
										clickedCertPhoto.getTidPhotoId()};
							}
							clickedPosition = position;
							openPreview(photoIds, clickedCertPhoto);

						}
					});
		}
		return adapter;
	}

	private void openPreview(long[] photoIds, CertPhotoInfo clickedCertPhoto) {
		Intent intent = new Intent(context, MyCredPhotoPreviewFullScreenActivity.class);
		intent.putExtra("extra_bill_no_key", clickedCertPhoto.getPictureNo());
		intent.putExtra("extra_photoid_key", photoIds);
		intent.putExtra("extra_filename_key", clickedCertPhoto.getPhotoFileName());
		intent.putExtra("extra_original_photoid_key", clickedCertPhoto.getOriginPhotoId());
		intent.putExtra("extra_bg_color_key", clickedCertPhoto.getBgColor());
		// Title, id code and base id are sent only when the photo has a certificate.
		// CertificateMapper builds the Certificate whose params CertParamSet reads.
		if (clickedCertPhoto.getCertificate() != null) {
			intent.putExtra("extra_cert_title_key", clickedCertPhoto.getCertificate().getTitle());
			Certificate cert = CertificateMapper.toCertificate(clickedCertPhoto);
			CertParamSet paramSet = new CertParamSet(cert.getParams());
			intent.putExtra("extra_has_idcode_key", paramSet.hasIdCode());
			intent.putExtra("extra_idcode_key", paramSet.getIdCode());
			intent.putExtra("extra_base_id_key", cert.getBaseId());
		}
		intent.putExtra("extra_provice_name_key",clickedCertPhoto.getProvinceName());
		intent.putExtra("extra_city_name_key",clickedCertPhoto.getCityName());
		intent.putExtra("extra_picno_key", clickedCertPhoto.getPictureNo());
		intent.putExtra("extra_has_receipt_key", clickedCertPhoto.getIsReceipt());
		intent.putExtra("extra_valid_time_key", clickedCertPhoto.getValidTime());
		intent.putExtra("extra_is_expired",clickedCertPhoto.isExpired());
		// The preview's result comes back through onActivityResult under request code 17.
		startActivityForResult(intent, 17);
	}

	private interface ItemActionListener {
		void onDelete(int position);

		void onPreview(int position);
	}

	/**
	 * 照片集适配器
	 *
	 */
	private class PhotoAdapter extends ItemAdapter<CertPhotoInfo> {

		public PhotoAdapter(Context context,  Object extra) {
			super(context, extra);
		}

		@Override
		protected ViewHolder createViewHolder(View convertView,
															 int viewType) {
			// extra is the ItemActionListener passed in createAdapter.
			return new PhotoViewHolder(convertView, extra);
		}

		@Override
		public int getItemLayoutRes() {
			return R.layout.xf_myalbum_cred_photo_lv_item;
		}

		private class PhotoViewHolder extends ViewHolder<CertPhotoInfo> {
			private View itemView;
			private ImageView photoView;
			private ImageView outdateIcon;
			private ImageView moreIcon;
			private TextView addressText;
			private TextView dateText;
			private TextView picNoText;
			private TextView validTimeText;
			private String picNo;
			private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> deleteTask;
			private ItemActionListener listener;
			/**
			 * Loading, empty-URL and failure states all show the same placeholder, and images are
			 * cached in memory.
			 */
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).showImageOnLoading(R.drawable.z_photo_k)
					.showImageForEmptyUri(R.drawable.z_photo_k)
					.showImageOnFail(R.drawable.z_photo_k).build();

			public PhotoViewHolder(View itemView, Object extra) {
				super(itemView, extra);
				this.itemView = itemView;
				// The adapter's extra must implement ItemActionListener or this cast throws.
				listener = (ItemActionListener) extra;
				photoView = (ImageView) itemView.findViewById(R.id.xmcpli_credphoto_iv);
				outdateIcon = (ImageView) itemView.findViewById(R.id.xmcpli_outdate_iv);
				moreIcon = (ImageView) itemView.findViewById(R.id.xmcpli_iconmore_iv);
				addressText = (TextView) itemView.findViewById(R.id.xmcpli_cred_address_tv);
				dateText = (TextView) itemView.findViewById(R.id.xmcpli_datetime_tv);
				picNoText = (TextView) itemView.findViewById(R.id.xmcpli_picno_tv);
				validTimeText = (TextView)itemView.findViewById(R.id.xmcpli_validatetime_tv);
			}

			@Override
			public void bind(CertPhotoInfo data, final int position) {
				// Kept so deletePhoto can send this row's picture number.
				picNo = data.getPictureNo();
				// 地址
				String province = data.getProvinceName();
				String city = data.getCityName();
				// Null province or city becomes an empty string, so the text never contains
				// "null".
				province = province == null ? "" : province;
				city = city == null ? "" : city;
				// Builds "<certificate title> <province><city>"; with no certificate the text
				// starts with the space.
				addressText.setText(new StringBuffer().append(data.getCertificate() == null ? "" : data.
						getCertificate().getTitle()).append(" ").append(province + city).toString());
				// 日期
				dateText.setText(DateFormatUtil.formatDate(new Date(
						data.getGatherTime())));
				// 图照编号
				picNoText.setText(getString(
						R.string.xmcpli_picno_tv_label).toString()
						+ data.getPictureNo());//加载显示照片
				String logoUrl = CredPhotoUrl.certPhotoUrl(data.getPictureNo());
				if (logoUrl != null && !logoUrl.equals(photoView.getTag())) {
					photoView.setTag(logoUrl);
				}
				// Called on every bind, so a recycled view gets this row's image or the
				// placeholder.
				ImageLoader.getInstance().displayImage(logoUrl, photoView, displayOptions);
				if (data.isExpired()) { // 过期
					showOutdate();
				} else {
					hideOutdate();
				}
				// 有效期
				if (data.getIsReceipt()) {
					validTimeText.setVisibility(View.VISIBLE);
					validTimeText.setText(new StringBuffer()
							.append(itemView.getResources().getString(R.string.xmcpli_validatetime_tv_label))
							.toString() + DateFormatUtil.formatDateTime(new Date(data.getValidTime())));
				} else {
					validTimeText.setVisibility(View.GONE);
				}
				// Listeners are set again on each bind because the holder is reused across rows;
				// the click handler captures this bind's position.
				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showSimpleConfirmDialog(getString(R.string.sure_about_del_photo), new QuarorenConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onConfirm(View convertView) {
								deletePhoto();
							}

							@Override
							public void onCancel(View convertView) {
							}
						});
						return true;
					}
				});
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onPreview(position);
						}
					}
				});
			}

			private void deletePhoto() {
				TaskUtils.cancelTask(deleteTask, "MyCredPhotoActivity");
				// A MyPhotoQueryCall built from the stored picture number is the request sent to
				// delete the photo.
				MyPhotoQueryCall query = new MyPhotoQueryCall(picNo);
				deleteTask = new ApiRequestTask<ResponseSingle<Boolean>>(query, new ResultListener<ResponseSingle<Boolean>>() {
					@Override
					public void onResult(Executable<ResponseSingle<Boolean>> arg0, ResponseSingle<Boolean> resp) {

						// The row is removed only on success; a failure is just logged and the row
						// stays.
						if (!resp.hasException()) {
							if (listener != null) {
								// position stored by the view holder when it was bound
								listener.onDelete(PhotoViewHolder.this.position);
							}
						} else {
							Log.e("MyCredPhotoActivity","load credphoto list err"+resp.getException().getMessage());
						}

					}
				}, context, "MyCredPhotoActivity");
				deleteTask.startTask(new Void[0]);
			}

			private void showOutdate() {
				outdateIcon.setVisibility(View.VISIBLE);
			}

			private void hideOutdate() {
				outdateIcon.setVisibility(View.GONE);
			}
		}
	}

}
