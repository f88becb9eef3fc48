/*
 * Shows a list of DistrictCertType entries from an intent extra or the fragment arguments, lets
 * the user narrow it by a side-bar letter or by typed text, and returns the tapped entry.
 * buildItems wraps each entry in a DistrictItem holding a display name, its pinyin and its index
 * into certTypes, and DistrictItemComparator orders these items. When any entry has hot above 0,
 * the adapter puts a header row at position 0 that lists the hot entries, and the side bar gets a
 * hot label first. The adapter's filtering and showHot flags decide whether that header is
 * present, and the click and side-bar listeners read both flags to shift positions.
 */
package com.quaroren.countrydistrist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.StringUtils2;
import com.quaroren.widget.FlowLayout;
import com.quaroren.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class HotListFragmentSortListForNation extends BannerOnePageFragment {
	private ListView listView;
	private NationAdapter adapter;
	private SideBar sideBar;
	private EditText filterEdit;
	/**
	 * DistrictItem levels index into this list, so its order must stay as it was when buildItems
	 * ran.
	 */
	private List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
	/**
	 * When non-null, it is told about the chosen entry just before the activity finishes.
	 */
	private DistrictCallback selectionListener;
	private TextView letterDialogView;
	/**
	 * Holds the side-bar labels: the distinct uppercase initials in sorted order, plus the hot
	 * title at index 0 when hot entries exist.
	 */
	private List<String> letters;
	private Map<String, String> letterMap;
	private DistrictItemComparator sorter;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity hostActivity = getActivity();
		hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Intent intent = getActivity().getIntent();
		// Null when the extra is missing.
		certTypes = intent.getParcelableArrayListExtra("disrict_cert_type_list");

		if (intent.hasExtra("title_key")) {
			title = intent.getStringExtra("title_key");
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments list replaces the intent list. clear() is called on the intent list
			// only when it is present.
			if (null != certTypes) {
				certTypes.clear();
			}
			certTypes = bundle.getParcelableArrayList("disrict_cert_type_list");
			// The title comes from the intent in both branches; the arguments supply only the
			// list.
			title = intent.getStringExtra("title_key");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void inflateContent(ViewStub view) {
		view.setLayoutResource(R.layout.credcam_fragment_sort_list);
		contentView = view.inflate();
		listView = ListView.class.cast(contentView.findViewById(R.id.listview));
		sideBar = SideBar.class.cast(contentView.findViewById(R.id.sidrbar));
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.credcam_nation_district_footview, null);
		listView.addFooterView(footView, null, false);
		letterDialogView = TextView.class.cast(contentView.findViewById(R.id.show_letter_dialog));
		letters = new ArrayList<String>();
		letterMap = new HashMap<String, String>();

		if (sideBar != null) {
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s, int positionIndex) {
					// index 0 jumps to the top of the list
					int position = 0;
					// A touch runs this when the index is not 0, or at any index when there is no
					// hot header, since index 0 is then a real letter.
					if (0 != positionIndex || !adapter.showHot) {
						// The +1 skips the hot header row while it is shown. A missing letter
						// gives -1, and the check below skips it.
						position = adapter.getPositionForLetter(s.toLowerCase().charAt(0));
						if (-1 != position && !adapter.filtering && adapter.showHot) {
							position++;
						}
					}
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			});
		}

		filterEdit = EditText.class.cast(contentView.findViewById(R.id.filter_edit));

		filterEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(final Editable editable) {
				// The Handler posts to the thread that creates it, and each keystroke schedules
				// its own run. The runnable reads the editable 100 ms later, so it filters on the
				// text as it is then.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(editable)) {
							adapter.clearFilter();
						} else
							adapter.filter(editable.toString());
					}
				}, 100L);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first row is the hot list header while no filter is typed
				if (0 == position && adapter.showHot && null != filterEdit && filterEdit.getText().length() == 0) {
					return;
				}
				DistrictItem districtItem = (DistrictItem) listView.getItemAtPosition(position);
				// Because level is the original index, the chosen entry is correct regardless of
				// sorting or filtering.
				DistrictCertType districtCertType = certTypes.get(districtItem.getLevel());
				Intent intent = new Intent();
				intent.putExtra("resul_select_nation", districtCertType);
				if (null != selectionListener) {
					selectionListener.onLoaded(districtCertType);
				}
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		setupList();
	}

	@Override
	protected void inflateBanner(ViewStub stub) {
		// The banner is inflated only when a title was passed, but it shows the fixed string
		// resource, not the title.
		if (!StringUtils2.isEmpty(title)) {
			stub.setLayoutResource(R.layout.c_banner_onlyback);
			bannerView = stub.inflate();
			TextView textView = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
			textView.setText(R.string.select_nation_title);
			View backButton = bannerView.findViewById(R.id.btnBannerBack);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	private void setupList() {
		// Items are null when no pinyin list is available; then no adapter is set and the side bar
		// is left untouched.
		List<DistrictItem> items = buildItems(this.certTypes);
		if (null != items) {
			sortItems(items);
			this.adapter = new NationAdapter(items, getActivity());
			this.listView.setAdapter(adapter);
			// buildItems fills letterMap, so letters can only be collected after it has run.
			this.letters.addAll(letterMap.values());
			Collections.sort(letters);

			boolean hasHotTypes = DistrictSortUtil.hasHotTypes(certTypes);
			if (hasHotTypes) {
				// The hot label is inserted after sorting so that it stays at index 0, which the
				// side-bar listener treats as the header.
				letters.add(0, getString(R.string.credcam_visa_hot_title));
			}

			sideBar.setTextString(letters.toArray(new String[letters.size()]));
		}
	}

	private void sortItems(List<DistrictItem> items) {
		if (null == sorter) {
			sorter = new DistrictItemComparator();
		}
		Collections.sort(items, sorter);
	}

	private List<DistrictItem> buildItems(List<DistrictCertType> certTypes) {

		List<DistrictItem> items = new ArrayList<DistrictItem>();
		// The pinyin list must hold an entry for each certType at the same index, because entries
		// are read by i.
		List<String> pinyinList = DistrictPinyinCache.getInstance().toPinyinList(certTypes);
		if (null != pinyinList) {
			for (int i = 0; i < certTypes.size(); i++) {
				DistrictItem item = new DistrictItem();
				String name = certTypes.get(i).getTitle();
				// The name is cut at the first occurrence of the label resource, keeping only the
				// text before it.
				int brainIndex = name.indexOf(getString(R.string.credcam_vias_label));
				if (brainIndex != -1) {
					name = name.substring(0, brainIndex);
				}
				item.setName(name);

				String py = pinyinList.get(i);
				item.setPinyin(py);
				Log.w("HotListFragmentSortListForNation", "letter:" + py);
				// Each pinyin must be non-empty, or charAt(0) throws.
				char fLetter = py.toUpperCase().charAt(0);
				if (!letterMap.containsKey(fLetter)) {
					letterMap.put(Character.toString(fLetter), Character.toString(fLetter));
				}
				item.setLevel(i);
				items.add(item);
			}

		} else {
			items = null;
		}
		return items;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private boolean isChinese(String str) {
		// Matches only strings made entirely of characters in the range U+4E00 to U+9FA5, so an
		// empty string gives false. filter applies it to the typed first character only.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5]+$");
		Matcher m = p.matcher(str);

		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This is an inner class, so it reads the fragment's certTypes and selectionListener.
	 */
	class NationAdapter extends BaseAdapter {
		private List<DistrictItem> items;
		private List<DistrictItem> allItems;
		private LayoutInflater inflater;
		/**
		 * True after a non-empty filter; it hides the hot header and removes the one-row shift.
		 */
		private boolean filtering;
		private boolean showHot;
		/**
		 * Caches each letter's first row position; it is reset whenever the filter changes,
		 * because the positions change with it.
		 */
		private SparseIntArray positionIndex;
		private Locale locale;
		private Context context;

		public NationAdapter(List<DistrictItem> allItems, Context context) {
			this.allItems = allItems;
			this.items = allItems;
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Fixed when the adapter is built, so later changes to certTypes do not add or remove
			// the header.
			showHot = DistrictSortUtil.hasHotTypes(certTypes);
		}

		@Override
		public int getCount() {
			if (filtering || !showHot) {
				return items.size();
			} else {
				// Example: with 10 items and a hot header there are 11 rows, and row 3 maps to
				// items index 2.
				return items.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			if (filtering || !showHot) {
				return items.get(position);
			} else {
				return position == 0 ? null : items.get(position - 1);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0 && !filtering && showHot) {
				// The header is inflated again on every call and never reuses convertView; the hot
				// list is recomputed through getHotTypes each time.
				convertView = inflater.inflate(R.layout.credcam_visa_country_hot_layout, parent, false);
				FlowLayout flowLayout = FlowLayout.class.cast(convertView.findViewById(R.id.hot_list));
				DistrictCertType[] hotTypes = DistrictSortUtil.getHotTypes(certTypes);
				for (DistrictCertType type : hotTypes) {
					View item = inflateHotItem();
					String name = type.getTitle();
					int brainIndex = name.indexOf(context.getResources().getString(R.string.credcam_vias_label));
					if (brainIndex != -1) {
						name = name.substring(0, brainIndex);
					}
					TextView.class.cast(item).setText(name);
					item.setTag(type);
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							final DistrictCertType type = DistrictCertType.class.cast(v.getTag());
							Intent intent = new Intent();
							intent.putExtra("resul_select_nation", type);
							if (null != selectionListener) {
								selectionListener.onLoaded(type);
							}
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						}
					});
					flowLayout.addView(item,
							new ViewGroup.LayoutParams((int) AppHelper.dipToPx(HotListFragmentSortListForNation.this.getResources(), 71), (int) AppHelper.dipToPx(HotListFragmentSortListForNation.this.getResources(), 29)));
				}
				final ViewHolder holder = new ViewHolder();
				holder.viewType = 0;
				convertView.setTag(holder);
			} else {
				if (!filtering && showHot) {
					position--;
				}
				DistrictItem districtItem = items.get(position);
				ViewHolder holder = null;
				// A recycled header view (viewType 0) has no name or letter views, so it is
				// replaced rather than reused.
				if (convertView == null || ((ViewHolder) convertView.getTag()).viewType == 0) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.credcam_nation_item, parent, false);
					holder.nameView = (TextView) convertView.findViewById(R.id.cni_tv_title);
					holder.letterView = TextView.class.cast(convertView.findViewById(R.id.cni_tv_catalog));
					holder.viewType = 1;
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// show the letter header only on the first item of each letter group
				int section = getLetterAt(position);
				// Example: with pinyin initials [a, a, b], row 2 is the first 'b' and shows "B",
				// while row 1 is not the first 'a' and hides its letter.
				if (position == getPositionForLetter(section)) {
					if (null == positionIndex) {
						positionIndex = new SparseIntArray();
					}
					positionIndex.put(section, position);
					String pinyin = districtItem.getPinyin();
					holder.letterView.setVisibility(View.VISIBLE);
					holder.letterView.setText(pinyin.substring(0, 1).toUpperCase());
				} else {
					holder.letterView.setVisibility(View.GONE);
				}
				holder.nameView.setText(items.get(position).getName());
			}
			return convertView;
		}

		private View inflateHotItem() {
			return inflater.inflate(R.layout.credcam_visa_hot_item, null);
		}

		public void filter(String filterString) {
			String lowerFilter = filterString.toLowerCase();
			// An empty filter returns early without notifying the list, so the current rows stay
			// as they are.
			if (lowerFilter == null || StringUtils.isEmpty(lowerFilter)) {
				return;
			} else {
				if (null == locale) {
					locale = context.getResources().getConfiguration().locale;
				}
				List<DistrictItem> filterArray = new ArrayList<DistrictItem>();
				for (DistrictItem item : allItems) {
					String matchString = item.getName().toLowerCase();
					// Pinyin matching applies only under the simplified Chinese locale; otherwise
					// the name is always used.
					if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						// non-Chinese input is matched against the pinyin
						String filterFirstChar = filterString.subSequence(0, 1).toString();
						if (!HotListFragmentSortListForNation.this.isChinese(filterFirstChar)) {
							matchString = item.getPinyin().toLowerCase();
						}
					}
					// Matching is a prefix test: for example, "zh" keeps items whose match string
					// starts with "zh".
					if (matchString.startsWith(lowerFilter)) {
						filterArray.add(item);
					}
				}
				this.items = filterArray;
				this.filtering = true;
				this.positionIndex = null;
			}
			this.notifyDataSetChanged();
		}

		public void clearFilter() {
			this.items = allItems;
			this.filtering = false;
			this.positionIndex = null;
			this.notifyDataSetChanged();
		}

		public int getLetterAt(int position) {
			// Returns the lowercase initial's char code as an int, which is also the key used in
			// positionIndex.
			return Character.valueOf(items.get(position).getPinyin().toLowerCase().charAt(0));
		}

		public int getPositionForLetter(int section) {
			if (null == positionIndex) {
				positionIndex = new SparseIntArray();
			}
			// A cache hit returns the stored row. A miss scans the items and returns the first
			// match without storing it, since getView does the storing. The result is -1 when no
			// item has that initial.
			int pos = positionIndex.get(section, -1);
			if (-1 == pos) {
				for (int i = 0; i < items.size(); i++) {
					char letter = items.get(i).getPinyin().toLowerCase().charAt(0);
					if (Character.valueOf(letter) == section) {
						return i;
					}
				}
				pos = -1;
			}
			return pos;
		}

		final class ViewHolder {
			TextView nameView;
			TextView letterView;
			int viewType;
		}
	}
}
