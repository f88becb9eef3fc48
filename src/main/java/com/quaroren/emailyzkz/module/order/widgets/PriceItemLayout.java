/*
 * Shows a bill's fee breakdown as rows of title and amount. bind builds a PriceData snapshot from
 * a UserBillInfo, fills the service, print, technology, total and shot rows, then shows or hides
 * rows by ship type. PriceData builds every title and currency string once, prefixing the resource
 * currency symbol and formatting with two decimals. Express shows the service and print fees,
 * NO_PRINT the technology fee and SELT_PRINT the shot fee, and the total row is never hidden here.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserBillShipInfo;
import com.quaroren.net.order.response.UserOrderInfo;

import java.text.DecimalFormat;
import java.util.List;

public class PriceItemLayout extends LinearLayout {

    private PriceData priceData;

    /**
     * Set by the bind methods and read later by updateVisibility, so they stay null until bind has
     * run once.
     */
    private BorderBothAlignItemLayout serveItem;
    private BorderBothAlignItemLayout printItem;
    private BorderBothAlignItemLayout technologyServiceItem;
    private BorderBothAlignItemLayout shotServiceItem;

    public PriceItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public PriceItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceItemLayout(Context context) {
        this(context, null);
    }

    private void init(final Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.price_item_layout, this);
    }

    /**
     * The order matters only for updateVisibility, which needs all four row fields set before it
     * runs.
     */
    public void bind(UserBillInfo billInfo) {
        priceData = new PriceData(billInfo, this);
        bindServeItem();
        bindPrintItem();
        bindTechnologyItem();
        bindTotalItem();
        bindShotItem();
        updateVisibility();
    }

    private void bindServeItem() {
        serveItem = (BorderBothAlignItemLayout) findViewById(R.id.pil_serve_bbail);
        serveItem.bind(priceData.getServeTitle(), priceData.getServeFee());
    }

    private void bindPrintItem() {
        printItem = (BorderBothAlignItemLayout) findViewById(R.id.pil_print_bbail);
        printItem.bind(priceData.getPrintTitle(), priceData.getPrintFee());
    }

    private void bindTechnologyItem() {
        technologyServiceItem = (BorderBothAlignItemLayout) findViewById(R.id.pil_technology_service_bbail);
        technologyServiceItem.bind(priceData.getTechnologyTitle(), priceData.getTechnologyFee());
    }

    private void bindShotItem() {
        shotServiceItem = (BorderBothAlignItemLayout) findViewById(R.id.pil_shot_service_bbail);
        shotServiceItem.bind(priceData.getShotTitle(), priceData.getShotFee());
    }

    /**
     * With no ship info or a ship type outside these three, every row keeps its visibility from
     * the layout or from an earlier bind.
     */
    private void updateVisibility() {
        final View line = findViewById(R.id.pil_print_top_line);
        if (priceData.getShipInfo() == null)
            return;
        if (priceData.getShipInfo().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
            serveItem.setVisibility(VISIBLE);
            printItem.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
            technologyServiceItem.setVisibility(GONE);
            shotServiceItem.setVisibility(GONE);
        } else if (priceData.getShipInfo().getShipTypeId() == ShipTypeEnum.NO_PRINT.getId()) {
            serveItem.setVisibility(GONE);
            printItem.setVisibility(GONE);
            line.setVisibility(GONE);
            shotServiceItem.setVisibility(GONE);
            technologyServiceItem.setVisibility(VISIBLE);
        } else if (priceData.getShipInfo().getShipTypeId() == ShipTypeEnum.SELT_PRINT.getId()) {
            serveItem.setVisibility(GONE);
            printItem.setVisibility(GONE);
            line.setVisibility(GONE);
            technologyServiceItem.setVisibility(GONE);
            shotServiceItem.setVisibility(VISIBLE);
        }
    }

    private void bindTotalItem() {
        final BorderBothAlignItemLayout totalItem = (BorderBothAlignItemLayout) findViewById(R.id.pil_total_bbail);
        // Only the total row gets a separate content text colour.
        totalItem.setContentTvColor(getResources().getColor(R.color.tone_secondery1));
        totalItem.bind(priceData.getTotalTitle(), priceData.getTotalFee());
    }

    public String getTotalFee() {
        // Returns an empty string before the first bind instead of dereferencing a null snapshot.
        return priceData != null ? priceData.getTotalFee() : "";
    }

    private static class PriceData {

        private UserBillInfo billInfo;
        private List<UserOrderInfo> orderInfos;
        private int orderCount;
        private Resources resources;
        private String symbol;
        private DecimalFormat formatter;

        private String serveTitle;
        private String serveFee;

        private String printTitle;
        private String printFee;

        private String technologyTitle;
        private String technologyFee;

        private String shotTitle;
        private String shotFee;

        private UserBillShipInfo shipInfo;
        private String totalTitle;
        private String totalFee;

        /**
         * Expects the bill to have a non-null order list; it is dereferenced here and in the fee
         * computations. The ship info may be null.
         */
        private PriceData(UserBillInfo billInfo, View caller) {
            resources = caller.getResources();
            symbol = resources.getString(R.string.symbol);
            // The pattern 0.00 always prints two decimals and at least one integer digit, so 7
            // becomes 7.00 and 0.5 becomes 0.50.
            formatter = new DecimalFormat("0.00");
            this.billInfo = billInfo;
            orderInfos = billInfo.getOrderInfos();
            orderCount = orderInfos.size();

            initServeTitle();
            computeServeFee();

            computePrintTitle();
            computePrintFee();

            loadShipInfo();

            initTotalTitle();
            computeTotalFee();

            computeShotFee();
            computeShotTitle();
            computeTechnologyTitle();
            computeTechnologyFee();

        }

        private String getServeTitle() {
            return serveTitle;
        }

        private void initServeTitle() {
            serveTitle = resources.getText(R.string.order_details_certInfo_serviceCharge).toString();
        }

        private String getServeFee() {
            return serveFee;
        }

        /**
         * The handle amounts are summed into an int, so any fractional part of each amount is
         * dropped before the shipping amount (none without ship info) is added. For example, 2
         * orders at 10 plus shipping 8 gives "¥18.00" when the symbol string is "¥".
         */
        private void computeServeFee() {
            int fee = 0;
            for (int i = 0; i < orderCount; i++) {
                fee += orderInfos.get(i).getCertPhotoInfo().getHandleAmount();
            }
            serveFee = symbol + formatter.format(fee + (billInfo.getShipInfo() != null ? billInfo.getShipInfo().getShipAmount() : 0));
        }

        private String getPrintTitle() {
            return printTitle;
        }

        private void computePrintTitle() {
            int printCount = 0;
            for (int i = 0; i < orderCount; i++) {
                printCount += orderInfos.get(i).getPrintNum();
            }
            // Takes one print per order off the total when the sum allows it. For example, 3
            // orders printing 2, 1 and 1 sum to 4 and show x1, while 2 orders summing to 1 stay at
            // x1 because 1 is below 2.
            printCount = printCount >= orderCount ? printCount - orderCount : printCount;
            StringBuffer sbf = new StringBuffer();
            sbf.append(resources.getString(R.string.c_handle_printprince)).append("(x").append(printCount).append(")")
                    .append(":");
            printTitle = sbf.toString();
        }

        private String getPrintFee() {
            return printFee;
        }

        private void computePrintFee() {
            int fee = 0;
            for (int i = 0; i < orderCount; i++) {
                // The sum is held in an int, so the formatted print fee always ends in .00; for
                // example, 12 becomes 12.00.
                fee += orderInfos.get(i).getPrintSumAmount();
            }
            printFee = symbol + formatter.format(fee);
        }

        public String getTechnologyTitle() {
            return technologyTitle;
        }

        /**
         * The count shown is the number of orders, not the number of printed copies.
         */
        public void computeTechnologyTitle() {
            StringBuffer sbf = new StringBuffer();
            sbf.append(resources.getString(R.string.billitem_lb_jsservice)).append("(x").append(orderCount).append(")")
                    .append(":");
            technologyTitle = sbf.toString();
        }

        public String getTechnologyFee() {
            return technologyFee;
        }

        /**
         * Sums the same handle amounts as the service fee but without shipping. For any one ship
         * type, updateVisibility shows only one of the service, technology and shot rows.
         */
        public void computeTechnologyFee() {
            int fee = 0;
            for (int i = 0; i < orderCount; i++) {
                fee += orderInfos.get(i).getCertPhotoInfo().getHandleAmount();
            }
            technologyFee = symbol + formatter.format(fee);
        }

        public String getShotFee() {
            return shotFee;
        }

        /**
         * Produces the same sum as computeTechnologyFee; the two rows differ only in their titles.
         */
        public void computeShotFee() {
            int fee = 0;
            for (int i = 0; i < orderCount; i++) {
                fee += orderInfos.get(i).getCertPhotoInfo().getHandleAmount();
            }
            shotFee = symbol + formatter.format(fee);
        }

        public String getShotTitle() {
            return shotTitle;
        }

        public void computeShotTitle() {
            StringBuffer sbf = new StringBuffer();
            sbf.append(resources.getString(R.string.billitem_lb_shotfuwufei)).append("(x").append(orderCount).append(")")
                    .append(":");
            shotTitle = sbf.toString();
        }

        private UserBillShipInfo getShipInfo() {
            return shipInfo;
        }

        /**
         * Stored so updateVisibility can test it for null; computeServeFee reads the bill's ship
         * info directly instead.
         */
        private void loadShipInfo() {
            shipInfo = this.billInfo.getShipInfo();
        }

        private String getTotalTitle() {
            return totalTitle;
        }

        private void initTotalTitle() {
            totalTitle = resources.getString(R.string.order_noPay_item_total).toString();
        }

        private String getTotalFee() {
            return totalFee;
        }

        private void computeTotalFee() {
            // The total comes from the bill's own amount and is not computed by adding the rows
            // above.
            totalFee = symbol + formatter.format(this.billInfo.getAmount());
        }
    }
}
