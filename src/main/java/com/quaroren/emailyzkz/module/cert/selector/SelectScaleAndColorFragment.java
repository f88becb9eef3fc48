/*
 * Lets the user pick a photo size and a background colour for a certificate type taken from the
 * hosting activity's intent, then returns the choice as the activity result. onCreate reads the
 * type. inflateContent matches child type titles against six size names, inflates a size row per
 * match and loads the matched child's colour options into colorOptions, keyed by radio button id.
 * A radio listener turns the checked button into bgColorValue, and finishWithCertType sends the
 * type and that value back and finishes the activity.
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
import com.quaroren.emailyzkz.module.cert.widgets.SizeItemWidget;
import com.quaroren.emailyzkz.module.certsubmit.CertParamUtils;
import com.quaroren.net.certtype.request.CertParamConstantEnum;
import com.quaroren.net.certtype.response.CertParamOption;
import com.quaroren.net.certtype.response.CertParamType;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.List;

public class SelectScaleAndColorFragment extends BannerOnePageFragment {
    /**
     * Set in onCreate from the intent; inflateContent reads it, so onCreate must have run before
     * the content is inflated.
     */
    private DistrictCertType certType;
    /**
     * Value of the checked colour option, or null when the checked button has no option; written
     * by the radio listeners and sent back as the bgcolor_key extra.
     */
    private String bgColorValue;
    private SizeItemWidget firstSizeItem, secondSizeItem, thirdSizeItem,
                            fourthSizeItem, fifthSizeItem, sixthSizeItem;
    /**
     * Maps a radio button id to the colour option for it; null until the first load, and replaced
     * wholesale by each loadBgColorOptions call, so the last type loaded wins.
     */
    private SparseArray<CertParamOption> colorOptions;

    /**
     * <pre>
     * 背景颜色
     *     蓝色
     *     白色
     *     红色
     * </pre>
     */
    enum BGColor {
        NONE(0),
        tone_secondery1(R.id.s_shoot_select_color_red),
        WHITE(R.id.s_shoot_select_color_white),
        BLUE(R.id.s_shoot_select_color_blue);
        /**
         * Radio button id for this colour; an option whose id equals a constant's ordinal is
         * stored under that constant's id, and NONE carries 0 rather than a view id.
         */
        int id;

        BGColor(int id) {
            this.id = id;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing extra throws here instead of leaving certType null for inflateContent to
        // dereference later.
        if (!intent.hasExtra("certType_key")) {
            throw new RuntimeException("intent param not found - EXTRA_CERTYPE_KEY");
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
     * Builds a fresh array from every parameter type titled with the background colour field name,
     * so several such types all add to the same array. Option id n goes under the id of the n-th
     * BGColor constant: id 1 lands under tone_secondery1's button and id 2 under WHITE's.
     */
    private void loadBgColorOptions(DistrictCertType certType) {
        colorOptions = new SparseArray<CertParamOption>();
        String bgcolor = CertParamConstantEnum.BGCOLOR.getFieldName();
        int bgcolors = BGColor.values().length;
        for (CertParamType paramType : certType.getParamTypes()) {
            if (bgcolor.equals(paramType.getTitle())) {
                for (CertParamOption paramOption : paramType.getParamOptions()) {
                    // Only option ids below the enum's length are kept; for example, with four
                    // enum constants only ids 0 to 3 are kept and id 4 is dropped.
                    int optionId = paramOption.getId();
                    /* 选项编号须在已知颜色范围内 */
                    if (optionId < bgcolors) {
                        colorOptions.append(BGColor.values()[optionId].id, paramOption);
                    }
                }
            }
        }
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        // The outer layout has two stub slots: the first gets the back button and title, the
        // second the step bar with the parameter submit step highlighted. Back finishes without
        // setResult, so the caller gets the default canceled result.
        viewStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = viewStub.inflate();
        ViewStub innerViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        innerViewStub.setLayoutResource(R.layout.c_banner_onlyback);
        View titleView = innerViewStub.inflate();
        titleView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView txtTitle = TextView.class.cast(titleView.findViewById(R.id.txtTopBannerTitle));
        txtTitle.setText(R.string.s_shoot_select_sizeColor);
        innerViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        innerViewStub.setLayoutResource(R.layout.c_banner_sub);
        View subView = innerViewStub.inflate();
        SubBannerDelegate subBannerDelegate = new SubBannerDelegate(subView);
        subBannerDelegate.highlightStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.s_shoot_select_sizecolor);
        View content = viewStub.inflate();
        // This first listener only records the colour; the screen ends on a size row tap, which
        // sends whatever colour is checked at that moment.
        final RadioGroup colorSelector = RadioGroup.class.cast(content.findViewById(R.id.s_select_sizecolor_group));
        colorSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // colorOptions may be null or lack the checked button, and then no colour value
                // is kept.
                CertParamOption option = colorOptions == null ? null : colorOptions.get(checkedId);
                bgColorValue = option == null ? null : option.getValue();
            }
        });
        /* 未加载照片规格时,背景颜色不可选 */
        colorSelector.setEnabled(false);

        // Each child title is matched by the text before its first "(", or by the whole title
        // when it has no "(".
        List<DistrictCertType> certTypeChilds = certType.getChildren();
        String itemTitle = "";
        // The loop variable shadows the field: inside the loop certType is the child, so each size
        // row returns its child type, while code after the loop sees the parent again.
        for (final DistrictCertType certType : certTypeChilds) {
            int parenIndex = certType.getTitle().indexOf("(");
            itemTitle = parenIndex < 0 ? certType.getTitle() : certType.getTitle().substring(0, parenIndex);
            // Six titles are recognised: each of the two size names alone, or prefixed with the
            // small or large image label. A child matching none gets no row and does not enable
            // the colours. Each match reloads colorOptions, so if the first and fourth rows both
            // match, the fourth child's options are the ones used.
            if (itemTitle.equals(getString(R.string.s_select_size_cn_1))) {
                setupFirstSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_1)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            } else if (itemTitle.equals(getString(R.string.s_select_size_img_s) + getString(R.string.s_select_size_cn_1))) {
                setupSecondSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_2)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            } else if (itemTitle.equals(getString(R.string.s_select_size_img_b) + getString(R.string.s_select_size_cn_1))) {
                setupThirdSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_3)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            } else if (itemTitle.equals(getString(R.string.s_select_size_cn_2))) {
                setupFourthSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_4)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            } else if (itemTitle.equals(getString(R.string.s_select_size_img_s) + getString(R.string.s_select_size_cn_2))) {
                setupFifthSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_5)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            } else if (itemTitle.equals(getString(R.string.s_select_size_img_b) + getString(R.string.s_select_size_cn_2))) {
                setupSixthSizeItem(certType, ViewStub.class.cast(content.findViewById(R.id.s_shoot_select_size_viewStub_6)));
				/* 加载尺寸颜色 */
                loadBgColorOptions(certType);
                colorSelector.setEnabled(true);
            }
        }
        // Enabled means at least one child matched. Checking red then fires the listener, which
        // fills bgColorValue at once when the loaded options include id 1.
        if (colorSelector.isEnabled()) {
            /* 默认选中红色 */
            colorSelector.check(BGColor.tone_secondery1.id);
        } else {
			/* 验证参数选项，若包含背景颜色，则显示出来 */
            if (CertParamUtils.hasParamKey(certType.getParamTypes(), CertParamConstantEnum.BGCOLOR.getFieldName())) {
                // Fallback for a type with no recognised size children: colours come from the
                // parent type itself, the size section is hidden and the listener is replaced.
                colorSelector.setEnabled(true);
                loadBgColorOptions(certType);
                // White is explicitly unchecked here, whereas the size mode checks red by default.
                RadioButton defaultColor = RadioButton.class.cast(colorSelector.findViewById(R.id.s_shoot_select_color_white));
                defaultColor.setChecked(false);
                content.findViewById(R.id.s_shoot_select_size).setVisibility(View.GONE);
                // Unlike the first listener, this one reads colorOptions without a null check,
                // relying on the load just above. A tap on a button that has an option ends the
                // screen at once, returning the parent type.
                colorSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        CertParamOption option = colorOptions.get(checkedId);
                        if (option == null) {
                            return;
                        }
                        bgColorValue = option.getValue();

						/* 点击radio后直接返回结果 */
                        finishWithCertType(certType);
                    }
                });
            }
        }
    }

    /**
     * The result uses the same certType_key name as the incoming intent; bgcolor_key may hold null
     * if no checked button had an option.
     */
    private void finishWithCertType(DistrictCertType certType) {
        Intent data = new Intent();
        data.putExtra("certType_key", certType);
        data.putExtra("bgcolor_key", bgColorValue);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Each setup method inflates its stub into a SizeItemWidget, fills its labels and makes a tap
     * return the given child type with the current colour. Only the first and fourth rows are
     * marked recommended.
     */
    private void setupFirstSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        firstSizeItem = new SizeItemWidget(stub.inflate());
        firstSizeItem.setSizeName(R.string.s_select_size_cn_1);
        firstSizeItem.setImageSizeLabel(R.string.s_select_size_img_s);
        firstSizeItem.setRecommended(true);
        firstSizeItem.setNumberText(R.string.s_select_size_number_1);
        firstSizeItem.setUseText(R.string.s_select_size_use_1);
        firstSizeItem.setDividerVisible(true);
        firstSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

    /**
     * Same as the first row but not recommended, with the small-image number and use texts.
     */
    private void setupSecondSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        secondSizeItem = new SizeItemWidget(stub.inflate());
        secondSizeItem.setSizeName(R.string.s_select_size_cn_1);
        secondSizeItem.setImageSizeLabel(R.string.s_select_size_img_s);
        secondSizeItem.setNumberText(R.string.s_select_size_number_s1);
        secondSizeItem.setUseText(R.string.s_select_size_use_s1);
        secondSizeItem.setDividerVisible(true);
        secondSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

    /**
     * Pairs the first size name with the large image label and its own number and use texts.
     */
    private void setupThirdSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        thirdSizeItem = new SizeItemWidget(stub.inflate());
        thirdSizeItem.setSizeName(R.string.s_select_size_cn_1);
        thirdSizeItem.setImageSizeLabel(R.string.s_select_size_img_b);
        thirdSizeItem.setNumberText(R.string.s_select_size_number_b1);
        thirdSizeItem.setUseText(R.string.s_select_size_use_b1);
        thirdSizeItem.setDividerVisible(true);
        thirdSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

    /**
     * Unlike the other five rows, sets no image size label.
     */
    private void setupFourthSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        fourthSizeItem = new SizeItemWidget(stub.inflate());
        fourthSizeItem.setSizeName(R.string.s_select_size_cn_2);
        fourthSizeItem.setRecommended(true);
        fourthSizeItem.setNumberText(R.string.s_select_size_number_2);
        fourthSizeItem.setUseText(R.string.s_select_size_use_2);
        fourthSizeItem.setDividerVisible(true);
        fourthSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

    /**
     * Second size name with the small image label, not recommended.
     */
    private void setupFifthSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        fifthSizeItem = new SizeItemWidget(stub.inflate());
        fifthSizeItem.setSizeName(R.string.s_select_size_cn_2);
        fifthSizeItem.setImageSizeLabel(R.string.s_select_size_img_s);
        fifthSizeItem.setNumberText(R.string.s_select_size_number_s2);
        fifthSizeItem.setUseText(R.string.s_select_size_use_s2);
        fifthSizeItem.setDividerVisible(true);
        fifthSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

    /**
     * The only row that does not show its divider, being the last of the six.
     */
    private void setupSixthSizeItem(final DistrictCertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        sixthSizeItem = new SizeItemWidget(stub.inflate());
        sixthSizeItem.setSizeName(R.string.s_select_size_cn_2);
        sixthSizeItem.setImageSizeLabel(R.string.s_select_size_img_b);
        sixthSizeItem.setNumberText(R.string.s_select_size_number_b2);
        sixthSizeItem.setUseText(R.string.s_select_size_use_b2);
        sixthSizeItem.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCertType(certType);
            }
        });
    }

}
