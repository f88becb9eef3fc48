/*
 * Lists the options of one identity-type parameter given by the launching intent and returns the
 * option tapped. onCreate takes the CertParamType from the "identitype" extra. inflateContent
 * creates the ListView, and setupList fills it from that parameter's options. A tap sends the
 * option at that position back to the caller and closes the activity.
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

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.TaskUtils;

import java.util.List;

//证件类型
public class SelectIdentityTypeFragment extends BannerOnePageFragment {
    private ListView listView;
    private AsyncJob<ResponseObject<DistrictCertType>> loadTask;
    /**
     * Parameter whose options are listed; null when the intent lacks the "identitype" extra.
     */
    private CertParamType identityType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Guarded for a null intent; only the "identitype" extra fills identityType.
        if (intent != null) {
            if (intent.hasExtra("identitype")) {
                identityType = CertParamType.class.cast(intent.getParcelableExtra("identitype"));
            } else if (intent.hasExtra("certTypeId")) {
            }
        }
    }

    private void noop() {
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_listview_no_driver);
        listView = ListView.class.cast(viewStub.inflate());
        setupList(listView);
        noop();
    }

    private void setupList(ListView listView) {
        // Without a parameter the list gets no adapter and no click listener, so the screen offers
        // nothing to pick.
        if (identityType == null) {
            return;
        }
        // The adapter wraps the parameter's option list itself, so row positions match the indexes
        // the click handler reads.
        IdentityTypeAdapter listAdapter = new IdentityTypeAdapter(getActivity().getLayoutInflater(), identityType.getParamOptions());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The option is cast to Parcelable so it can go into the intent under
                // "resultIdentitytype".
                intent.putExtra("resultIdentitytype", (Parcelable) SelectIdentityTypeFragment.this.identityType.getParamOptions().get(position));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_banner_onlyback);
        View v = viewStub.inflate();
        v.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without a result, leaving the caller with the default canceled
                // result.
                getActivity().finish();
            }
        });
        TextView title = TextView.class.cast(v.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.s_select_identityType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is cancelled after the base teardown, using this fragment's name as the tag.
        TaskUtils.cancelTask(loadTask, "SelectIdentityTypeFragment");
    }

    /**
     * Shows each option's title in a single-text row.
     */
    static class IdentityTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CertParamOption> options;

        public IdentityTypeAdapter(LayoutInflater inflater, List<CertParamOption> options) {
            this.inflater = inflater;
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return getOption(position);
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
            // Rows are recycled with the holder kept in the view tag, but the text view is looked
            // up again on every call by R.id.o_textview, so the row layout must contain a view
            // with that id.
            IdentityTypeViewHolder holder = null;
            if (convertView == null) {
                holder = new IdentityTypeViewHolder();
                convertView = inflater.inflate(R.layout.o_textview_48_left, parent, false);
                convertView.setTag(holder);
            } else {
                holder = IdentityTypeViewHolder.class.cast(convertView.getTag());
            }
            holder.textView = TextView.class.cast(convertView.findViewById(R.id.o_textview));
            holder.textView.setText(options.get(position).getTitle());
            return convertView;
        }

        static class IdentityTypeViewHolder {
            TextView textView;
        }
    }

}
