/*
 * Builds a vertical grid of certificate type cells, one titled group per parent type, with three
 * cells per row and at most nine per group. It manages picking up to five of those cells.
 * Selections live in selectedTypes keyed by base id; they are seeded from the certificates passed
 * to setData and changed by onClick. Types whose bgColor is 7 also need a background colour:
 * picking one shows a single shared picker of three check boxes inside the empty FrameLayout that
 * follows its row, and onCheckedChanged records the choice in selectedColors. Changes are reported
 * through the CertDataListener.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.certsubmit.MultipleSelectionCertActivity;
import com.quaroren.emailyzkz.module.certsubmit.entity.MultipleSelectionCertData;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:证件类型控件，主要是处理证件类型选择的过程中各种各样的交互设定<br>
 */
public class CertTypeItemViewGroup extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Only the first eight cells of the visa group are kept here, and setSelectedTypes re-syncs
     * only these.
     */
    private List<RelativeLayout> itemLayouts;
    /**
     * Colour check boxes in the order white, blue, red; clearCheckBoxes relies on white being
     * first.
     */
    private List<CheckBox>       checkBoxes       = new ArrayList<CheckBox>();
    /**
     * Maps base id to type in insertion order; its size caps the selection at five.
     */
    private Map<String, DistrictCertType> selectedTypes;
    /**
     * Maps base id to a colour code (2 white, 4 blue, 1 red) for types that need a background
     * colour.
     */
    private Map<String, Integer> selectedColors;
    /**
     * Previously chosen certificates; cells that match them start selected, and their types are
     * copied into selectedTypes.
     */
    private ArrayList<MultipleSelectionCertData> selectedCerts;
    private List<String> receiptBaseIds;
    /**
     * selectedLayout and selectedType are the most recently picked cell; a colour choice applies
     * to them.
     */
    private RelativeLayout       selectedLayout;
    /**
     * The FrameLayout below the row of the colour type picked last, which holds or last held
     * colorSelectView.
     */
    private FrameLayout          colorContainer;
    private CheckBox             whiteCheckBox, blueCheckBox, redCheckBox;
    private View                 colorSelectView;
    private Context              context;
    private DistrictCertType     selectedType;
    private MultipleSelectionCertActivity.CertDataListener listener;
    private final int            initialColumns   = 3;
    private int                  columnCount      = 3;
    private int                  maxItems         = 9;
    /**
     * Colour code of the ticked check box, or -1 while none is ticked.
     */
    private int                  selectedColor    = -1;
    /**
     * False while a colour-type cell is picked but has no colour yet; callers read it through
     * getIsChecked.
     */
    private boolean              checked          = true;

    public CertTypeItemViewGroup(Context context)
    {
        this(context, null);
    }

    public CertTypeItemViewGroup(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CertTypeItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

        // Base ids whose cells may show the receipt badge; createItemView reads this list when
        // setData builds the cells.
        receiptBaseIds = RemPrefEver.getInstance().getReceiptStyleCertType().getValues();
    }

    /**
     * 描述：初始化需要显示的视图 <br>
     */
    private void initViews()
    {
        this.setOrientation(LinearLayout.VERTICAL);
        selectedTypes = new LinkedHashMap<String, DistrictCertType>(5);
        selectedColors = new LinkedHashMap<String, Integer>(5);
        itemLayouts = new ArrayList<RelativeLayout>();
        // One picker view is inflated for the whole view and moved between the colour containers
        // of different rows.
        colorSelectView = LayoutInflater.from(context).inflate(R.layout.bottom_color_select,
                (ViewGroup) getParent(),
                false);

        whiteCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_white_bottom);
        // The tags hold the colour codes that onCheckedChanged reads back and setItemColorText
        // turns into text.
        whiteCheckBox.setTag(2);
        checkBoxes.add(whiteCheckBox);
        whiteCheckBox.setOnCheckedChangeListener(this);

        blueCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_blue_bottom);
        blueCheckBox.setTag(4);
        checkBoxes.add(blueCheckBox);
        blueCheckBox.setOnCheckedChangeListener(this);

        redCheckBox = (CheckBox) colorSelectView.findViewById(R.id.fcws_cb_red_bottom);
        redCheckBox.setTag(1);
        checkBoxes.add(redCheckBox);
        redCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * 描述：设置证件类型数据<br>
     * 
     * @param certDatas
     * @param list
     * @param listener
     */
    public void setData(ArrayList<MultipleSelectionCertData> certDatas, List<DistrictCertType> list,
            MultipleSelectionCertActivity.CertDataListener listener)
    {
        // The certificates and the listener are stored before the empty check, so they are kept
        // even when no types are given.
        this.selectedCerts = certDatas;
        this.listener = listener;
        if (null == list || list.size() <= 0)
            return;
        
        for (DistrictCertType parent : list)
        {
            if (null == parent || null == parent.getChildren())
                continue;
            boolean isVisa = false;
            // The group with base id C14 is sorted by hot and gets a more cell in the ninth
            // position.
            if (parent.getBaseId().equals("C14"))
            {
                isVisa = true;
            }
            // The children are copied, so sorting reorders this list and not the parent's.
            ArrayList<DistrictCertType> childs = new ArrayList<DistrictCertType>(parent.getChildren());
            addTitleView(parent);
            addCertRows(childs, isVisa);
        }
    }

    /**
     * 描述：添加证件类型<br>
     * 
     * @param childs
     * @param isVisa
     */
    private void addCertRows(List<DistrictCertType> childs, boolean isVisa)
    {
        if (isVisa)
        {
            sortByHot(childs);
        }
        LinearLayout rowLayout = null;
        // size is capped at nine and rows rounds up, e.g. 7 children give 3 rows, and 11 children
        // give 9 cells in 3 rows.
        int size = childs.size();
        if (childs.size() > maxItems)
        {
            size = maxItems;
        }

        int rows = size % columnCount == 0 ? size / columnCount : size / columnCount + 1;
        for (int i = 0; i < size; i++)
        {
            DistrictCertType type = childs.get(i);

            // A new row starts every three cells. The last row gets a 15 dp bottom margin, and the
            // row's weight sum is the column count.
            if (i % columnCount == 0)
            {
                rowLayout = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        columnCount);

                if (i / columnCount + 1 == rows)
                {
                    params.bottomMargin = dpToPx(15);
                }
                rowLayout.setLayoutParams(params);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            // A null child adds no cell but still takes a position, so its row can end short.
            if (null != type)
            {
                View view = createItemView(type, rowLayout, isVisa, i);
                rowLayout.addView(view);
            }

            fillEmptyCells(i, size, rows, rowLayout);
            // The row is attached when its first cell is added and is followed by an empty
            // FrameLayout. markSelected finds that frame as the child right after the row and puts
            // the colour picker there. Later cells go into the row that is already attached.
            if (i % columnCount == 0)
            {
                addView(rowLayout);
                addView(new FrameLayout(context));
            }
        }
    }

    /**
     * 描述：按热门程度降序排列<br>
     * 
     * @param childs
     */
    private void sortByHot(List<DistrictCertType> childs)
    {
        if (childs != null)
        {
            Collections.sort(childs, new Comparator<DistrictCertType>() // 按热门程度字段降序
                    {

                        @Override
                        public int compare(DistrictCertType lhs, DistrictCertType rhs)
                        {
                            return compareByHot(lhs, rhs);
                        }

                        public int compareByHot(DistrictCertType lhs, DistrictCertType rhs)
                        {
                            // Sorts in descending order of hot, e.g. lhs 2 and rhs 5 give 3, so
                            // the hotter type sorts first; equal values keep their order because
                            // Collections.sort is stable.
                            return rhs.getHot() - lhs.getHot();
                        }
                    });
        }
    }

    /**
     * 描述：填充空格<br>
     * 
     * @param i
     * @param size
     * @param rows
     * @param rowLayout
     */
    private void fillEmptyCells(int i, int size, int rows, LinearLayout rowLayout)
    {
        // Acts only on the last cell of a group whose size is not a multiple of three. It pads
        // that row so it has three equal-weight cells, e.g. 7 cells need 3 - 7 % 3 = 2 blanks.
        if (i / columnCount + 1 != rows || i != size - 1 || size % columnCount <= 0)
            return;
        int count = columnCount - size % columnCount;
        if (count <= 0)
            return;

        View view;
        for (int j = 0; j < count; j++)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_cert_empty, rowLayout, false);
            rowLayout.addView(view);
        }
    }

    /**
     * 描述：添加标题视图<br>
     */
    private void addTitleView(DistrictCertType parent)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cert_type_title_view, this, false);
        TextView titleTextView = (TextView) view.findViewById(R.id.icttv_tv_title);
        titleTextView.setText(parent.getTitle());
        this.addView(view);
    }

    private View createItemView(DistrictCertType type, LinearLayout rowLayout, boolean isVisa, int i)
    {
        // The click listener and the tag go on the content layout, which is the view returned and
        // placed in the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cert_type_view, rowLayout, false);
        RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.ictv_rl_content);
        itemLayout.setOnClickListener(this);

        TextView textView = (TextView) itemLayout.findViewById(R.id.ictv_tv_title);
        TextView hasReceipt = (TextView) itemLayout.findViewById(R.id.ictv_tv_has_receipt);

        // The receipt badge shows only when the type has no receipt yet and its base id is in
        // receiptBaseIds.
        if(!type.isHasReceipt() && receiptBaseIds.contains(type.getBaseId())){
            hasReceipt.setVisibility(View.VISIBLE);
        }else{
            hasReceipt.setVisibility(View.GONE);
        }
        
        if (isVisa && i < 8)
        {
            itemLayouts.add(itemLayout); // 默认显示前八个数据,要进行清空设定
        }
        // The ninth visa cell becomes a more cell tagged with Boolean true; onClick treats any
        // Boolean tag as that cell.
        if (isVisa && 8 == i)
        {
            itemLayout.setTag(true);
            textView.setText(getResources().getString(R.string.string_visa_more));
        }
        else
        {
            itemLayout.setTag(type);
            textView.setText(type.getTitle());
        }

        // isTypeSelected also copies the selected certificates into selectedTypes as it scans.
        if (isTypeSelected(type))
        {
            highlightItem(itemLayout);
            // A colour type restores its saved colour from the matching selected certificate.
            // isTypeSelected has just found an entry with the same base id, so findSelectedCert
            // returns that entry here and not null.
            if (type.getBgColor() == 7)
            {
                DistrictCertType isSelected = findSelectedCert(type);
                setSelectedColor(isSelected, isSelected.getBgColor());
                setItemColorText(itemLayout, isSelected, isSelected.getBgColor());
            }
        }
        return itemLayout;
    }

    /**
     * 描述：设置选中的证件类型<br>
     * 
     * @param map
     */
    public void setSelectedTypes(Map<String, DistrictCertType> map)
    {
        if (null == map || null == itemLayouts)
            return;

        // The caller's map object itself is kept, so later clicks add to and remove from that same
        // map.
        this.selectedTypes = map;
        for (RelativeLayout itemLayout : itemLayouts)
        {
            if (null == itemLayout)
                continue;
            Object object = itemLayout.getTag();
            if (null == object || !(object instanceof DistrictCertType))
                continue;

            DistrictCertType type = (DistrictCertType) object;
            if (map.containsKey(type.getBaseId()))
            {
                highlightItem(itemLayout);
            }
            else
            {
                // Resetting restores the plain title, which drops any colour suffix.
                deselectItem(itemLayout, type); // 反选
            }
        }
        if (null != listener)
            listener.onCertsLoaded(selectedTypes);
    }

    /**
     * 描述：判断当前证件类型是否已选<br>
     * 
     * @param type
     * @return 是否已选
     */
    private boolean isTypeSelected(DistrictCertType type)
    {
        Iterator<MultipleSelectionCertData> iterator;
        if (null == selectedCerts || selectedCerts.isEmpty() || null == type)
            return false;
        // The loop returns at the first match, so this call adds only the entries up to that match
        // to selectedTypes; later calls may add the rest.
        for (iterator = selectedCerts.iterator(); iterator.hasNext();)
        {
            DistrictCertType selectedType = iterator.next().getDistrictCertType();
            addSelected(selectedType);
            if (null == selectedType)
                continue;
            if (type.getBaseId().equals(selectedType.getBaseId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 描述：查找被选中服务类型<br>
     * 
     * @param type
     * @return 已选中的证件类型，未找到时为null
     */
    private DistrictCertType findSelectedCert(DistrictCertType type)
    {
        Iterator<MultipleSelectionCertData> iterator;
        if (null == selectedCerts)
            return null;
        // Same scan as isTypeSelected, but it returns the selected entry so its bgColor can be
        // read.
        for (iterator = selectedCerts.iterator(); iterator.hasNext();)
        {
            DistrictCertType selectedType = iterator.next().getDistrictCertType();
            addSelected(selectedType);
            if (null == selectedType)
                continue;
            if (type.getBaseId().equals(selectedType.getBaseId()))
            {
                return selectedType;
            }
        }
        return null;
    }

    /**
     * 功能描述：添加onClick事件
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        if (view instanceof RelativeLayout)
        {
            RelativeLayout itemLayout = (RelativeLayout) view;
            Object object = itemLayout.getTag();
            // The more cell hands the current selection to onCertsChanged and skips the
            // onCertsLoaded call at the end.
            if (object instanceof Boolean)
            {
                if (null != listener)
                    listener.onCertsChanged(selectedTypes);
                return;
            }

            // Any other tag leaves type null, which isSelected and the helpers below ignore.
            DistrictCertType type = null;
            if (object instanceof DistrictCertType)
                type = (DistrictCertType) object;

            boolean isSelected = isSelected(type);
            // Adding a sixth type is refused with a toast; removing a type is always allowed.
            if (isFull() && !isSelected)
            {
                Toast.makeText(context, R.string.string_select_cert_type_full_tips, Toast.LENGTH_SHORT).show();
                return;
            }
            if (isSelected)
            {
                // Deselecting resets the cell, removes the picker if this is a colour type, and
                // drops the entry from selectedTypes.
                deselectItem(itemLayout, type);
                clearColorContainer(type);
                removeSelected(type);
                checked = true;
            }
            else
            {
                // A previous colour-type pick with no colour chosen is undone before the new pick,
                // e.g. tapping a colour type and then another cell without ticking a colour
                // unselects the first.
                boolean needDeselect = selectedType != null && selectedType.getBgColor() == 7 && selectedColor == -1;
                if (needDeselect)
                {
                    clearColorContainer(selectedType); // 清除选中状态
                    deselectItem(selectedLayout, selectedType); // 反选 
                    removeSelected(selectedType); // 移除选中类型
                    selectedType = null;
                    selectedLayout = null;
                    selectedColor = -1;

                }

                // selectedColor resets to -1 so a new colour type waits for its own choice, and
                // markSelected runs after addSelected has recorded the type.
                selectedType = type;
                selectedLayout = itemLayout;
                selectedColor = -1;
                selectItem(itemLayout, type);
                addSelected(type);
                markSelected(itemLayout, type);
            }
        }
        // Reached for every click except the more cell and a refused add.
        if (null != listener)
            listener.onCertsLoaded(selectedTypes);
    }

    /**
     * 描述：选择底色(功能只针对那些有底色的证件类型)<br>
     * 
     * @param button
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Clearing unchecks every box, including the tapped one, and sets selectedColor to -1.
        // Unchecking the previously ticked box fires this method again with false, which sets
        // checked to false before this call sets it back.
        clearCheckBoxes();
        if (!isChecked)
        {
            // Unticking the current box leaves no colour, so the panel reports itself unchecked.
            checked = false;
            return;
        }
        checked = true;
        // CompoundButton does not re-broadcast from setChecked while its own listener is running,
        // so re-ticking the tapped box here does not recurse.
        button.setChecked(true);
        button.setTextColor(getResources().getColor(R.color.tone_main1));
        // The tag is the colour code set in initViews.
        selectedColor = (Integer) button.getTag();

        // Without a current pick, only the box state changes.
        if (null == selectedType || null == selectedLayout)
            return;

        // The colour is recorded, the picker is closed and the title gets a colour suffix before
        // the listener hears of it.
        setSelectedColor(selectedType, selectedColor);
        clearColorContainer(selectedType); // 清除颜色容器

        // 显示Item选中状态
        setItemColorText(selectedLayout, selectedType, selectedColor);
        ImageView imageView = (ImageView) selectedLayout.findViewById(R.id.ictv_iv_select);
        if (null != imageView)
        {
            imageView.setVisibility(View.GONE);
        }

        if (null != listener)
            listener.onColorsLoaded(selectedColors);
    }

    /**
     * 描述：判断面板是否勾选<br>
     * 
     * @return 是否勾选
     */
    public boolean getIsChecked()
    {
        return checked;
    }

    /**
     * 
     * 描述：判断选择框是否已达到设定上限<br>
     * 
     * @return 是否已满
     */
    private boolean isFull()
    {
        // Five is the cap on picked types, separate from the nine cells shown per group.
        return selectedTypes.size() >= 5;
    }

    /**
     * 描述：设置已选择的证件类型底色<br>
     * 
     * @param type
     * @param color
     */
    private void setSelectedColor(DistrictCertType type, int color)
    {
        if (null != type)
            selectedColors.put(type.getBaseId(), color);
    }

    /**
     * 
     * 描述：添加已选择的证件类型<br>
     * 
     * @param type
     */
    private void addSelected(DistrictCertType type)
    {
        // An existing entry is kept, so a type already present keeps its position in the insertion
        // order.
        if (null != type && !selectedTypes.containsKey(type.getBaseId()))
            selectedTypes.put(type.getBaseId(), type);
    }

    /**
     * 
     * 描述：移除已选择的证件类型<br>
     * 
     * @param type
     */
    private void removeSelected(DistrictCertType type)
    {
        if (null != type && selectedTypes.containsKey(type.getBaseId()))
            selectedTypes.remove(type.getBaseId());
    }

    /**
     * 描述：判断当前的证件类型是否已选<br>
     * 
     * @param type
     * @return 是否已选
     */
    private boolean isSelected(DistrictCertType type)
    {
        // Membership is decided by base id, not by object identity.
        return null != type && selectedTypes.containsKey(type.getBaseId());
    }

    /**
     * 描述：根据当前选择的证件类型，设定需要添加颜色容器<br>
     * 
     * @param itemLayout
     * @param type
     */
    private void markSelected(RelativeLayout itemLayout, DistrictCertType type)
    {
        if (null == itemLayout || null == type)
        {
            return;
        }

        // Only bgColor 7 needs a colour; other types are complete as soon as they are picked.
        if (type.getBgColor() != 7)
        {
            checked = true;
            return;
        }

        View rowLayout = (View) itemLayout.getParent();
        // The frame is the child added right after the row, e.g. a title at index 0 and a row at 1
        // put the frame at 2.
        int index = indexOfChild(rowLayout);
        colorContainer = (FrameLayout) getChildAt(index + 1);
        if (null != colorContainer && colorContainer.getChildCount() > 0)
        {
            colorContainer.removeAllViews();
        }
        ImageView imageView = (ImageView) itemLayout.findViewById(R.id.ictv_iv_select); // 添加选中状态
        if (null != imageView)
        {
            imageView.setVisibility(View.VISIBLE);
        }
        clearCheckBoxes();
        // colorSelectView can have only one parent, so it must have been removed from any earlier
        // container before this call.
        colorContainer.addView(colorSelectView);
    }

    /**
     * 
     * 描述：清除颜色容器<br>
     * 
     * @param type
     */
    private void clearColorContainer(DistrictCertType type)
    {
        // Acts on the container used last, whichever row it belongs to.
        if (null != type && type.getBgColor() == 7)
        {
            if (null != colorContainer && colorContainer.getChildCount() > 0)
                colorContainer.removeAllViews();
        }
    }

    /**
     * 描述：设置标题文字显示颜色<br>
     * 
     * @param layout
     */
    private void highlightItem(RelativeLayout layout)
    {
        if (null == layout)
            return;
        layout.setSelected(true);
        TextView titleTextView = (TextView) layout.findViewById(R.id.ictv_tv_title);
        TextView hasReceipt = (TextView) layout.findViewById(R.id.ictv_tv_has_receipt);
        if (null != titleTextView)
            titleTextView.setTextColor(getResources().getColor(R.color.tone_main1));
        if (null != hasReceipt)
            hasReceipt.setTextColor(getResources().getColor(R.color.tone_main1));
    }

    /**
     * 
     * 描述：选择证件类型<br>
     * 
     * @param layout
     * @param type
     */
    private void selectItem(RelativeLayout layout, DistrictCertType type)
    {
        if (null == layout || null == type)
            return;

        highlightItem(layout);
        // highlightItem marked the cell selected; a colour type then loses that state and shows
        // only the select mark until a colour is chosen.
        if (type.getBgColor() != 7)
        {
            checked = true;
            layout.setSelected(true);
        }
        else
        {
            checked = false;
            layout.setSelected(false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.ictv_iv_select); // 添加选中状态
            if (null != imageView)
                imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 描述：设置标题上的RGB颜色字体显示<br>
     * 
     * @param layout
     * @param type
     * @param color
     */
    private void setItemColorText(RelativeLayout layout, DistrictCertType type, int color)
    {
        // The cell counts as selected, and the pending select mark is hidden because a colour has
        // been chosen.
        layout.setSelected(true);

        ImageView imageView = (ImageView) layout.findViewById(R.id.ictv_iv_select);
        if (null != imageView)
        {
            imageView.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) layout.findViewById(R.id.ictv_tv_title);
        if (null == titleTextView || null == type)
            return;

        String rgb = "";
        // The codes match the check box tags: 2 white, 4 blue, 1 red. Any other code leaves the
        // title without a suffix; code 4, for example, shows the title followed by the blue name
        // in brackets.
        if (color == 2)
        {
            rgb = getResources().getString(R.string.string_white);
        }
        else if (color == 4)
        {
            rgb = getResources().getString(R.string.string_blue);
        }
        else if (color == 1)
        {
            rgb = getResources().getString(R.string.string_red);
        }

        String content = type.getTitle();
        content = rgb.length() > 0 ? content
                + getResources().getString(R.string.leftBracket) + rgb
                + getResources().getString(R.string.rightBracket) : content;
        titleTextView.setText(content);
        titleTextView.setTextColor(getResources().getColor(R.color.tone_main1));
    }

    /**
     * 描述：设置默认颜色值<br>
     * 
     * @param layout
     * @param type
     */
    private void deselectItem(RelativeLayout layout, DistrictCertType type)
    {
        if (null == layout)
            return;
        layout.setSelected(false);
        TextView titleTextView = (TextView) layout.findViewById(R.id.ictv_tv_title);
        TextView hasReceipt = (TextView) layout.findViewById(R.id.ictv_tv_has_receipt);
        // type must not be null here; the plain title replaces any colour suffix.
        titleTextView.setText(type.getTitle());

        if (null != titleTextView)
            titleTextView.setTextColor(getResources().getColor(R.color.tone_text1));
        if (null != hasReceipt)
            hasReceipt.setTextColor(getResources().getColor(R.color.tone_text3));
        ImageView imageView = (ImageView) layout.findViewById(R.id.ictv_iv_select); // 取消添加选中状态
        if (null != imageView)
            imageView.setVisibility(View.GONE);
    }

    /**
     * 
     * 描述：清除选中的复选框<br>
     */
    private void clearCheckBoxes()
    {
        if (null == checkBoxes || checkBoxes.size() == 0)
            return;
        // The colour choice is cleared together with the boxes, and each box that was ticked fires
        // onCheckedChanged as it is unticked.
        selectedColor = -1;
        for (int i = 0; i < checkBoxes.size(); i++)
        {
            CheckBox checkBox = checkBoxes.get(i);
            checkBox.setChecked(false);

            // The first box, white, gets a different text colour from the other two.
            if (i == 0)
            {
                checkBox.setTextColor(getResources().getColor(R.color.tone_text3));
            }
            else
            {
                checkBox.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public int dpToPx(float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives 22.5 + 0.5, truncated to
        // 23.
        return (int) (dp * scale + 0.5f);
    }
}
