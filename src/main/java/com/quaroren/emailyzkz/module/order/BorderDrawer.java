/*
 * Binds the bottom bar of the unpaid order list to MyOrderNoPayFragment.BillActions. The pay
 * button calls paySelected, and refresh reads the selected count and total price to redraw the
 * bar. The constructor refreshes once so the bar starts out correct, and refresh has to be called
 * again after each selection change to stay current.
 */
package com.quaroren.emailyzkz.module.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

import java.text.DecimalFormat;

/**
 * 未付款订单列表底部栏：显示所选订单的合计金额和数量，“合并支付”支付所选订单。
 */
class BorderDrawer {
    private final View bottomPanel;
    private final MyOrderNoPayFragment.BillActions actions;
    private final TextView totalView;
    private final Button payButton;

    BorderDrawer(View bottomPanel, final MyOrderNoPayFragment.BillActions actions) {
        this.bottomPanel = bottomPanel;
        this.actions = actions;
        totalView = (TextView) bottomPanel.findViewById(R.id.mnn_tv_total);
        payButton = (Button) bottomPanel.findViewById(R.id.mnn_btn_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.paySelected();
            }
        });
        refresh();
    }

    void refresh() {
        int count = actions.getSelectedCount();
        String symbol = bottomPanel.getResources().getString(R.string.symbol);
        totalView.setText(bottomPanel.getResources().getString(R.string.order_noPay_item_total) + symbol
                + new DecimalFormat("0.00").format(actions.getTotalPrice()));
        payButton.setText(bottomPanel.getResources().getString(R.string.sumPay) + "(" + count + ")");
        payButton.setEnabled(count > 0);
        // With no selection the button is disabled and the whole bar hidden; with a count of 3,
        // the button shows the pay label followed by "(3)".
        bottomPanel.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
