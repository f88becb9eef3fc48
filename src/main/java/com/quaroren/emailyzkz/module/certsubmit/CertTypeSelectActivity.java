/*
 * Lets the user pick a certificate type for one district and returns it to the caller. The result
 * is RESULT_OK with the extras result_bgcolor and result_disrict_cert_type, or RESULT_CANCELED on
 * back. The type list comes from the launching intent or, when that is missing or empty, from a
 * network load for the district code. Either way, setupCertTypes splits it into four category
 * lists, builds one fragment for each non-empty category keyed by its navigation tab id, and
 * clicks a starting tab. Each tab click restyles the tabs and swaps the fragment visible in
 * acts_ll_content. The visa fragment reports its pick through a callback that finishes this
 * activity, while the work-study fragment sets the result and finishes the host itself.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.certtype.DistrictCertTypeListLoader;
import com.quaroren.countrydistrist.DistrictCallback;
import com.quaroren.countrydistrist.FragmentSortListForNation;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertTypeSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Colour sent back in result_bgcolor; the visa callback sets it to -1 because that path has no
     * colour choice.
     */
    private int selectedBgColor = -1;
    private DistrictCertType selectedCertType;

    /**
     * Tab view id whose fragment is showing; it is also the key used to look the fragment up in
     * fragments.
     */
    private int currentNavId;
    private ArrayList<DistrictCertType> certTypeList;
    /**
     * Filled by splitByParent with copies of each category's children; a list stays null when its
     * parent entry is absent or has null children, which hides that tab.
     */
    private ArrayList<DistrictCertType> policeCertTypes;
    private ArrayList<DistrictCertType> visaCertTypes;
    private ArrayList<DistrictCertType> workStudyCertTypes;
    private ArrayList<DistrictCertType> inchPhotoCertTypes;
    private String districtCode;
    /**
     * Fragments by navigation tab id, with an entry only for categories that have items; selectNav
     * resets exactly these tabs.
     */
    private Map<Integer, Fragment> fragments;

    private RelativeLayout policeNav;
    private RelativeLayout abroadVisaNav;
    private RelativeLayout workStudyNav;
    private RelativeLayout inchPhotoNav;
    private LinearLayout navigationLayout;
    private FrameLayout contentLayout;
    /**
     * Fragment shown last; while it is null, showFragment hides any fragments the manager already
     * holds instead.
     */
    private Fragment currentFragment;
    private ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> loadTask;
    /**
     * Tab whose category contains the preselected base id; null makes performDefaultClick fall
     * back to the first visible tab.
     */
    private View selectedNav;
    private String selectBaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_type_select);
        fragments = new HashMap<Integer, Fragment>();
        Intent intent = getIntent();
        // Extras are read under these exact keys, so the caller must put them under the same
        // strings.
        districtCode = intent.getStringExtra("disrict_code");
        certTypeList = intent.getParcelableArrayListExtra("disrict_cert_type_list");
        selectBaseId = intent.getStringExtra("extra_select_base_id");
        initBanner();
        initViews();
        // A non-empty list passed in skips the network load; an empty list is treated like a
        // missing one.
        if (certTypeList != null && certTypeList.size() > 0) {
            setupCertTypes();
        } else {
            loadCertTypes(districtCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending load, if any, when the screen is destroyed.
        TaskUtils.cancelTask(loadTask, "CertTypeSelectActivity");
    }

    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.acts_ll_content);
        navigationLayout = (LinearLayout) findViewById(R.id.acts_ll_navigation);
        policeNav = (RelativeLayout) findViewById(R.id.acts_rl_navigation_police);
        policeNav.setOnClickListener(this);
        abroadVisaNav = (RelativeLayout) findViewById(R.id.acts_rl_navigation_abroad_visa);
        abroadVisaNav.setOnClickListener(this);
        workStudyNav = (RelativeLayout) findViewById(R.id.acts_rl_navigation_work_study);
        workStudyNav.setOnClickListener(this);
        inchPhotoNav = (RelativeLayout) findViewById(R.id.acts_rl_navigation_inch_photo);
        inchPhotoNav.setOnClickListener(this);
    }

    /**
     * The order matters: the lists must be split before findSelectedNav scans them, and
     * createFragments must set tab visibility before performDefaultClick reads it.
     */
    private void setupCertTypes() {
        splitByParent(certTypeList);
        findSelectedNav();
        createFragments();
        performDefaultClick();
    }

    // The first category that contains the preselected base id wins
    private void findSelectedNav() {
        if (!TextUtils.isEmpty(selectBaseId) && policeCertTypes != null) {
            for (DistrictCertType type : policeCertTypes) {
                if (selectBaseId.equals(type.getBaseId())) {
                    selectedNav = policeNav;
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(selectBaseId) && visaCertTypes != null) {
            for (DistrictCertType type : visaCertTypes) {
                if (selectBaseId.equals(type.getBaseId())) {
                    selectedNav = abroadVisaNav;
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(selectBaseId) && workStudyCertTypes != null) {
            for (DistrictCertType type : workStudyCertTypes) {
                if (selectBaseId.equals(type.getBaseId())) {
                    selectedNav = workStudyNav;
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(selectBaseId) && inchPhotoCertTypes != null) {
            for (DistrictCertType type : inchPhotoCertTypes) {
                if (selectBaseId.equals(type.getBaseId())) {
                    selectedNav = inchPhotoNav;
                    return;
                }
            }
        }
    }

    /**
     * Clicks a tab so that onClick both highlights it and shows its fragment. With no preselected
     * match, the first visible tab in the order police, visa, work-study, inch-photo wins; for
     * example, with only work-study and inch-photo lists, work-study opens. If no tab is visible,
     * nothing is shown.
     */
    private void performDefaultClick() {
        if (selectedNav == null) {
            if (policeNav.getVisibility() == View.VISIBLE) {
                policeNav.performClick();
            } else if (abroadVisaNav.getVisibility() == View.VISIBLE) {
                abroadVisaNav.performClick();
            } else if (workStudyNav.getVisibility() == View.VISIBLE) {
                workStudyNav.performClick();
            } else if (inchPhotoNav.getVisibility() == View.VISIBLE) {
                inchPhotoNav.performClick();
            }
        } else {
            if (selectedNav == policeNav) {
                policeNav.performClick();
            } else if (selectedNav == abroadVisaNav) {
                abroadVisaNav.performClick();
            } else if (selectedNav == workStudyNav) {
                workStudyNav.performClick();
            } else if (selectedNav == inchPhotoNav) {
                inchPhotoNav.performClick();
            }
        }
    }

    private void initBanner() {
        findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner's back button reports a cancel, so the caller receives no cert type.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView txtBannerTitle = (TextView) (findViewById(R.id.txtTopBannerTitle));
        txtBannerTitle.setText(R.string.select_cert);
    }

    /**
     * Each category with at least one item gets its own fragment holding its list under the
     * disrict_cert_type_list argument, registered by tab id, and its tab is made visible. Empty or
     * null categories hide their tab and get no fragment.
     */
    private void createFragments() {
        if (policeCertTypes != null && policeCertTypes.size() > 0) {
            CertPoliceFragment certPoliceFragment = new CertPoliceFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("disrict_cert_type_list", policeCertTypes);
            certPoliceFragment.setArguments(args);
            fragments.put(R.id.acts_rl_navigation_police, certPoliceFragment);
            policeNav.setVisibility(View.VISIBLE);
        } else {
            policeNav.setVisibility(View.GONE);
        }
        if (visaCertTypes != null && visaCertTypes.size() > 0) {
            FragmentSortListForNation certVisaFragment = new FragmentSortListForNation();
            Bundle args = new Bundle();
            args.putParcelableArrayList("disrict_cert_type_list", visaCertTypes);
            certVisaFragment.setArguments(args);
            // Only the visa fragment reports its choice back to this activity, through the
            // callback built below.
            certVisaFragment.setSelectListener(createVisaSelectListener());
            fragments.put(R.id.acts_rl_navigation_abroad_visa, certVisaFragment);
            abroadVisaNav.setVisibility(View.VISIBLE);
        } else {
            abroadVisaNav.setVisibility(View.GONE);
        }
        if (workStudyCertTypes != null && workStudyCertTypes.size() > 0) {
            CertWorkStudyFragment certWorkStudy = new CertWorkStudyFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("disrict_cert_type_list", workStudyCertTypes);
            certWorkStudy.setArguments(args);
            fragments.put(R.id.acts_rl_navigation_work_study, certWorkStudy);
            workStudyNav.setVisibility(View.VISIBLE);
        } else {
            workStudyNav.setVisibility(View.GONE);
        }
        if (inchPhotoCertTypes != null && inchPhotoCertTypes.size() > 0) {
            CertInchPhotoFragment certInchPhotoFragment = new CertInchPhotoFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("disrict_cert_type_list", inchPhotoCertTypes);
            certInchPhotoFragment.setArguments(args);
            fragments.put(R.id.acts_rl_navigation_inch_photo, certInchPhotoFragment);
            inchPhotoNav.setVisibility(View.VISIBLE);
        } else {
            inchPhotoNav.setVisibility(View.GONE);
        }
    }

    /**
     * The callback the visa list calls on a pick clears the colour to -1 and finishes with the
     * picked cert type as the result.
     */
    private DistrictCallback createVisaSelectListener() {
        return new DistrictCallback() {
            @Override
            public void onLoaded(DistrictCertType districtCertType) {
                selectedBgColor = -1;
                selectedCertType = districtCertType;
                finishWithResult();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Tab ids double as keys in fragments, so the clicked view id drives both the styling and
        // the fragment switch.
        selectNav(v.getId());
        showFragment(v.getId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also records a cancel before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets every tab that has a fragment, then highlights the chosen one, so only one tab looks
     * selected.
     */
    private void selectNav(int navId) {
        for (Integer key : fragments.keySet()) {
            resetNav(key);
        }
        highlightNav(navId);
    }

    /**
     * In the selected look, the tab background becomes tone_secondery4, TextView children get
     * tone_main1 text, and every other child gets a tone_main1 background. A tab with no children
     * is left as it is.
     */
    private void highlightNav(int navId) {
        RelativeLayout layout = (RelativeLayout) findViewById(navId);
        int count = layout.getChildCount();
        if (count > 0) {
            layout.setBackgroundColor(getResources().getColor(R.color.tone_secondery4));
            for (int i = 0; i < count; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.tone_main1));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.tone_main1));
                }
            }
        }
    }

    /**
     * The unselected look mirrors highlightNav: the tab and its non-text children get an e4e4e4
     * background, and text becomes tone_text1.
     */
    private void resetNav(int navId) {
        RelativeLayout layout = (RelativeLayout) findViewById(navId);
        int count = layout.getChildCount();
        if (count > 0) {
            layout.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
            for (int i = 0; i < count; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.tone_text1));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
                }
            }
        }
    }

    /**
     * Fragments are tagged with their class name, so the manager holds one instance per fragment
     * class. Hiding the old fragment and adding or showing the new one in a single transaction
     * keeps earlier fragments alive instead of replacing them.
     */
    private void showFragment(int navId) {
        currentNavId = navId;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            // Fragments restored with a recreated manager start hidden; the chosen one is shown below.
            for (Fragment f : fragments.values()) {
                Fragment restored = manager.findFragmentByTag(f.getClass().getName());
                if (restored != null) {
                    transaction.hide(restored);
                }
            }
        }

        // An instance the manager already holds under this tag is preferred over the new one in
        // fragments. A held visa fragment is given a fresh callback bound to this activity, so its
        // pick still finishes this screen.
        Fragment fragment = manager.findFragmentByTag(fragments.get(currentNavId).getClass().getName());
        if (fragment == null) {
            fragment = fragments.get(currentNavId);
        } else if (fragment instanceof FragmentSortListForNation) {
            ((FragmentSortListForNation) fragment).setSelectListener(createVisaSelectListener());
        }
        currentFragment = fragment;

        // The first time a fragment is shown it is added; later it is only unhidden, and its
        // onResume is called directly.
        if (!fragment.isAdded()) {
            transaction.add(R.id.acts_ll_content, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
            fragment.onResume();
        }
        transaction.commit();
    }

    // Splits the top-level cert types into the four navigation categories by parent base id
    private void splitByParent(List<DistrictCertType> certTypes) {
        // A null list leaves every category null. Each entry is matched on its parent base id and
        // contributes a copy of its children. A later entry with the same parent id replaces the
        // earlier copy, an entry with null children leaves its list unchanged, and unmatched ids
        // are ignored.
        if (certTypes != null) {
            for (DistrictCertType certType : certTypes) {
                String parentBaseId = certType.getParentBaseId();
                if (parentBaseId.equals("C24")) {
                    List<DistrictCertType> types = certType.getChildren();
                    if (types != null) {
                        workStudyCertTypes = new ArrayList<DistrictCertType>(types);
                    }
                    continue;
                } else if (parentBaseId.equals("C13")) {
                    List<DistrictCertType> types = certType.getChildren();
                    if (types != null) {
                        inchPhotoCertTypes = new ArrayList<DistrictCertType>(types);
                    }
                } else if (parentBaseId.equals("C23")) {
                    List<DistrictCertType> types = certType.getChildren();
                    if (types != null) {
                        policeCertTypes = new ArrayList<DistrictCertType>(types);
                    }
                    continue;
                } else if (parentBaseId.equals("C14")) {
                    List<DistrictCertType> types = certType.getChildren();
                    if (types != null) {
                        visaCertTypes = new ArrayList<DistrictCertType>(types);
                    }
                }
            }
        }
    }

    /**
     * Returns the chosen type and colour to the caller, then closes; the visa callback uses this.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("result_bgcolor", selectedBgColor);
        intent.putExtra("result_disrict_cert_type", selectedCertType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches the district's cert type list when none was passed in with the intent.
     */
    private void loadCertTypes(String districtCode) {
        Log.w("CertTypeSelectActivity", "load certType district :" + districtCode);
        DistrictCertTypeListLoader loader = new DistrictCertTypeListLoader(this, this.districtCode);
        // Any earlier load is cancelled first, so only one load is active at a time.
        TaskUtils.cancelTask(loadTask, "CertTypeSelectActivity");
        loadTask = new JsonTask<>(loader, new ResultListener<ResponseList<DistrictCertType>>() {
            @Override
            public void onResult(Executable<ResponseList<DistrictCertType>> executable, ResponseList<DistrictCertType> result) {
                // Only a successful response with data builds the screen; otherwise no fragment is
                // created and no tab is clicked.
                if (result.isSuccess() && result.getData() != null) {
                    certTypeList = (ArrayList<DistrictCertType>) result.getData();
                    setupCertTypes();
                }
            }
        }, this, "CertTypeSelectActivity");
        loadTask.startTask();
    }

}
