/*
 * Shows a grid of cert library entries that MyCertLibraryAllDataService loads for the district
 * code stored in RemPrefEver. The load fills the shared certLibDetails list, which CertLibAdapter
 * reads directly, and showCerts then refreshes the grid and toggles the empty text. Tapping an
 * entry opens ViewMyCertPhotoActivity with the entry's names, its photo path and, if present, its
 * cert type. Any non-canceled result from that screen ends this one with the same code and data.
 */
package com.quaroren.emailyzkz.module.mycertlib;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.mycertlib.certeffect.MyCertLibraryAllDataService;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibDetail;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.uicomponent.ui.frame.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的证照库：列出按原始照片生成的各证件效果图，点击查看单个证件（ViewMyCertPhotoActivity）。
 * 下级页面返回的结果（51、2、4389、4390）原样交给调用方。
 */
public class MyCertLibraryActivity extends QuarorenBaseActivity {

    private static final int REQUEST_VIEW_CERT = 1;

    /**
     * The one list shared by the adapter and the click handler; it is cleared and refilled in
     * place rather than replaced, so the adapter always reads the current contents.
     */
    private final List<CertLibDetail> certLibDetails = new ArrayList<CertLibDetail>();
    private CertLibAdapter adapter;
    private TextView emptyText;

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_my_cert_library;
    }

    @Override
    public int getTitleResId() {
        return R.string.submit_my_cert_library;
    }

    @Override
    public void onCreateContentView(View contentView) {
        GridView gridView = (GridView) contentView.findViewById(R.id.amcl_gv_certs);
        emptyText = (TextView) contentView.findViewById(R.id.amcl_tv_empty);
        adapter = new CertLibAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCert(certLibDetails.get(position));
            }
        });
        // The load is started once, when the content view is created.
        loadCertLibrary();
    }

    private void loadCertLibrary() {
        // The service reads the cert types of the selected district from the local buffer.
        String districtCode = RemPrefEver.getInstance().getSelectDistrictCode();
        executeRequest(new MyCertLibraryAllDataService(this, districtCode),
                new RequestCallback<ResponseCollection<CertLibDetail>>() {
                    @Override
                    public void onSuccess(ResponseCollection<CertLibDetail> response) {
                        // The list is cleared before the response is checked, so a response
                        // carrying an exception or no data empties the grid and shows the empty
                        // text.
                        certLibDetails.clear();
                        if (response != null && !response.hasException() && response.getData() != null) {
                            certLibDetails.addAll(response.getData());
                        }
                        showCerts();
                    }

                    @Override
                    public void onError(ExecuteException e) {
                        // On error the list is left untouched and only the views refresh; on the
                        // first load that means the empty text shows.
                        showCerts();
                    }
                });
    }

    private void showCerts() {
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(certLibDetails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openCert(CertLibDetail detail) {
        Intent intent = new Intent();
        // Without a cert type, has-receipt is false and no extra_district_certType is added.
        intent.putExtra("extra_has_receipt", detail.getCertType() != null && detail.getCertType().isHasReceipt());
        // This extra is filled from getCertName.
        intent.putExtra("extra_cert_type_code", detail.getCertName());
        intent.putExtra("extra_cert_name", getDisplayName(detail));
        intent.putExtra("extra_cut_photo_path", detail.getPhotoPath());
        if (detail.getCertType() != null) {
            intent.putExtra("extra_district_certType", detail.getCertType());
        }
        launchActivityWithIntent(ViewMyCertPhotoActivity.class, intent, REQUEST_VIEW_CERT);
    }

    /** 有区域证件类型时用其名称，否则用模板名称（MyCertLibraryInfoService2 放在 filePath）。 */
    private String getDisplayName(CertLibDetail detail) {
        if (detail.getCertType() != null) {
            return detail.getCertType().getTitle();
        }
        return detail.getFilePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-canceled result closes this screen and forwards its code and data; a canceled
        // one leaves the grid open.
        if (requestCode == REQUEST_VIEW_CERT && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class CertLibAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return certLibDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return certLibDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so image and name are set on every bind and a reused row shows the
         * current entry; views are looked up by id each time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_my_cert_library, parent, false);
            }
            CertLibDetail detail = certLibDetails.get(position);
            ((ImageView) convertView.findViewById(R.id.imcl_iv_effect)).setImageBitmap(detail.getBitmap());
            ((TextView) convertView.findViewById(R.id.imcl_tv_name)).setText(getDisplayName(detail));
            return convertView;
        }
    }
}
