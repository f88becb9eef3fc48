/*
 * Shows the user's original photos as a paged, pull-to-refresh list in which each row is one day's
 * photos, three per line. onRetryClick requests page pageIndex of 20 items. Each successful
 * non-empty page is appended to photoList, merged into photoGroups by groupPhotos (extending the
 * last day's group first) and pushed to the adapter; then pageIndex advances. Tapping a photo
 * opens the full-screen preview with all of photoList. Its result either reloads from page one
 * through updateNavigatorVisibility or is passed on to the hosting activity, which is then
 * finished.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateUtils;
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
import com.quaroren.net.myphoto.MyPhotoListClient;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.ui.frame.ItemAdapter;
import com.quaroren.uicomponent.ui.frame.activity.ListPage;
import com.quaroren.uicomponent.ui.frame.fragment.QuarorenListFragment;
import com.quaroren.util.DateFormatUtil;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyOriginalPhotosFragment extends QuarorenListFragment<MyPhotoResult> {
	/**
	 * Only one page load runs at a time: onRetryClick and onDestroy cancel this task before
	 * replacing it or leaving.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseCollection<MyPhotoResult>> photoLoadTask;
	/**
	 * 1-based number of the next page to request; it advances only after a successful non-empty
	 * page and is reset to 1 by updateNavigatorVisibility.
	 */
	private int pageIndex = 1;
	/**
	 * Adapter position of the single expired group whose banner is shown; -1 means none is chosen
	 * yet, so the next expired group bound claims it.
	 */
	private int expandedPosition = -1;
	private boolean isDeletePhoto = false;//是否删除元数据
	private boolean isDeleteFirstPhoto=false;//是否删除第一张缩略图
	/**
	 * Set by pull-to-refresh so that an empty reply leaves the current groups on screen; it is
	 * cleared only when an empty page arrives.
	 */
	private boolean isRefreshing = false;
	/**
	 * Flat list of every photo loaded so far, in arrival order; this is the list handed to the
	 * preview screen.
	 */
	private List<MyPhotoResult> photoList = new ArrayList<MyPhotoResult>();
	/**
	 * Day groups built page by page from the loaded photos; these are the adapter's items.
	 */
	private List<PhotoGroup> photoGroups = new ArrayList<PhotoGroup>();
	private Handler handler = new Handler();

	@Override
	public ListPage.ListLayoutConfig getListConfig() {
		return new ListPage.ListLayoutConfig(R.layout.fragment_my_original_photos, R.id.fmop_plv_my_original_photos);
	}

	@Override
	public void onCreateContentView(View contentView) {
		super.onCreateContentView(contentView);
		// Pull-to-refresh stamps the current date and time as the last-updated label, then
		// requests pageIndex. That is the next unloaded page, not page one, so new results are
		// appended.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isRefreshing = true;
				onRetryClick();
			}
		});
		// The empty state starts hidden; the load callbacks show it once photoList is still empty
		// or the network fails.
		hideEmptyState();
	}

	@Override
	protected void loadData() {
		onRetryClick();
	}

	@Override
	public void onNavigationLeftBtnClick(View v) {
		finishWithResult();
	}

	@Override
	public int getTitleResId() {
		return R.string.my_original_photos_title;
	}

	@Override
	public void onRefresh(View v) {
		updateNavigatorVisibility();
	}

	@Override
	public void onEmptyDataBtnClick(View v) {
		// The empty-state button closes with result code 4 and carries back the first-thumbnail
		// flag.
		Intent intent=new Intent();
		intent.putExtra("result_is_delete_first_photo", isDeleteFirstPhoto);
		getActivity().setResult(4, intent);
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
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		// Request code 1 is the preview started from a photo tap in createAdapter.
		switch (requestCode) {
		case 1:
			// data can be null here, and the flag then keeps its previous value.
			if (data!=null) {
				isDeleteFirstPhoto=data.getBooleanExtra("result_is_delete_first_photo", false);
				
			}
			switch (resultCode) {
			case 1:
				// Result 1 reads data directly. A true delete flag reloads the whole list from
				// page one so that removed photos disappear.
				isDeletePhoto = data.getBooleanExtra("result_is_delete_photo", false);
				if (isDeletePhoto) {
					updateNavigatorVisibility();
				}
				break;
			// The remaining known codes are passed straight up to the caller and close this
			// screen; only 4133 also forwards the preview's intent.
			case 4133:
				getActivity().setResult(4133,data);
				getActivity().finish();
				break;
							
			case 2:
				getActivity().setResult(2);
				getActivity().finish();
				break;
			case 4389:
				getActivity().setResult(4389);
				getActivity().finish();
				break;
			case 4390:
				getActivity().setResult(4390);
				getActivity().finish();
				break;
			default:
				break;
			}
			break;
		// Other request codes go to the base fragment.
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	/**
	 * pageIndex is reset before onRetryClick so the new client asks for the first page. The lists,
	 * the adapter and the banner position are then cleared so the reply builds fresh groups.
	 */
	private void updateNavigatorVisibility() {
		pageIndex = 1;
		onRetryClick();
		if (photoGroups != null)
			photoGroups.clear();
		if (photoList != null)
			photoList.clear();
		if (adapterHolder != null)
			adapterHolder.notifyDataSetInvalidated();
		expandedPosition = -1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending load when the fragment is destroyed.
		TaskUtils.cancelTask(photoLoadTask, "MyOriginalPhotosActivity");
	}

	@Override
	public void onRetryClick() {
		// Page size is fixed at 20, and pageIndex is read now, so later changes to it do not
		// affect this request.
		MyPhotoListClient client = new MyPhotoListClient(pageIndex, 20);
		// Cancelling first keeps a single request active, so two replies cannot both append to
		// photoList.
		TaskUtils.cancelTask(photoLoadTask, "MyOriginalPhotosActivity");
		photoLoadTask = new ApiRequestTask<ResponseCollection<MyPhotoResult>>(client,
				new ResultListener<ResponseCollection<MyPhotoResult>>() {

					@Override
					public void onResult(Executable<ResponseCollection<MyPhotoResult>> executable, ResponseCollection<MyPhotoResult> result) {
						// A result carrying an exception skips the update, but the empty check
						// below still runs.
						if(!result.hasException()){
						List<MyPhotoResult> myOriginalPhotoList = (List<MyPhotoResult>) result.getData();
						// When an empty page arrives outside pull-to-refresh, the shown groups are
						// cleared; during a refresh, what is shown stays. In both cases pageIndex
						// is not advanced.
						if (myOriginalPhotoList == null || myOriginalPhotoList.isEmpty()) {
							if (!isRefreshing) {
								photoGroups.clear();
								adapterHolder.replaceItems(photoGroups);
							}
							isRefreshing = false;
						} else {
							// Photos are appended before grouping. The adapter then gets the whole
							// updated group list, and the next page number is prepared.
							photoList.addAll(myOriginalPhotoList);
							groupPhotos(myOriginalPhotoList);
							adapterHolder.replaceItems(photoGroups);
							listView.onRefreshComplete();
							pageIndex++;
						}
						}
						// The empty state depends on everything loaded so far, not on this reply
						// alone.
						if (photoList == null || photoList.isEmpty()) {
							showEmptyState();
						}
						listView.onRefreshComplete();
					}
				}, this.getActivity(), "MyOriginalPhotosActivity") {
			// The finish and client-error hooks stop the refresh spinner; a network error shows
			// the empty state before the base handling runs.
			@Override
			protected void onTaskFinished() {
				listView.onRefreshComplete();
			}

			@Override
			protected void onNetworkError(ExecuteException e) {
				showEmptyState();
				super.onNetworkError(e);
			}

			@Override
			protected void onClientError(ExecuteException e) {
				listView.onRefreshComplete();
				super.onClientError(e);
			}
		};
		photoLoadTask.startTask();
	}

	/**
	 * Cuts one page into day groups appended to photoGroups. Leading photos from the same day as
	 * the last existing group join that group, since a day can span two pages. The rest is split
	 * into runs of consecutive same-day photos; each run becomes a new group labelled with its
	 * formatted date and marked expired according to its first photo. Example: the last group is
	 * day D and the page is [D, D, D+1, D+2, D+2]. The old group gains two photos, and new groups
	 * [D+1] and [D+2, D+2] follow.
	 */
	private void groupPhotos(List<MyPhotoResult> myOriginalPhotoList) {
		if (myOriginalPhotoList != null && !myOriginalPhotoList.isEmpty()) {
			// i is shared by both loops, so the second loop starts where the merge into the last
			// group stopped.
			int i = 0;
			if (photoGroups != null && photoGroups.size() > 0) {
				PhotoGroup existGroup = photoGroups.get(photoGroups.size() - 1);
				String label = existGroup.getLabel();
				for (i = 0; i < myOriginalPhotoList.size(); i++) {
					MyPhotoResult photoResult = myOriginalPhotoList.get(i);
					long time = photoResult.getGatherTime();
					Date date = new Date(time);
					try {
						// The last group's day is recovered by parsing its label; the first photo
						// of a different day ends the merge.
						if (daysBetween(date, parseGroupDate(label)) == 0) {
							existGroup.getPhotos().add(photoResult);
						} else
							break;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			// This loop has no increment of its own; the inner loop advances i past every photo of
			// the current run.
			for (; i < myOriginalPhotoList.size();) {
				MyPhotoResult photoResult = myOriginalPhotoList.get(i);
				long time = photoResult.getGatherTime();
				Date date = new Date(time);
				PhotoGroup group = new PhotoGroup();
				group.setExpired(photoResult.getIsExpired());
				String label = DateFormatUtil.formatDate(date);
				group.setLabel(label);
				List<MyPhotoResult> photos = new ArrayList<MyPhotoResult>();
				photos.add(photoResult);
				i++;
				for (; i < myOriginalPhotoList.size(); i++) {
					MyPhotoResult nextPhotoResult = myOriginalPhotoList.get(i);
					Date nextDate = new Date(nextPhotoResult.getGatherTime());
					// Each later photo is compared with the run's first photo. Only consecutive
					// same-day photos share a group, so a day interrupted by another day gets two
					// groups.
					if (daysBetween(date, nextDate) == 0) {
						photos.add(nextPhotoResult);
					} else {
						break;
					}
				}
				group.setPhotos(photos);
				photoGroups.add(group);
			}
		}
	}

	/**
	 * Reads a group label back into a Date using the year-month-day pattern; a null label yields
	 * null.
	 */
	private static Date parseGroupDate(String label) throws ParseException {
		if (label == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.parse(label);
	}

	/**
	 * Returns the whole-day difference, date2 minus date1. Both dates are cut to midnight by
	 * formatting and reparsing them as yyyy-MM-dd, and the millisecond gap is divided by
	 * 86,400,000. Example: 23:50 on one day and 00:10 on the next give 1, so photos 20 minutes
	 * apart fall into different groups.
	 */
	public static long daysBetween(Date date1, Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date1 = sdf.parse(sdf.format(date1));
			date2 = sdf.parse(sdf.format(date2));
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
		// The adapter is built once and reused; its extra object is the click listener that the
		// view holders cast back.
		if (adapterHolder == null) {
			adapterHolder = new PhotoAdapter(this.getActivity(), new OnPhotoClickListener() {

				@Override
				public void onPhotoClick(MyPhotoResult myPhotoResult) {
					Intent intent = new Intent(MyOriginalPhotosFragment.this.getActivity(),
							MyOriginalPhotoPreviewFullScreenActivity.class);
					// The preview gets every loaded photo plus the tapped photo's original id, and
					// request code 1 routes its result to the first case of onActivityResult. The
					// cast relies on photoList having been created as an ArrayList.
					intent.putParcelableArrayListExtra("photo_list", (ArrayList<? extends Parcelable>) photoList);
					intent.putExtra("click_photoid", myPhotoResult.getOriginalPhotoId());
					startActivityForResult(intent, 1);
				}
			});
		}
		return adapterHolder;
	}

	class PhotoAdapter extends ItemAdapter<PhotoGroup> {

		public PhotoAdapter(Context context, Object extra) {
			super(context, extra);

		}

		@Override
		protected ItemAdapter.ViewHolder createViewHolder(View convertView, int viewType) {
			return new PhotoViewHolder(convertView, this.extra);
		}

		@Override
		public int getItemLayoutRes() {
			return R.layout.credcam_myoriginalphoto_item;
		}

		/**
		 * Binds one day group: a date label, a banner for expired groups, and a FlowLayout of
		 * square photos whose child views are reused across binds.
		 */
		private class PhotoViewHolder extends ViewHolder<PhotoGroup> {
			private TextView dateView;
			private View sixMonthBeforeView;
			private FlowLayout photoContainer;
			private LayoutInflater inflater;
			private OnPhotoClickListener clickListener;
			private int photoSize;
			private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).showImageOnFail(R.drawable.z_photo_k).showImageForEmptyUri(R.drawable.z_photo_k).build();

			public PhotoViewHolder(View itemView, Object extra) {
				super(itemView, extra);
				this.inflater = LayoutInflater.from(itemView.getContext());
				this.clickListener = (OnPhotoClickListener) extra;
				dateView = (TextView) itemView
						.findViewById(R.id.my_original_photos_listview_date);
				photoContainer = (FlowLayout) itemView.findViewById(R.id.flowlayout);
				sixMonthBeforeView = (View) itemView
						.findViewById(R.id.my_original_photos_listview_six_month_before_linear);
				// The photo side is the screen width minus the container's margins, padding and
				// two gaps, divided by three, so three squares fill one row. Example: width 1080,
				// 40 for margins and padding, spacing 10 gives (1080 - 40 - 20) / 3 = 340.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						photoContainer.getLayoutParams();
				int exSpace = params.leftMargin+params.rightMargin+photoContainer.getPaddingLeft()
						+photoContainer.getPaddingRight();
				photoSize = (JoyeEnvironment.Instance.getScreenWidth()-exSpace-
						2*photoContainer.getHorizontalSpacing())/3;
			}

			@Override
			public void bind(PhotoGroup group, int position) {
				if (group == null) {
					return;
				}
				String date = group.getLabel();
				dateView.setText(date);
				if (group.isExpired()) {
					// Only one expired group shows the banner: the first one bound claims
					// expandedPosition and later ones hide it. The claim is made at bind time, so
					// it depends on which row is bound first.
					if (expandedPosition == -1 || expandedPosition == position) {
						sixMonthBeforeView.setVisibility(View.VISIBLE);
						expandedPosition = position;
					} else {
						sixMonthBeforeView.setVisibility(View.GONE);
					}
				} else {
					sixMonthBeforeView.setVisibility(View.GONE);
				}
				// Extra child views beyond this group's photo count are removed first; the
				// remaining children are then refreshed and any missing ones are inflated.
				removeExtraViews(group);
				fillPhotos(group);
			}

			private void removeExtraViews(PhotoGroup group) {
				int size = group.getPhotos().size();
				int count = photoContainer.getChildCount();
				// Removal runs from the end downward, so the indexes still to be visited stay
				// valid.
				for (int i = count - 1; i >= size; i--) {
					View view = photoContainer.getChildAt(i);
					view.setTag(null);
					photoContainer.removeViewAt(i);
				}
			}

			@SuppressWarnings("unchecked")
			private void fillPhotos(PhotoGroup group) {
				View contentView = null;
				int size = group.getPhotos().size();
				ImageView imageView = null;
				int count = photoContainer.getChildCount();
				for (int i = 0; i < count; i++) {
					imageView = ImageView.class.cast(photoContainer.getChildAt(i));
					MyPhotoResult photoResult = group.getPhotos().get(i);
					MyPhotoResult tagResult = MyPhotoResult.class.cast(imageView.getTag());
					// A reused child is reloaded only when its tag names a different file, which
					// avoids reloading the same image on rebind.
					if (!tagResult.getPhotoFileName().equals(photoResult.getPhotoFileName())) {
						loadPhoto(photoResult, imageView);
					}
				}
				if (size > count) {
					for (int i = count; i < size; i++) {
						// The view is inflated against the container without attaching it, so it
						// receives matching layout params. addView attaches it after the image is
						// set.
						contentView = this.inflater.inflate(R.layout.my_original_photos_gridview_item, (ViewGroup) photoContainer, false);
						imageView = ImageView.class.cast(contentView);
						MyPhotoResult photoResult = group.getPhotos().get(i);
						loadPhoto(photoResult, imageView);
						photoContainer.addView(contentView);
					}
				}
			}

			private void loadPhoto(MyPhotoResult myPhotoResult, ImageView imageView) {
				// Starts the image load, forces the square size, and tags the view with its photo.
				// fillPhotos compares this tag on rebind, and the click handler passes it on.
				String url = myPhotoResult.getOriginalUrl();
				ImageLoader.getInstance().displayImage(url, imageView, this.displayOptions);
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = photoSize;
				lp.height = photoSize;
				imageView.setLayoutParams(lp);
				imageView.setTag(myPhotoResult);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag is read at click time, so a reused view reports the photo it
						// currently shows.
						PhotoViewHolder.this.clickListener.onPhotoClick((MyPhotoResult) v.getTag());
					}
				});
			}

		}
	}

	/**
	 * One day's row: its display label, its photos in page order, and the expired flag taken from
	 * the first photo.
	 */
	class PhotoGroup {
		private String label;
		private List<MyPhotoResult> photos;
		private boolean expired;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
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

	/**
	 * Carries photo taps from the view holders to the fragment, passed through the adapter's extra
	 * object.
	 */
	interface OnPhotoClickListener {
		void onPhotoClick(MyPhotoResult myPhotoResult);
	}
	
	/**
	 * 返回上一页并带回是否删除了第一张缩略图
	 */
	private void finishWithResult() {
		// Back navigation returns result code 2, unlike the empty-state button's code 4, with the
		// same first-thumbnail flag.
		Intent intent=new Intent(); 
		intent.putExtra("result_is_delete_first_photo", isDeleteFirstPhoto);
		getActivity().setResult(2, intent);
		getActivity().finish();
	}
}
