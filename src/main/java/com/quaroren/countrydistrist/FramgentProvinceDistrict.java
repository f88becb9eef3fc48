/*
 * Lets the user pick a district in two levels and returns it to the host activity. The top-level
 * list comes from ExecBufferCredHandlingDistrict; when a "baidu_code" extra is present, a separate
 * task resolves a current district into the now-city label. Tapping a row or the label calls
 * loadChildren. When children are found, a child screen is started for result with request code 1;
 * otherwise the district itself is returned. returnResult puts the district and a two-part name
 * string into the activity result, where selectedDistrict holds the first-level pick used as the
 * string's prefix.
 */
package com.quaroren.countrydistrist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.district.CredHandlingDistrictBufferTask;
import com.quaroren.buffer.district.ExecBufferCredHandlingDistrict;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FramgentProvinceDistrict extends BannerOnePageFragment {
	/**
	 * Null or empty skips the current-district lookup entirely.
	 */
	private String baiduCode;

	/**
	 * The three task fields are kept only so that onDestroy can cancel whichever tasks are still
	 * running.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseObject<CredHandlingDistrict>> detailTask;

	private ProgressAsyncTask<Void, Integer, ResponseList<CredHandlingDistrict>> listTask;

	private ProgressAsyncTask<Void, Integer, ResponseList<CredHandlingDistrict>> childTask;

	private ListView listView;

	/**
	 * Set only when a load succeeds with a non-empty list; otherwise it stays null.
	 */
	private List<CredHandlingDistrict> districts;

	private TextView nowCityView;

	/**
	 * Stays null until loadCurrentDistrict succeeds, and until then taps on the now-city label do
	 * nothing.
	 */
	private CredHandlingDistrict currentDistrict;

	/**
	 * The first-level pick, used as the prefix in buildDistrictString; it is set to null when that
	 * pick is itself returned as the result.
	 */
	private CredHandlingDistrict selectedDistrict;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baiduCode = getActivity().getIntent().getStringExtra("baidu_code");
	}

	@Override
	protected void inflateContent(ViewStub view) {
		view.setLayoutResource(R.layout.credcam_select_area);
		contentView = view.inflate();
		listView = (ListView) contentView.findViewById(R.id.xc_select_area_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The cast holds because loadProvinces is the only place an adapter is set on this
				// list, and no header rows are added, so the position is a direct list index.
				DistrictAdapter adapter = (DistrictAdapter) parent.getAdapter();
				CredHandlingDistrict district = adapter.getDistrict(position);
				selectedDistrict = district;
				onDistrictSelected(district);
			}
		});
		nowCityView = TextView.class.cast(contentView.findViewById(R.id.xc_select_area_now_city));
		nowCityView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentDistrict != null) {
					selectedDistrict = currentDistrict;
					onDistrictSelected(selectedDistrict);
				}
			}
		});
		// The current-district lookup and the province load are started independently; neither
		// waits for the other.
		if (baiduCode != null && !baiduCode.isEmpty()) {
			loadCurrentDistrict();
		}
		loadProvinces();
	}

	private void loadCurrentDistrict() {

		CredHandlingDistrictBufferTask buffJsonTask = new CredHandlingDistrictBufferTask(this.baiduCode, this.getActivity().getApplicationContext());
		ResultListener<ResponseObject<CredHandlingDistrict>> listener = new ResultListener<ResponseObject<CredHandlingDistrict>>() {
			@Override
			public void onResult(Executable<ResponseObject<CredHandlingDistrict>> runner, ResponseObject<CredHandlingDistrict> result) {
				// A failure or null data leaves the label unchanged, with no toast.
				if (result.isSuccess()) {
					CredHandlingDistrict district = result.getData();
					if (district != null) {
						if (nowCityView != null) {
							currentDistrict = district;
							nowCityView.setText(district.getName());
						}
					}
				}
			}
		};
		detailTask = new SimpleNetworkTask<ResponseObject<CredHandlingDistrict>>(buffJsonTask, listener, getActivity(), "FramgentProvinceDistrict");
		detailTask.execute();
	}

	private void loadProvinces() {

		ExecBufferCredHandlingDistrict task = null;
		try {
			// Built without a parent code, giving the top-level list. A SQLException ends the load
			// quietly and leaves the list with no adapter.
			task = new ExecBufferCredHandlingDistrict(getActivity().getApplicationContext());
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		ResultListener<ResponseList<CredHandlingDistrict>> listener = new ResultListener<ResponseList<CredHandlingDistrict>>() {

			@Override
			public void onResult(Executable<ResponseList<CredHandlingDistrict>> runner, ResponseList<CredHandlingDistrict> result) {
				if (result.isSuccess()) {
					List<CredHandlingDistrict> list = result.getData();
					// An empty list is handled like a failed request: a toast is shown and no
					// adapter is set.
					if (list != null && !list.isEmpty()) {
						districts = list;
						DistrictAdapter adapter = new DistrictAdapter(districts, LayoutInflater.from(getActivity()));
						listView.setAdapter(adapter);
					} else {
						ToastUtil.showToast(getActivity(), getString(R.string.get_province_error));
					}
				} else {
					ToastUtil.showToast(getActivity(), getString(R.string.get_province_error));
				}
			}
		};
		listTask = new JsonTask<ResponseList<CredHandlingDistrict>>(task, listener, getActivity(), "FramgentProvinceDistrict");
		listTask.execute();
	}

	private void onDistrictSelected(CredHandlingDistrict district) {
		// A null district closes the host activity without setting a result.
		if (district == null) {
			getActivity().finish();
		} else {
			loadChildren(district);
		}
	}

	@Override
	protected void inflateBanner(ViewStub stub) {

		stub.setLayoutResource(R.layout.c_banner_onlyback);
		bannerView = stub.inflate();
		TextView textView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
		textView.setText(getString(R.string.get_district_title));
		View backButton = bannerView.findViewById(R.id.btnBannerBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches openChildList. A cancelled result or missing data leaves this
		// screen open so another district can be picked.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The child pick becomes the tail of the string, while selectedDistrict still
				// holds the parent, giving "Parent Child".
				returnResult(CredHandlingDistrict.class.cast(data.getParcelableExtra("district")));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadChildren(final CredHandlingDistrict district) {
		ExecBufferCredHandlingDistrict task = null;
		try {
			// The picked district's code is used as the parent code for the child query.
			task = new ExecBufferCredHandlingDistrict(getActivity().getApplicationContext(), district.getCode());
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		ResultListener<ResponseList<CredHandlingDistrict>> listener = new ResultListener<ResponseList<CredHandlingDistrict>>() {

			@Override
			public void onResult(Executable<ResponseList<CredHandlingDistrict>> runner, ResponseList<CredHandlingDistrict> result) {
				if (result.isSuccess()) {
					List<CredHandlingDistrict> list = result.getData();
					if (list != null && !list.isEmpty()) {
						// selectedDistrict is kept here so that the later child result can be
						// prefixed with it.
						openChildList(list, district);
					} else {
						// no children: the chosen district itself is the result
						selectedDistrict = null;
						returnResult(district);
					}
				} else {
					// A failed child query is handled like a district without children, so the
					// pick is returned directly.
					selectedDistrict = null;
					returnResult(district);
				}
			}
		};
		childTask = new JsonTask<ResponseList<CredHandlingDistrict>>(task, listener, getActivity(), "FramgentProvinceDistrict");
		childTask.execute();
	}

	private void openChildList(List<CredHandlingDistrict> children, CredHandlingDistrict parent) {
		Intent intent = new Intent(this.getActivity(), EmptyActivity.class);
		intent.putExtra("cls", FramgentDistrictChilds.class.getName());
		intent.putExtra("parent_district", parent);
		// The cast requires the result list to be an ArrayList at runtime; any other List type
		// makes it throw ClassCastException.
		intent.putParcelableArrayListExtra("childs_district_list", ArrayList.class.cast(children));
		this.startActivityForResult(intent, 1);
	}

	private void returnResult(CredHandlingDistrict district) {
		Intent intent = new Intent();
		intent.putExtra("district", district);
		// The string is built before finish(), while selectedDistrict still holds the current
		// pick.
		intent.putExtra("district_string", buildDistrictString(district));
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private String buildDistrictString(CredHandlingDistrict tail) {
		StringBuffer buffer = new StringBuffer();
		// Example: with selectedDistrict "A" and tail "B" the result is "A B"; with
		// selectedDistrict null it is " B", which keeps the leading space.
		buffer.append(selectedDistrict == null ? "" : selectedDistrict.getName()).append(" ").append(tail == null ? "" : tail.getName());
		return buffer.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending callbacks from touching a destroyed fragment. listTask holds the
		// province task and childTask the latest child task.
		TaskUtils.cancelTask(listTask, "FramgentProvinceDistrict");
		TaskUtils.cancelTask(childTask, "FramgentProvinceDistrict");
		TaskUtils.cancelTask(detailTask, "FramgentProvinceDistrict");
	}

	/**
	 * Maps each row position straight to a list index, and getItemId returns the position itself.
	 */
	static class DistrictAdapter extends BaseAdapter {
		private List<CredHandlingDistrict> districts;

		private LayoutInflater inflater;

		@Override
		public Object getItem(int position) {
			return this.getDistrict(position);
		}

		public DistrictAdapter(List<CredHandlingDistrict> districts, LayoutInflater inflater) {
			super();
			this.districts = districts;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return districts.size();
		}

		public CredHandlingDistrict getDistrict(int position) {
			return this.districts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are inflated only when nothing is recycled; the ViewHolder kept in the tag
			// saves repeated findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.credcam_textview_48_white, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.nameView = TextView.class.cast(convertView.findViewById(R.id.o_textview));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = ViewHolder.class.cast(convertView.getTag());
			}
			viewHolder.nameView.setText(this.districts.get(position).getName());
			return convertView;
		}

		static class ViewHolder {
			TextView nameView;
		}
	}

}
