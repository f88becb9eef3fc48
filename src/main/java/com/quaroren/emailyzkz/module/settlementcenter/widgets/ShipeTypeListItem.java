/*
 * Displays one shipping-type row. The first bind looks up the inflated child views and wires two
 * click listeners. Every bind then fills the title, the optional district text and the help icon
 * from an OrderSnapshot. Clicks on the row body and on the help icon go to the ItemClickListener.
 * The owning list sets the check state and bottom divider after binding.
 */
package com.quaroren.emailyzkz.module.settlementcenter.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.response.OrderSnapshot;

public class ShipeTypeListItem extends LinearLayout {
    /**
     * Stays true until the first bind has looked up the child views; later binds skip the lookups
     * and the listener wiring.
     */
    private boolean initialized = true;
    private TextView districtTextView;
    private TextView titleTextView;
    private ImageView helpImageView;
    private View bottomLine;
    private CheckBox checkBox;
    private OrderSnapshot shipType;
    private ItemClickListener itemClickListener;

    public ShipeTypeListItem(Context context) {
        this(context, null);
    }

    public ShipeTypeListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipeTypeListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.shipe_type_list_layout_item, this);
    }

    /**
     * The district line is hidden when the extra text is null or empty, so no blank gap is left;
     * the help icon shows only when isSelfPrint is true.
     */
    public void bind(OrderSnapshot shipType, boolean isSelfPrint) {
        if (initialized) {
            districtTextView = (TextView) this.findViewById(R.id.stlli_self_print_district_tv);
            titleTextView = (TextView) this.findViewById(R.id.stlli_title_tv);
            helpImageView = (ImageView) this.findViewById(R.id.stlli_self_print_help_iv);
            bottomLine = this.findViewById(R.id.stlli_bottomline);
            checkBox = (CheckBox) this.findViewById(R.id.stlli_self_print_checkbox);
            // A click on the inner row layout means choosing this shipping type, which is kept
            // apart from the help icon's click.
            findViewById(R.id.shipe_type_list_layout_item_layout).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onSelected();
                }
            });
            initialized = false;
            helpImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onHelpClick(v);
                }
            });
        }
        this.shipType = shipType;
        if (TextUtils.isEmpty(shipType.getExtra())) {
            districtTextView.setVisibility(GONE);
        } else {
            districtTextView.setVisibility(VISIBLE);
            districtTextView.setText(shipType.getExtra());
        }
        titleTextView.setText(shipType.getCode());

        if (isSelfPrint) {
            helpImageView.setVisibility(VISIBLE);
        } else {
            helpImageView.setVisibility(GONE);
        }
    }

    /**
     * Uses bottomLine, which the first bind looks up, so this method and setCheck must be called
     * after bind.
     */
    public void setBottomLineVisible(boolean isVisible) {
        if (isVisible) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }

    public void setCheck(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public OrderSnapshot getShipType() {
        return shipType;
    }

    /**
     * Replaces any earlier listener. Both click handlers read this field when the click happens,
     * so it can be set after bind.
     */
    public void setOnShipeTypeListItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public static interface ItemClickListener {
        void onHelpClick(View v);

        void onSelected();
    }
}
