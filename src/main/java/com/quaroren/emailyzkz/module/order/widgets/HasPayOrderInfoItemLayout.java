/*
 * Renders one bill as a list row. bindOrder builds an OrderData snapshot from a UserBillInfo, then
 * fills four rows: a header/state row with an optional action button, and three title/value rows
 * for payment method, bill number and creation time. OrderData computes every label, colour and
 * flag in its constructor from the bill's numeric state (3, 2 or anything else) and from its ship
 * type, so the bind methods only read getters. Button taps go to an OnOrderClickListener, which
 * can be set before or after binding. bindOrder must run before the row is shown, because the bind
 * methods dereference orderData.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.DateFormatter;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;

import java.util.Date;

public class HasPayOrderInfoItemLayout extends LinearLayout {

    /**
     * Read when a tap happens, not when the button is bound, so a listener set after bindOrder
     * still receives clicks; while it is null, taps do nothing.
     */
    private OnOrderClickListener clickListener;
    /**
     * Replaced on each bindOrder call; the click handler reads whichever snapshot is current at
     * tap time.
     */
    private OrderData orderData;

    public HasPayOrderInfoItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public HasPayOrderInfoItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HasPayOrderInfoItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row's child views into this layout; the bind methods find those children by id,
     * so they rely on this layout having been inflated first.
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.haspay_order_info_item_layout, this);
    }

    /**
     * Replaces the previous snapshot and rewrites all four rows from the new bill, so a recycled
     * row can be rebound by calling this again.
     */
    public void bindOrder(final UserBillInfo info) {
        orderData = new OrderData(info, this);
        bindStateButton();
        bindPayWay();
        bindOrderNo();
        bindOrderTime();
    }

    /**
     * Picks between the two bind variants using the snapshot's button flag. Cancelled (state 3)
     * and paid bills get only header, state text and colour. State 2 and every other unpaid state
     * also get a button with its text, colour, background and tap handler.
     */
    private void bindStateButton() {
        final BoderLeftTvRightBtnItemLayout btnItemLayout = BoderLeftTvRightBtnItemLayout.class.cast(findViewById(R.id.hoiil_state_blail));
        if (orderData.isButtonVisible()) {
            btnItemLayout.bindDetailed(orderData.getHeaderText(), orderData.getStateText(), orderData.getStateColor(), orderData.getButtonText(), orderData.getButtonTextColor(), orderData.getButtonBackground(), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both action checks use the raw state code, not the paid flag; paid bills
                    // take the bindBasic path and get no handler. State 2 goes to the primary
                    // callback, and any state other than 2 or 3 goes to the secondary one.
                    if (clickListener != null) {
                        if (orderData.isPrimaryAction()) {
                            clickListener.onPrimaryClick(view);
                        } else if (orderData.isSecondaryAction()) {
                            clickListener.onSecondaryClick(view);
                        }
                    }
                }
            });
        } else {
            btnItemLayout.bindBasic(orderData.getHeaderText(), orderData.getStateText(), orderData.getStateColor());
        }
    }

    /**
     * Holds the display values for one bill, all filled in by the constructor. The label getters
     * return stored fields, while the two action checks read the bill's state at call time.
     */
    private static class OrderData {
        private enum StateEnum {CANCELED, SHIPPED, UNSHIPPED, HASPAY}

        private StateEnum state;
        private String headerText;
        private String stateText;
        private int stateColor;
        private String buttonText;
        private int buttonTextColor;
        private int buttonBackground;
        private boolean buttonVisible;
        private String payWayTitle;
        private String payWayValue;
        private String orderNoTitle;
        private String orderNo;
        private String timeTitle;
        private String orderTime;
        private UserBillInfo billInfo;
        private Resources resources;

        /**
         * Keeps the view's Resources for the string and colour lookups. Each init call reads only
         * the bill and the resources, never another field, so their order does not change the
         * result.
         */
        private OrderData(UserBillInfo billInfo, View view) {
            this.billInfo = billInfo;
            resources = view.getResources();

            initState();
            initHeaderText();
            initStateText();
            initStateColor();
            initButtonText();
            initButtonTextColor();
            initButtonBackground();
            initButtonVisible();
            initPayWayTitle();
            initPayWayValue();
            initOrderNoTitle();
            initOrderNo();
            initTimeTitle();
            initOrderTime();

        }

        private String getHeaderText() {
            return headerText;
        }

        private void initHeaderText() {
            headerText = resources.getString(R.string.order_item_style);
        }

        private String getStateText() {
            return stateText;
        }

        /**
         * The paid check runs last and overrides the state. For example, a state-2 bill whose ship
         * type is NO_PRINT shows the paid text instead of the shipped text.
         */
        private void initStateText() {
            if (billInfo.getState() == 3) {
                stateText = resources.getString(R.string.order_cancel);
            } else if (billInfo.getState() == 2) {//发货状态
                stateText = resources.getString(R.string.shipmentsed);
            } else {
                stateText = resources.getString(R.string.noshipments);
                //未发货
            }
            if (isPayed()) {
                stateText = resources.getString(R.string.payEd);
            }
        }

        private int getStateColor() {
            return stateColor;
        }

        /**
         * Unlike the text, the colour has no paid override, so a paid bill keeps the colour of its
         * underlying state code.
         */
        private void initStateColor() {
            if (billInfo.getState() == 3) {
                stateColor = resources.getColor(R.color.tone_text5);
            } else if (billInfo.getState() == 2) {//发货状态
                stateColor = resources.getColor(R.color.tone_text2);
            } else {//未发货
                stateColor = resources.getColor(R.color.tone_secondery2);
            }
        }

        /**
         * Uses the same three-way split and paid override as the state text, mapped onto
         * StateEnum.
         */
        private void initState() {
            if (billInfo.getState() == 3) {
                state = StateEnum.CANCELED;
            } else if (billInfo.getState() == 2) {//发货状态
                state = StateEnum.SHIPPED;
            } else {
                state = StateEnum.UNSHIPPED;
                //未发货
            }
            if (isPayed()) {
                state = StateEnum.HASPAY;
            }
        }

        private String getButtonText() {
            return buttonText;
        }

        /**
         * State 3 leaves buttonText null; the text is passed on only when the button is visible,
         * and that excludes state 3.
         */
        private void initButtonText() {
            if (billInfo.getState() == 3) {
            } else if (billInfo.getState() == 2) {//发货状态
                buttonText = resources.getString(R.string.order_watch_goods);
            } else {
                buttonText = resources.getString(R.string.btn_order_cancel);
                //未发货
            }
            if (isPayed()) {
                buttonText = resources.getString(R.string.modify_order_detail);
            }
        }

        public int getButtonBackground() {
            return buttonBackground;
        }

        /**
         * Stores a drawable resource id, not a colour. State 3 leaves it at 0, and like the text
         * colour it has no paid override.
         */
        public void initButtonBackground() {
            if (billInfo.getState() == 3) {
            } else if (billInfo.getState() == 2) {//发货状态
                buttonBackground = R.drawable.btn_plain_green;
            } else {
                buttonBackground = R.drawable.btn_default;
                //未发货
            }
        }

        public int getButtonTextColor() {
            return buttonTextColor;
        }

        public void initButtonTextColor() {
            if (billInfo.getState() == 3) {
            } else if (billInfo.getState() == 2) {//发货状态
                buttonTextColor = resources.getColor(R.color.tone_secondery2);
            } else {//未发货
                buttonTextColor = resources.getColor(R.color.tone_text1);
            }
        }

        /**
         * Read at tap time from the live bill rather than from a stored field.
         */
        public boolean isPrimaryAction() {
            return billInfo.getState() == 2;
        }

        /**
         * True for every state code other than 2 and 3, such as 0, 1 or 4, matching the else
         * branches of the init methods.
         */
        public boolean isSecondaryAction() {
            return billInfo.getState() != 3 && billInfo.getState() != 2;
        }

        private String getPayWayTitle() {
            return payWayTitle;
        }

        private void initPayWayTitle() {
            payWayTitle = resources.getString(R.string.settle_choose_payments);
        }

        private String getPayWayValue() {
            return payWayValue;
        }

        /**
         * Always the same string resource; nothing from the bill selects the payment method.
         */
        private void initPayWayValue() {
            payWayValue = resources.getString(R.string.wx_pay);
        }

        private String getOrderNoTitle() {
            return orderNoTitle;
        }

        private void initOrderNoTitle() {
            orderNoTitle = resources.getString(R.string.order_item_no);
        }

        private String getOrderNo() {
            return orderNo;
        }

        private void initOrderNo() {
            orderNo = billInfo.getBillNo();
        }

        private String getTimeTitle() {
            return timeTitle;
        }

        private void initTimeTitle() {
            timeTitle = resources.getString(R.string.order_item_time);
        }

        private String getOrderTime() {
            return orderTime;
        }

        private void initOrderTime() {
            // Treats the bill's creation value as milliseconds since the epoch, as Date(long)
            // expects, before formatting it.
            orderTime = DateFormatter.formatDateTimeSeconds(new Date(billInfo.getCreateDate()));
        }

        public boolean isButtonVisible() {
            return buttonVisible;
        }

        /**
         * The paid check comes last, so it wins: a paid state-2 bill hides its button even though
         * state 2 alone would show it.
         */
        public void initButtonVisible() {
            if (billInfo.getState() == 3) {
                buttonVisible = false;
            } else if (billInfo.getState() == 2) {//发货状态
                buttonVisible = true;
            } else {
                buttonVisible = true;
                //未发货
            }
            if (isPayed()) {
                buttonVisible = false;
            }
        }

        //判断是否是已支付状态
        private boolean isPayed() {
            // Paid means the bill has ship info whose type id equals NO_PRINT or SELT_PRINT;
            // missing ship info or any other ship type counts as unpaid, whatever the state code.
            return billInfo.getShipInfo() != null && (billInfo.getShipInfo().getShipTypeId() == ShipTypeEnum.NO_PRINT.getId() || billInfo.getShipInfo().getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId());
        }
    }

    /**
     * Each of the three detail rows pairs a fixed title with one snapshot value through the same
     * BorderLeftAlignItemLayout.bind call.
     */
    private void bindPayWay() {
        final BorderLeftAlignItemLayout aliPayWayLayout = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.hoiil_pay_way_blail));
        aliPayWayLayout.bind(orderData.getPayWayTitle(), orderData.getPayWayValue());
    }

    private void bindOrderNo() {
        final BorderLeftAlignItemLayout aliOrderNoLayout = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.hoiil_order_no_blail));
        aliOrderNoLayout.bind(orderData.getOrderNoTitle(), orderData.getOrderNo());
    }

    private void bindOrderTime() {
        final BorderLeftAlignItemLayout aliTimeLayout = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.hoiil_order_time_blail));
        aliTimeLayout.bind(orderData.getTimeTitle(), orderData.getOrderTime());
    }

    public void setHasPayOrderInfoItemLayoutOnClickListener(OnOrderClickListener listener) {
        clickListener = listener;
    }

    /**
     * The primary callback fires for state 2, and the secondary one for other states except 3. The
     * view passed in is the tapped button.
     */
    public interface OnOrderClickListener {
        void onPrimaryClick(View view);

        void onSecondaryClick(View view);
    }

}
