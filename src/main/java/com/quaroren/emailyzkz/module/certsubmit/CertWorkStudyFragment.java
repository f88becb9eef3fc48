/*
 * Shows one category of cert types as a two-column grid. Once the user has made a full choice, it
 * sets RESULT_OK with result_bgcolor and result_disrict_cert_type on the host activity and
 * finishes it. Items come from the disrict_cert_type_list argument or, when that yields nothing,
 * from a load for the intent's district code under parent id C24. Tapping an item whose colour is
 * 7 opens a shared colour picker in the detail slot under that item's row, and the result waits
 * until a colour box is checked; any other item finishes at once with colour -1. receiptBaseIds,
 * read from preferences at creation, decides which items show the no-receipt note.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.JsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.countrydistrist.DistrictListLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.List;

public class CertWorkStudyFragment extends BannerOnePageFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Items to show; onCreate replaces this list with the argument list, or loadCertTypes fills it
     * in place.
     */
    private ArrayList<DistrictCertType> certTypes = new ArrayList<DistrictCertType>();
    /**
     * Colour boxes in the order white, blue, red; resetColorChecks styles index 0 differently from
     * the others.
     */
    private List<CheckBox> colorCheckBoxes = new ArrayList<CheckBox>();
    /**
     * Item tiles in build order, so a tile's index here equals its position in certTypes.
     */
    private List<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();
    private CheckBox whiteCheckBox;
    private CheckBox blueCheckBox;
    private CheckBox redCheckBox;

    private DistrictCertType selectedCertType;
    /**
     * Index of the selected tile in itemLayouts, or -1 when none; it lets a second tap on the same
     * tile deselect it.
     */
    private int selectedIndex = -1;
    /**
     * Tag value of the checked colour box; resetColorChecks sets it to -1 whenever the boxes are
     * cleared.
     */
    private int selectedBgColor;
    private LinearLayout groupLayout;
    /**
     * Detail slot below the row of the current selection; it holds colorSelectView while a colour
     * is being picked.
     */
    private FrameLayout detailLayout;
    /**
     * The colour picker is inflated once and moved between detail slots. A view can have only one
     * parent, so clearItemSelection removes it from the old slot before onClick adds it to a new
     * one.
     */
    private View colorSelectView;
    private String districtCode;
    /**
     * Base ids whose items show the no-receipt note when isHasReceipt is false.
     */
    private List<String> receiptBaseIds;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("extra_district_code")) {
            districtCode = intent.getStringExtra("extra_district_code");
        }
        if (intent.hasExtra("title_key")) {
            title = intent.getStringExtra("title_key");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            certTypes.clear();
            // The argument list replaces the initial empty list; a missing key falls back to an
            // empty list.
            certTypes = bundle.getParcelableArrayList("disrict_cert_type_list");
            if (certTypes == null) {
                certTypes = new ArrayList<DistrictCertType>();
            }
            title = intent.getStringExtra("title_key");
        }
        // Read once here, before any tile is built, because buildItemViews checks every item
        // against it.
        receiptBaseIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_cert_work_study);
        View rootLayout = viewStub.inflate();
        // Inflated without being attached, so onClick can add it to whichever detail slot is
        // needed.
        colorSelectView = getActivity().getLayoutInflater().inflate(R.layout.bottom_color_select, (ViewGroup) rootLayout, false);
        // This must run before any tiles are built, because it assigns groupLayout, which
        // buildItemViews adds rows to.
        bindColorCheckBoxes(rootLayout);
        // An empty list, from missing or empty arguments, triggers the load, and the load's
        // callback builds the tiles later.
        if (certTypes.isEmpty()) {
            loadCertTypes();
        } else {
            buildItemViews();
        }
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        // With no title, no banner is inflated. With a title, the banner's back button finishes
        // the host without setting a result here.
        if (!com.quaroren.util.StringUtils2.isEmpty(title)) {
            viewStub.setLayoutResource(R.layout.c_banner_onlyback);
            bannerView = viewStub.inflate();
            bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            TextView txtBannerTitle = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
            txtBannerTitle.setText(title);
        }
    }

    private void bindColorCheckBoxes(View rootLayout) {
        if (certTypes != null) {
            whiteCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_white_bottom);
            // Each box's tag is the colour value that is stored in selectedBgColor when the box is
            // checked.
            whiteCheckBox.setTag(2);
            colorCheckBoxes.add(whiteCheckBox);
            whiteCheckBox.setOnCheckedChangeListener(this);

            blueCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_blue_bottom);
            blueCheckBox.setTag(4);
            colorCheckBoxes.add(blueCheckBox);
            blueCheckBox.setOnCheckedChangeListener(this);

            redCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_red_bottom);
            redCheckBox.setTag(1);
            colorCheckBoxes.add(redCheckBox);
            redCheckBox.setOnCheckedChangeListener(this);

            groupLayout = (LinearLayout) rootLayout.findViewById(R.id.fcws_ll_view_group);
        }
    }

    /**
     * Lays tiles out two per row. Each even index starts a new row, which is added to groupLayout
     * at once and followed by an empty FrameLayout detail slot, so groupLayout's children
     * alternate row, slot, row, slot. With 5 items this gives rows 0-1, 2-3, and 4 plus a
     * placeholder, with three slots.
     */
    private void buildItemViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout rowLayout = null;
        View root;
        RelativeLayout contentLayout;
        LinearLayout.LayoutParams layoutParams = null;
        DistrictCertType certType;
        MarqueeTextView title;
        TextView size;
        ImageView icon;
        int itemSize = certTypes.size();
        for (int i = 0; i < itemSize; i++) {
            certType = certTypes.get(i);
            if (i % 2 == 0) {
                rowLayout = new LinearLayout(getActivity());
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                rowLayout.setLayoutParams(layoutParams);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            root = inflater.inflate(R.layout.item_cert_work_study, rowLayout, false);
            contentLayout = (RelativeLayout) root.findViewById(R.id.icws_rl_content);
            contentLayout.setOnClickListener(this);
            // The tag carries the cert type, which onClick reads back.
            contentLayout.setTag(certType);
            itemLayouts.add(contentLayout);
            title = (MarqueeTextView) contentLayout.findViewById(R.id.icws_rl_content_title);
            title.setText(certType.getTitle());
            size = (TextView) contentLayout.findViewById(R.id.icws_rl_content_size);
            icon = (ImageView) contentLayout.findViewById(R.id.icws_iv_content_icon);
            String iconUrl = certType.getIcon();
            ImageLoader.getInstance().displayImage(iconUrl, icon, CertDisplayConfig.displayOptions);
            StringBuffer txtContent = new StringBuffer();
            // Colour 7 gets no colour label, since its colour is chosen later in the picker; other
            // values look up their label in CertDisplayConfig.colorTextIds.
            int bgColor = certType.getBgColor();
            if (bgColor != 7) {
                txtContent.append(getResources().getString(CertDisplayConfig.colorTextIds.get(bgColor)));
            }
            // Size text follows any colour label; for example, width 35 and height 45 give
            // 35x45mm.
            txtContent.append(certType.getWidthMm()).append("x").append(certType.getHeightMm()).append("mm");
            // The note is added only for items without a receipt whose base id appears in
            // receiptBaseIds.
            if (!certType.isHasReceipt() && receiptBaseIds.contains(certType.getBaseId())) {
                txtContent.append("\n").append(getResources().getString(R.string.un_receipt));
            }
            size.setText(txtContent.toString());
            rowLayout.addView(contentLayout);
            if ((itemSize % 2 != 0) && i == itemSize - 1) { // 最后要添加一个占位的布局，不然就不是下面那个规格了
                rowLayout.addView(inflater.inflate(R.layout.item_cert_empty, rowLayout, false));
            }
            if (i % 2 == 0) { // 每两个才加布局
                groupLayout.addView(rowLayout);
                FrameLayout detailLayout = new FrameLayout(getActivity());
                groupLayout.addView(detailLayout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing first empties the old detail slot, unchecks the colours (resetting the colour
        // to -1) and restyles every tile, so at most one tile looks selected.
        clearItemSelection();
        if (v instanceof RelativeLayout) {
            RelativeLayout selectedLayout = (RelativeLayout) v;
            int index = itemLayouts.indexOf(selectedLayout);
            // Tapping the selected tile again deselects it, and nothing is finished.
            if (selectedIndex == index) {
                resetItemStyle(selectedLayout);
                selectedIndex = -1;
                selectedCertType = null;
            } else {
                selectedIndex = index;
                TextView title = (TextView) selectedLayout.findViewById(R.id.icws_rl_content_title);
                if (title != null) {
                    title.setTextColor(getResources().getColor(R.color.tone_main1));
                }
                TextView size = (TextView) selectedLayout.findViewById(R.id.icws_rl_content_size);
                if (size != null) {
                    size.setTextColor(getResources().getColor(R.color.tone_main1));
                }
                ImageView select = (ImageView) selectedLayout.findViewById(R.id.icws_iv_select);
                selectedCertType = (DistrictCertType) selectedLayout.getTag();
                View parent = (View) selectedLayout.getParent();
                // The row's index plus one gives its detail slot, as laid out by buildItemViews;
                // for example, a tile in the second row sits at child 2, so its slot is child 3.
                int rowIndex = groupLayout.indexOfChild(parent);
                detailLayout = (FrameLayout) groupLayout.getChildAt(rowIndex + 1);
                int bgColor = selectedCertType.getBgColor();
                if (detailLayout != null && detailLayout.getChildCount() > 0) {
                    detailLayout.removeAllViews();
                }
                // Only colour 7 shows the check mark and the picker; the result then waits for
                // onCheckedChanged.
                if (bgColor == 7) {
                    if (select != null) {
                        select.setVisibility(View.VISIBLE);
                    }
                    detailLayout.addView(colorSelectView);
                }
                // For any other colour this finishes at once, with colour -1 left by the clearing
                // above.
                finishIfSelected();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This unchecks every box, including the one just tapped, so that box is checked again
        // below; when a box is being unchecked, no colour remains chosen.
        resetColorChecks();
        if (isChecked) {
            buttonView.setChecked(true);
            buttonView.setTextColor(getResources().getColor(R.color.tone_main1));
            // The tag becomes the colour: white 2, blue 4 or red 1, so tapping red makes
            // result_bgcolor 1.
            selectedBgColor = (Integer) buttonView.getTag();
            finishIfSelected();
        }
    }

    /**
     * Finishes when a cert type is chosen and, for colour 7, a box is also checked. For example, a
     * colour-7 type with selectedBgColor -1 waits, and after red (tag 1) is tapped it finishes.
     */
    private void finishIfSelected() {
        boolean needFinish = false;
        if (selectedCertType != null) {
            if (selectedCertType.getBgColor() == 7) {
                if (selectedBgColor > -1) {
                    needFinish = true;
                }
            } else {
                needFinish = true;
            }
        }
        if (needFinish) {
            Intent intent = new Intent();
            intent.putExtra("result_bgcolor", selectedBgColor);
            intent.putExtra("result_disrict_cert_type", selectedCertType);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void clearItemSelection() {
        // There is nothing to clear before any tile exists.
        if (itemLayouts == null || itemLayouts.size() == 0) {
            return;
        }
        resetColorChecks();
        if (detailLayout != null && detailLayout.getChildCount() > 0) {
            detailLayout.removeAllViews();
        }
        for (RelativeLayout layout : itemLayouts) {
            resetItemStyle(layout);
        }
    }

    private void resetItemStyle(RelativeLayout selectedLayout) {
        TextView title = (TextView) selectedLayout.findViewById(R.id.icws_rl_content_title);
        if (title != null) {
            title.setTextColor(getResources().getColor(R.color.tone_text1));
        }
        TextView size = (TextView) selectedLayout.findViewById(R.id.icws_rl_content_size);
        if (size != null) {
            size.setTextColor(getResources().getColor(R.color.tone_text3));
        }
        ImageView select = (ImageView) selectedLayout.findViewById(R.id.icws_iv_select);
        if (select != null) {
            select.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also drops the chosen colour to -1. The first box, white, gets tone_text3 text, and the
     * others get white text.
     */
    private void resetColorChecks() {
        if (colorCheckBoxes == null || colorCheckBoxes.size() == 0) {
            return;
        }
        selectedBgColor = -1;
        CheckBox cb;
        for (int i = 0; i < colorCheckBoxes.size(); i++) {
            cb = colorCheckBoxes.get(i);
            cb.setChecked(false);
            if (i == 0) {
                cb.setTextColor(getResources().getColor(R.color.tone_text3));
            } else {
                cb.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void loadCertTypes() {
        // Loads the C24 children for the intent's district code when the arguments gave no items.
        DistrictListLoader loader = new DistrictListLoader(getActivity(), districtCode, "C24");
        ProgressAsyncTask<Void, Integer, ResponseList<DistrictCertType>> task = new JsonTask<>(loader, new ResultListener<ResponseList<DistrictCertType>>() {
            @Override
            public void onResult(Executable<ResponseList<DistrictCertType>> executable, ResponseList<DistrictCertType> result) {
                // A null or failed result leaves the grid empty.
                if (result == null) return;
                if (result.isSuccess() && result.getData() != null) {
                    certTypes.clear();
                    certTypes.addAll(result.getData());
                    buildItemViews();
                }
            }
        }, getActivity(), "CertWorkStudyFragment");
        task.startTask();
    }
}
