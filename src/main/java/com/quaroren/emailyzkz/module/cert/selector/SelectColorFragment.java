/*
 * Shows a radio group of background colours for the cert type passed in the intent and returns the
 * chosen colour to the caller. onCreate requires the cert type. inflateContent builds colorOptions
 * only when the type has a BGCOLOR parameter, mapping each option id through BGColor to a radio
 * button id. In that case the group's listener finishes the activity as soon as a button is
 * checked, returning the option's value and title.
 */
package com.quaroren.emailyzkz.module.cert.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.SubBannerDelegate;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.CertParamUtils;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;

public class SelectColorFragment extends BannerOnePageFragment {
    private DistrictCertType certType;
    /**
     * Maps radio button view ids to the server option each button stands for; null when the type
     * has no BGCOLOR parameter.
     */
    private SparseArray<CertParamOption> colorOptions;
    private String selectedColorValue;
    private String selectedColorTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (!intent.hasExtra("certType_key")) {
            // A missing cert type stops the screen at creation.
            throw new RuntimeException("intent param not found - EXTRA_CERTYPE_KEY");
        }
        certType = (DistrictCertType) intent.getParcelableExtra("certType_key");
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        // Two-part banner: a back-and-title bar in the first stub and a step indicator in the
        // second.
        viewStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = viewStub.inflate();

        ViewStub stub1 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
        stub1.setLayoutResource(R.layout.c_banner_onlyback);
        View v = stub1.inflate();
        v.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView title = TextView.class.cast(v.findViewById(R.id.txtTopBannerTitle));
        title.setText(R.string.s_shoot_select_certColor);

        ViewStub stub2 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
        stub2.setLayoutResource(R.layout.c_banner_sub);
        SubBannerDelegate songImpl = new SubBannerDelegate(stub2.inflate());
        // Marks PARAMSUBMIT as the current step in the sub banner.
        songImpl.highlightStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.s_shoot_select_color);
        View contentView = viewStub.inflate();
        RadioGroup colorRadioGroup = RadioGroup.class.cast(contentView.findViewById(R.id.s_select_color_group));
        // This first listener only records the choice; it stays in place only when there is no
        // BGCOLOR parameter.
        colorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Does nothing if colorOptions is null (no BGCOLOR param); throws if it has no
                // option for checkedId.
                if (colorOptions == null) {
                    return;
                }
                selectedColorValue = colorOptions.get(checkedId).getValue();
                selectedColorTitle = colorOptions.get(checkedId).getTitle();
            }
        });
        colorRadioGroup.setEnabled(true);
        if (CertParamUtils.hasParamKey(certType.getParamTypes(), CertParamConstantEnum.BGCOLOR.getFieldName())) {
            loadColorOptions(certType);
            RadioButton defaultRadioButton = RadioButton.class.cast(colorRadioGroup.findViewById(R.id.s_shoot_select_color_white));
            // Unchecks the white button so that no colour shows as chosen when the screen opens.
            defaultRadioButton.setChecked(false);
            // Replaces the first listener, since a RadioGroup keeps only one; from here a check
            // records the option and returns at once.
            colorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    selectedColorValue = colorOptions.get(checkedId).getValue();
                    selectedColorTitle = colorOptions.get(checkedId).getTitle();
                    // Finishes with the same cert type that came in.
                    finishWithResult(certType);
                }
            });
        }
    }

    private void loadColorOptions(DistrictCertType certType) {
        // Rebuilt from scratch on each call, so only options of the current type are present.
        colorOptions = new SparseArray<CertParamOption>();
        String colorKey = CertParamConstantEnum.BGCOLOR.getFieldName();
        // Option ids at or beyond the enum size, four here, have no button and are skipped.
        int colorLen = BGColor.values().length;
        for (CertParamType paramType : certType.getParamTypes()) {
            if (!colorKey.equals(paramType.getKey())) {
                continue;
            }
            for (CertParamOption option : paramType.getParamOptions()) {
                int id = option.getId();
                // Example: option id 2 maps to WHITE and is keyed by the white button's view id;
                // id 4 is dropped.
                if (id >= colorLen) {
                    continue;
                }
                // option ids index into BGColor to find the matching radio button
                colorOptions.append(BGColor.values()[id].id, option);
            }
        }
    }

    /**
     * Position in this enum is the server option id, and id holds the matching radio button's view
     * id. NONE holds 0, which is not a valid resource id, so an option with id 0 is keyed under 0
     * and no button matches it.
     */
    enum BGColor {
        NONE(0),
        tone_secondery1(R.id.s_shoot_select_color_red),
        WHITE(R.id.s_shoot_select_color_white),
        BLUE(R.id.s_shoot_select_color_blue);

        int id;

        BGColor(int vId) {
            id = vId;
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

    private void finishWithResult(DistrictCertType certType) {
        Intent intent = new Intent();
        intent.putExtra("certType_key", certType);
        // "certType_key" and "bgcolor_key" are the keys SelectCertTypeListFragment reads for
        // request 1538; the title goes under "resultBackcolorName".
        intent.putExtra("bgcolor_key", selectedColorValue);
        intent.putExtra("resultBackcolorName", selectedColorTitle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
