/*
 * Lets the user pick a certificate type from a list, walks through any extra pickers that type
 * needs, and then returns the choice to the caller. CertTypeListPresenter shows the list and
 * reports a pick through selectListener, which resets the collected parameters and calls
 * proceedNext. proceedNext either launches one sub-picker in EmptyActivity and returns, or
 * finishes with the cert type and the collected parameter list. onActivityResult feeds each
 * sub-picker's answer back and leads into proceedNext again. certType, paramChecker, paramValues
 * and paramList carry state across these round trips.
 */
package com.quaroren.emailyzkz.module.cert.selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.CertParamSet;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.request.CertTypeEnum;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.myphoto.response.CertParamKeyValue;
import com.quaroren.util.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCertTypeListFragment extends BannerOnePageFragment {
    private CertTypeListPresenter listPresenter;
    /**
     * Built from the current cert type's param types; tells which parameters the type needs.
     */
    private CertParamSet paramChecker;
    /**
     * Collected parameters keyed by field name, used to tell whether a background colour was
     * already chosen.
     */
    private HashMap<String, CertParamKeyValue> paramValues;
    private DistrictCertType certType;
    /**
     * The same parameters in the order collected; this list is what gets returned.
     */
    private ArrayList<CertParamKeyValue> paramList;
    /**
     * Forwards a pick from the list presenter to onCertTypeSelected.
     */
    private CertTypeAdapter.CertTypeListener selectListener = new CertTypeAdapter.CertTypeListener() {
        @Override
        public void onCertTypeSelected(DistrictCertType certType) {
            SelectCertTypeListFragment.this.onCertTypeSelected(certType);
        }
    };

    private void setCertType(DistrictCertType certType) {
        this.certType = certType;
        // paramChecker is rebuilt on every type change, so it always reflects the type just set.
        paramChecker = new CertParamSet(this.certType.getParamTypes());
    }

    protected void onCertTypeSelected(DistrictCertType certType) {
        setCertType(certType);
        // Fresh map and list mean that a new pick, including one from the nation picker, drops the
        // parameters collected for the earlier type.
        paramValues = new HashMap<String, CertParamKeyValue>();
        paramList = new ArrayList<CertParamKeyValue>();
        proceedNext();
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {

    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_listview_no_driver);
        View contentView = viewStub.inflate();
        listPresenter = new CertTypeListPresenter(selectListener, contentView).init();
        // Triggers a refresh as soon as the content view and presenter exist.
        refreshPresenter();
    }

    private void refreshPresenter() {
        if (listPresenter != null) {
            listPresenter.refresh();
        }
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
        // Destroys the presenter through TaskUtils before the base class teardown.
        TaskUtils.destroyQuietly(listPresenter);
        super.onDestroy();
    }

    protected void proceedNext() {
        // Background colour is asked for once per pick: after request 1538 returns, paramValues
        // holds the BGCOLOR key and this branch is skipped.
        if (paramChecker.hasBgColor()) {
            if (!paramValues.containsKey(CertParamConstantEnum.BGCOLOR
                    .getFieldName())) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", SelectScaleAndColorFragment.class.getName());
                intent.putExtra("certType_key", certType);
                // Request code 1538 routes the answer to the colour branch of onActivityResult.
                startActivityForResult(intent, 1538);
                return;
            }
        }
        // Only the first needed parameter of scale and identity type is cleared,
        // never more than one.
        if (paramChecker.hasSize()) {
            paramChecker.setSize(null);
        } else if (paramChecker.hasIdType()) {
            paramChecker.setIdType(null);
        }
        // Types with children may need another picker, chosen by matching the title against C13 or
        // C14.
        if (certType.getChildren() != null && !certType.getChildren().isEmpty()) {
            if (certType.getTitle().equals(CertTypeEnum.C13.getTitle())) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", SelectScaleAndColorFragment.class.getName());
                intent.putExtra("certType_key", certType);
                startActivityForResult(intent, 1538);
                return;
            } else if (certType.getTitle().equals(CertTypeEnum.C14.getTitle())) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", SelectVisaNationalsFragment.class.getName());
                intent.putExtra("certType_key", certType);
                // Request code 1537 routes the answer to the nation branch of onActivityResult.
                startActivityForResult(intent, 1537);
                return;
            }

        }
        // Reached when no picker is pending; the caller gets the type under "result_cert_type" and
        // the collected parameters under "result_cert_parm".
        Intent intent = new Intent();
        intent.putExtra("result_cert_type", certType);
        intent.putExtra("result_cert_parm", paramList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1538 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                // Takes the cert type sent back by the picker, which rebuilds paramChecker, then
                // records the returned colour as a BGCOLOR parameter in both the map and the list.
                setCertType((DistrictCertType) data.getParcelableExtra("certType_key"));
                CertParamKeyValue cert = new CertParamKeyValue();
                cert.setKey(CertParamConstantEnum.BGCOLOR.getFieldName());
                cert.setValue(data.getStringExtra("bgcolor_key"));
                paramValues.put(cert.getKey(), cert);
                paramList.add(cert);
                // With the colour now recorded, proceedNext moves on to the next step.
                proceedNext();
            }
        } else if (1537 == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                DistrictCertType nationalCertType = (DistrictCertType) data.getParcelableExtra("select_nation");
                if (nationalCertType != null) {
                    // A chosen nation is handled as a brand-new pick, which resets the collected
                    // parameters.
                    onCertTypeSelected(nationalCertType);
                }
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
