/*
 * Shows a row of up to three certificate-type cells above a shared bar of background-colour
 * buttons. setCerts fills each cell with a title cut at the separator word, a size label and
 * optionally an icon. A tap on a cell whose cert allows colour choice highlights it and shows the
 * colour bar; other taps collapse the bar, and both paths report through CertSelectListener. The
 * colour buttons then report the selected cert with a code of 1, 2 or 4. selectedCert, the bar's
 * visibility and the locked flag are the shared state the click handlers read to decide between
 * selecting and collapsing.
 */
package com.quaroren.emailyzkz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.com.quaroren.net.homepage.request.HomePageShowTypeEnum;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

import java.util.HashMap;
import java.util.List;

public class SelectCertView extends LinearLayout {

    /**
     * Keys are power-of-two colour codes, the same 1, 2 and 4 the colour buttons send, plus 8;
     * each is mapped to a label string resource.
     */
    private final static HashMap<Integer, Integer> BG_COLOR_RES = new HashMap<Integer, Integer>();
    static {
        BG_COLOR_RES.put(1, R.string.red_bg);
        BG_COLOR_RES.put(2, R.string.white_bg);
        BG_COLOR_RES.put(4, R.string.blue_bg);
        BG_COLOR_RES.put(8, R.string.gradient_bg);
    }

    /**
     * Read once when the class loads, so RemPrefEver must already be initialised (the application
     * does this in onCreate). Later preference changes are not seen by this view.
     */
    private static List<String> receiptBaseIds;
    static {
        receiptBaseIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
    }
    private LinearLayout layout1, layout2, layout3;
    private TextView certName1, certName2, certName3;
    private TextView param1, param2, param3;
    private HomeCertType cert1, cert2, cert3;
    private ImageView icon1, icon2, icon3;

    private ImageView triangle1, triangle2, triangle3;
    private RelativeLayout bottomBar;
    private View topDivider;
    private View bottomDivider;
    private Button whiteButton;
    private Button blueButton;
    private Button redButton;
    private CertSelectListener listener;
    /**
     * Set on cell taps. resetHighlight does not clear it, so after the bar collapses it still
     * points to the last tapped cert.
     */
    private HomeCertType selectedCert;

    private DisplayImageOptions displayOptions;

    /**
     * Once true, showBottomDivider does nothing, so the bottom divider stays hidden for the life
     * of the view.
     */
    private boolean locked = false;
    /**
     * Compared with HomePageShowTypeEnum.Text_Image in setCerts, so it must be set before setCerts
     * to affect icons.
     */
    private int showType;
    private String separator = "签证";

    public SelectCertView(Context context) {
        this(context, null);
    }

    public SelectCertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child views come from this inflated layout, so bindViews must follow inflate and
        // setClickListeners must follow bindViews.
        inflate(context, R.layout.view_select_cert, this);
        bindViews();
        setClickListeners();
        resetState();

        // Icons are cached on disk; other options come from the image loader defaults set up by
        // the application.
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    }

    private void bindViews() {
        layout1 = (LinearLayout) findViewById(R.id.vsc_ll_cl1);
        certName1 = (TextView) findViewById(R.id.vsc_tv_cl1_certname);
        certName1.setSelected(true);
        param1 = (TextView) findViewById(R.id.vsc_tv_cl1_param);
        triangle1 = (ImageView) findViewById(R.id.vsc_iv_cl1_triangle);
        icon1 = (ImageView) findViewById(R.id.vsc_iv_cli1_ico);

        layout2 = (LinearLayout) findViewById(R.id.vsc_ll_cl2);
        certName2 = (TextView) findViewById(R.id.vsc_tv_cl2_certname);
        certName2.setSelected(true);
        param2 = (TextView) findViewById(R.id.vsc_tv_cl2_param);
        triangle2 = (ImageView) findViewById(R.id.vsc_iv_cl2_triangle);
        icon2 = (ImageView) findViewById(R.id.vsc_iv_cli2_ico);

        layout3 = (LinearLayout) findViewById(R.id.vsc_ll_cl3);
        certName3 = (TextView) findViewById(R.id.vsc_tv_cl3_certname);
        certName3.setSelected(true);
        param3 = (TextView) findViewById(R.id.vsc_tv_cl3_param);
        triangle3 = (ImageView) findViewById(R.id.vsc_iv_cl3_triangle);
        icon3 = (ImageView) findViewById(R.id.vsc_iv_cli3_ico);

        topDivider = (View) findViewById(R.id.vsc_top_divider);
        bottomDivider = (View) findViewById(R.id.vsc_bottom_divider);

        bottomBar = (RelativeLayout) findViewById(R.id.vsc_rl_bottom_btns);
        whiteButton = (Button) findViewById(R.id.vsc_btn_white);

        blueButton = (Button) findViewById(R.id.vsc_btn_blue);
        redButton = (Button) findViewById(R.id.vsc_btn_red);

    }

    private long lastClickTime = 0L;

    private void setClickListeners() {
        layout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A colour-selectable cert selects this cell and opens the bar when the bar is
                // hidden or another cell was chosen. A second tap on the chosen cell while the bar
                // is open collapses it without a callback. A cert that is not colour-selectable
                // always collapses the bar and is still reported, with false. Example: tapping
                // selectable cell 1 opens the bar, tapping it again hides the bar, then tapping
                // cell 2 opens the bar for cert 2.
                boolean selectable = cert1.isBgColorSelectable();

                if ((bottomBar.getVisibility() == GONE || selectedCert != cert1) && selectable) {
                    selectedCert = cert1;
                    selectCert1();
                    if (listener != null) {
                        listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                    }
                } else {
                    resetHighlight();
                    showBottomDivider();
                    if (!selectable) {
                        selectedCert = cert1;
                        if (listener != null) {
                            listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                        }
                    }
                }
            }
        });

        layout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the first cell, applied to cert2 and selectCert2.
                boolean selectable = cert2.isBgColorSelectable();

                if ((bottomBar.getVisibility() == GONE || selectedCert != cert2) && selectable) {
                    selectedCert = cert2;
                    selectCert2();
                    if (listener != null) {
                        listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                    }
                } else {
                    resetHighlight();
                    showBottomDivider();
                    if (!selectable) {
                        selectedCert = cert2;
                        if (listener != null) {
                            listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                        }
                    }
                }
            }
        });

        layout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules again, applied to cert3 and selectCert3.
                boolean selectable = cert3.isBgColorSelectable();

                if ((bottomBar.getVisibility() == GONE || selectedCert != cert3) && selectable) {
                    selectedCert = cert3;
                    selectCert3();
                    if (listener != null) {
                        listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                    }
                    
                } else {
                    resetHighlight();
                    showBottomDivider();
                    if (!selectable) {
                        selectedCert = cert3;
                        if (listener != null) {
                            listener.onCertSelected(SelectCertView.this, selectedCert, selectable);
                        }
                    }
                }
            }
        });

        whiteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // These buttons sit in bottomBar, which only becomes visible through a selectCert
                // call made right after selectedCert is assigned, so the listener gets the
                // highlighted cert.
                if (listener != null) {
                    // 2: 白色背景
                    listener.onColorSelected(selectedCert, 2);
                }
            }
        });

        blueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 4: 蓝色背景
                    listener.onColorSelected(selectedCert, 4);
                }
            }
        });

        redButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 1: 红色背景
                    listener.onColorSelected(selectedCert, 1);
                }
            }
        });
    }

    /**
     * Starting state: bar hidden, no highlight, bottom divider shown.
     */
    private void resetState() {
        resetHighlight();
        showBottomDivider();
    }

    public void hideTopDivider() {
        topDivider.setVisibility(View.GONE);
    }

    public void hideBottomDivider() {
        bottomDivider.setVisibility(View.GONE);
    }

    public void showBottomDivider() {
        if (!locked) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument leaves its cell invisible but still taking space. The cell is also made
     * unclickable, so its listener, which dereferences the cert, is not run from a tap. Each cell
     * is filled independently of the others.
     */
    public void setCerts(HomeCertType cert1, HomeCertType cert2, HomeCertType cert3) {
        this.cert1 = cert1;
        this.cert2 = cert2;
        this.cert3 = cert3;

        if (cert1 != null) {
            layout1.setClickable(true);
            layout1.setVisibility(View.VISIBLE);
            String certName = cert1.getTitle();
            param1.setText(buildCertLabel(cert1));
            certName = stripSeparator(certName);
            certName1.setText(certName);
            // The icon is shown only when the cert asks for one and the row is in text-with-image
            // mode; otherwise the icon keeps whatever visibility it already has.
            if (cert1.isShowIcon() && showType == HomePageShowTypeEnum.Text_Image.getType()) {
                icon1.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(cert1.getIconUrl(), icon1, displayOptions);
            }
        } else {
            layout1.setClickable(false);
            layout1.setVisibility(View.INVISIBLE);
        }

        if (cert2 != null) {
            layout2.setClickable(true);
            layout2.setVisibility(View.VISIBLE);
            String certName = cert2.getTitle();
            certName = stripSeparator(certName);
            param2.setText(buildCertLabel(cert2));
            certName2.setText(certName);
            if (cert2.isShowIcon() && showType == HomePageShowTypeEnum.Text_Image.getType()) {
                icon2.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(cert2.getIconUrl(), icon2, displayOptions);
            }
        } else {
            layout2.setClickable(false);
            layout2.setVisibility(View.INVISIBLE);
        }

        if (cert3 != null) {
            layout3.setClickable(true);
            layout3.setVisibility(View.VISIBLE);
            String certName = cert3.getTitle();
            param3.setText(buildCertLabel(cert3));
            certName = stripSeparator(certName);
            certName3.setText(certName);
            if (cert3.isShowIcon() && showType == HomePageShowTypeEnum.Text_Image.getType()) {
                icon3.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(cert3.getIconUrl(), icon3, displayOptions);
            }
        } else {
            layout3.setClickable(false);
            layout3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public form of resetState; selectedCert is kept.
     */
    public void resetSelection() {
        resetHighlight();
        showBottomDivider();
    }

    /**
     * Highlights cell 1 in the main tone, greys the other two, shows its pointer triangle and the
     * colour bar, and hides the bottom divider.
     */
    private void selectCert1() {
        bottomBar.setVisibility(View.VISIBLE);
        triangle1.setVisibility(View.VISIBLE);
        triangle2.setVisibility(View.INVISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
        certName1.setTextColor(getResources().getColor(R.color.tone_main1));
        param1.setTextColor(getResources().getColor(R.color.tone_main1));
        certName2.setTextColor(getResources().getColor(R.color.tone_text1));
        param2.setTextColor(getResources().getColor(R.color.tone_text3));
        certName3.setTextColor(getResources().getColor(R.color.tone_text1));
        param3.setTextColor(getResources().getColor(R.color.tone_text3));
        hideBottomDivider();
    }

    /**
     * Same as selectCert1, for cell 2.
     */
    private void selectCert2() {
        bottomBar.setVisibility(View.VISIBLE);
        triangle2.setVisibility(View.VISIBLE);
        triangle1.setVisibility(View.INVISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
        certName1.setTextColor(getResources().getColor(R.color.tone_text1));
        param1.setTextColor(getResources().getColor(R.color.tone_text3));
        certName2.setTextColor(getResources().getColor(R.color.tone_main1));
        param2.setTextColor(getResources().getColor(R.color.tone_main1));
        certName3.setTextColor(getResources().getColor(R.color.tone_text1));
        param3.setTextColor(getResources().getColor(R.color.tone_text3));
        hideBottomDivider();
    }

    /**
     * Same for cell 3; the triangles are set in a different order, but the end state matches.
     */
    private void selectCert3() {
        bottomBar.setVisibility(View.VISIBLE);
        triangle3.setVisibility(View.VISIBLE);
        certName1.setTextColor(getResources().getColor(R.color.tone_text1));
        param1.setTextColor(getResources().getColor(R.color.tone_text3));
        certName2.setTextColor(getResources().getColor(R.color.tone_text1));
        param2.setTextColor(getResources().getColor(R.color.tone_text3));
        certName3.setTextColor(getResources().getColor(R.color.tone_main1));
        param3.setTextColor(getResources().getColor(R.color.tone_main1));
        triangle1.setVisibility(View.INVISIBLE);
        triangle2.setVisibility(View.INVISIBLE);
        hideBottomDivider();
    }

    /**
     * Clears every highlight and hides the colour bar. It leaves the dividers and selectedCert
     * untouched, which is why callers pair it with showBottomDivider.
     */
    private void resetHighlight() {
        bottomBar.setVisibility(View.GONE);
        certName1.setTextColor(getResources().getColor(R.color.tone_text1));
        param1.setTextColor(getResources().getColor(R.color.tone_text3));
        certName2.setTextColor(getResources().getColor(R.color.tone_text1));
        param2.setTextColor(getResources().getColor(R.color.tone_text3));
        certName3.setTextColor(getResources().getColor(R.color.tone_text1));
        param3.setTextColor(getResources().getColor(R.color.tone_text3));

        triangle1.setVisibility(View.INVISIBLE);
        triangle2.setVisibility(View.INVISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
    }

    public boolean isBottomBarVisible() {
        return bottomBar.getVisibility() == VISIBLE;
    }

    public void setOnSelectCertViewClickListener(CertSelectListener listener) {
        this.listener = listener;
    }

    public interface CertSelectListener {
        public void onColorSelected(HomeCertType homeCertType, int bgColor);

        /**
         * @param view
         * @param certType
         *            当前选中证件
         * @param colorSelectable
         *            证件是否可选择其他颜色
         */
        public void onCertSelected(View view, HomeCertType certType, boolean colorSelectable);
    }

    /**
     * 截去标题中从分隔词开始的部分
     * @param title
     * @return
     */
    private String stripSeparator(String title) {
        // Cuts at the first occurrence: for the title "美国签证照片" the result is "美国". A title that
        // starts with the separator yields an empty string, and a null or empty title is returned
        // unchanged.
        String str = title;
        if (!TextUtils.isEmpty(separator) && !TextUtils.isEmpty(title)) {
            int index = str.indexOf(separator);
            if (index != -1) {
                str = title.substring(0, index);
            }
        }
        return str;
    }

    /**
     * 无论处于何种状态，锁定底部边线至不可见状态
     */
    public void lockSelection() {
        // The flag is set before hiding, so later resetSelection calls cannot show the divider
        // again.
        locked = true;
        hideBottomDivider();
    }

    private String buildCertLabel(HomeCertType homeCertType) {
        StringBuilder sb = new StringBuilder();
        // Example: width 35 and height 45 give "35x45mm".
        sb.append(homeCertType.getWidthMm()).append("x").append(homeCertType.getHeightMm()).append("mm");
        // The no-receipt note is added only for certs without a receipt whose base id appears in
        // the receipt-style list from preferences.
        boolean isBaseSupport = receiptBaseIds.contains(homeCertType.getBaseId());
        if (!homeCertType.isHasReceipt() && isBaseSupport) {
            sb.append(getResources().getString(R.string.un_receipt));
        }
        return sb.toString();
    }

    /**
     * Only affects cells filled by later setCerts calls.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }
}
