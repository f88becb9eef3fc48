/*
 * Shows one category of certificate types as a header with an icon, a title and an optional "more"
 * link, an optional promotion card, and rows of up to three types each. bindCategory drives the
 * layout: it caps the category's list at its configured count, moves the first type to the
 * promotion card when the category is a promotion, splits the rest into rows of three and builds a
 * SelectCertView per row. Selecting in one row resets each other row whose bottom bar is showing,
 * and both selections and color clicks are forwarded to the registered listener.
 */
package com.quaroren.emailyzkz;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.com.quaroren.net.homepage.request.HomePageShowTypeEnum;
import com.com.quaroren.net.homepage.response.HomeCertCategory;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CertTypeBlockView extends LinearLayout {

    /**
     * Category last passed to bindCategory; null for views built without one.
     */
    private HomeCertCategory homeCertCategory;
    /**
     * Set only when a promotion category with at least one visible type is bound; otherwise null.
     */
    private HomeCertType promotionCertType; // 推广的类型记录

    private final LinearLayout container;
    private TextView tagText;
    private ImageView tagIcon;
    private TextView moreText;
    private RelativeLayout moreLayout;

    private LinearLayout promotionContainer;
    private TextView promotionTitle;
    private TextView promotionDesc;
    private TextView promotionSize;
    private ImageView policeCertIcon;
    /**
     * One SelectCertView per row, rebuilt by bindCategory and walked to reset selections.
     */
    private ArrayList<SelectCertView> certViews = new ArrayList<>();
    /**
     * Maps type codes 1, 2, 4 and 8 to background string resources.
     */
    private static HashMap<Integer, Integer> bgResIdByType = new HashMap<>();
    private static List<String> noReceiptBaseIds;//证件补贴类过滤id

    static {
        bgResIdByType.put(1, R.string.red_bg);
        bgResIdByType.put(2, R.string.white_bg);
        bgResIdByType.put(4, R.string.blue_bg);
        bgResIdByType.put(8, R.string.gradient_bg);
        // Read once when the class is first loaded, so RemPrefEver must be usable before the first
        // CertTypeBlockView is created.
        noReceiptBaseIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
    }

    /**
     * Holds the layout attribute value; setMoreVisible does not update this field.
     */
    private boolean moreVisible;

    private SelectCertItemClickListener selectCertItemListener;

    public interface SelectCertItemClickListener {
        void onCertTypeSelected(CertTypeBlockView view, HomeCertType certType, boolean isSelected);

        void onCertTypeClick(HomeCertType certType, int dir);
    }

    public CertTypeBlockView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Only this constructor binds data; the others show the inflated layout with just the XML
     * attributes applied.
     */
    public CertTypeBlockView(Context context, HomeCertCategory hcc) {
        this(context);
        bindCategory(hcc);
    }

    public CertTypeBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertTypeBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view first, so the findViewById calls below find the child views.
        View.inflate(context, R.layout.view_cert_type_block, this);
        promotionContainer = (LinearLayout) findViewById(R.id.vctb_ll_promotion_container);
        container = (LinearLayout) findViewById(R.id.vctb_ll_container);
        tagText = (TextView) findViewById(R.id.vctb_tv_tag);
        tagIcon = (ImageView) findViewById(R.id.vctb_iv_tag);
        moreText = (TextView) findViewById(R.id.vctb_tv_more);
        moreLayout = (RelativeLayout) findViewById(R.id.vctb_rl_more);

        promotionDesc = (TextView) findViewById(R.id.vctb_tv_promotion_desc);
        promotionSize = (TextView) findViewById(R.id.vctb_tv_promotion_size);
        promotionTitle = (TextView) findViewById(R.id.vctb_tv_promotion_title);
        policeCertIcon = (ImageView) findViewById(R.id.acs_iv_police_cert);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.CertTypeBlockView, defStyleAttr, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            // Indexes are compared as raw positions in the styleable array: 1 sets the tag text, 0
            // sets the tag drawable when the resource id is positive, and 2 sets the "more" link.
            if (attr == 1) {
                setTagText(a.getString(attr));
            } else if (attr == 0) {
                int drawableRes = a.getResourceId(attr, 0);
                if (drawableRes > 0) {
                    setTagDrawable(drawableRes);
                }
            } else if (attr == 2) {
                moreVisible = a.getBoolean(attr, moreVisible);
                setMoreVisible(moreVisible);
            }
        }
        a.recycle();
    }

    public void setMoreOnClickListener(OnClickListener l) {
        moreLayout.setOnClickListener(l);
    }

    /**
     * A null listener is ignored and leaves any earlier one in place. The click passes
     * promotionCertType as it is at click time, so the value is null if no promotion was bound.
     */
    public void setPromotionClickListener(final PromotionClickListener l) {
        if (l != null) {
            promotionClickListener = l;
            promotionContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onPromotionClick(v, promotionCertType);
                }
            });
        }
    }

    private PromotionClickListener promotionClickListener;

    public interface PromotionClickListener {
        void onPromotionClick(View view, HomeCertType promotionCertType);
    }

    /**
     * Assumes data is non-null. Every shown type comes from getVisibleCertTypes, so the configured
     * count caps both the promotion card and the rows.
     */
    private void bindCategory(HomeCertCategory data) {
        homeCertCategory = data;
        setMoreVisible(data.isHasMore());
        tagText.setText(data.getCredCategoryTitle());
        DisplayImageOptions logoOption = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        Log.w("CertTypeBlockView", " loadData homeCertCategory.IconUrl : " + data.getIconUrl());
        // The header icon is hidden when loading fails and shown when it completes, so a category
        // without a loadable icon shows only its title.
        ImageLoader.getInstance().displayImage(data.getIconUrl(), tagIcon, logoOption, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                view.setVisibility(GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // Clears earlier rows so a new binding does not stack rows after old ones.
        container.removeAllViews();
        certViews.clear();

        // 页面展示模式
        int homePageShowType = data.getHomePageShowType();

        // 展示类型：将单元格数据进行分行操作
        List<HomeCertType[]> dataList = splitIntoRows(getVisibleCertTypes(data));

        // 展开推广类型
        if (data.isPromotion()) {
            promotionContainer.setVisibility(VISIBLE);

            List<HomeCertType> promotionCertTypes = getVisibleCertTypes(data);//数据源
            //将推广类型和普通类型分开显示;按三个一列进行展示
            if (!promotionCertTypes.isEmpty()) {
                // The first visible type becomes the promotion card; for example, five visible
                // types give one card here and rows of three and one below.
                promotionCertType = promotionCertTypes.get(0);
                promotionTitle.setText(promotionCertType.getTitle());
                promotionDesc.setText(promotionCertType.getDescription());
                StringBuilder sb = new StringBuilder();
                sb.append(promotionCertType.getWidthMm()).append("x").append(promotionCertType.getHeightMm()).append("mm");
                //证件补贴类过滤
                if (!promotionCertType.isHasReceipt() && noReceiptBaseIds.contains(promotionCertType.getBaseId())) {
                    sb.append(getResources().getString(R.string.un_receipt));
                }
                promotionSize.setText(sb.toString());
                // showIcon为true且为Text_Image模式时才显示Icon
                if (promotionCertType.isShowIcon() && homePageShowType == HomePageShowTypeEnum.Text_Image.getType()) {
                    Log.w("CertTypeBlockView", " loadData promotionCertType.IconUrl : " + promotionCertType.getIconUrl());
                    // The promotion icon loads only when the type has showIcon set and the page is
                    // in Text_Image mode; otherwise policeCertIcon keeps its layout default.
                    ImageLoader.getInstance().displayImage(promotionCertType.getIconUrl(), policeCertIcon, logoOption);
                }

                // 普通组
                if (promotionCertTypes.size() >= 1) {
                    // Replaces the rows built before the promotion check with rows from the
                    // remaining types, so the promoted type is not shown twice.
                    List<HomeCertType> normalGroup = promotionCertTypes.subList(1, promotionCertTypes.size());
                    dataList.clear();
                    dataList.addAll(splitIntoRows(normalGroup));//重新组装数据，按三个一列进行展示
                } else {
                    dataList.addAll(splitIntoRows(promotionCertTypes));
                }

            }
        } else {
            // For a non-promotion category, the card is hidden and every visible type stays in the
            // rows built above.
            promotionContainer.setVisibility(GONE);
        }
        //遍历展示数据
        int dataSize = dataList.size();
        // Each row from splitIntoRows holds one to three types, which matches the three branches
        // below.
        for (int i = 0; i < dataSize; i++) {
            HomeCertType[] types = dataList.get(i);
            SelectCertView col = new SelectCertView(getContext());
            col.setShowType(homePageShowType);//设置页面显示方法
            certViews.add(col);
            if (types.length == 1) {
                //只有一条，只显示一个
                col.setCerts(types[0], null, null);
            } else if (types.length == 2) {
                //只有两条数组，只显示两个
                col.setCerts(types[0], types[1], null);
            } else if (types.length == 3) {
                //三条数组
                col.setCerts(types[0], types[1], types[2]);
            }

            // The first row sits directly under the promotion card, so its top divider is hidden.
            if (data.isPromotion() && i == 0) {
                //推广类型，去掉顶部横线，与顶部间距更小;
                col.hideTopDivider();
            }
            //当数据为数据最后行，显示底部横线，否则不显示
            if (i == dataSize - 1) {
                // Only the last row shows a bottom divider; every other row has lockSelection
                // called instead.
                col.showBottomDivider();
            } else {
                col.lockSelection();
            }
            col.setOnSelectCertViewClickListener(new SelectCertView.CertSelectListener() {
                @Override
                public void onCertSelected(View certSelectView, HomeCertType certType, boolean isSelected) {
                    // 监听click事件
                    if (selectCertItemListener != null) {
                        selectCertItemListener.onCertTypeSelected(CertTypeBlockView.this, certType, isSelected);
                    }
                    // 清空其它选中条目
                    for (SelectCertView view : certViews) {
                        // Resets each other row whose bottom bar is showing and leaves the row
                        // that raised the event alone.
                        if (view != certSelectView && view.isBottomBarVisible()) {
                            view.resetSelection();
                        }
                    }
                }

                @Override
                public void onColorSelected(HomeCertType certType, int direction) {
                    if (selectCertItemListener != null) {
                        // Color clicks pass the type and direction straight through and reset no
                        // rows.
                        selectCertItemListener.onCertTypeClick(certType, direction);
                    }
                }
            });
            container.addView(col);
        }
    }

    /**
     * 遍历清除选中视图
     */
    public void clearSelection() {
        // Resets only the rows with a visible bottom bar.
        for (SelectCertView view : certViews) {
            if (view.isBottomBarVisible()) {
                view.resetSelection();
            }
        }
    }

    /**
     * 获取当前证件集合
     */
    public HomeCertCategory getHomeCertCategory() {
        return homeCertCategory;
    }

    @NonNull
    private List<HomeCertType[]> splitIntoRows(List<HomeCertType> list) {
        // 将单元格数据进行分行操作
        List<HomeCertType[]> listOfRow = new ArrayList<>();
        //每三个为一行
        for (int i = 0; i < list.size(); i += 3) {
            int size = 3;
            int half = i + size;
            // Handles a short last row. For seven types, i=6 gives half=9, which exceeds 7 by 2,
            // so the row is subList(6,7) with one type, while earlier rows take three each; an
            // empty list gives no rows.
            if (half > list.size() && half - list.size() > 0 && half - list.size() < size) {
                List<HomeCertType> row = list.subList(i, list.size());
                listOfRow.add((HomeCertType[]) row.toArray(new HomeCertType[row.size()]));//将列表转成数组
            } else {
                List<HomeCertType> row = list.subList(i, half);
                listOfRow.add((HomeCertType[]) row.toArray(new HomeCertType[row.size()]));//将列表转成数组
            }
        }
        return listOfRow;
    }

    private List<HomeCertType> getVisibleCertTypes(HomeCertCategory data) {
        // Caps the configured count at the list size; for example, a count of 8 with 5 types gives
        // the first 5. The result is a subList view over the category's own list.
        int visibleSize = data.getShowCredTypeCount();//配置的热点数量
        if (visibleSize > data.getShowCredTypes().size()) {
            visibleSize = data.getShowCredTypes().size();
        }
        return data.getShowCredTypes().subList(0, visibleSize);
    }

    public void setTagDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Bounds are set here because setCompoundDrawables does not size the drawable itself; they
        // use the intrinsic width and the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        if (resId > 0) {
            tagText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setTagText(String text) {
        tagText.setText(text);
    }

    public void setOnSelectCertItemClickListener(SelectCertItemClickListener l) {
        selectCertItemListener = l;
    }

    /**
     * INVISIBLE keeps the "more" text's space in the header. The layout is also made unclickable
     * and disabled, so clicks are not delivered to a listener set by setMoreOnClickListener.
     */
    public void setMoreVisible(boolean moreVisible) {
        if (moreVisible) {
            moreText.setVisibility(VISIBLE);
            moreLayout.setClickable(true);
            moreLayout.setEnabled(true);
        } else {
            moreText.setVisibility(INVISIBLE);
            moreLayout.setClickable(false);
            moreLayout.setEnabled(false);
        }
    }
}
