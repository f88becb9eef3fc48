/*
 * Shows a searchable, letter-indexed list of certificate types by region and returns the one the
 * user picks to the calling activity. onCreate reads the district code, the title and, if present,
 * a preloaded list from the fragment arguments. inflateContent builds the views and then calls
 * loadNations. loadNations either fetches the list through a JsonTask when certTypes is empty, or
 * calls showList directly. showList turns certTypes into sorted DistrictItems that keep their
 * original index as level, installs NationAdapter and fills the side bar with the collected
 * initials. Both a list row and a hot chip put the chosen DistrictCertType into the RESULT_OK
 * intent, notify selectListener and finish the activity.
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

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.StringUtils2;
import com.quaroren.widget.FlowLayout;
import com.quaroren.widget.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FragmentSortListForNation extends BannerOnePageFragment {

    /**
     * Source list; each DistrictItem stores its index here as level, so this list must keep its
     * order once showList has run. It is replaced by the arguments list in onCreate and refilled
     * in place by fetchNations.
     */
    private List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();

    private TextView letterDialog;
    private ListView listView;
    private NationAdapter adapter;
    private SideBar sideBar;
    private List<String> letters;
    /**
     * Upper-case initials gathered in buildItems, keyed by the letter itself so repeated initials
     * collapse to one entry; its values become the side bar letters.
     */
    private Map<String, String> letterMap;
    private EditText filterEdit;
    private String title;
    private DistrictCallback selectListener;
    /**
     * Passed to DistrictListLoader when the list has to be fetched.
     */
    private String districtCode;
    private DistrictItemComparator comparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置SoftInputMode属性为adjust_pan
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        // Panning keeps the filter box visible above the soft keyboard without resizing the list
        // layout.
        getActivity().getWindow().setSoftInputMode(softInputMode);

        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("extra_district_code")) {
            districtCode = intent.getStringExtra("extra_district_code");
        }
        if (intent != null && intent.hasExtra("title_key")) {
            title = intent.getStringExtra("title_key");
        }
        Bundle args = getArguments();

        // A list supplied in the arguments replaces certTypes, so loadNations shows it without a
        // network fetch.
        if (args != null) {
            certTypes.clear();
            certTypes = args.getParcelableArrayList("disrict_cert_type_list");
            title = intent.getStringExtra("title_key");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void inflateContent(ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.credcam_fragment_sort_list);
        contentView = contentViewStub.inflate();

        listView = (ListView) ListView.class.cast(contentView.findViewById(R.id.listview));

        sideBar = (SideBar) SideBar.class.cast(contentView.findViewById(R.id.sidrbar));
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.credcam_nation_district_footview, null);
        // Passing false makes the footer non-selectable, so taps on it never reach the item click
        // listener below.
        listView.addFooterView(footView, null, false);

        letterDialog = (TextView) TextView.class.cast(contentView.findViewById(R.id.show_letter_dialog));
        letters = new ArrayList<String>();
        letterMap = new HashMap<String, String>();

        if (sideBar != null) {
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s, int current) {
                    int position = 0;
                    // The hot label at index 0 jumps to the top; other letters add 1 to skip the
                    // hot header row when it is shown, e.g. a first match at item 4 selects list row 5.
                    if (current != 0 || !adapter.showHot) {
                        // The letter is lower-cased because getPositionForLetter compares
                        // lower-cased pinyin initials; while filtering there is no header, so the
                        // index is used unchanged.
                        position = adapter.getPositionForLetter(s.toLowerCase().charAt(0));
                        if (position != -1 && !adapter.filtering && adapter.showHot) {
                            position++;
                        }
                    }
                    // A letter with no match gives -1 and is skipped here.
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            });
        }

        filterEdit = (EditText) EditText.class.cast(contentView.findViewById(R.id.filter_edit));
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The filter runs 100 ms after each edit, on the main thread, and reads the
                // Editable at that moment, so it sees the latest text; the adapter check covers
                // edits made before the list has loaded.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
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
            /**
             *
             * 实现listItem Click时间的监听
             */
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                // Row 0 is ignored only while hot types exist and the filter box is empty, because
                // then it is the hot header, whose getItem returns null.
                if (index != 0 || !adapter.showHot || filterEdit == null || filterEdit.getText().length() != 0) {
                    // getItemAtPosition goes through NationAdapter.getItem, which already undoes
                    // the header offset; the item's level then indexes back into the unsorted
                    // certTypes.
                    DistrictItem item = (DistrictItem) listView.getItemAtPosition(index);
                    DistrictCertType distictType = certTypes.get(item.getLevel());
                    Intent intent = new Intent();
                    intent.putExtra("resul_select_nation", distictType);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    if (selectListener != null) {
                        selectListener.onLoaded(distictType);
                    }
                    getActivity().finish();
                }
            }
        });
        // Runs last because showList needs listView and sideBar to exist.
        loadNations();

    }

    @Override
    protected void inflateBanner(ViewStub bannerViewStub) {
        // The title only decides whether the banner is shown; the text displayed is always the
        // fixed nation title string.
        if (!StringUtils2.isEmpty((CharSequence) title)) {
            bannerViewStub.setLayoutResource(R.layout.c_banner_onlyback);
            bannerView = bannerViewStub.inflate();
            TextView titleView = (TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
            titleView.setText(R.string.select_nation_title);
            bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        }
    }

    /**
     * The listener is called with the chosen type just before the activity finishes, so it must be
     * set before the user selects.
     */
    public void setSelectListener(DistrictCallback listener) {
        this.selectListener = listener;
    }

    /**
     * 加载国家信息
     */
    private void loadNations() {
        // An empty list triggers the fetch, whose callback calls showList once data arrives.
        if (certTypes.isEmpty()) {
            fetchNations();
        } else {
            showList();
        }
    }

    /**
     * 显示国家列表
     */
    private void showList() {

        // buildItems returns null when no pinyin list is available; in that case no adapter is set
        // and the side bar stays empty.
        List<DistrictItem> list = buildItems(certTypes);
        if (list != null) {
            sortList(list);
            adapter = new NationAdapter(list, getActivity());
            listView.setAdapter(adapter);
            // The sorted initials form the side bar; the hot label goes in at index 0 because the
            // side bar listener treats index 0 as a jump to the top.
            letters.addAll(letterMap.values());
            Collections.sort(letters);
            if (DistrictSortUtil.hasHotTypes(certTypes)) {
                letters.add(0, getString(R.string.credcam_visa_hot_title));
            }
            sideBar.setTextString(letters.toArray(new String[letters.size()]));
        }
    }

    /**
     * The comparator is created once and reused for later sorts.
     */
    private void sortList(List<DistrictItem> items) {
        if (comparator == null) {
            comparator = new DistrictItemComparator();
        }
        Collections.sort(items, comparator);
    }

    /**
     *
     * 组装listItem数据
     */
    private List<DistrictItem> buildItems(List<DistrictCertType> type) {
        List<DistrictItem> list = new ArrayList<DistrictItem>();
        // Index i of the pinyin list belongs to type i, which is why the loop reads both lists
        // with the same index.
        List<String> pinyinList = DistrictPinyinCache.getInstance().toPinyinList(type);
        if (pinyinList == null) {
            list = null;
        } else {
            String pinyinStr;
            for (int i = 0; i < type.size(); i++) {
                DistrictItem district = new DistrictItem();
                String name = type.get(i).getTitle();
                // Cuts the title at the label string, e.g. "X" + label + "Y" becomes "X"; a title
                // without the label is kept whole.
                int sufixIdx = name.indexOf(getString(R.string.credcam_vias_label));
                if (sufixIdx != -1) {
                    name = name.substring(0, sufixIdx);
                }
                district.setName(name);
                pinyinStr = pinyinList.get(i);

                district.setPinyin(pinyinStr);
                Log.w("FragmetnSortListView", "letter:" + pinyinStr);
                // The upper-cased first pinyin character feeds the side bar, so each pinyin string
                // must be non-empty.
                char itemChar = pinyinStr.toUpperCase().charAt(0);
                if (!letterMap.containsKey(itemChar)) {
                    letterMap.put(Character.toString(itemChar), Character.toString(itemChar));
                }
                // The level records the position in certTypes and survives sorting, so a click can
                // map back to the original type.
                district.setLevel(i);
                list.add(district);
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * True only when the string is one or more characters, all in the range U+4E00 to U+9FA5; an
     * empty string gives false.
     */
    private boolean isChineseName(final String item) {
        String regex = "^[\u4e00-\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(item).matches();
    }

    private void fetchNations() {
        // The loader is built from the district code read in onCreate and a fixed type code.
        DistrictListLoader loader = new DistrictListLoader(getActivity(), districtCode, "C14");
        JsonTask<ResponseList<DistrictCertType>> jTask = new JsonTask<ResponseList<DistrictCertType>>(loader,
                new ResultListener<ResponseList<DistrictCertType>>() {

                    @Override
                    public void onResult(Executable<ResponseList<DistrictCertType>> task, ResponseList<DistrictCertType> data) {
                        // Only a successful response with data replaces the list; otherwise
                        // nothing is shown and the adapter stays null, which the filter watcher
                        // checks for.
                        if (data != null && data.isSuccess() && data.getData() != null) {
                            certTypes.clear();
                            certTypes.addAll(data.getData());
                            showList();
                        }
                    }
                }, getActivity(), "FragmetnSortListView");
        jTask.execute();
    }

    /**
     * When showHot is set and no filter is active, row 0 is a header of hot chips and every item
     * row is shifted down by one. filter swaps items for a matching subset and hides that header.
     * letterPositions caches the first index in items for each lower-case initial.
     */
    class NationAdapter extends BaseAdapter {
        private List<DistrictItem> allItems;

        /**
         * Fixed at construction from certTypes, so it does not change when the list is filtered.
         */
        private boolean showHot;
        private boolean filtering;
        private List<DistrictItem> items;
        private Context context;
        private LayoutInflater inflater;
        private Locale locale;
        private SparseIntArray letterPositions;

        public NationAdapter(List<DistrictItem> items, Context context) {
            this.allItems = items;
            this.items = allItems;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            showHot = DistrictSortUtil.hasHotTypes(certTypes);
        }

        @Override
        public int getCount() {
            // With 20 items and hot types, unfiltered, the count is 21; filtered to 3 matches it
            // is 3.
            return !filtering && showHot ? items.size() + 1 : items.size();
        }

        @Override
        public Object getItem(int index) {
            DistrictItem item = null;
            if (filtering || !showHot) {
                item = items.get(index);
            } else {
                // The header row has no DistrictItem, so it returns null.
                if (index == 0) {

                } else {
                    item = items.get(index - 1);
                }

            }
            return item;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View view = null;
            // The header is inflated anew on every call, with one clickable chip for each hot
            // type.
            if (index == 0 && !filtering && showHot) {
                view = inflater.inflate(R.layout.credcam_visa_country_hot_layout, parent, false);
                FlowLayout layout = (FlowLayout) view.findViewById(R.id.hot_list);
                List<DistrictCertType> hotTypes = Arrays.asList(DistrictSortUtil.getHotTypes(certTypes));
                for (DistrictCertType hotType : hotTypes) {
                    View item = inflateHotItem();
                    String title = hotType.getTitle();
                    int sufixIdx = title.indexOf(context.getResources().getString(R.string.credcam_vias_label));
                    if (sufixIdx != -1) {
                        title = title.substring(0, sufixIdx);
                    }
                    ((TextView) item).setText(title);
                    item.setTag(hotType);
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DistrictCertType tcertType = (DistrictCertType) v.getTag();
                            Intent intent = new Intent();
                            intent.putExtra("resul_select_nation", tcertType);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            // after the own result, so a host's listener sets the result it returns
                            if (selectListener != null) {
                                selectListener.onLoaded(tcertType);
                            }
                            getActivity().finish();
                        }

                    });
                    // Each chip is 71 by 29 dp, converted to pixels for the current screen
                    // density.
                    layout.addView(item, new ViewGroup.LayoutParams((int) AppHelper.dipToPx(getResources(), 71), (int) AppHelper.dipToPx(getResources(), 29)));
                }

                ViewHolder holder = new ViewHolder();
                // A value of 0 marks the header view so it is never recycled as a normal row
                // below.
                holder.initialized = 0;
                view.setTag(holder);
            } else {
                if (!filtering && showHot) {
                    // Converts the list row to an items index, e.g. row 5 becomes item 4.
                    index--;
                }

                ViewHolder holder = null;
                DistrictItem item = items.get(index);
                // Only views tagged as normal rows are reused; the header view is replaced by a
                // fresh row layout.
                if (convertView != null && ((ViewHolder) convertView.getTag()).initialized != 0) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.credcam_nation_item, parent, false);
                    holder.titleView = (TextView) view.findViewById(R.id.cni_tv_title);
                    holder.letterView = (TextView) view.findViewById(R.id.cni_tv_catalog);
                    holder.initialized = 1;
                    view.setTag(holder);
                }
                int pinyin = getLetterAt(index);
                int pos = getPositionForLetter(pinyin);
                // The letter caption shows only on the first item with its initial, e.g. if index
                // 3 is the first "b" item it shows "B", and later "b" items hide the caption.
                if (index == pos) {
                    if (letterPositions == null) {
                        letterPositions = new SparseIntArray();
                    }
                    letterPositions.put(pinyin, index);
                    String pinyinStr = item.getPinyin();
                    holder.letterView.setVisibility(View.VISIBLE);
                    holder.letterView.setText(pinyinStr.substring(0, 1).toUpperCase());
                } else {
                    holder.letterView.setVisibility(View.GONE);
                }
                holder.titleView.setText(items.get(index).getName());
                // When a view was recycled, view is still null here, so the converted view is
                // returned.
                if (view == null && convertView != null)
                    view = convertView;
            }
            return view;
        }

        private View inflateHotItem() {
            return (View) inflater.inflate(R.layout.credcam_visa_hot_item, null);
        }

        /**
         * Matching is by lower-case prefix. Under the simplified Chinese locale, input whose first
         * character is not a Chinese character is matched against pinyin instead of the name, e.g.
         * "b" matches items whose pinyin starts with "b". Empty input returns without changing the
         * list.
         */
        public void filter(String item) {
            String ostring = item;
            item = item.toLowerCase();
            if (item == null || StringUtils.isEmpty(item)) {
                return;
            }
            if (locale == null) {
                locale = context.getResources().getConfiguration().locale;
            }
            List<DistrictItem> filterList = new ArrayList<DistrictItem>();
            String itemName;
            for (DistrictItem distrctItem : allItems) {
                itemName = distrctItem.getName().toLowerCase();
                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    String firstChar = ostring.substring(0, 1);
                    if (!FragmentSortListForNation.this.isChineseName(firstChar)) {
                        itemName = distrctItem.getPinyin().toLowerCase();
                    }
                }
                if (itemName.startsWith(item)) {
                    filterList.add(distrctItem);
                }
            }
            items = filterList;
            // Setting filtering hides the hot header even when no items match.
            filtering = true;
            // 字母位置缓存只对当前列表有效
            if (letterPositions != null) {
                letterPositions.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Restores the full sorted list and the hot header; the cache is cleared because positions
         * differ from those in the filtered list.
         */
        public void resetFilter() {
            items = allItems;
            filtering = false;
            if (letterPositions != null) {
                letterPositions.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the lower-case first pinyin character as an int, the key type used by
         * letterPositions.
         */
        public int getLetterAt(int position) {
            return items.get(position).getPinyin().toLowerCase().charAt(0);
        }

        /**
         * It first checks the cache, which only getView fills, and otherwise scans items from the
         * start for the first item whose pinyin begins with the letter. It returns -1 when no item
         * matches, e.g. for a letter absent from a filtered list.
         */
        public int getPositionForLetter(int letter) {
            if (letterPositions == null) {
                letterPositions = new SparseIntArray();
            }
            int position = letterPositions.get(letter, -1);
            if (position == -1) {
                position = 0;
                while (true) {
                    if (position >= items.size()) {
                        position = -1;
                        break;
                    } else if (items.get(position).getPinyin().toLowerCase().charAt(0) == letter)
                        break;
                    ++position;
                }

            }
            return position;
        }

        /**
         * initialized is 1 for item rows and 0 for the hot header.
         */
        final class ViewHolder {
            TextView letterView;
            TextView titleView;
            int initialized;
        }
    }

}
