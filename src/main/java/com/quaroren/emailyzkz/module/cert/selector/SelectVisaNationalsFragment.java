/*
 * Lists the child certificate types of a type taken from the hosting activity's intent, one title
 * per row, and returns the tapped child as the activity result under select_nation. onCreate reads
 * the parent type, inflateContent builds NationalsAdapter over its children, and the item click
 * handler looks up the child by position, sets the result and finishes.
 */
package com.quaroren.emailyzkz.module.cert.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.List;

public class SelectVisaNationalsFragment extends BannerOnePageFragment {
    private DistrictCertType certType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing extra throws here rather than leaving certType null for inflateContent.
        if (!intent.hasExtra("certType_key")) {
            throw new RuntimeException("certtype not found");
        }
        certType = intent.getParcelableExtra("certType_key");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Kept in each row view's tag so a recycled row skips findViewById; the row layout's root is
     * itself the TextView.
     */
    static class ViewHolder {
        TextView titleView;
    }

    /**
     * Holds the list it is given rather than a copy; item ids are plain positions, so they match
     * items only while that list is unchanged.
     */
    class NationalsAdapter extends BaseAdapter {
        private List<DistrictCertType> certTypes;
        private LayoutInflater inflater;

        public NationalsAdapter(List<DistrictCertType> certTypes,
                                LayoutInflater layoutInflater) {
            this.certTypes = certTypes;
            this.inflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return certTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return getCertType(position);
        }

        public DistrictCertType getCertType(int position) {
            return certTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<DistrictCertType> getCertTypes() {
            return certTypes;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is passed in; attachToRoot false lets
            // the parent supply layout params without adding the row yet.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.o_textview_48_left,
                        parent, false);
                holder = new ViewHolder();
                holder.titleView = TextView.class.cast(convertView);
                convertView.setTag(holder);
            } else {
                holder = ViewHolder.class.cast(convertView.getTag());
            }
            holder.titleView.setText(getCertType(position).getTitle());
            return convertView;
        }
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_listview_no_driver);
        ListView listView = ListView.class.cast(viewStub.inflate());
        // getChildren() must not return null, since getCount calls size() on it.
        final NationalsAdapter adapter = new NationalsAdapter(certType.getChildren(),
                getActivity().getLayoutInflater());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                // The cast selects the Parcelable overload of putExtra, so the caller reads the
                // child back with getParcelableExtra.
                data.putExtra("select_nation",
                        (Parcelable) adapter.getCertTypes().get(position));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }

        });
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        // Same two-slot banner as the size and colour screen but with the country title; back
        // finishes without setResult, leaving the default canceled result.
        viewStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = viewStub.inflate();
        ViewStub innerViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        innerViewStub.setLayoutResource(R.layout.c_banner_onlyback);
        View titleView = innerViewStub.inflate();
        TextView txtTitle = TextView.class.cast(titleView.findViewById(R.id.txtTopBannerTitle));
        txtTitle.setText(R.string.s_select_country);
        titleView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        innerViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        innerViewStub.setLayoutResource(R.layout.c_banner_sub);
        View subView = innerViewStub.inflate();
        SubBannerDelegate subBannerDelegate = new SubBannerDelegate(subView);
        subBannerDelegate.highlightStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

}
