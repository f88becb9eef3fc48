/*
 * Shows a grid of certificate photo styles, two per row, and returns the one the user picks to the
 * calling activity as its result. The styles come from the fragment arguments; if that list is
 * empty they are fetched by district code, and the grid is drawn in the fetch callback. Below each
 * row sits an empty frame; when a style with background code 7 is chosen, a shared colour-picker
 * view is placed in that row's frame and the result waits for a colour. Any other style returns
 * and finishes the activity at once.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.quaroren.countrydistrist.DistrictListLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.MarqueeTextView;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CertInchPhotoFragment extends BannerOnePageFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * District code read from the activity intent; used only when the style list has to be
     * fetched.
     */
    private String districtCode; // 地区代码
    private String title; // 标题

    /**
     * Styles to display; a fetch clears and refills this same list before rendering.
     */
    private ArrayList<DistrictCertType> certTypes; // 照片样式列表

    private LinearLayout rowContainer;
    /**
     * One colour-picker view, reused for every row; it is detached from the previous detail frame
     * (by removeAllViews) before being added to a new one, since a view can have only one parent.
     */
    private View bottomColorView;

    private CheckBox whiteCheckBox;
    private CheckBox redCheckBox;
    private CheckBox blueCheckBox;

    /**
     * Filled in the order white, blue, red; resetColorChecks treats index 0 (white) differently
     * from the rest.
     */
    private List<CheckBox> colorCheckBoxes = new ArrayList<>();

    /**
     * Clickable item layouts in display order; an item's position here is its selection index.
     */
    private List<RelativeLayout> itemLayouts = new ArrayList<>();

    /**
     * Index into itemLayouts of the highlighted item, or -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    private DistrictCertType selectedType;
    /**
     * The FrameLayout that follows the selected item's row inside rowContainer.
     */
    private FrameLayout selectedDetailFrame;
    /**
     * Tag of the checked colour box (white 2, blue 4, red 1), or -1 after resetColorChecks.
     */
    private int selectedBgColor;

    /**
     * Base ids from preferences; a style without a receipt whose base id is listed gets an extra
     * note under its size.
     */
    private List<String> unReceiptBaseIds;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("extra_district_code")) {
            districtCode = intent.getStringExtra("extra_district_code");
        }
        if (intent.hasExtra("title_key")) {
            this.title = intent.getStringExtra("title_key");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            certTypes = bundle.getParcelableArrayList("disrict_cert_type_list");
            this.title = intent.getStringExtra("title_key");
        }

        // Read once here, so renderCertTypes can test each style against it.
        unReceiptBaseIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
    }

    @Override
    protected void inflateContent(ViewStub contentStub) {
        // The picker is inflated with contentView only for layout parameters (attach is false); it
        // is shown later by onClick.
        contentStub.setLayoutResource(R.layout.fragment_cert_work_study);
        View contentView = contentStub.inflate();

        bottomColorView = getActivity().getLayoutInflater().inflate(R.layout.bottom_color_select, (ViewGroup) contentView, false);
        bindColorViews(contentView);

        // With an empty list nothing is drawn now; loadCertTypes renders after the response
        // arrives.
        if (certTypes.isEmpty()) {
            loadCertTypes();
        } else {
            renderCertTypes();
        }
    }

    @Override
    protected void inflateBanner(ViewStub bannerStub) {
        // The banner stub is inflated only when a title is present, so the back button and title
        // exist only then.
        if (!StringUtils2.isEmpty((CharSequence) title))
        {
            bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
            bannerView = bannerStub.inflate();
            bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            TextView titleViw = TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
            titleViw.setText(title);
        }
    }

    /**
     * 绑定足部颜色选择控件
     */
    private void bindColorViews(View view) {
        // The checkbox tags are the colour codes later sent back as result_bgcolor.
        if (certTypes != null) {

            whiteCheckBox = (CheckBox) bottomColorView.findViewById(R.id.fcws_cb_white_bottom);
            whiteCheckBox.setTag(2);
            colorCheckBoxes.add(whiteCheckBox);
            whiteCheckBox.setOnCheckedChangeListener(this);

            blueCheckBox = (CheckBox) bottomColorView.findViewById(R.id.fcws_cb_blue_bottom);
            blueCheckBox.setTag(4);
            colorCheckBoxes.add(blueCheckBox);
            blueCheckBox.setOnCheckedChangeListener(this);

            redCheckBox = (CheckBox) bottomColorView.findViewById(R.id.fcws_cb_red_bottom);
            redCheckBox.setTag(1);
            colorCheckBoxes.add(redCheckBox);
            redCheckBox.setOnCheckedChangeListener(this);

            rowContainer = (LinearLayout) view.findViewById(R.id.fcws_ll_view_group);
        }
    }

    /**
     * 渲染证件样式列表
     */
    private void renderCertTypes() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        LinearLayout rowLayout = null;
        int size = certTypes.size();
        for (int i = 0; i < size; i++) {
            final DistrictCertType certType = certTypes.get(i);
            // An even index starts a new row and an odd index joins it; e.g. 5 styles give rows of
            // indices 0–1 and 2–3, and a row with index 4 plus a filler.
            if (i % 2 == 0) {
                rowLayout = new LinearLayout(getActivity());
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            View item = inflater.inflate(R.layout.item_cert_work_study, rowLayout, false);
            RelativeLayout contentLayout = (RelativeLayout) item.findViewById(R.id.icws_rl_content);
            contentLayout.setOnClickListener(this);
            // The tag carries the style so onClick can read it back without another lookup.
            contentLayout.setTag(certType);

            itemLayouts.add(contentLayout);

            MarqueeTextView contentTitleTextView = (MarqueeTextView) contentLayout.findViewById(R.id.icws_rl_content_title);
            contentTitleTextView.setText(certType.getTitle());

            TextView contentSizeTextView = (TextView) contentLayout.findViewById(R.id.icws_rl_content_size);

            ImageView iconImg = (ImageView) contentLayout.findViewById(R.id.icws_iv_content_icon);
            String iconUrl = certType.getIcon();

            ImageLoader.getInstance().displayImage(iconUrl, iconImg, CertDisplayConfig.displayOptions);

            StringBuffer sb = new StringBuffer();

            int colorCode = certType.getBgColor(); // 颜色代码
            // Code 7 means the user picks the colour, so no fixed colour label is shown; any other
            // code is mapped to a label string through colorTextIds.
            if (colorCode != 7) {
                int colorTextId = CertDisplayConfig.colorTextIds.get(colorCode);
                sb.append(getResources().getString(colorTextId));
            }
            // For example a 35 by 45 style reads "35x45mm" after its colour label.
            sb.append(certType.getWidthMm()).append("x").append(certType.getHeightMm()).append("mm");

            // Adds the un_receipt line only when the style has no receipt and its base id is in
            // the preference list.
            if (!certType.isHasReceipt() && unReceiptBaseIds.contains(certType.getBaseId())) {
                sb.append("\n").append(getResources().getString(R.string.un_receipt));
            }

            contentSizeTextView.setText(sb.toString());

            rowLayout.addView(contentLayout);

            // 总数为奇数时，最后一行补一个空位
            if (size % 2 != 0) {
                if (i == size - 1) {
                    View itemEmpty = inflater.inflate(R.layout.item_cert_empty, rowLayout, false);
                    rowLayout.addView(itemEmpty);
                }
            }


            // Each row is attached once, right after its first item is added, followed by a new
            // empty frame; rowContainer therefore alternates row, frame, row, frame, which onClick
            // relies on.
            if (i % 2 == 0) {
                rowContainer.addView(rowLayout);
                FrameLayout detailContainer = new FrameLayout(getActivity());
                rowContainer.addView(detailContainer);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clears every highlight and colour check and empties the previous detail frame before the
        // new click is handled.
        resetItemHighlights();
        if (view instanceof RelativeLayout) {
            RelativeLayout selectedItemLayout = (RelativeLayout) view;
            int currSelectedIndex = itemLayouts.indexOf(selectedItemLayout);

            // Tapping the already selected item deselects it and returns nothing.
            if (selectedIndex == currSelectedIndex) {
                unhighlightItem(selectedItemLayout);
                selectedIndex = -1;
                selectedType = null;
            } else {
                selectedIndex = currSelectedIndex;


                TextView titleTextView = (TextView) selectedItemLayout.findViewById(R.id.icws_rl_content_title);
                if (titleTextView != null) {
                    titleTextView.setTextColor(getResources().getColor(R.color.tone_main1));
                }

                TextView sizeTextView = (TextView) selectedItemLayout.findViewById(R.id.icws_rl_content_size);
                if (sizeTextView != null) {
                    sizeTextView.setTextColor(getResources().getColor(R.color.tone_main1));
                }

                selectedType = (DistrictCertType) selectedItemLayout.getTag();

                ViewParent parent = selectedItemLayout.getParent();
                // Because rows and frames alternate, the frame for this row sits at the row's
                // index plus one.
                int parentIndex = rowContainer.indexOfChild((View) parent);
                selectedDetailFrame = (FrameLayout) rowContainer.getChildAt(parentIndex + 1);

                int bgColorCode = selectedType.getBgColor();

                if (selectedDetailFrame != null && selectedDetailFrame.getChildCount() > 0) {
                    selectedDetailFrame.removeAllViews();
                }

                // For a user-chosen colour the picker is shown under the row; returnSelection then
                // does not finish, because selectedBgColor was reset to -1.
                if (bgColorCode == 7) {

                    ImageView rightIconImg = (ImageView) selectedItemLayout.findViewById(R.id.icws_iv_select);
                    if (rightIconImg != null) {
                        rightIconImg.setVisibility(View.VISIBLE);
                    }

                    selectedDetailFrame.addView(bottomColorView);
                }

                // For a fixed-colour style this returns the result and finishes straight away.
                returnSelection();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // Clears all boxes and selectedBgColor first; only a check (not an uncheck) records the
        // tag as the chosen colour.
        resetColorChecks();
        if (isChecked) {
            cb.setChecked(true);
            cb.setTextColor(getResources().getColor(R.color.tone_main1));
            selectedBgColor = (Integer) cb.getTag();
            // 返回选择结果
            returnSelection();
        }
    }

    /**
     * 返回选择结果
     */
    private void returnSelection() {
        // A result is valid only with a selected style, and for code 7 also a colour of 0 or more.
        boolean isAvail = false;
        if (selectedType != null) {
            int bgColorCode = selectedType.getBgColor();
            if (bgColorCode == 7) {
                if (selectedBgColor > -1) {
                    isAvail = true;
                }
            } else {
                isAvail = true;
            }
        }

        if (isAvail) {
            Intent intent = new Intent();
            // For fixed-colour styles this carries whatever selectedBgColor holds, normally -1
            // after the reset in onClick.
            intent.putExtra("result_bgcolor", selectedBgColor);
            intent.putExtra("result_disrict_cert_type", selectedType);

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 重置所有样式为默认样式
     */
    private void resetItemHighlights() {
        // Before the grid is rendered there are no items, so nothing is reset, including the
        // colour state.
        if (itemLayouts == null || itemLayouts.size() == 0) {
            return;
        }

        resetColorChecks();

        if (selectedDetailFrame != null && selectedDetailFrame.getChildCount() > 0) {
            selectedDetailFrame.removeAllViews();
        }

        for (RelativeLayout itemLayout : itemLayouts) {
            unhighlightItem(itemLayout);
        }
    }

    private void unhighlightItem(RelativeLayout itemLayout) {
        TextView itemTitleTextView = (TextView) itemLayout.findViewById(R.id.icws_rl_content_title);
        if (itemTitleTextView != null) {
            itemTitleTextView.setTextColor(getResources().getColor(R.color.tone_text1));
        }

        TextView itemSizeTextView = (TextView) itemLayout.findViewById(R.id.icws_rl_content_size);
        if (itemSizeTextView != null) {
            itemSizeTextView.setTextColor(getResources().getColor(R.color.tone_text3));
        }

        ImageView rightIconImg = (ImageView) itemLayout.findViewById(R.id.icws_iv_select);
        if (rightIconImg != null) {
            rightIconImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重置颜色选择
     */
    private void resetColorChecks() {
        if (colorCheckBoxes == null || colorCheckBoxes.size() == 0) {
            return;
        }

        // Cleared here, so a code-7 style cannot be returned until a box is checked again.
        selectedBgColor = -1;

        for (int i = 0; i < colorCheckBoxes.size(); i++) {
            CheckBox cb = colorCheckBoxes.get(i);
            cb.setChecked(false);

            // Index 0 is the white box, which gets the darker tone_text3 text; the others get
            // white text.
            if (i == 0) {
                cb.setTextColor(getResources().getColor(R.color.tone_text3));
            } else {
                cb.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void loadCertTypes() {
        // The loader fetches this district's style list; its third argument is passed as given.
        DistrictListLoader loader = new DistrictListLoader(getActivity(), districtCode, "C13");

        JsonTask<ResponseList<DistrictCertType>> task = new JsonTask<>(loader, new ResultListener<ResponseList<DistrictCertType>>() {
            @Override
            public void onResult(Executable<ResponseList<DistrictCertType>> executable, ResponseList<DistrictCertType> responseList) {
                // A failed, null or empty-data response leaves the list and the grid unchanged.
                if (responseList != null && responseList.isSuccess() && responseList.getData() != null) {
                    certTypes.clear();
                    certTypes.addAll(responseList.getData());

                    renderCertTypes();
                }
            }
        }, getActivity(), "CertWorkStudyFragment");

        task.startTask();
    }
}
