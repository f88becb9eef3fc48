/*
 * Lists the child districts passed in the launching intent and returns the one tapped. onCreate
 * reads the parent district and the child list from intent extras. inflateContent shows the
 * children through DistrictAdapter, and a tap passes the chosen district to finishWithResult,
 * which puts it in a RESULT_OK intent under "district". inflateBanner titles the screen with the
 * parent's name, and its back button finishes without setting a result.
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

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.net.district.response.CredHandlingDistrict;

import java.util.List;

public class FramgentDistrictChilds extends BannerOnePageFragment {
    private List<CredHandlingDistrict> childDistricts;
    public CredHandlingDistrict parentDistrict;

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            Intent intent = getActivity().getIntent();

            if (intent.hasExtra("parent_district")) {
                parentDistrict = (CredHandlingDistrict) intent.getParcelableExtra("parent_district");
            }
            if (intent.hasExtra("childs_district")) {
                childDistricts = intent.getParcelableArrayListExtra("childs_district");
            }

            // Read after "childs_district", so when both extras are present this list is the one
            // shown.
            if (intent.hasExtra("childs_district_list")) {
                childDistricts = intent.getParcelableArrayListExtra("childs_district_list");
            }

        }
    }

    @Override
    protected void inflateContent(ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.credcam_childe_district);
        contentView = contentViewStub.inflate();

        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map one-to-one to the child list, since the adapter adds no header
                // rows.
                CredHandlingDistrict district = ((DistrictAdapter) parent.getAdapter()).getDistrict(position);
                finishWithResult(district);

            }
        });
        // Without a child list no adapter is set and the list stays empty.
        if (childDistricts != null) {
            listView.setAdapter(new DistrictAdapter(childDistricts, LayoutInflater.from(getActivity())));
        }

    }

    private void finishWithResult(CredHandlingDistrict district) {
        // A null district finishes without setting a result, so the caller sees the default
        // RESULT_CANCELED.
        if (district == null) {
            getActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("district", district);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected void inflateBanner(ViewStub bannerViewStub) {

        bannerViewStub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = bannerViewStub.inflate();
        final TextView bannerTitleView = (TextView) TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        // The title comes from the parent_district extra read in onCreate.
        bannerTitleView.setText(parentDistrict.getName());

        View btnBannerBack = bannerView.findViewById(R.id.btnBannerBack);
        // 关闭
        btnBannerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    /**
     * Shows the given list as-is, one text row per district, using the position as the item id.
     */
    static class DistrictAdapter extends BaseAdapter {
        private List<CredHandlingDistrict> districts;
        private LayoutInflater inflater;

        public DistrictAdapter(List<CredHandlingDistrict> districts, LayoutInflater inflater) {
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

        public CredHandlingDistrict getDistrict(int position) {
            return districts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                // A recycled row already carries its holder in the tag, so no lookup by id is
                // needed.
                holder = ViewHolder.class.cast(convertView.getTag());
            } else {
                // New rows are inflated into the parent without attaching, as an adapter must
                // return detached views.
                convertView = inflater.inflate(R.layout.credcam_textview_48_white, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) TextView.class.cast(convertView.findViewById(R.id.o_textview));

                convertView.setTag(holder);
            }
            holder.nameView.setText(districts.get(position).getName());
            return convertView;
        }

        static class ViewHolder {
            TextView nameView;

        }

    }

}
