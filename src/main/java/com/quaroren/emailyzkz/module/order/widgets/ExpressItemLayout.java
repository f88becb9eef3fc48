/*
 * Shows how an order's goods reach the user: the delivery method, plus the receiver, address and
 * remark when they apply, each in one of the bordered row widgets. bind first builds an
 * ExpressInfo, which computes every label, text and flag once from the consignee, the bill and the
 * view's resources. Each bindX step then looks up its row by id and either fills it or hides it.
 * The receiver and address rows appear only when the bill's ship type id equals the EXPRESS id,
 * and a dotted line is shown when there is remark text or the order ships by express.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.Consignee;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserBillShipInfo;
import com.quaroren.util.StringUtils2;

public class ExpressItemLayout extends LinearLayout {

    private ExpressInfo expressInfo;

    public ExpressItemLayout(Context context) {
        this(context, null);
    }

    public ExpressItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.express_item_layout, this);
    }

    public void bind(Consignee consignee, UserBillInfo userBillInfo) {
        // A fresh cache is built on each bind, so values from an earlier order never carry over.
        expressInfo = new ExpressInfo(consignee, userBillInfo, this);
        bindAccWays();
        bindReceiver();
        bindAddress();
        bindRemark();
        bindDotLine();

    }

    private void bindAccWays() {
        BorderBothAlignItemLayout bbail = (BorderBothAlignItemLayout) findViewById(R.id.eil_accways_bbail);
        // The method row is always shown; the other rows depend on the ship type.
        bbail.setVisibility(VISIBLE);
        // When the bill has no ship info, shipTypeName stays null and the row shows an empty
        // content text.
        bbail.bind(expressInfo.getMethodLabel(), expressInfo.getShipTypeName());
    }

    private void bindReceiver() {
        BorderLeftAlignItemLayout blail = (BorderLeftAlignItemLayout) findViewById(R.id.eil_receiver_blail);
        if (expressInfo.isExpress()) {
            blail.setVisibility(VISIBLE);
            blail.bind(expressInfo.getReceiverLabel(), expressInfo.getReceiverText());
        } else {
            // For non-express orders there is no receiver to show, so the row is removed from the
            // layout.
            blail.setVisibility(GONE);
        }
    }

    private void bindAddress() {
        BorderLeftAlignItemLayout blail = (BorderLeftAlignItemLayout) findViewById(R.id.eil_address_blail);
        if (expressInfo.isExpress()) {
            blail.setVisibility(VISIBLE);
            blail.bind(expressInfo.getAddressLabel(), expressInfo.getAddressText());
        } else {
            blail.setVisibility(GONE);
        }
    }

    private void bindRemark() {
        BorderLeftAlignItemLayout blail = (BorderLeftAlignItemLayout) findViewById(R.id.eil_remark_blail);
        // The remark row is never hidden, because loadRemarkText always supplies either the remark
        // or the R.string.nothing fallback.
        blail.bind(expressInfo.getRemarkLabel(), expressInfo.getRemarkText());
    }

    private void bindDotLine() {
        View dotline = findViewById(R.id.dotline);
        if (expressInfo.showDotLine)
            dotline.setVisibility(VISIBLE);
        else
            dotline.setVisibility(GONE);
    }

    /**
     * Cache data
     */

    private static class ExpressInfo {
        /**
         * consignee may be null; the receiver and address loaders check for that, but userBillInfo
         * is read without a check.
         */
        private Consignee consignee;
        private Resources resources;
        private UserBillInfo userBillInfo;

        private String methodLabel;
        private String shipTypeName;
        private String receiverLabel;
        private String receiverText;
        private String addressLabel;
        private String addressText;
        private String remarkLabel;
        private String remarkText;
        private boolean isExpress;
        private boolean showDotLine;

        /**
         * computeDotLineVisible reads remarkText and isExpress, so it has to run after
         * loadRemarkText and loadExpress; the other loads can run in any order.
         */
        private ExpressInfo(Consignee consignee, UserBillInfo userBillInfo, View view) {
            this.consignee = consignee;
            this.resources = view.getResources();
            this.userBillInfo = userBillInfo;
            loadMethodLabel();
            loadShipTypeName();
            loadReceiverLabel();
            loadReceiverText();
            loadAddressLabel();
            loadAddressText();
            loadRemarkLabel();
            loadRemarkText();
            loadExpress();
            computeDotLineVisible();
        }

        private String getMethodLabel() {
            return methodLabel;
        }

        private void loadMethodLabel() {
            methodLabel = resources.getString(R.string.getMethod);
        }

        private String getShipTypeName() {
            return shipTypeName;
        }

        private void loadShipTypeName() {
            // A missing ship info leaves shipTypeName null rather than failing.
            if (userBillInfo.getShipInfo() != null) {
                shipTypeName = userBillInfo.getShipInfo().getShipTypeName();
            }
        }

        private String getReceiverLabel() {
            return receiverLabel;
        }

        private void loadReceiverLabel() {
            receiverLabel = resources.getString(R.string.order_address_info_name_label);
        }

        private String getReceiverText() {
            return receiverText;
        }

        private void loadReceiverText() {
            if (consignee != null) {
                // Name and mobile are joined by five spaces to keep them visually apart on one
                // line.
                receiverText = consignee.getName() + "     " + consignee.getMobile();
            }
        }

        private String getAddressLabel() {
            return addressLabel;
        }

        private void loadAddressLabel() {
            addressLabel = resources.getString(R.string.order_address_info_address_label);
        }

        private String getAddressText() {
            return addressText;
        }

        private void loadAddressText() {
            if (consignee != null) {
                // Each null part becomes empty, except the street, which becomes a single space;
                // for example province "A", city "B", no area, no street and address "X" give "AB
                // X".
                addressText = new StringBuffer().append(consignee.getProvinceName() == null ? "" : consignee.getProvinceName())
                        .append(consignee.getCityName() == null ? "" : consignee.getCityName())
                        .append(consignee.getAreaName() == null ? "" : consignee.getAreaName())
                        .append(consignee.getStreetName() == null ? " " : consignee.getStreetName())
                        .append(consignee.getAddress() == null ? "" : consignee.getAddress())
                        .toString();
            }
        }

        private String getRemarkLabel() {
            return remarkLabel;
        }

        private void loadRemarkLabel() {
            remarkLabel = resources.getString(R.string.order_address_info_remark_label);
        }

        private String getRemarkText() {
            return remarkText;
        }

        private void loadRemarkText() {
            // StringUtils2.isEmpty decides between the user's remark and the R.string.nothing
            // placeholder.
            if (!StringUtils2.isEmpty(userBillInfo.getRemark())) {
                remarkText = userBillInfo.getRemark();
            } else {
                remarkText = resources.getString(R.string.nothing);
            }
        }

        private boolean isExpress() {
            return isExpress;
        }

        private void loadExpress() {
            UserBillShipInfo sinfo = userBillInfo.getShipInfo();
            // Without ship info the order is treated as non-express, which hides the receiver and
            // address rows.
            if (sinfo == null) {
                isExpress = false;
            } else {
                // The ship type id is compared with ShipTypeEnum.EXPRESS.getId().
                isExpress = (sinfo.getShipTypeId() == ShipTypeEnum.EXPRESS.getId());
            }
        }

        public void computeDotLineVisible() {
            // For example, a bill with remark text shows the line whatever its ship type, while
            // one with empty remark text shows it only for express.
            if (!TextUtils.isEmpty(remarkText))
                showDotLine = true;
            else
                showDotLine = isExpress;
        }

    }
}
