/*
 * Builds a vertical list of shipping-type rows from OrderSnapshot values and keeps at most one row
 * checked. Each bind discards the existing rows and creates a fresh ShipeTypeListItem per
 * snapshot. It checks the row whose id matches the given selection and flags the self-print type
 * so its help icon shows. Row events go up through OnShipTypeItemClickListener. Choosing a row
 * first moves the check mark and then passes the row to the listener. Help-icon clicks and
 * whole-row clicks are passed straight through.
 */
package com.quaroren.emailyzkz.module.settlementcenter.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;

import java.util.ArrayList;
import java.util.List;

public class ShipeTypeListLayout extends LinearLayout {
    private boolean initialized = true;
    private LinearLayout itemContainer;
    private OrderSnapshot selectedShipType;
    /**
     * Rows in display order, matching itemContainer's children; selectItem walks this list to move
     * the check mark.
     */
    private List<ShipeTypeListItem> items;
    private OnShipTypeItemClickListener itemClickListener;
    private UserBillInfo userBillInfo;

    public ShipeTypeListLayout(Context context) {
        this(context, null);
    }

    public ShipeTypeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipeTypeListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<ShipeTypeListItem>();
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.shipe_type_list_layout, this);
    }

    public void bind(OrderSnapshot selectShipType, List<OrderSnapshot> shipTypes, UserBillInfo userBillInfo) {
        if (initialized) {
            itemContainer = (LinearLayout) findViewById(R.id.stll_list);
            initialized = false;
        }
        this.selectedShipType = selectShipType;
        this.userBillInfo = userBillInfo;
        addItems(shipTypes);
    }

    private void addItems(List<OrderSnapshot> shipTypes) {
        // Every bind rebuilds from scratch, so the old rows and their entries in items are removed
        // first; an empty shipTypes list leaves the container empty.
        if (itemContainer.getChildCount() > 0) {
            itemContainer.removeAllViews();
            items.clear();
        }
        for (int i = 0; i < shipTypes.size(); i++) {
            boolean isSelfPrint = shipTypes.get(i).getId() == ShipTypeEnum.SELT_PRINT.getId();
            final ShipeTypeListItem item = new ShipeTypeListItem(getContext());
            item.bind(shipTypes.get(i), isSelfPrint);
            itemContainer.addView(item);
            item.setOnShipeTypeListItemClickListener(new ShipeTypeListItem.ItemClickListener() {
                @Override
                public void onHelpClick(View v) {
                    itemClickListener.onHelpClick(v);
                }

                @Override
                public void onSelected() {
                    // The check mark moves before the outer listener runs, so the listener already
                    // sees the new selection on screen.
                    selectItem(item);
                    itemClickListener.onItemSelected(item);
                }
            });
            // This click is on the row view itself, separate from the inner layout click that
            // triggers onSelected.
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onRowClick(v);
                }
            });
            // Only the last row hides its divider; with three types, i = 2 matches size - 1 = 2.
            if (shipTypes.size() - 1 == i) {
                item.setBottomLineVisible(false);
            }
            // Rows are matched by id, not by object identity, so a selection from another snapshot
            // instance still checks the right row; a null selection leaves every row unchecked.
            if (selectedShipType != null && selectedShipType.getId() == shipTypes.get(i).getId()) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
            items.add(item);
        }
    }

    /**
     * Compares rows by reference, so exactly the given row ends up checked and all others
     * unchecked.
     */
    private void selectItem(ShipeTypeListItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != item) {
                items.get(i).setCheck(false);
            } else {
                items.get(i).setCheck(true);
            }
        }
    }

    public void setOnShipTypeItemClickListener(OnShipTypeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static interface OnShipTypeItemClickListener {
        /**
         * 当指定的配送条目行被击中时发生
         *
         * @param item 对应的条目
         */
        void onItemSelected(ShipeTypeListItem item);

        void onHelpClick(View v);

        void onRowClick(View v);
    }
}
