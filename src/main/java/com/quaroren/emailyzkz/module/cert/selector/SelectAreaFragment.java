/*
 * Shows a list of districts fetched from the server and returns the one the user taps to the
 * calling activity. The content stub is inflated into a ListView and a click listener is attached
 * before the district query starts, so listView is already set when the async callback runs. The
 * callback builds or refills a DistrictAdapter, which the click handler also reads. A picked
 * district has provinceName put in front of its name and is then sent back as the activity result.
 * The running task is kept in districtTask so onDestroy can cancel it.
 */
package com.quaroren.emailyzkz.module.cert.selector;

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

import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.district.DistrictListQuery;
import com.quaroren.net.district.response.District;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaFragment extends BannerOnePageFragment {
    /**
     * Basic cert type id from the launching intent; read once in onCreate and null if the extra is
     * absent.
     */
    private String certTypeId;
    private ListView listView;
    /**
     * Handle to the district query job, kept so onDestroy can cancel it under the
     * "SelectAreaFragment" tag.
     */
    private RuntimeTask<Void, Integer, ResponseCollection<District>> districtTask;
    private DistrictAdapter adapter;
    /**
     * Prefix joined in front of the picked district's name; while null it is treated as an empty
     * string.
     */
    private String provinceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the hosting activity's intent, so this fragment depends on how that activity
        // was started.
        certTypeId = getActivity().getIntent().getStringExtra("exter_get_certtype_basic_id");
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_listview_no_driver);
        // The layout root itself must be a ListView, since the inflated view is cast directly.
        listView = ListView.class.cast(viewStub.inflate());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped row in the shared adapter by list position.
                District district = adapter.getDistrict(position);
                // A null district clears the list and stays on this screen with the name plus
                // "省" kept as the prefix for the next pick.
                if (district == null) {
                    provinceName = district.getName() + "省";
                    adapter.getDistricts().clear();
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached for a non-null district, which is returned to the caller as the result.
                    provinceName = (provinceName == null ? "" : provinceName) + district.getName();
                    // Writes the combined name back into the district object itself, so the caller
                    // gets it as the district's name.
                    district.setName(provinceName);
                    Intent intent = new Intent();
                    // The caller reads the district from the "result_districitkey" extra.
                    intent.putExtra("result_districitkey", district);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // Finishing after setResult delivers RESULT_OK and the district to the
                    // caller's onActivityResult.
                    getActivity().finish();
                }
            }
        });
        // Started only after listView is assigned, which the callback needs to install the
        // adapter.
        loadDistricts();
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        // Banner with only a back button and a title.
        viewStub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = viewStub.inflate();

        bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity without setting a result, so the caller sees the
                // default canceled result.
                getActivity().finish();
            }
        });
        TextView title = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.s_shoot_city);
    }

    private void loadDistricts() {
        DistrictListQuery request = new DistrictListQuery();
        // AsyncJob runs the DistrictListQuery and passes the parsed ResponseCollection to
        // onResult; its "SelectAreaFragment" tag is the same one onDestroy cancels with.
        districtTask = new AsyncJob<ResponseCollection<District>>(request,
                new AsyncCallback<ResponseCollection<District>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseCollection<District>> json, ResponseCollection<District> t) {
                        // A response carrying an exception is dropped with no message, leaving the
                        // list as it was.
                        if (!t.hasException()) {
                            List<District> arrayList = new ArrayList<District>();
                            // The freshly made ArrayList is discarded; the list used is the one
                            // inside the response.
                            arrayList = (List<District>) t.getData();
                            // An empty or null result keeps whatever adapter and rows are already
                            // shown.
                            if (arrayList == null || arrayList.size() == 0) {
                                return;
                            }
                            // The first load creates the adapter around the response list; later
                            // loads reuse the same adapter.
                            if (adapter == null) {
                                adapter = new DistrictAdapter(
                                        LayoutInflater.from(getActivity()),
                                        arrayList);
                            } else {
                                // Clears the old backing list in place, then swaps in the new list
                                // reference, so the adapter ends up holding the response list
                                // directly.
                                adapter.getDistricts().clear();
                                adapter.districts = arrayList;
                            }

                            // Setting the adapter again covers the first load, when the list had
                            // none yet.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, getActivity(), "SelectAreaFragment");
        districtTask.startTask();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the query by the same tag it was created with, before the base class tears down.
        TaskUtils.cancelTask(districtTask, "SelectAreaFragment");
        super.onDestroy();
    }

    /**
     * Backs the list with a List<District> that the fragment may clear or replace through
     * getDistricts and the package-visible districts field.
     */
    static class DistrictAdapter extends BaseAdapter {
        private List<District> districts;
        private LayoutInflater inflater;

        public DistrictAdapter(LayoutInflater inflater, List<District> districts) {
            this.districts = districts;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return districts.size();
        }

        @Override
        public Object getItem(int position) {
            return getDistrict(position);
        }

        public District getDistrict(int position) {
            return districts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions, so they change when the list is replaced.
            return position;
        }

        public List<District> getDistricts() {
            return districts;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null and its
            // holder is stored as the tag; reused rows get the holder back from the tag.
            DistrictViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.o_textview_48_left, parent, false);
                holder = new DistrictViewHolder();
                // The row layout's root must be a TextView for this cast.
                holder.textView = TextView.class.cast(convertView);
                convertView.setTag(holder);
            } else {
                holder = DistrictViewHolder.class.cast(convertView.getTag());
            }
            holder.textView.setText(getDistrict(position).getName());
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        static class DistrictViewHolder {
            private TextView textView;
        }
    }
}
