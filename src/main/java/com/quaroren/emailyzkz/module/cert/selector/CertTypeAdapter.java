/*
 * BaseAdapter over a list of DistrictCertType, where each row is a single TextView inflated from
 * o_textview_48_left and shows the type's title. setCertTypes replaces the list and refreshes the
 * views, and item ids are just positions. The listener interface is declared here, but the
 * presenter is what invokes it.
 */
package com.quaroren.emailyzkz.module.cert.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cert types, one title each; a tap hands the type to the {@link CertTypeListener}.
 */
public class CertTypeAdapter extends BaseAdapter {

    public interface CertTypeListener {
        void onCertTypeSelected(DistrictCertType certType);
    }

    private final LayoutInflater inflater;
    /**
     * Starts as an empty list, so getCount is zero before any data arrives.
     */
    private List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();

    public CertTypeAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setCertTypes(List<DistrictCertType> certTypes) {
        // Null becomes an empty list, so getCount and getItem never dereference null; a non-null
        // list is kept by reference.
        this.certTypes = certTypes == null ? new ArrayList<DistrictCertType>() : certTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return certTypes.size();
    }

    @Override
    public DistrictCertType getItem(int position) {
        return certTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below assumes the inflated root is itself the TextView; recycled rows are
            // reused as they are and only their text is reset.
            convertView = inflater.inflate(R.layout.o_textview_48_left, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}
