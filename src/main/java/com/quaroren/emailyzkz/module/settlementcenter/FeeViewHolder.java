/*
 * Binds a bill's fee summary into a settlement row and lets the user expand or collapse the fee
 * breakdown. The constructor records the ship type, finds the views and then binds the bill. bind
 * stores the order count, shipping amount and ship type, sums the per-order handling and print
 * fees, and refreshTexts writes them out. The ship type decides both which detail row a tap
 * toggles and how the total is computed, so shipTypeId and the fee fields are shared by the click
 * listener and updateTotalFee.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;

import java.text.DecimalFormat;
import java.util.List;

public class FeeViewHolder {
    private View rootView;
    /**
     * 是否展开了
     */
    private boolean expanded;
    /**
     * 本单总费用
     */
    private TextView totalCostText;
    private ImageView arrowIcon;
    public RelativeLayout arrowLayout;
    /**
     * 本单订单总数
     */
    private TextView orderCountText;

    /**
     * 图片印刷费的行列表
     */
    public View printFeeRow;

    /**
     * 邮寄费的行列表
     */
    public View psFeeRow;


    /**
     * 服务费的行列表
     */
    public View jsServiceRow;

    /**
     * 自助纸质订单凭条的行列表
     */
    private View selfhelpFeeRow;

    /**
     * 邮寄费
     */
    private TextView psFeeText;
    /**
     * 图片印刷费
     */
    private TextView printFeeText;
    /**
     * 服务合计费用
     */
    private TextView jsServiceText;
    /**
     * 服务合计label
     */
    private TextView jsServiceLabel;

    /**
     * 自助纸质费用
     */
    private TextView selfhelpFeeText;

    /**
     * 自助打印纸质label
     */
    private TextView selfhelpFeeLabel;

    /**
     * This is the sum of each order's handle amount from its certificate photo info, and it is
     * reset to 0 before every sum.
     */
    private float handleFeeSum;
    /**
     * This is the sum of every order's print amount, recomputed on each bind.
     */
    private float printFeeSum;
    /**
     * 发货费用
     */
    private float shipAmount;

    /**
     * Compared against ShipTypeEnum ids, this chooses the rows a tap toggles and the formula for
     * the total.
     */
    private long shipTypeId;

    private int orderCount = 0;//本单订单总数
    private float totalFee;//服务费加发货费
    private String currencySymbol; //币种符号
    private DecimalFormat feeFormat;
    private Resources resources;

    /**
     * billInfo and its ship info must be non-null here. The ship type is read before initViews
     * because initViews ends with a simulated click that needs it to open the matching row.
     */
    public FeeViewHolder(View root, UserBillInfo billInfo) {
        this.rootView = root;
        this.expanded = false;
        this.resources = rootView.getResources();
        this.shipTypeId = billInfo.getShipInfo().getShipTypeId();
        initViews();
        bind(billInfo);
    }

    private void initViews() {
        {
            this.currencySymbol = resources.getString(R.string.symbol);
            // The pattern always gives two decimals, so 12.5 formats as 12.50 and 0 as 0.00.
            this.feeFormat = new DecimalFormat("0.00");
        }
        {
            this.totalCostText = (TextView) this.rootView.findViewById(R.id.sci_tv_each_contain_total_cost);
            this.arrowIcon = (ImageView) this.rootView.findViewById(R.id.sci_tv_each_contain_img);
            this.arrowIcon.setImageResource(R.drawable.icon_arrow1);
            this.orderCountText = (TextView) this.rootView.findViewById(R.id.sci_tv_each_contain_order_total_number);
            this.arrowLayout = RelativeLayout.class.cast(this.rootView.findViewById(R.id.rl_arrow));
            this.arrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Express bills toggle the print-fee and mailing-fee rows together, while the
                    // other two known types toggle a single row each.
                    if(shipTypeId == ShipTypeEnum.EXPRESS.getId()){
                        if (expanded) {
                            arrowIcon.setImageResource(R.drawable.icon_arrow1);
                            printFeeRow.setVisibility(View.GONE);
                            psFeeRow.setVisibility(View.GONE);
                            expanded = false;
                        } else {
                            arrowIcon.setImageResource(R.drawable.icon_arrow2);
                            printFeeRow.setVisibility(View.VISIBLE);
                            psFeeRow.setVisibility(View.VISIBLE);
                            expanded = true;
                        }
                    } else if (shipTypeId == ShipTypeEnum.NO_PRINT.getId()) {
                        if (expanded) {
                            expanded = false;
                            jsServiceRow.setVisibility(View.GONE);
                            arrowIcon.setImageResource(R.drawable.icon_arrow1);
                        } else {
                            jsServiceRow.setVisibility(View.VISIBLE);
                            arrowIcon.setImageResource(R.drawable.icon_arrow2);
                            expanded = true;
                        }
                    } else if (shipTypeId == ShipTypeEnum.SELT_PRINT.getId()){//自助打印纸质

                        if (expanded) {
                            expanded = false;
                            selfhelpFeeRow.setVisibility(View.GONE);
                            arrowIcon.setImageResource(R.drawable.icon_arrow1);
                        } else {
                            selfhelpFeeRow.setVisibility(View.VISIBLE);
                            arrowIcon.setImageResource(R.drawable.icon_arrow2);
                            expanded = true;
                        }
                    }
                }
            });
        }
        {
            // The rows are looked up after the listener is set. This works because the listener
            // only reads them when a click happens, and the first click comes after this block.
            this.psFeeRow = this.rootView.findViewById(R.id.sci_brl_psfee);
            this.printFeeRow = this.rootView.findViewById(R.id.sci_brl_printfee);
            this.jsServiceRow = this.rootView.findViewById(R.id.sci_brl_js_service);
            //自助纸质订单汇总费用的行列表
            this.selfhelpFeeRow = this.rootView.findViewById(R.id.sci_brl_selfhelpmachine_printfee);
        }

        {
            this.psFeeText = TextView.class.cast(this.psFeeRow.findViewById(R.id.sci_tv_psfee));//邮寄费用

            this.jsServiceText = TextView.class.cast(this.jsServiceRow.findViewById(R.id.sci_tv_js_service));//服务合计
            this.jsServiceLabel = TextView.class.cast(this.jsServiceRow.findViewById(R.id.billitem_lb_jsservice_lab));

            //自助打印纸质文字描述
           this.selfhelpFeeLabel = TextView.class.cast(this.selfhelpFeeRow.findViewById(R.id.sci_tv_selfhelpmachine_printfee_lb));
            this.printFeeText = TextView.class.cast(this.printFeeRow.findViewById(R.id.sci_tv_printfee));//印刷费用

            //自助打印纸质费
           this.selfhelpFeeText = TextView.class.cast(this.selfhelpFeeRow.findViewById(R.id.sci_tv_selfhelpmachine_printfee));

            // Every row starts hidden, so the click below opens exactly the rows for the bill's
            // ship type.
            this.jsServiceRow.setVisibility(View.GONE);
            this.printFeeRow.setVisibility(View.GONE);
            this.psFeeRow.setVisibility(View.GONE);
            this.selfhelpFeeRow.setVisibility(View.GONE);
        }
        // The simulated click flips expanded from false to true. The breakdown therefore starts
        // open for the three known ship types and stays hidden for any other.
        this.arrowLayout.performClick();

    }

    private void refreshTexts() {
        this.printFeeText.setText(this.currencySymbol + this.feeFormat.format(this.printFeeSum));
        // The mailing-fee text shows totalFee, which is the handling fees plus shipping, not
        // shipAmount alone.
        this.psFeeText.setText(this.currencySymbol + this.feeFormat.format(this.totalFee));
        this.orderCountText.setText((this.resources.getString(R.string.string_common) + this.orderCount + this.resources.getString(R.string.string_portion)));
        // This runs last because it reads the sums and the order count set above.
        this.updateTotalFee();

    }


    /**
     * A null bill is ignored and the previous values stay. Otherwise the order matters:
     * sumHandleFee reads the orderCount and shipAmount set just above, and refreshTexts needs both
     * sums.
     */
    public void bind(UserBillInfo billInfo) {
        if (billInfo != null) {
            List<UserOrderInfo> orderInfo = billInfo.getOrderInfos();
            this.orderCount = orderInfo.size();
            this.shipAmount = billInfo.getShipInfo().getShipAmount();
            this.shipTypeId = billInfo.getShipInfo().getShipTypeId();
            this.sumHandleFee(orderInfo);
            this.sumPrintFee(orderInfo);
            this.refreshTexts();
        }
    }

    private void sumHandleFee(List<UserOrderInfo> orderInfo) {
        this.handleFeeSum = 0;
        // The loop bound is orderCount, which bind sets to the list size before calling this.
        for (int i = 0; i < this.orderCount; i++) {
            this.handleFeeSum += orderInfo.get(i).getCertPhotoInfo().getHandleAmount();
        }
        // For example, handle amounts of 10 and 15 with a shipping amount of 8 give handleFeeSum
        // 25 and totalFee 33.
        this.totalFee = this.handleFeeSum + this.shipAmount;
    }

    private void sumPrintFee(List<UserOrderInfo> orderInfo) {
        this.printFeeSum = 0;
        for (int i = 0; i < this.orderCount; i++) {
            // With two orders that each print 5, printFeeSum becomes 10.
            this.printFeeSum += orderInfo.get(i).getPrintSumAmount();
        }
    }

    /**
     * The total depends on the ship type. No-print and self-print bills total the handling fees
     * only, express bills add print, handling and shipping, and an unknown type shows 0.00.
     */
    private void updateTotalFee() {
        float totalCost = 0.00f;
        if (shipTypeId == ShipTypeEnum.NO_PRINT.getId()){//照片
            totalCost = handleFeeSum;
            this.jsServiceText.setText(this.currencySymbol + this.feeFormat.format(handleFeeSum));//服务费合计
            // The label ends with the order count in full-width parentheses, for example x2 for
            // two orders.
            this.jsServiceLabel.setText(resources.getString(R.string.billitem_lb_jsservice) + "（x"+orderCount+"）：");
        }
        else if (shipTypeId == ShipTypeEnum.EXPRESS.getId()){//邮寄证件
            // For example, a printFeeSum of 10 and a totalFee of 33 give 43, shown as the currency
            // symbol followed by 43.00.
            totalCost = this.printFeeSum + this.totalFee;
        }
        else if (shipTypeId == ShipTypeEnum.SELT_PRINT.getId()){//自助打印纸质
            totalCost = handleFeeSum;
            this.selfhelpFeeText.setText(this.currencySymbol + this.feeFormat.format(handleFeeSum));//服务费合计
            this.selfhelpFeeLabel.setText(resources.getString(R.string.billitem_lb_shotfuwufei) + "（x"+orderCount+"）：");
        }
        this.totalCostText.setText(this.currencySymbol + this.feeFormat.format(totalCost));
    }

}
