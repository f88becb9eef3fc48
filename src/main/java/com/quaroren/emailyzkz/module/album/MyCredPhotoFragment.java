/*
 * Shows the user's certificate photos as a pull-to-refresh list fetched 10 per page, deletes a
 * photo after a long press and a confirm dialog, and opens a full-screen preview when a row is
 * tapped. The whole list loads from page 1; each pull then asks for the next page or re-fetches a
 * page that came back short. onRetryClick sends the list request and its listener merges the page
 * into the adapter's items, using pageIndex, totalPages, lastPageItems and pageItemCount. Rows
 * report deletes and taps through an ItemActionListener passed as the adapter's extra. The tapped
 * index is kept so onActivityResult can turn the preview's answer into this activity's result.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.bean.PageResult;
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
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;
import com.quaroren.util.DateFormatUtil;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCredPhotoFragment extends QuarorenListFragment<CertPhotoInfo> {
	/**
	 * Index of the row last tapped; set just before the preview opens and read in onActivityResult
	 * to find the item whose certificate data goes into the returned intent.
	 */
	private int clickedPosition;
	private static final String TAG = "MyCredPhotoActivity";

	/**
	 * Row-to-fragment callback; createAdapter passes an instance as the adapter's extra and each
	 * view holder casts it back, so the extra must implement this interface.
	 */
	private interface ItemActionListener {
		void onItemDeleted(int position);
		void onItemClicked(int position);
	}

	private class CertPhotoAdapter extends ItemAdapter<CertPhotoInfo> {

		public CertPhotoAdapter(Context context, Object extra) {
			super(context, extra);
		}

		@Override
		protected ViewHolder<CertPhotoInfo> createViewHolder(View itemView, int position) {
			return new CertPhotoViewHolder(itemView, extra);
		}

		@Override
		public int getItemLayoutRes() {
			return R.layout.xf_myalbum_cred_photo_lv_item;
		}

		private class CertPhotoViewHolder extends ViewHolder<CertPhotoInfo> {

			/**
			 * Loading, empty-URL and failed loads all show the same placeholder drawable, and
			 * decoded images are cached in memory.
			 */
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.z_photo_k).showImageForEmptyUri(R.drawable.z_photo_k).showImageOnFail(R.drawable.z_photo_k).build();
			private View itemView2;
			private TextView addressView;
			private TextView datetimeView;
			private TextView validTimeView;
			private TextView picNoView;

			private ImageView photoView;
			private ImageView moreView;

			private ImageView outdateView;

			/**
			 * One delete request per holder; deletePhoto cancels any earlier one before starting
			 * another.
			 */
			private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> deleteTask;

			/**
			 * Adapter position from the latest bind; holders are reused, so this changes when the
			 * row is rebound.
			 */
			private int position;

			private String pictureNo;

			private ItemActionListener listener;

			public CertPhotoViewHolder(View itemView, Object extra) {
				super(itemView, extra);
				itemView2 = itemView;
				// Throws ClassCastException if the adapter was built with an extra that is not an
				// ItemActionListener.
				listener = (ItemActionListener)extra;
				photoView = (ImageView) itemView.findViewById(R.id.xmcpli_credphoto_iv);
				outdateView = (ImageView) itemView.findViewById(R.id.xmcpli_outdate_iv);
				moreView = (ImageView) itemView.findViewById(R.id.xmcpli_iconmore_iv);
				addressView = (TextView) itemView.findViewById(R.id.xmcpli_cred_address_tv);
				datetimeView = (TextView) itemView.findViewById(R.id.xmcpli_datetime_tv);
				picNoView = (TextView) itemView.findViewById(R.id.xmcpli_picno_tv);
				validTimeView = (TextView) itemView.findViewById(R.id.xmcpli_validatetime_tv);
			}

			@Override
			public void bind(final CertPhotoInfo item, final int position) {
				this.position = position;
				pictureNo = item.getPictureNo();
				String provinceName = item.getProvinceName();
				String cityName = item.getCityName();

				// A null province or city becomes an empty string; for example, province "A" with
				// a null city gives "A".
				String locationString = (provinceName == null ? "" : provinceName) + (cityName == null ? "" : cityName);

				// Certificate title, a space, then the location; with no certificate the text
				// starts with the space.
				addressView.setText(new StringBuffer().append(item.getCertificate() == null ? "" : item.getCertificate().getTitle()).append(" ").append(locationString).toString());
				datetimeView.setText(DateFormatUtil.formatDate(new Date(item.getGatherTime())));
				picNoView.setText(getString(R.string.xmcpli_picno_tv_label).toString() + item.getPictureNo());
				String photoUrl = CredPhotoUrl.certPhotoUrl(item.getPictureNo(), 140, 0);
				// The tag is only rewritten when the URL differs; displayImage runs either way,
				// and a null URL shows the empty-URI placeholder.
				if (photoUrl != null && (!photoUrl.equals(photoView.getTag()))) {
					photoView.setTag(photoUrl);
				}
				ImageLoader.getInstance().displayImage(photoUrl, photoView, imageOptions);

				// The badge is set in both branches because holders are recycled; otherwise a
				// reused row would keep the previous item's badge.
				if (item.isExpired()){
					showOutdateBadge();
				} else {
					hideOutdateBadge();
				}
				// Only receipt items show a valid-until time; the view is hidden otherwise so a
				// recycled row shows no stale text.
				if (item.getIsReceipt()){
					validTimeView.setVisibility(View.VISIBLE);
					validTimeView.setText(new StringBuffer().append(itemView2.getResources().getString(R.string.xmcpli_validatetime_tv_label)).toString() + DateFormatUtil.formatDateTime(new Date(item.getValidTime())));
				} else{
					validTimeView.setVisibility(View.GONE);
				}

				// Listeners are set again on every bind. The photo is only deleted on confirm, and
				// returning true consumes the long press so the tap listener does not also fire.
				itemView2.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						MyCredPhotoFragment.this.showSimpleConfirmDialog(getString(R.string.sure_about_del_photo), new QuarorenConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onCancel(View view) {

							}

							@Override
							public void onConfirm(View view) {
								deletePhoto();
							}
						});
						return true;
					}
				});
				itemView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null)listener.onItemClicked(position);
					}
				});
			}

			/**
			 * Sends a delete call for the bound picture number. On success the listener gets the
			 * holder's position field as it is when the response arrives; on failure the error is
			 * only logged.
			 */
			private void deletePhoto() {
				TaskUtils.cancelTask(deleteTask, TAG);
				MyPhotoQueryCall query = new MyPhotoQueryCall(pictureNo);
				deleteTask = new ApiRequestTask<ResponseSingle<Boolean>>(query, new ResultListener<ResponseSingle<Boolean>>() {
					@Override
					public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> responseObj) {
						if (!responseObj.hasException()) {
							if (listener != null)listener.onItemDeleted(position);
						} else {
							Log.e(TAG, "load credphoto list err" + responseObj.getException().getMessage());
						}
					}
				}, getActivity(), TAG);
				deleteTask.startTask();
			}

			private void showOutdateBadge(){
				outdateView.setVisibility(View.VISIBLE);
			}

			private void hideOutdateBadge(){
				outdateView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Set to true when the item at position 0 is deleted.
	 */
	protected boolean dataChanged;
	@Override
	public void onCreateContentView(View container) {
		super.onCreateContentView(container);
		// A pull asks for more data instead of clearing the list; a full reload goes through
		// loadData or onRefresh(View).
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(MyCredPhotoFragment.this.getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				MyCredPhotoFragment.this.loadNextPage();
			}
		});
		// The empty state stays hidden until a response shows the first page has no items.
		hideEmptyState();
	}

	@Override
	protected void loadData() {
		// Resets paging and loads page 1.
		updateNavigatorVisibility();
	}

	/**
	 * Page number the next request will ask for, starting at 1.
	 */
	private int pageIndex;
	/**
	 * Number of items in the most recent page; loadNextPage uses it to decide whether to advance.
	 */
	private int pageItemCount;
	/**
	 * Items of the most recent page, kept so they can be swapped out when that page is fetched
	 * again.
	 */
	private List<CertPhotoInfo> lastPageItems;
	/**
	 * Index of the last page received, not a total reported by the server.
	 */
	private int totalPages;
	private Handler handler = new Handler();

	/**
	 * Clears the list and paging state, then requests page 1.
	 */
	private void updateNavigatorVisibility() {
		pageIndex = 1;
		pageItemCount = 0;
		totalPages = 0;
		adapterHolder.getItems().clear();
		adapterHolder.notifyDataSetChanged();
		onRetryClick();
	}

	private void loadNextPage() {
		// a full page means there may be a next one
		if (pageItemCount == 10) {
			pageIndex++;
		}
		onRetryClick();
	}

	/**
	 * After a failed load, the index goes back to the last page that loaded. If nothing has loaded
	 * yet, the next pull asks for page 1.
	 */
	private void rollbackPageIndex() {
		if (totalPages > 0) {
			pageIndex = totalPages;
		} else {
			pageIndex = 1;
		}
	}

	@Override
	public void onRefresh(View v) {
		updateNavigatorVisibility();
	}

	@Override
	public void onEmptyDataBtnClick(View v) {
		// The empty-state button closes the screen with result 2, the same code the preview result
		// below passes on.
		getActivity().setResult(2);
		getActivity().finish();
	}

	@Override
	public int getEmptyDrawableRes() {
		return R.drawable.z_empty;
	}

	@Override
	public int getEmptyTextRes() {
		return R.string.mcpev_tv;
	}

	@Override
	public int getEmptyButtonTextRes() {
		return R.string.mcpev_btn;
	}

	@Override
	public int getContentTextRes() {
		return R.string.please_checking_net_is_connect;
	}

	@Override
	public int getTitleTextRes() {
		return R.string.connect_err;
	}

	@Override
	public int getIconRes() {
		return R.drawable.net_err_icon;
	}

	@Override
	public int getRefreshButtonTextRes() {
		return R.string.refersh_test;
	}

	@Override
	public void onRetryClick() {
		// Cancels any running load so only one response updates the paging state.
		TaskUtils.cancelTask(loadTask, TAG);

		CertPhotoListClient call = new CertPhotoListClient(pageIndex, 10);

		loadTask = new ApiRequestTask<ResponsePaging<CertPhotoInfo>>(call, new ResultListener<ResponsePaging<CertPhotoInfo>>() {

			@Override
			public void onResult(Executable<ResponsePaging<CertPhotoInfo>> executable, ResponsePaging<CertPhotoInfo> responseObj) {
				if (!responseObj.hasException()) {
					Log.v(TAG, "load credphoto list success");
					PageResult<CertPhotoInfo> msgPager = responseObj.getData();
					// Merging uses the page index echoed in the response, not the pageIndex field.
					int pageIndex2 = msgPager.getPageIndex();
					final List<CertPhotoInfo> myCouponInfos = msgPager.getDatas();
					listView.onRefreshComplete();// 刷新完毕

					// Created on first use so the size check and removeAll below never see null.
					if (lastPageItems == null) {
						lastPageItems = new ArrayList<CertPhotoInfo>();
					}

					// No items on page 1 shows the empty state; no items on a later page shows a
					// toast and leaves the list unchanged.
					if (myCouponInfos == null || myCouponInfos.size() == 0) {
						if (pageIndex2 == 1) {
							showEmptyState();
						} else {
							showShortToast(getString(R.string.no_more_data));
						}
					} else {
						if (myCouponInfos.size() > 0) {
							// A page past the highest one received is appended. A page already
							// received replaces the items last stored for it; removeAll matches
							// them by equals. Example: totalPages 2 with 7 items, the re-fetch
							// returns 9, so the 7 are removed and the 9 appended; if it returns 7
							// again, the toast says no more data.
							if (pageIndex2 > totalPages) {
								adapterHolder.getItems().addAll(myCouponInfos);
								} else if (pageIndex2 <= totalPages) {
									if (pageIndex2 == totalPages) {
										if (myCouponInfos.size() == lastPageItems.size()) {
											showShortToast(getString(R.string.no_more_data));
										}
									}
									adapterHolder.getItems().removeAll(lastPageItems);
									adapterHolder.getItems().addAll(myCouponInfos);
									}
							adapterHolder.notifyDataSetChanged();
						}
					}

					// Stored after merging so the next response compares against this page.
					if (myCouponInfos != null) {
						pageItemCount = myCouponInfos.size();
						lastPageItems = myCouponInfos;
					} else {
						pageItemCount = 0;
						lastPageItems = new ArrayList<CertPhotoInfo>();
					}

					totalPages = pageIndex2;
				} else {
					// The response carried an exception: stop the spinner and show a toast,
					// leaving paging state as it was.
					listView.onRefreshComplete();// 刷新完毕
					showLongToast(getString(R.string.err_load_certlist));
					Log.e(TAG, "load credphoto list err" + responseObj.getException().getMessage());
				}
			}
		}, getActivity(), TAG) {

			@Override
			protected void onDialogDismissed() {
				// Also stops the pull-to-refresh spinner when the progress dialog closes.
				listView.onRefreshComplete();// 刷新完毕
				super.onDialogDismissed();
			}

			@Override
			protected void onClientError(ExecuteException exception) {
				listView.onRefreshComplete();// 刷新完毕
				showEmptyState();
				// Resets pageIndex so the next pull asks for the last page that loaded, or page 1
				// if none did.
				rollbackPageIndex();
				super.onClientError(exception);
			}

			@Override
			protected void onNetworkError(ExecuteException exception) {
				showEmptyState();
				rollbackPageIndex();
				super.onNetworkError(exception);
			}
		};

		loadTask.startTask();
	}

	
	@Override
	public void onDestroy() {
		// Stops a pending list load before the fragment is torn down.
		TaskUtils.cancelTask(loadTask, TAG);
		super.onDestroy();
	}

	private ProgressAsyncTask<Void, Integer, ResponsePaging<CertPhotoInfo>> loadTask;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 17 is the request code openPreview uses.
		if (requestCode == 17) {// 从预览界面进入
			// 273 means a photo was picked in the preview. Its id and file name come from the
			// preview (0 and null when missing), and base id, district code and background colour
			// come from the item at clickedPosition.
			if (resultCode == 273) {
				if(data!=null){
					long singlePhotoId = data.getLongExtra("result_original_photoid", 0L);
					String filePath = data.getStringExtra("result_photo_filename");
					final CertPhotoInfo certPhotoInfo = (CertPhotoInfo) adapterHolder.getItems().get(clickedPosition);
					returnSelectedPhoto(singlePhotoId, filePath,
							certPhotoInfo.getCertificate() == null ? null : certPhotoInfo.getCertificate().getBaseId(),
							certPhotoInfo.getCertificate() == null ? null : certPhotoInfo.getCertificate().getDistrictCode(), certPhotoInfo.getBgColor());
				}
			}else if(resultCode == 4134){
				getActivity().setResult(4134, data);
				getActivity().finish();
			}else if(resultCode == 2){
				getActivity().setResult(2);
				getActivity().finish();
			}else if(resultCode == 4389){
				getActivity().setResult(4389);
				getActivity().finish();
			}else if(resultCode == 4390){
				getActivity().setResult(4390);
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the chosen photo to the caller with result 1 and closes the activity.
	 */
	private void returnSelectedPhoto(long singlePhotoId, String filePath, String certTyp, String districeCode, int bgColor) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result_photo_id", singlePhotoId);
		returnIntent.putExtra("result_photo_filename", filePath);
		returnIntent.putExtra("result_certtyp", certTyp);
		returnIntent.putExtra("result_district", districeCode);
		returnIntent.putExtra("result_bgcolor", bgColor);
		getActivity().setResult(1, returnIntent);
		getActivity().finish();
	}

	@Override
	public ItemAdapter createAdapter() {
		// The adapter is created once and reused on later calls.
		if (adapterHolder == null) {
			adapterHolder = new CertPhotoAdapter(getActivity(), new ItemActionListener() {
				@Override
				public void onItemDeleted(int position) {
					if (position == 0){
						dataChanged = true;
					}
					// The item is removed by position, so the position must still be in range or
					// List.remove throws; an emptied list shows the empty state.
					adapterHolder.getItems().remove(position);
					adapterHolder.notifyDataSetChanged();
					if (adapterHolder.getItems().size() <= 0) {
						showEmptyState();
					}
				}

				@Override
				public void onItemClicked(int position) {
					final CertPhotoInfo certPhotoInfo = (CertPhotoInfo) adapterHolder.getItems().get(position);
					long[] photoIds;
					// Receipt items send three ids (cert photo, tid photo, receipt); others send
					// two, so the preview gets an array of length 2 or 3.
					if (certPhotoInfo.getIsReceipt()) {
						photoIds = new long[3];
						photoIds[0] = certPhotoInfo.getCertPhotoId();
						photoIds[1] = certPhotoInfo.getTidPhotoId();
						photoIds[2] = certPhotoInfo.getReceiptId();
					} else {
						photoIds = new long[2];
						photoIds[0] = certPhotoInfo.getCertPhotoId();
						photoIds[1] = certPhotoInfo.getTidPhotoId();
					}
					clickedPosition = position;
					openPreview(photoIds, certPhotoInfo);
				}
			});
		}
		return adapterHolder;
	}

	private void openPreview(long[] photoId, CertPhotoInfo certPhotoInfo) {
		// Certificate-derived extras are only added when the item has a certificate; the picture
		// number is sent under two keys.
		Intent intent = new Intent(getActivity(), MyCredPhotoPreviewFullScreenActivity.class);
		intent.putExtra("extra_bill_no_key", certPhotoInfo.getPictureNo());
		intent.putExtra("extra_photoid_key", photoId);
		intent.putExtra("extra_filename_key", certPhotoInfo.getPhotoFileName());
		intent.putExtra("extra_original_photoid_key", certPhotoInfo.getOriginPhotoId());
		intent.putExtra("extra_bg_color_key", certPhotoInfo.getBgColor());
		if(certPhotoInfo.getCertificate()!=null){
			intent.putExtra("extra_cert_title_key", certPhotoInfo.getCertificate().getTitle());
			Certificate certificate= CertificateMapper.toCertificate(certPhotoInfo);
			// The certificate is rebuilt from the item, and its params are checked for an ID code
			// to pass to the preview.
			CertParamSet certParamSet = new CertParamSet(certificate.getParams());
			intent.putExtra("extra_has_idcode_key", certParamSet.hasIdCode());
			intent.putExtra("extra_idcode_key",certParamSet.getIdCode());
			intent.putExtra("extra_base_id_key", certificate.getBaseId());
		}
		intent.putExtra("extra_provice_name_key", certPhotoInfo.getProvinceName());
		intent.putExtra("extra_city_name_key", certPhotoInfo.getCityName());
		intent.putExtra("extra_picno_key", certPhotoInfo.getPictureNo());
		intent.putExtra("extra_has_receipt_key", certPhotoInfo.getIsReceipt());
		intent.putExtra("extra_valid_time_key", certPhotoInfo.getValidTime());
		intent.putExtra("extra_is_expired", certPhotoInfo.isExpired());
		startActivityForResult(intent, 17);
	}

}
