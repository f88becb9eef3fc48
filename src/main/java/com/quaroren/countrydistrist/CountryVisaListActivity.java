/*
 * Lets the user choose certificate types for a district from a list loaded through a JsonTask, and
 * hands the choice back to the caller as a parcelable list extra; new picks are refused once five
 * are held. On creation it reads the district code, title and earlier picks from the intent, seeds
 * selectedCertTypes with them, wires the views and starts the load. A successful response fills
 * certTypes, and setupAdapter turns it into DistrictItems sorted by the comparator, plus the
 * letter index on the SideBar. Both the adapter's optional hot header of checkboxes and clicks on
 * ordinary rows add to or remove from the same selectedCertTypes map, keyed by baseId. The filter
 * box narrows the adapter's visible rows by a name or pinyin prefix, which hides the header and
 * shifts row positions.
 */
package com.quaroren.countrydistrist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.FlowLayout;
import com.quaroren.widget.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CountryVisaListActivity extends QuarorenBaseActivity {
	private static final String TAG = "CountryVisaListActivity";

	private Context context;

	private ListView listView;

	private SideBar sideBar;

	private Button sureButton;

	private TextView letterDialogView;

	private EditText filterEdit;

	private CountryVisaAdapter adapter;

	/**
	 * Full list from the last successful load; each DistrictItem's level is an index into this
	 * list, so it must not be reordered while an adapter built from it is in use.
	 */
	private List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();

	/**
	 * 已选择的证件类型列表
	 */
	private Map<String, DistrictCertType> selectedCertTypes = new LinkedHashMap<String, DistrictCertType>();

	/**
	 * Picks passed in by the caller under the same key that returnSelection writes, so a caller
	 * can send back an earlier result to restore it.
	 */
	private ArrayList<DistrictCertType> selectedCertTypesExtra;

	private DistrictItemComparator itemComparator;

	/**
	 * The only load in flight; fetchCertTypes cancels it before replacing it, and onDestroy
	 * cancels it too.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> loadTask;

	private String districtCode;

	private String title;

	/**
	 * Sorted first letters shown on the SideBar, with the hot title at index 0 when hot types
	 * exist, so sidebar index 0 lines up with list row 0.
	 */
	private List<String> sectionLetters;

	/**
	 * Holds each distinct uppercase first pinyin letter as both key and value, used only to
	 * collect the letter set.
	 */
	private Map<String, String> letterIndexMap;

	@Override
	public void onNavigationLeftBtnClick(View v) {
		finish();
	}

	@Override
	public int getTitleResId() {
		// With a custom title from the intent, the text is set on titleView directly and 0 is
		// returned instead of a string resource id.
		if (StringUtils2.isEmpty(title)) {
			return R.string.select_nation_title;
		} else {
			titleView.setText(title);
			return 0;
		}
	}

	@Override
	public int getContentLayoutRes() {
		// ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens for the
		// filter box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.activity_country_visa_list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(loadTask, TAG);
	}

	@Override
	public void onCreateContentView(View contentView) {
		context = this;

		sectionLetters = new ArrayList<String>();
		letterIndexMap = new LinkedHashMap<String, String>();
		// The intent must be parsed before restoreSelection, which reads the extra that
		// parseIntent stores.
		parseIntent();
		restoreSelection();

		initViews(contentView);

		// The button is labelled before the load, so restored picks show their count at once.
		updateSureButtonText();

		loadCertTypes();
	}

	private void initViews(View contentView) {
		listView = (ListView) contentView.findViewById(R.id.acvl_listview);
		sureButton = (Button) contentView.findViewById(R.id.acvl_bt_sure);
		sideBar = (SideBar) contentView.findViewById(R.id.acvl_sidrbar);

		View footview = LayoutInflater.from(context).inflate(
				R.layout.credcam_nation_district_footview, null);
		// The footer is added as not selectable, so taps on it are not treated as item clicks.
		listView.addFooterView(footview, null, false);
		letterDialogView = (TextView) contentView
				.findViewById(R.id.acvl_tv_show_letter_dialog);

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});

		if (sideBar != null) {
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s, int position) {
					int charPosition = position;
					// Covers every letter, and also index 0 when no hot header is shown, because
					// then index 0 is an ordinary letter.
					if (charPosition != 0 || !adapter.showHotHeader) {
						// Sidebar index 0 is the hot header, which sits at list row 0; other
						// letters map to a row inside the item list, so one is added to skip past
						// that header row while it is shown. For example, a first "b" item at
						// index 3 scrolls to row 4.
						charPosition = adapter.getPositionForSection(s
								.toLowerCase().charAt(0));
						if (charPosition != -1 && !adapter.filtering && adapter.showHotHeader) {
							charPosition++;
						}
					} else {
						charPosition = position;
					}
					// Returns -1 when no visible item starts with that letter (for example while
					// filtering), and the list is not moved.
					if (charPosition != -1) {
						listView.setSelection(charPosition);
					}
				}
			});
		}

		filterEdit = (EditText) contentView
				.findViewById(R.id.acvl_et_filter_edit);
		filterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable editable) {
				// Each edit posts its own runnable 100 ms later; the Editable is read when the
				// runnable runs, so it sees the text as it stands then, not as it was at the
				// keystroke.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Typing before the load has finished finds no adapter and does nothing.
						if (adapter == null) {
							return;
						}
						if (TextUtils.isEmpty(editable)) {
							adapter.resetFilter();
						} else {
							adapter.filter(editable.toString());
						}
					}
				}, 100);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the hot header when the box is empty and hot types exist; its
				// checkboxes handle their own clicks, so the row click is ignored.
				if (position == 0 && filterEdit != null
						&& filterEdit.getText().length() == 0
						&& DistrictSortUtil.hasHotTypes(certTypes)) {
				} else {
					DistrictItem item = (DistrictItem) listView.getItemAtPosition(position);
					// getItemAtPosition already accounts for the header row, and the item's level
					// maps it back to its DistrictCertType.
					DistrictCertType certType = certTypes.get(item
							.getLevel());
					ImageView imageView = (ImageView) view
							.findViewById(R.id.cni_iv_select);
					// The check image's visibility is the toggle state: visible means the type is
					// selected, so a click deselects it; otherwise it is selected, subject to the
					// limit of five.
					if (imageView.getVisibility() == View.VISIBLE) {
						imageView.setVisibility(View.GONE);
						removeCertType(certType);
					} else if (imageView.getVisibility() == View.GONE) {
						// 如果已选证件类型已达最大，弹出文本提示
						if (isSelectionFull()) {
							Toast.makeText(context,
									R.string.string_select_cert_type_full_tips,
									Toast.LENGTH_SHORT).show();
							return;
						}
						imageView.setVisibility(View.VISIBLE);
						addCertType(certType);
					}

					updateSureButtonText();

					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// Each extra is optional; missing ones leave districtCode, title or selectedCertTypesExtra
		// as null.
		if (intent.hasExtra("extra_district_code")) {
			districtCode = intent.getStringExtra("extra_district_code");
		}
		if (intent != null) {
			if (intent.hasExtra("title_key")) {
				title = intent.getStringExtra("title_key");
			}
		}
		if (intent.hasExtra("extra_select_cert_type_list")) {
			selectedCertTypesExtra = intent
					.getParcelableArrayListExtra("extra_select_cert_type_list");
		}
	}

	private void restoreSelection() {
		if (selectedCertTypesExtra != null) {
			if (selectedCertTypes == null) {
				selectedCertTypes = new LinkedHashMap<String, DistrictCertType>();
			}
			// Restored picks go through addCertType, so duplicate baseIds collapse to the first;
			// the limit of five is not applied here.
			for (DistrictCertType certType : selectedCertTypesExtra) {
				addCertType(certType);
			}
		}
	}

	private void updateSureButtonText() {
		// Label is the sure string followed by the count between the bracket strings; with three
		// picks the count shown is 3. With no picks the text is not changed.
		if (selectedCertTypes != null && !selectedCertTypes.isEmpty()) {
			String buttonText = getString(R.string.sure)
					+ getString(R.string.leftBracket) + selectedCertTypes.size()
					+ getString(R.string.rightBracket);
			sureButton.setText(buttonText);
		}
	}

	private void loadCertTypes() {
		// certTypes starts empty, so on creation this always fetches; setupAdapter is reached
		// directly only when data is already present.
		if (certTypes.isEmpty()) {
			fetchCertTypes();
		} else {
			setupAdapter();
		}
	}

	private void setupAdapter() {
		List<DistrictItem> list = buildItems(certTypes);
		// A null list means pinyin could not be produced; the adapter and sidebar are then left
		// unset, and adapter stays null.
		if (list != null) {
			sortItems(list);
			adapter = new CountryVisaAdapter(list, context);
			listView.setAdapter(adapter);

			// The map gives each letter once, and sorting puts them in alphabetical order before
			// the hot title is put in front.
			sectionLetters.addAll(letterIndexMap.values());
			Collections.sort(sectionLetters);

			if (DistrictSortUtil.hasHotTypes(certTypes)) {
				sectionLetters.add(0,
						getString(R.string.credcam_visa_hot_title));
			}

			sideBar.setTextString(sectionLetters
					.toArray(new String[sectionLetters.size()]));
		}
	}

	private void returnSelection() {
		Intent intent = new Intent();
		if (selectedCertTypes != null) {
			ArrayList<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
			// Values are copied in insertion order, so the caller receives the picks in the order
			// they were made or restored.
			for (Map.Entry<String, DistrictCertType> entry : selectedCertTypes
					.entrySet()) {
				Log.w(TAG, "baseId : " + entry.getKey()
						+ " , DistrictCertType : "
						+ entry.getValue().getTitle());
				certTypes.add(entry.getValue());
			}
			intent.putParcelableArrayListExtra("extra_select_cert_type_list",
					certTypes);
		}
		// RESULT_OK is set even when nothing is selected; the extra is then an empty list.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void addCertType(DistrictCertType certType) {
		if (certType != null) {
			// Keyed by baseId, so adding an already held type keeps the first instance and changes
			// nothing.
			if (!selectedCertTypes.containsKey(certType.getBaseId())) {
				selectedCertTypes.put(certType.getBaseId(), certType);
			}
		}
	}

	private void removeCertType(DistrictCertType certType) {
		if (certType != null) {
			if (selectedCertTypes.containsKey(certType.getBaseId())) {
				selectedCertTypes.remove(certType.getBaseId());
			}
		}
	}

	private boolean isCertTypeSelected(DistrictCertType certType) {
		return certType != null
				&& selectedCertTypes.containsKey(certType.getBaseId());
	}

	private boolean isSelectionFull() {
		// Five is the cap for picks made in this screen; both row clicks and hot checkboxes check
		// it before adding.
		return selectedCertTypes.size() >= 5;
	}

	private void sortItems(List<DistrictItem> list) {
		if (itemComparator == null) {
			itemComparator = new DistrictItemComparator();
		}
		Collections.sort(list, itemComparator);
	}

	private List<DistrictItem> buildItems(List<DistrictCertType> certTypes) {
		List<DistrictItem> items = new ArrayList<DistrictItem>();
		// pinyinList is parallel to certTypes, with one entry per type at the same index.
		List<String> pinyinList = DistrictPinyinCache.getInstance().toPinyinList(certTypes);
		if (pinyinList == null) {
			return null;
		}
		String noList = this.getString(R.string.credcam_vias_label);
		for (int i = 0; i < certTypes.size(); i++) {
			DistrictItem item = new DistrictItem();
			String title = certTypes.get(i).getTitle();
			// The label string and everything after it are cut from the title; if the label starts
			// at index 6, the shown name is the first six characters.
			int index = title.indexOf(noList);
			if (index != -1){
				item.setName(title.substring(0, index));
			} else{
				item.setName(title);
			}
				String pinyin = pinyinList.get(i);
			item.setPinyin(pinyin);
			// The section letter is the uppercased first pinyin character, so a pinyin of "aomen"
			// files the item under "A".
			char letterIndex = pinyin.toUpperCase().charAt(0);
			if (!letterIndexMap.containsKey(letterIndex)) {
				letterIndexMap.put(Character.toString(letterIndex),
						Character.toString(letterIndex));
			}
			// The level records the index in certTypes before sorting, which is how rows and
			// clicks find their DistrictCertType later.
			item.setLevel(i);
			items.add(item);
		}
		return items;
	}

	private boolean isChineseText(String keyWorld) {
		// Matches only when every character lies in the CJK range U+4E00 to U+9FA5; filter passes
		// just the key's first character.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5]+$");
		Matcher m = p.matcher(keyWorld);
		return m.matches();
	}

	private void fetchCertTypes() {
		// The district code from the intent and the fixed "C14" are passed to the loader as they
		// stand.
		DistrictListLoader loader = new DistrictListLoader(context,
				districtCode, "C14");
		// Cancelling first means a result from an earlier request cannot arrive after the new one
		// starts.
		TaskUtils.cancelTask(loadTask, TAG);
		loadTask = new JsonTask<>(loader,
				new ResultListener<ResponseList<DistrictCertType>>() {
					@Override
					public void onResult(
							Executable<ResponseList<DistrictCertType>> executable,
							ResponseList<DistrictCertType> response) {
						// On failure or null data nothing changes: certTypes stays as it was and
						// no adapter is built.
						if (response != null && response.isSuccess()
								&& response.getData() != null) {
							certTypes.clear();
							certTypes.addAll(response.getData());

							setupAdapter();
						}
					}
				}, context, TAG);
		loadTask.startTask(new Void[0]);
	}

	/**
	 * Shows visibleItems, with an extra header row at position 0 only while not filtering and hot
	 * types exist; every position passed in must be shifted by one in that state.
	 */
	class CountryVisaAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Fixed when the adapter is built from certTypes; a later change to certTypes does not
		 * update it.
		 */
		private boolean showHotHeader;

		private Context context;

		/**
		 * allItems is the full sorted list; visibleItems is either that same list or a filtered
		 * copy.
		 */
		private List<DistrictItem> allItems;
		private List<DistrictItem> visibleItems;

		private Locale locale;

		private boolean filtering = false;

		/**
		 * Caches, per lowercase first character, the index of the first visible item with it; it
		 * is dropped whenever visibleItems changes because those indices no longer hold.
		 */
		private SparseIntArray sectionPositions;

		public CountryVisaAdapter(List<DistrictItem> list, Context ctx) {
			this.allItems = list;
			this.visibleItems = list;
			this.context = ctx;
			this.inflater = LayoutInflater.from(ctx);
			this.showHotHeader = DistrictSortUtil.hasHotTypes(certTypes);
		}

		@Override
		public int getCount() {
			// Example: ten items with a header give eleven rows, and row 3 shows visibleItems[2].
			if (!filtering && showHotHeader) {
				return visibleItems.size() + 1;
			}
			return visibleItems.size();
		}

		@Override
		public Object getItem(int position) {
			if (!filtering && showHotHeader) {
				return position == 0 ? null : (DistrictItem) visibleItems
						.get(position - 1);
			}
			return (DistrictItem) visibleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header is inflated fresh on every call and convertView is ignored; tagging it
			// with viewType 0 keeps item rows from reusing it.
			if (position == 0 && !filtering && showHotHeader) {
				// 第一条固定用来显示常用国家
				convertView = inflater.inflate(
						R.layout.credcam_visa_country_hot_layout, parent,
						false);
				FlowLayout flowLayout = (FlowLayout) convertView
						.findViewById(R.id.hot_list);
				// Each hot type gets one checkbox showing its title with the label part cut off,
				// and the type itself stored as the tag.
				List<DistrictCertType> hotCertTypes = Arrays.asList(DistrictSortUtil
						.getHotTypes(certTypes));
				for (final DistrictCertType certType : hotCertTypes) {
					View checkboxView = createHotItemView();
					String title = certType.getTitle();
					String noList = context.getResources().getString(R.string.credcam_vias_label);
					int index = title.indexOf(noList);
					String newCertName = title;
					if (index != -1) {
						newCertName = title.substring(0,
								index);
					}
					((CheckBox) checkboxView).setText(newCertName);
					((CheckBox) checkboxView).setTag(certType);
					// The checked state is set before the listener is attached, so this setup does
					// not add or remove anything.
					if (isCertTypeSelected(certType)) {
						((CheckBox) checkboxView).setChecked(true);
					} else {
						((CheckBox) checkboxView).setChecked(false);
					}
					((CheckBox) checkboxView)
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									// The type is read from the tag rather than the loop variable,
									// so the view carries its own data.
									DistrictCertType districtCertType = (DistrictCertType) buttonView
											.getTag();
									if (isChecked) {
										// 如果已选证件类型已达最大，弹出文本提示
										if (isSelectionFull()) {
											// Unchecking here calls this listener again with
											// false, and removeCertType then finds nothing to
											// remove, since the type was never added.
											buttonView.setChecked(false);
											Toast.makeText(context,
													R.string.string_select_cert_type_full_tips,
													Toast.LENGTH_SHORT)
													.show();
											return;
										} else {
											addCertType(districtCertType);
										}
									} else {
										removeCertType(districtCertType);
									}

									updateSureButtonText();
									notifyDataSetChanged();
								}
							});
					// Each checkbox is given a fixed size of 71 by 29 dp, converted to pixels for
					// the current screen.
					flowLayout.addView(checkboxView, new ViewGroup.LayoutParams(
							(int) AppHelper.dipToPx(CountryVisaListActivity.this.getResources(), 71.0F), 
							(int) AppHelper.dipToPx(CountryVisaListActivity.this.getResources(), 29.0F)));
				}

				ViewHolder holder = new ViewHolder();
				holder.viewType = 0;
				convertView.setTag(holder);
			} else {
				// Turns the list row into an index into visibleItems, skipping the header row.
				if (!filtering && showHotHeader) {
					position--;
				}
				DistrictItem item = null;
				item = visibleItems.get(position);
				ViewHolder holder = null;
				// A recycled header view (viewType 0) has no item fields, so a new item row is
				// inflated instead.
				if (convertView == null
						|| ((ViewHolder) convertView.getTag()).viewType == 0) {
					holder = new ViewHolder();
					convertView = inflater.inflate(
							R.layout.credcam_nation_item, parent, false);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.cni_tv_title);
					holder.catalogView = (TextView) convertView
							.findViewById(R.id.cni_tv_catalog);
					holder.checkView = (ImageView) convertView
							.findViewById(R.id.cni_iv_select);
					holder.viewType = 1;
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// A letter caption is shown only on the first visible item with that first
				// character: with pinyins "aodaliya", "aomen", "baxi", index 2 shows "B" and index
				// 1 shows none.
				int sectionChar = getSectionChar(position);
				int positionForSection = getPositionForSection(sectionChar);
				if (position == positionForSection) {
					if (sectionPositions == null) {
						sectionPositions = new SparseIntArray();
					}
					sectionPositions.put(sectionChar, position);
					String pinyin = item.getPinyin();
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(pinyin.substring(0, 1)
							.toUpperCase());
				} else {
					holder.catalogView.setVisibility(View.GONE);
				}
				holder.titleView.setText(visibleItems.get(position).getName());

				// The check mark reflects selectedCertTypes, not the view's previous state, so
				// recycled rows show the right mark.
				DistrictCertType certType = certTypes.get(visibleItems.get(position).getLevel());
				if (isCertTypeSelected(certType)) {
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private View createHotItemView() {
			View view = null;
			// Inflated without a parent, so the size comes from the LayoutParams given when it is
			// added to the FlowLayout.
			view = inflater.inflate(R.layout.credcam_visa_hot_item, null);
			return view;
		}

		/**
		 * viewType 0 marks the hot header and 1 an ordinary item row; only item rows fill the
		 * three view fields.
		 */
		final class ViewHolder {
			int viewType;
			TextView titleView;
			TextView catalogView;
			ImageView checkView;
		}

		/**
		 * Shows only the items whose name (or pinyin) starts with the given key.
		 * 
		 * @param keys
		 */
		public void filter(String keys) {
			String key = keys.toLowerCase();
			if (key != null && !StringUtils.isEmpty(key)) {
				if (locale == null) {
					locale = context.getResources().getConfiguration().locale;
				}
				List<DistrictItem> resultList = new ArrayList<DistrictItem>();
				for (DistrictItem item : allItems) {
					String text = item.getName().toLowerCase();
					// Only in simplified Chinese does a key that does not start with a Chinese
					// character match against pinyin; elsewhere only the name is compared.
					if (locale.equals(Locale.SIMPLIFIED_CHINESE)) { // 如果当前是中文环境
						String keyWorld = keys.substring(0, 1);
						if (!isChineseText(keyWorld)) {
							text = item.getPinyin().toLowerCase();
						}
					}
					// A prefix match, so "ao" matches "aomen" but not "baomen".
					if (text.startsWith(key)) {
						resultList.add(item);
					}
				}
				// Setting filtering also removes the header row, and the section cache is cleared
				// because indices in the new list differ.
				visibleItems = resultList;
				filtering = true;
				sectionPositions = null;
				notifyDataSetChanged();
			}
		}

		public void resetFilter() {
			// Brings back the full list and the header row; this runs when the box is emptied,
			// since filter ignores an empty key.
			visibleItems = allItems;
			filtering = false;
			sectionPositions = null;
			notifyDataSetChanged();
		}

		public int getSectionChar(int position) {
			// Returns the lowercase first pinyin character of the visible item at this index as an
			// int, the key used by sectionPositions.
			return visibleItems.get(position).getPinyin().toLowerCase()
					.charAt(0);
		}

		public int getPositionForSection(int charSection) {
			if (sectionPositions == null) {
				sectionPositions = new SparseIntArray();
			}
			// A cached index is returned at once; otherwise the visible list is scanned, and the
			// scan result is not cached here.
			int position = sectionPositions.get(charSection, -1);
			if (position == -1) {
				// Returns the first matching index, or -1 when no visible item starts with that
				// character.
				for (int i = 0; i < visibleItems.size(); i++) {
					if (visibleItems.get(i).getPinyin().toLowerCase()
							.charAt(0) == charSection) {
						return i;
					}
				}
				return -1;
			} else {
				return position;
			}
		}
	}
}
