/*
 * Lets the user drill down through districts, starting with the provinces and then each child
 * level, and hands the chosen one back to the calling Activity. Each tap loads the children of the
 * tapped district: a non-empty list is pushed onto districtStack and shown, while an empty one
 * ends the walk through returnResult. districtStack holds one list per level, nameStack the names
 * tapped so far, and level the index of the list on screen, so going back pops both stacks and
 * redisplays the previous list. Each new load cancels the previous one, so only one runs at a
 * time.
 */
package com.quaroren.consigneeinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.net.district.ChildDistrictsExecutor;
import com.quaroren.net.district.DistrictListQuery;
import com.quaroren.net.district.response.District;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class DistrictSelectFragment extends BannerOnePageFragment implements AdapterView.OnItemClickListener {

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.district_select_fragment);
        contentView = stub.inflate();
        // Both stacks are created before the first load, because its callback pushes onto
        // districtStack.
        districtStack = new ArrayList<>();
        nameStack = new ArrayList<>();
        provinceView = (TextView) contentView.findViewById(R.id.tv_province);
        // The breadcrumb bar stays hidden on the province list and appears after the first
        // successful child load.
        provinceView.setVisibility(View.GONE);
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // At level 1, going back lands on the province list, which has no breadcrumb, so
                // the bar is hidden first.
                if (level == 1) {
                    provinceView.setVisibility(View.GONE);
                }
                goBack();
            }
        });
        adapter = new DistrictAdapter();
        listView = (ListView) contentView.findViewById(R.id.city_select_lv);
        listView.setOnItemClickListener(this);
        loadProvinces();
    }

    /**
     * Pops the current list and the last name, then shows the list one level up. Example: with
     * provinces and cities loaded, level is 1 and districtStack has two lists; after the pop,
     * levelTmp is 0 and the province list is shown with an empty breadcrumb. From the province
     * list at level 0, levelTmp becomes -1 and the Activity finishes.
     */
    private void goBack() {
        if (!districtStack.isEmpty()) {
            districtStack.remove(districtStack.size() - 1);
        }
        if (!nameStack.isEmpty()) {
            nameStack.remove(nameStack.size() - 1);
        }
        int levelTmp = level - 1;
        level--;
        if (levelTmp < 0) {
            getActivity().finish();
        } else if (levelTmp < districtStack.size()) {
            List<District> districts = districtStack.get(levelTmp);
            if (districts != null) {
                adapter.setDistricts(districts);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            provinceView.setText(getBreadcrumb());
        }
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_second);
        bannerView = stub.inflate();
        ImageButton btnBack = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Mirrors the breadcrumb click handler, so both back paths behave the same.
                if (level == 1) {
                    provinceView.setVisibility(View.GONE);
                }
                goBack();
            }
        });
        TextView tv_title = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        tv_title.setText("选择地区");
    }

    /**
     * Joins the tapped names with single spaces, so [A, B, C] gives "A B C"; an empty stack gives
     * an empty string.
     */
    private String getBreadcrumb() {
        String result = "";
        if (nameStack != null) {
            if (nameStack.isEmpty()) {
                result = "";
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < nameStack.size(); i++) {
                    if (i == 0) {
                        buffer.append(nameStack.get(i));
                    } else {
                        buffer.append(" " + nameStack.get(i));
                    }
                }
                result = buffer.toString();
            }
        }
        return result;
    }

    /**
     * One district list per level, with index 0 holding the provinces; kept so that going back
     * needs no new request.
     */
    private List<List<District>> districtStack;

    private final String TAG = "DistrictSelectFragment";

    /**
     * The single in-flight load; each new load and onDestroy cancel it through TaskUtils.
     */
    private ProgressAsyncTask<Void, Integer, ResponseCollection<District>> loadTask;

    private ListView listView = null;

    private TextView provinceView;

    class DistrictAdapter extends BaseAdapter {

        private List<District> districts;

        public DistrictAdapter() {
        }

        public List<District> getDistricts() {
            return districts;
        }


        public void setDistricts(List<District> districts) {
            this.districts = districts;
        }

        @Override public int getCount() {
            return districts == null ? 0 : districts.size();
        }

        @Override public Object getItem(int i) {
            return districts == null ? null : districts.get(i);
        }

        @Override public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses recycled rows and their cached ViewHolder, so findViewById runs once per row
         * view.
         */
        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.city_select_item, viewGroup, false);
                holder = new ViewHolder();
                holder.nameView = ((TextView) view.findViewById(R.id.city_select_city_name));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameView.setText(districts.get(i).getName());
            return view;
        }
    }

    private DistrictAdapter adapter = null;

    static class ViewHolder {
        public TextView nameView;
    }

    @Override public void onDestroy() {
        // Cancels any pending load before the fragment goes away.
        TaskUtils.cancelTask(loadTask, TAG);
        super.onDestroy();
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Kept in a field because the asynchronous callback needs the tapped name when the
        // children arrive.
        selectedDistrict = adapter.getDistricts().get(position);
        loadChildDistricts(selectedDistrict.getCode());
    }

    private MessageDialog dialog;

    private void loadProvinces() {
        DistrictListQuery query = new DistrictListQuery();
        TaskUtils.cancelTask(loadTask, TAG);
        loadTask = new NetworkJsonTask<>(query, new ResultListener<ResponseCollection<District>>() {
            @Override
            public void onResult(Executable<ResponseCollection<District>> executable, ResponseCollection<District> responseCollection) {
                if (!responseCollection.hasException()) {
                    if (responseCollection.getData() != null) {
                        // Moves level from -1 to 0, matching the province list's index in
                        // districtStack.
                        level++;
                        List<District> districts = (List<District>) responseCollection.getData();
                        districtStack.add(districts);
                        adapter.setDistricts(districts);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Errors are shown in a dialog whose click handler is empty; level and both
                    // stacks stay as they were.
                    String errorMsg = responseCollection.getException().getMessage();
                    dialog = new MessageDialog(getActivity(), errorMsg, new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {}
                    });
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }, getActivity(), TAG);
        loadTask.startTask(new Void[0]);
    }

    private District selectedDistrict;

    /**
     * -1 means no list has loaded yet; the province list is level 0.
     */
    private int level = -1;

    private List<String> nameStack;

    private void loadChildDistricts(final String parentCode) {
        ChildDistrictsExecutor executor = new ChildDistrictsExecutor(parentCode);
        TaskUtils.cancelTask(loadTask, TAG);
        loadTask = new NetworkJsonTask<>(executor, new ResultListener<ResponseCollection<District>>() {
            @Override
            public void onResult(Executable<ResponseCollection<District>> executable, ResponseCollection<District> responseCollection) {
                // Results that arrive while AppHelper reports the fragment dead are ignored.
                if (!AppHelper.isFragmentDead(DistrictSelectFragment.this)) {
                    if (!responseCollection.hasException()) {
                        provinceView.setVisibility(View.VISIBLE);
                        // The tapped name is recorded before it is known whether the district has
                        // children, so the breadcrumb passed to returnResult already ends with the
                        // leaf's name.
                        nameStack.add(selectedDistrict.getName());
                        String breadcrumb = getBreadcrumb();
                        provinceView.setText(breadcrumb);
                        // Null or empty children mean the tapped district is a leaf.
                        if (responseCollection.getData() != null && responseCollection.getData().size() > 0) { // 有子地区
                            level++;
                            List<District> districts = (List<District>) responseCollection.getData();
                            districtStack.add(districts);
                            adapter.setDistricts(districts);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else { // 无子地区，返回
                            // Here parentCode is the leaf's own code, returned together with the
                            // full breadcrumb text.
                            returnResult(getBreadcrumb(), parentCode);
                        }
                    } else {
                        String errorMsg = responseCollection.getException().getMessage();
                        dialog = new MessageDialog(getActivity(), errorMsg, new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {}
                        });
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            }
        }, getActivity(), TAG);
        loadTask.startTask(new Void[0]);
    }

    /**
     * Passes the breadcrumb under "district" and the code under "code" back to the caller with
     * RESULT_OK, then closes the Activity.
     */
    private void returnResult(String district, String code) {
        Intent data = new Intent();
        data.putExtra("district", district);
        data.putExtra("code", code);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
