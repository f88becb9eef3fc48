/*
 * Shows the user's original photos as a pull-to-refresh list in which each row holds one calendar
 * day of photos, sized so three fit across. onRetryClick builds a MyPhotoListClient from pageIndex
 * and runs it as an ApiRequestTask. Each non-empty result is appended to the flat photos list,
 * folded into day groups by groupPhotos, and handed to the adapter, and then pageIndex advances.
 * Tapping a photo opens a full-screen preview with the whole flat list. That preview's result
 * either triggers a reload from page 1 after a deletion or is passed back up with finish. The
 * firstPhotoDeleted flag is carried across preview results and returned whenever the screen exits
 * through the back key, the left navigation button or the empty-data button.
 */
package com.quaroren.emailyzkz.module.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.myphoto.MyPhotoListClient;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.activity.ListPage;
import com.quaroren.uicomponent.ui.frame.activity.QuarorenListActivity;
import com.quaroren.util.DateFormatUtil;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyOriginalPhotosActivity extends
		QuarorenListActivity<MyPhotoResult> {
	/**
	 * Read from the launch intent and forwarded unchanged to the preview screen.
	 */
	private CredHandlingDistrict district;
	private DistrictCertType certType;
	private Context context = MyOriginalPhotosActivity.this;
	private ProgressAsyncTask<Void, Integer, ResponseCollection<MyPhotoResult>> photoLoadTask;
	/**
	 * 1-based page passed to the next client. It is reset to 1 only by resetAndReload and
	 * incremented only when a page returns photos, so a pull-to-refresh asks for the next page and
	 * appends it.
	 */
	private int pageIndex = 1;
	/**
	 * Position of the one expired group whose notice layout is shown. -1 means no group has
	 * claimed it yet, and the first expired group that gets bound takes it.
	 */
	private int expandedPosition = -1;
	private boolean photoDeleted = false;
	private boolean firstPhotoDeleted = false;  //相册内部被删除第一张照片标志
	private boolean fromCertLib;  //表明是否来源于证照库
	/**
	 * Every loaded photo in arrival order. It is passed whole to the preview after a cast to
	 * ArrayList, so it must stay an ArrayList.
	 */
	private List<MyPhotoResult> photos = new ArrayList<MyPhotoResult>();
	/**
	 * Rows shown by the adapter. A new page may extend the last group instead of starting a new
	 * one.
	 */
	private List<PhotoGroup> groups = new ArrayList<PhotoGroup>();
	//下拉刷新标识
	private boolean refreshing = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			this.district = (CredHandlingDistrict) intent.getParcelableExtra("extra_district");
			this.certType = intent.getParcelableExtra("extra_cert_type");
			// fromCertLib defaults to true when the extra is absent. With a null intent, district
			// and certType stay null.
			this.fromCertLib = intent.getBooleanExtra("extra_isfrom_certlib",true);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContentView(View content) {
		super.onCreateContentView(content);
		// The pull gesture stamps the current date and time as the last-updated label, marks
		// refreshing, and loads the next page.
		listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						refreshing=true;
						onRetryClick();
					}
				});
		// First load, using pageIndex 1.
		onRetryClick();
	}

	// 页面标题文字
	@Override
	public int getTitleResId() {
		return R.string.my_original_photos_title;
	}

	/**
	 * Left empty; pull refreshes go through the listener installed in onCreateContentView.
	 */
	@Override
	public void onRefresh(View view) {

	}

	// 无数据状态下按钮的单击事件
	@Override
	public void onEmptyDataBtnClick(View view) {
		Intent data=new Intent();
		data.putExtra("result_is_delete_first_photo", this.firstPhotoDeleted);
		// Result code 4 together with the deletion flag, the same code a preview result of 2 is
		// mapped to.
		setResult(4, data);
		finish();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the preview started from the adapter's photo click.
		if (requestCode == 1) {
			if (data!=null){
				this.firstPhotoDeleted = data.getBooleanExtra("result_is_delete_first_photo",false);
			}
			// RESULT_FIRST_USER carries whether the preview deleted a photo. Only then is the list
			// rebuilt from page 1.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				photoDeleted = data.getBooleanExtra(
						"result_is_delete_photo", false);
				// 用户删除了照片，重新加载列表
				if (photoDeleted) {
					resetAndReload();
				}
			}else if(resultCode==4133){
				setResult(4133,data);
				finish();
			}else if(resultCode==5){
				setResult(5);
				finish();
			}else if (resultCode == 6) {
				setResult(6);
				finish();
			}else if (resultCode == 4389) {
				setResult(4389);
				finish();
			}else if (resultCode == 4390) {
				setResult(4390);
				finish();
			}else if (resultCode == 2) {
				// A preview result of 2 is reported upward as 4, not 2.
				setResult(4);
				finish();
			}
		} else if (resultCode == 2) {
			setResult(2);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a load still in flight so its callback does not touch the list after the screen
		// is gone.
		TaskUtils.cancelTask(photoLoadTask, "MyOriginalPhotosActivity");
	}

	// 重置条目索引、条目列表、刷新列表并重新加载照片
	private void resetAndReload() {
		// Must be set before onRetryClick, because the client captures pageIndex when it is built.
		// The flat list, the groups and expandedPosition are then cleared so the reload starts
		// from an empty list and the expired notice can be claimed again.
		pageIndex = 1;
		onRetryClick();
		if (groups != null) {
			groups.clear();
		}
		if (photos != null) {
			photos.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		expandedPosition = -1;
	}

	// 重试
	@Override
	public void onRetryClick() {
		MyPhotoListClient client=new MyPhotoListClient(pageIndex,20);
		// Cancels any earlier load so only one request is in flight at a time.
		TaskUtils.cancelTask(photoLoadTask, "MyOriginalPhotosActivity");
		photoLoadTask = new ApiRequestTask<ResponseCollection<MyPhotoResult>>(
				client,
				new ResultListener<ResponseCollection<MyPhotoResult>>() {

					@Override
					public void onResult(
							Executable<ResponseCollection<MyPhotoResult>> executable,
							ResponseCollection<MyPhotoResult> result) {
						if (!result.hasException()) {
							List<MyPhotoResult> photoResults = result.getData();
							// An empty page from a normal load empties the adapter, for example
							// when the user has no photos. An empty page reached by a pull leaves
							// the rows in place and only clears refreshing.
							if (photoResults == null || photoResults.isEmpty()) {
								if(!refreshing){
									groups.clear();
									adapter.replaceItems(groups);
								}
								refreshing=false;
							}else {
								// pageIndex advances only on this branch, so empty or failed pages
								// are requested again next time.
								photos.addAll(photoResults);
								groupPhotos(photoResults);
								adapter.replaceItems(groups);
								listView.onRefreshComplete();
								pageIndex++;
							}
						}
						// This also runs after an exception, so a failed first load with no photos
						// reaches applyExitTransition.
						if(photos == null || photos.isEmpty()){
							applyExitTransition();
						}
						listView.onRefreshComplete();
					}

				}, context, "MyOriginalPhotosActivity") {

			@Override
			protected void onCancelled() {
				listView.onRefreshComplete();
			}

			@Override
			protected void onNetworkError(ExecuteException executeException) {
				// Network errors update navigator visibility before the base handling.
				updateNavigatorVisibility();
				super.onNetworkError(executeException);
			}

			@Override
			protected void onClientError(ExecuteException exception) {
				listView.onRefreshComplete();
				super.onClientError(exception);
			}

		};
		photoLoadTask.execute();
	}

	/**
	 * Groups only adjacent photos of the same day, so the page is expected to be ordered so that
	 * each day's photos are contiguous. For example, with the last group on day D and a page [D,
	 * D, E, E, F], the two D photos join that group, then groups E (2 photos) and F (1) are added.
	 */
	private void groupPhotos(List<MyPhotoResult> photoResults) {
		if (photoResults == null || photoResults.isEmpty()) {
			return;
		}

		int index = 0;
		if (groups != null && groups.size() > 0) {
			PhotoGroup lastGroup = groups.get(groups.size() - 1);
			String lastGroupDateLabel = lastGroup.getDateLabel();
			List<MyPhotoResult> lastGroupPhotos = lastGroup
					.getPhotos();
			for (; index < photoResults.size(); index++) {
				MyPhotoResult photoResult = photoResults
						.get(index);
				long datetime = photoResult.getGatherTime();
				Date date = new Date(datetime);
				try {
					// The last group's label is parsed back into a date and compared by day. The
					// first photo from a different day ends the merge, and the second loop starts
					// from there.
					if (daysBetween(date, parseGroupDate(lastGroupDateLabel)) == 0) {
						lastGroupPhotos.add(photoResult);
					} else {
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		for (; index < photoResults.size(); index++) {
			MyPhotoResult photoResult = photoResults.get(index);
			long datetime = photoResult.getGatherTime();
			Date date = new Date(datetime);
			PhotoGroup group = new PhotoGroup();
			// The group's expired flag comes from its first photo only.
			group.setExpired(photoResult.getIsExpired());
			String dateLabel = DateFormatUtil.formatDate(date);
			group.setDateLabel(dateLabel);
			List<MyPhotoResult> groupPhotos = new ArrayList<MyPhotoResult>();
			groupPhotos.add(photoResult);
			int i = index + 1;
			for (; i < photoResults.size(); i++) {
				MyPhotoResult nextPhotoResult = photoResults.get(i);
				long nextDatetimeMillis = nextPhotoResult.getGatherTime();
				Date nextDate = new Date(nextDatetimeMillis);
				// Each later photo is compared with the group's first photo, not with the one
				// before it.
				if (daysBetween(date, nextDate) == 0) {
					groupPhotos.add(nextPhotoResult);
				} else {
					break;
				}
			}
			// 跳过已归入本组的照片
			index = i - 1;
			group.setPhotos(groupPhotos);
			groups.add(group);
		}
	}

	/**
	 * Returns null for a null label. Otherwise the label must match the yyyy年MM月dd日 pattern or
	 * parsing throws.
	 */
	private static Date parseGroupDate(String lastGroupDateLabel)
			throws ParseException {
		if (lastGroupDateLabel == null) {
			return null;
		}
		SimpleDateFormat chineseDateformat = new SimpleDateFormat(
				"yyyy年MM月dd日");
		return chineseDateformat.parse(lastGroupDateLabel);
	}

	/** 计算两个日期相隔的天数 */

	public static long daysBetween(Date date1, Date date2) {

		// Cuts both dates down to midnight in the default time zone by formatting and re-parsing,
		// then divides the millisecond gap by 86,400,000. For example, 23:50 on one day and 00:10
		// on the next give 1. The result is signed and positive when date2 is later. groupPhotos
		// only tests it for zero.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");

		try {

			date1 = myFormatter.parse(myFormatter.format(date1));

			date2 = myFormatter.parse(myFormatter.format(date2));

		} catch (ParseException e) {

			e.printStackTrace();

		}

		Calendar cal = Calendar.getInstance();

		cal.setTime(date1);

		long time1 = cal.getTimeInMillis();

		cal.setTime(date2);

		long time2 = cal.getTimeInMillis();

		return (time2 - time1) / (1000 * 3600 * 24);
	}

	@Override
	public ItemAdapter createAdapter() {
		// Built once and reused. Its click listener starts the preview with request code 1,
		// passing the flat list, the clicked photo's id, district, fromCertLib, and certType when
		// it is not null.
		if (adapter == null) {
			adapter = new PhotoGroupAdapter(context, new OnPhotoClickListener() {
				@Override
				public void onPhotoClick(MyPhotoResult myPhoto) {
					Intent intent = new Intent(MyOriginalPhotosActivity.this,
							MyOriginalPhotoSinglePreviewFullScreenActivity.class);
					intent.putParcelableArrayListExtra(
							"photo_list", (ArrayList<MyPhotoResult>) photos);
					if (certType != null) {
						intent.putExtra("extra_cert_type",certType);
					}
					intent.putExtra("click_photoid",
							myPhoto.getOriginalPhotoId());
					intent.putExtra("extra_district",district);
					intent.putExtra("extra_isfrom_certlib",fromCertLib);
					startActivityForResult(intent, 1);
				}
			});
		}
		return adapter;
	}

	@Override
	public ListPage.ListLayoutConfig getListConfig() {
		return new ListPage.ListLayoutConfig(R.layout.activity_my_original_photos,
				R.id.amop_plv_my_original_photos);
	}
	
	/**
	 * One list row: a day label, that day's photos, and whether the row counts as expired.
	 */
	class PhotoGroup {
		private String dateLabel;
		private List<MyPhotoResult> photos;
		private boolean expired;

		public String getDateLabel() {
			return dateLabel;
		}

		public void setDateLabel(String dateLabel) {
			this.dateLabel = dateLabel;
		}

		public List<MyPhotoResult> getPhotos() {
			return photos;
		}

		public void setPhotos(List<MyPhotoResult> photos) {
			this.photos = photos;
		}

		public boolean isExpired() {
			return expired;
		}

		public void setExpired(boolean expired) {
			this.expired = expired;
		}
	}

	class PhotoGroupAdapter extends ItemAdapter<PhotoGroup> {

		/**
		 * extra carries the OnPhotoClickListener, which each view holder casts back.
		 */
		public PhotoGroupAdapter(Context context, Object extra) {
			super(context, extra);
		}

		@Override
		protected ViewHolder createViewHolder(View convertView,
				int viewType) {
			return new PhotoGroupViewHolder(convertView, extra);
		}

		@Override
		public int getItemLayoutRes() {
			return R.layout.credcam_myoriginalphoto_item;
		}

		private class PhotoGroupViewHolder extends ViewHolder<PhotoGroup> {

			private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnFail(R.drawable.z_photo_k)
					.showImageForEmptyUri(R.drawable.z_photo_k).build();
			private LayoutInflater inflater;
			private TextView dateView;
			private OnPhotoClickListener listener;
			private FlowLayout photoFlowLayout;
			private int imageSize;
			private View sixMonthBeforeLayout;

			public PhotoGroupViewHolder(View view, Object extra) {
				super(view, extra);
				inflater = LayoutInflater.from(view.getContext());
				this.listener = (OnPhotoClickListener) extra;
				dateView = (TextView) view
						.findViewById(R.id.my_original_photos_listview_date);
				photoFlowLayout = (FlowLayout) view
						.findViewById(R.id.flowlayout);
				sixMonthBeforeLayout=view.findViewById(R.id.my_original_photos_listview_six_month_before_linear);
				LinearLayout.LayoutParams lp = LinearLayout.LayoutParams.class
						.cast(photoFlowLayout.getLayoutParams());
				int extraHorizontalSpace = lp.leftMargin + lp.rightMargin
						+ photoFlowLayout.getPaddingLeft()
						+ photoFlowLayout.getPaddingRight();
				// Screen width minus margins, padding and two horizontal gaps, divided by 3, gives
				// a square size that fits three per row. For example, width 1080, extra space 40
				// and spacing 10 give (1080 - 40 - 20) / 3 = 340.
				imageSize = (JoyeEnvironment.Instance.getScreenWidth() - extraHorizontalSpace - photoFlowLayout.getHorizontalSpacing() * 2) / 3;
			}

			@Override
			public void bind(PhotoGroup item, int position) {
				if (item != null) {
					String dateLabel = item.getDateLabel();
					dateView.setText(dateLabel);
					
					if(item.isExpired()){ // 判断照片是否过期
						// expandedPosition is shared by every holder, so only one expired row
						// shows the notice. Rebinding that same position keeps it shown.
						if(expandedPosition!=-1&&expandedPosition!=position){
							sixMonthBeforeLayout.setVisibility(View.GONE);
						}else{
							sixMonthBeforeLayout.setVisibility(View.VISIBLE);
							expandedPosition = position;
						}
					}else{
						sixMonthBeforeLayout.setVisibility(View.GONE);
					}

					// Trimming first leaves no more child views than photos, so addPhotoViews can
					// index photos by child position without going out of range.
					trimPhotoViews(item);

					addPhotoViews(item);
				}
			}

			private void trimPhotoViews(PhotoGroup item) {
				int size = item.getPhotos().size();
				int childCount = photoFlowLayout.getChildCount();
				// Removes surplus views from the end of a recycled row and clears their tags. For
				// example, a row with 5 views bound to a 3-photo group keeps 3.
				for (int index = childCount - 1; index >= size; index--) {
					photoFlowLayout.getChildAt(index).setTag(null);
					photoFlowLayout.removeViewAt(index);
				}
			}

			private void addPhotoViews(PhotoGroup item) {
				int size = item.getPhotos().size();
				int childCount = photoFlowLayout.getChildCount();
				int index = 0;
				for (; index < childCount; index++) {
					ImageView photoView = ImageView.class
							.cast(photoFlowLayout.getChildAt(index));
					MyPhotoResult photoResult = item.getPhotos().get(index);
					MyPhotoResult cacheResult = MyPhotoResult.class
							.cast(photoView.getTag());
					// A reused view reloads only when its tagged photo has a different file name
					// from the photo now at that index.
					if (!cacheResult.getPhotoFileName().equals(photoResult.getPhotoFileName())) {
						loadPhoto(photoResult, photoView);
					}
				}
				// Inflates, loads and adds one view for each photo beyond the reused ones.
				if (size > childCount) {
					for (; index < size; index++) {
						ImageView photoView =ImageView.class
								.cast(inflater.inflate(R.layout.my_original_photos_gridview_item, photoFlowLayout, false));
						MyPhotoResult photoResult = item.getPhotos().get(index);
						loadPhoto(photoResult, photoView);
						photoFlowLayout.addView(photoView);
					}
				}
			}

			private void loadPhoto(MyPhotoResult photoResult, ImageView photoView) {
				String imageUri = photoResult.getOriginalUrl();
				ImageLoader.getInstance().displayImage(imageUri, photoView, imageOptions);
				ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
				layoutParams.width = imageSize;
				layoutParams.height = imageSize;
				photoView.setLayoutParams(layoutParams);
				// The tag holds the photo currently shown, and the click handler reads it from the
				// tag. Clicks therefore follow whatever photo the recycled view was last bound to.
				photoView.setTag(photoResult);
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyPhotoResult photoResult = MyPhotoResult.class.cast(v.getTag());
						listener.onPhotoClick(photoResult);
					}
				});
			}

		}
	}
	
	/**
	 * Lets the grid images report clicks to the activity without holding a reference to it.
	 */
	interface OnPhotoClickListener {
		void onPhotoClick(MyPhotoResult myPhoto);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the result carries the deletion flag. Other keys return false
		// without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithDeleteFlag();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回并提示相册内部被删除的标志
	 */
	private void finishWithDeleteFlag() {
		Intent data=new Intent();
		data.putExtra("result_is_delete_first_photo", this.firstPhotoDeleted);
		// Result code 2 plus firstPhotoDeleted, shared by the back key and the left navigation
		// button.
		setResult(2, data);
		finish();
	}

	@Override
	public void onNavigationLeftBtnClick(View origin) {
		finishWithDeleteFlag();
	}



}
