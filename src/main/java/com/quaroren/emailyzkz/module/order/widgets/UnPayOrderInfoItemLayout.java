/*
 * Shows one unpaid-order entry: a state row with an order-modify button, the payment way, the
 * order number and the creation time. bind builds a BillInfoHolder that resolves every label,
 * color and value from this view's resources and the bill once, then four bind* methods push them
 * into custom item layouts found in the inflated view. A tap on the state row's button is
 * forwarded to the ItemClickListener, which is read at click time and may be set before or after
 * bind.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.DateFormatter;
import com.quaroren.net.order.response.UserBillInfo;

import java.util.Date;

/**
 * 待支付订单信息项。
 */
public class UnPayOrderInfoItemLayout extends LinearLayout {
    private BillInfoHolder itemData;

    /**
     * Receives taps on the state button; while it is null those taps are ignored.
     */
    private ItemClickListener itemListener;

    private android.view.View.OnClickListener onClickListener;

    public UnPayOrderInfoItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public UnPayOrderInfoItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnPayOrderInfoItemLayout(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflates into this view so the child item layouts exist before bind looks them up.
        inflate(context, R.layout.unpay_order_info_item_layout, this);
    }

    public void bind(UserBillInfo userBillInfo) {
        // The holder reads resources through this view, and the bill must not be null since
        // initBillNo and initCreateTime call methods on it.
        this.itemData = new BillInfoHolder(userBillInfo, this);
        this.onClickListener = onClickListener;
        bindStateButton();
        bindPayWay();
        bindOrderNo();
        bindOrderTime();
    }

    private void bindStateButton() {
        BoderLeftTvRightBtnItemLayout stateButton = BoderLeftTvRightBtnItemLayout.class
                .cast(findViewById(R.id.uoiil_state_blail));

        // The holder's constructor calls select(), so selected is true and the detailed row with
        // the modify button is bound.
        if (itemData.isSelected()) {
            stateButton.bindDetailed(itemData.getStateText(), itemData.getNoPayText(), itemData.getStateColor(), itemData.getModifyText(), itemData.getTextColor(), itemData.getBtnBackground(), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        // Forwards the tapped view only; the bill data is not passed along.
                        itemListener.onItemClick(v);
                    }
                }
            });
        } else {
            stateButton.bindBasic(itemData.getStateText(), itemData.getNoPayText(), itemData.getStateColor());
        }
    }

    private void bindPayWay() {
        BorderLeftAlignItemLayout payWayItem = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.uoiil_pay_way_blail));
        // The pay way row always shows the same resource text, whatever the bill.
        payWayItem.bind(itemData.getPayWayText(), itemData.getWxPayText());
    }

    private void bindOrderNo() {
        BorderLeftAlignItemLayout orderNoItem = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.uoiil_order_no_blail));
        orderNoItem.bind(itemData.getOrderNoLabel(), itemData.getBillNo());
    }

    private void bindOrderTime() {
        BorderLeftAlignItemLayout orderTimeItem = BorderLeftAlignItemLayout.class.cast(findViewById(R.id.uoiil_order_time_blail));
        orderTimeItem.bind(itemData.getTimeLabel(), itemData.getCreateTime());
    }

    /**
     * 订单信息项单击事件的监听器。
     */
    public interface ItemClickListener {
        void onItemClick(View v);
    }

    public void setUnPayOrderInfoItemLayoutOnClickListener(ItemClickListener l) {
        this.itemListener = l;
    }

    /**
     * 数据的辅助类，自带缓存到field的功能。
     */
    private static class BillInfoHolder {
        private UserBillInfo billInfo;
        private Resources resources;

        private String stateText;

        private int stateColor;
        private String noPayText;
        private String modifyText;

        private int textColor;
        private int btnBackground;

        private boolean selected;

        private String payWayText;
        private String wxPayText;

        private String orderNoLabel;
        private String timeLabel;

        private String billNo;
        private String createTime;

        /**
         * Fills every field eagerly in the constructor, so the getters are plain reads; the state
         * fields come first and select() marks the entry selected before the row texts are
         * prepared.
         */
        private BillInfoHolder(UserBillInfo userBillInfo, View targetView) {
            this.billInfo = userBillInfo;
            // Resources are taken from the target view, so the holder never keeps the view itself.
            this.resources = targetView.getResources();

            initStateText();
            initNoPayText();
            initStateColor();
            initModifyText();
            initTextColor();
            initBtnBackground();
            select();

            initPayWayText();
            initWxPayText();

            initOrderNoLabel();
            initBillNo();

            initTimeLabel();
            initCreateTime();
        }

        private String getStateText() {
            return this.stateText;
        }

        private void initStateText() {
            this.stateText = resources.getString(R.string.order_item_style);
        }

        private String getNoPayText() {
            return this.noPayText;
        }

        private void initNoPayText() {
            this.noPayText = resources.getString(R.string.order_noPay);
        }

        private int getStateColor() {
            return this.stateColor;
        }

        private void initStateColor() {
            // Colors are resolved to color values here, while the button background below is kept
            // as a drawable resource id.
            this.stateColor = resources.getColor(R.color.tone_secondery1);
        }

        private String getModifyText() {
            return this.modifyText;
        }

        private void initModifyText() {
            this.modifyText = resources.getString(R.string.modify_order_detail);
        }

        public int getBtnBackground() {
            return btnBackground;
        }

        public void initBtnBackground() {
            this.btnBackground = R.drawable.btn_default;
        }

        public int getTextColor() {
            return textColor;
        }

        public void initTextColor() {
            this.textColor = resources.getColor(R.color.tone_text1);
        }

        private String getPayWayText() {
            return this.payWayText;
        }

        private void initPayWayText() {
            this.payWayText = resources.getString(R.string.settle_choose_payments);
        }

        private String getWxPayText() {
            return this.wxPayText;
        }

        private void initWxPayText() {
            this.wxPayText = resources.getString(R.string.wx_pay);
        }

        private String getOrderNoLabel() {
            return this.orderNoLabel;
        }

        private void initOrderNoLabel() {
            this.orderNoLabel = resources.getString(R.string.order_item_no);
        }

        private String getBillNo() {
            return this.billNo;
        }

        private void initBillNo() {
            // Copied as returned by the bill, with no formatting.
            this.billNo = billInfo.getBillNo();
        }

        private String getTimeLabel() {
            return this.timeLabel;
        }

        private void initTimeLabel() {
            this.timeLabel = resources.getString(R.string.order_item_time);
        }

        private String getCreateTime() {
            return this.createTime;
        }

        private void initCreateTime() {
            // The bill's create date goes through the Date constructor and is formatted to seconds
            // precision by DateFormatter; the holder keeps only the resulting string.
            this.createTime = DateFormatter.formatDateTimeSeconds(new Date(billInfo.getCreateDate()));
        }

        public boolean isSelected() {
            return selected;
        }

        public void select() {
            // Called once by the constructor; no code here clears the flag.
            this.selected = true;
        }
    }
}
