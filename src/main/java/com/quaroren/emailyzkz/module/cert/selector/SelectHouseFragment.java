/*
 * Lists household options handed in by the launching intent and returns the value of the one
 * tapped. The options arrive as a parcelable list under "nativevalues", either from the intent
 * extras or, after recreation, from saved state that onSaveInstanceState writes under the same
 * key. HouseholdAdapter shows each option's title in a recycled TextView row, and a tap sends that
 * option's value back as the activity result.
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

import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.SubBannerDelegate;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.CertParamOption;

import java.util.ArrayList;

public class SelectHouseFragment extends BannerOnePageFragment {
    /**
     * Option list shared by the adapter and the click handler; stays null if neither source has
     * the key.
     */
    private ArrayList<CertParamOption> options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args;
        // Reads saved state when there is some; onSaveInstanceState writes "nativevalues" into it.
        if (savedInstanceState == null) {
            // On first creation the options come from the launching activity's extras.
            args = getActivity().getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        if (args.containsKey("nativevalues")) {
            options = args.getParcelableArrayList("nativevalues");
        }
        // options is filled before the base onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same list under the key onCreate looks for, so a recreated fragment shows the
        // same rows.
        outState.putParcelableArrayList("nativevalues", options);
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
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_listview_bg_huise);
        ListView listView = ListView.class.cast(viewStub.inflate());
        // The adapter holds the same list the click handler indexes, so row positions line up with
        // options.
        HouseholdAdapter hAdapter = new HouseholdAdapter(options, getActivity().getLayoutInflater());
        listView.setAdapter(hAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the option's value is returned, under "navtivevalue"; the title is not sent
                // back.
                intent.putExtra("navtivevalue", options.get(position).getValue());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = viewStub.inflate();

        ViewStub stub1 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
        stub1.setLayoutResource(R.layout.c_banner_onlyback);
        View v = stub1.inflate();
        v.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without a result, so the caller receives the default canceled
                // result.
                getActivity().finish();
            }
        });
        TextView title = TextView.class.cast(v.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.please_select_household);

        ViewStub stub2 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
        stub2.setLayoutResource(R.layout.c_banner_sub);
        SubBannerDelegate songImpl = new SubBannerDelegate(stub2.inflate());
        // Highlights the PARAMSUBMIT step in the sub banner.
        songImpl.highlightStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    /**
     * Wraps the fragment's list directly rather than keeping its own copy.
     */
    static class HouseholdAdapter extends BaseAdapter {
        private ArrayList<CertParamOption> options;
        private LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            return getOption(position);
        }

        public HouseholdAdapter(ArrayList<CertParamOption> options, LayoutInflater inflater) {
            this.options = options;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        public CertParamOption getOption(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated only when none is recycled; the holder is kept in the view
            // tag, and the row root must be a TextView.
            HouseholdViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.o_textview_48_left_bg, parent, false);
                holder = new HouseholdViewHolder();
                holder.textView = TextView.class.cast(convertView);
                convertView.setTag(holder);
            } else {
                holder = HouseholdViewHolder.class.cast(convertView.getTag());
            }
            holder.textView.setText(getOption(position).getTitle());
            return convertView;
        }

        static class HouseholdViewHolder {
            TextView textView;
        }
    }
}
