/*
 * Lets the user pick several certificate types for one district and returns the picks as a list of
 * MultipleSelectionCertData. It reads the district code and any earlier selection from the Intent,
 * loads the district's types with an async JSON task and, if any come back, adds a
 * CertTypeItemViewGroup that reports through CertDataListener. The selection and the per-type
 * colours live in static maps that the listener, the country-list round trip on request code 1 and
 * the confirm button all share. Confirming finishes with RESULT_OK; back or the left navigation
 * button finishes with RESULT_CANCELED.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.countrydistrist.CountryVisaListActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.module.certsubmit.photo.LoadCertTypesTask;
import com.quaroren.emailyzkz.view.CertTypeItemViewGroup;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择邮寄证件类型
 * 
 * @className MultipleSelectionCertActivity
 */
public class MultipleSelectionCertActivity extends QuarorenBaseActivity {
    private Context context;

    /**
     * This is the earlier selection passed in by the Intent. Confirm falls back to it when the
     * selection map yields no entries.
     */
    private ArrayList<MultipleSelectionCertData> selectedCertData;
    /**
     * These maps are static, so they outlive an activity instance. onCreateContentView resets both
     * to empty LinkedHashMaps, whose insertion order sets the order of the result list. The
     * listener may later swap in the view group's own maps.
     */
    private static Map<String, DistrictCertType> selectedCerts;
    private static Map<String, Integer> certColors;
    
    /**
     * This is set just before finishing with a selection. Back and left navigation only cancel
     * while it is false.
     */
    private boolean confirmed;
    private Button sureButton;
    private LinearLayout contentLayout;
    private CertTypeItemViewGroup certTypeView;

    private String districtCode;
    private List<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
    private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> loadTask;
    /**
     * This is true when the view group last reported an empty selection, and it blocks confirming
     * with the Intent's earlier selection.
     */
    private boolean noCerts = false;

    public interface CertDataListener {
        void onCertsChanged(Map<String, DistrictCertType> selectedTypes);
        
        void onCertsLoaded(Map<String, DistrictCertType> selectedTypes);
        
        void onColorsLoaded(Map<String, Integer> colors);
    }
    
    private CertDataListener listener = new CertDataListener() {
        
        @Override
        public void onCertsChanged(Map<String, DistrictCertType> selectedTypes) {
            // This stores the view group's map itself rather than a copy, then opens the country
            // list to refine the choice.
            MultipleSelectionCertActivity.selectedCerts = selectedTypes;
            openCountryList();
        }

        @Override
        public void onCertsLoaded(Map<String, DistrictCertType> selectedTypes) {
            MultipleSelectionCertActivity.selectedCerts = selectedTypes;
            // A null map leaves both the button text and noCerts as they were.
            if (selectedCerts != null) {
                updateCompleteButton(selectedCerts.size());
                if (selectedCerts.size() == 0) {
                    noCerts = true;
                } else {
                    noCerts = false;
                }
            }
        }

        @Override
        public void onColorsLoaded(Map<String, Integer> colors) {
            MultipleSelectionCertActivity.certColors = colors;
        }
    };

    @Override
    public void onNavigationLeftBtnClick(View v) {
        // After a confirmed selection the RESULT_OK stays in place and is not replaced by a
        // cancel.
        if (!confirmed) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.string_multiple_selection_order;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_multiple_selection_cert;
    }

    @Override
    public void onCreateContentView(View view) {
        context = this;
        // Both maps are reset on every creation so that a selection left by an earlier instance is
        // not carried into this one.
        selectedCerts = new LinkedHashMap<String, DistrictCertType>();
        certColors = new LinkedHashMap<String, Integer>();
        loadIntentData();
        contentLayout = (LinearLayout) view.findViewById(R.id.amsc_ll_content);
        sureButton = (Button) view.findViewById(R.id.amsc_btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three outcomes. If the map yields entries, the view group must exist
                // and report checked before they are returned. Otherwise the Intent's earlier
                // selection is returned, unless it is empty or the view group reported no
                // selection; either case shows the empty-selection toast.
                ArrayList<MultipleSelectionCertData> colorCerts = buildSelectionList();
                if (colorCerts != null && colorCerts.size() > 0) {
                    if (certTypeView == null || !certTypeView.getIsChecked()) {
                        showShortToast(getResources().getString(R.string.string_select_cert_type_color_tips));
                        return;
                    }
                    finishWithSelection(colorCerts);
                } else {
                    if (selectedCertData == null || selectedCertData.size()<=0) {
                        showShortToast(getResources().getString(R.string.string_multiple_selection_null));
                    } else {
                        if (noCerts) {
                            showShortToast(getResources().getString(R.string.string_multiple_selection_null));
                            return;
                        }
                        finishWithSelection(selectedCertData);
                    }
                }
            }
        });
        // This shows the earlier selection's count until the view group's load reports its own,
        // for example the complete text with 3 in brackets.
        if (selectedCertData != null) {
            updateCompleteButton(selectedCertData.size());
        }
        loadData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        districtCode = intent.getStringExtra("extra_districtCode");
        if (intent.hasExtra("extra_select_district_cert_type_list")) {
            selectedCertData = intent.getParcelableArrayListExtra("extra_select_district_cert_type_list");
        }
    }

    private void loadData() {
        try {
            if (false) {
                throw (SQLException) null;
            }
            fetchCertTypes();
        } catch (SQLException e) {
            Log.w("MultipleSelectionCertActivity", "loadData SQLException : " + e.getMessage());
        }
    }

    /**
     * An empty or failed load adds no view, so certTypeView stays null. The confirm handler and
     * onActivityResult allow for that.
     */
    private void showCertTypes() {
        if (certTypes == null || certTypes.isEmpty()) {
            return;
        }

        certTypeView = new CertTypeItemViewGroup(
                context);
        // The view receives the earlier selection and the loaded types, and reports back through
        // listener.
        certTypeView.setData(selectedCertData, certTypes, listener);
        contentLayout.addView(certTypeView);
    }

    /**
     * The count in bracket resources is appended only when it is positive: 0 leaves the plain
     * complete text, and 2 appends 2 between the brackets.
     */
    private void updateCompleteButton(int checkedCount) {
        String text = getString(R.string.string_multiple_selection_complete);
        if (checkedCount > 0) {
            text += getString(R.string.leftBracket) + checkedCount + getString(R.string.rightBracket);
        }
        sureButton.setText(text);
    }

    private void openCountryList() {
        Intent intent = new Intent(MultipleSelectionCertActivity.this, CountryVisaListActivity.class);
        intent.putExtra("extra_district_code", districtCode);

        // collectSelected returns null only when the static map is null; otherwise the extra is
        // sent even when it is empty.
        ArrayList<DistrictCertType> list = collectSelected();
        if (list != null) {
            intent.putParcelableArrayListExtra("extra_select_cert_type_list", list);
        }

        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancel or a missing Intent leaves the current selection unchanged.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<DistrictCertType> selected = data.getParcelableArrayListExtra("extra_select_cert_type_list");
                // This rebuilds the map from the returned list, then pushes it to the view if one
                // was created.
                restoreSelected(selected);
                if (certTypeView != null) {
                    certTypeView.setSelectedTypes(selectedCerts);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private ArrayList<DistrictCertType> collectSelected() {
        ArrayList<DistrictCertType> list = null;
        // A null map gives null, which openCountryList treats as no extra. Otherwise the list
        // follows the map's insertion order.
        if (selectedCerts == null) return list;
        list = new ArrayList<DistrictCertType>();
        for (Map.Entry<String, DistrictCertType> entry : selectedCerts.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    private void restoreSelected(ArrayList<DistrictCertType> list) {
        if (selectedCerts == null) {
            selectedCerts = new LinkedHashMap<String, DistrictCertType>();
        }
        // This clears rather than merges, because the returned list is the whole selection. Null
        // items are skipped, and items that share a base id keep only the last one's value at the
        // first one's position.
        selectedCerts.clear();
        if (list != null) {
            for (DistrictCertType item : list) {
                if (item != null) {
                    selectedCerts.put(item.getBaseId(), item);
                }
            }
        }
    }

    /**
     * This never returns null: a null map gives an empty list.
     */
    private ArrayList<MultipleSelectionCertData> buildSelectionList() {
        ArrayList<MultipleSelectionCertData> list = new ArrayList<MultipleSelectionCertData>();
        if (selectedCerts == null) return list;
        for (Map.Entry<String, DistrictCertType> entry : selectedCerts.entrySet()) {
            DistrictCertType cert = entry.getValue();
            if (cert != null) {
                MultipleSelectionCertData multipleSelectionCertData = new MultipleSelectionCertData();
                multipleSelectionCertData.setDistrictCertType(cert);
                // Colours are looked up by the selection map's key, and a type without one gets
                // -1. For example, selection {A, B} with colours {A:2} yields A with 2 and B with
                // -1.
                if(MultipleSelectionCertActivity.certColors != null && MultipleSelectionCertActivity.certColors.containsKey(entry.getKey())){
                    multipleSelectionCertData.setBgColor(MultipleSelectionCertActivity.certColors.get(entry.getKey()).intValue());
                }else{
                    multipleSelectionCertData.setBgColor(-1);
                }
                list.add(multipleSelectionCertData);
            }
        }
        return list;
    }

    private void fetchCertTypes() {
        // This cancels any load still running before a new one starts.
        TaskUtils.cancelTask(this.loadTask, "MultipleSelectionCertActivity");
        LoadCertTypesTask task = new LoadCertTypesTask(context, districtCode);
        this.loadTask = new JsonTask<ResponseList<DistrictCertType>>(task,
                new ResultListener<ResponseList<DistrictCertType>>() {
                    @Override
                    public void onResult(
                            Executable<ResponseList<DistrictCertType>> executable,
                            ResponseList<DistrictCertType> result) {
                        // A null, failed or data-less response leaves certTypes and the screen
                        // untouched. A good one replaces the list and adds the view.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            MultipleSelectionCertActivity.this.certTypes.clear();
                            MultipleSelectionCertActivity.this.certTypes.addAll(result.getData());
                            showCertTypes();
                        }
                    }
                }, context, "MultipleSelectionCertActivity");
        this.loadTask.startTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the pending load when the activity is destroyed, because its listener adds
        // views to this activity.
        TaskUtils.cancelTask(this.loadTask, "MultipleSelectionCertActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This sets RESULT_CANCELED before the base class handles back, unless a selection was
        // already confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!confirmed) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithSelection(ArrayList<MultipleSelectionCertData> list) {
        // Confirmed is marked before finishing so that a later back or navigation event does not
        // replace the RESULT_OK.
        confirmed = true;
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_district_cert_type_list", list);
        setResult(RESULT_OK, intent);
        finish();
    }
}
