/*
 * Settlement screen for new orders, built from an array of picture numbers. parseIntent reads the
 * array, and initData requests settlement info for it only when the array is non-empty. A
 * successful response marks the screen ready, enables the pay button and passes the data to
 * bindResult. bindResult copies the response into the inherited fields, picks the selected ship
 * type by id, sets thumbnails and refreshes the views, including the bill layout that matches the
 * ship type.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import android.content.Intent;
import android.widget.Toast;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.ConsigneeMapper;
import com.quaroren.emailyzkz.module.settlementcenter.task.SettlementInfo;
import com.quaroren.emailyzkz.module.settlementcenter.task.SettlementLoader;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Certificate;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;

public class OrderSettlementCenterFragment extends CommonOrderSettlementCenterFragment {
    /**
     * These are the picture numbers from the launching intent, and they are null when the extra is
     * absent.
     */
    private String[] pictureNos;

    @Override
    protected void parseIntent(Intent intent) {
        pictureNos = intent.getStringArrayExtra("extra_picno_array");
    }

    @Override
    protected void initData() {
        // A null or empty array starts no request, so ready and the pay button are left untouched.
        if (pictureNos != null && pictureNos.length > 0) {
            SettlementLoader loader = new SettlementLoader(getActivity(), pictureNos);
            new NetworkJsonTask<ResponseSingle<SettlementInfo>>(loader, new ResultListener<ResponseSingle<SettlementInfo>>() {

                @Override
                public void onResult(Executable<ResponseSingle<SettlementInfo>> executable, ResponseSingle<SettlementInfo> response) {
                    if (!response.hasException()) {
                        ready = true;
                        payButton.setEnabled(true);
                        bindResult(response.getData());
                    } else {
                        Toast.makeText(getActivity(), response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, getActivity(), "OrderSettlementCenterFragment").startTask();
        }
    }

    @Override
    protected void bindResult(Object result) {
        SettlementInfo info = (SettlementInfo) result;
        shipTypes = info.orderList;
        // Both the default and the selected consignee pass through ConsigneeMapper here.
        defaultConsignee = ConsigneeMapper.toDistrictConsignee(info.consignee);
        billInfo = info.billInfo;
        forecast = info.forecast;
        expressId = billInfo.getShipInfo().getExpressId();
        // The first order must exist and carry photo info, because its picture number becomes the
        // order code.
        orderCode = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getPictureNo();
        selectedConsignee = ConsigneeMapper.toDistrictConsignee(billInfo.getShipInfo().getConsigneeInfo());
        expressCompanies = info.expressServices;
        // A null remark becomes an empty note.
        noteText = (billInfo.getRemark() == null) ? "" : billInfo.getRemark();
        paymentTypes = info.paymentTypes;
        text = info.deliveryGuide;
        final long shipId = billInfo.getShipInfo().getShipTypeId();
        // The loop has no break, so if several snapshots share the id the last one wins. No match
        // leaves selectedShipType unchanged.
        for (OrderSnapshot orderSnapshot : shipTypes) {
            if (orderSnapshot.getId() == shipId) {
                selectedShipType = orderSnapshot;
            }
        }

        this.bindBillInfo(billInfo);
        showShipTypes();
        // The total, consignee and top view refresh before the ship-type layout is chosen. The pay
        // button, delivery text and note are updated after it.
        updateTotal(billInfo.getAmount());
        refreshConsigneeView();
        updateTopView();

        // Only the no-print, express and self-print ids get a bill layout, and any other id shows
        // none.
        if (shipId == ShipTypeEnum.NO_PRINT.getId()) {
            this.showNormalBill(billInfo);
        } else if (shipId == ShipTypeEnum.EXPRESS.getId()) {
            this.showExpressBill(billInfo);
        } else if (shipId == ShipTypeEnum.SELT_PRINT.getId()) {
            this.showSelfHelpBill(billInfo);
        }
        updatePayButton();
        refreshWayText();
        initNote();

    }

    @Override
    protected void bindBillInfo(UserBillInfo billInfo) {
        // Orders lacking photo info or a certificate are skipped. The others get a thumb URL from
        // the photo file name, the certificate base id and the background colour.
        for (UserOrderInfo userOrderInfo : billInfo.getOrderInfos()) {
            final CertPhotoInfo certPhotoInfo = userOrderInfo.getCertPhotoInfo();
            if (certPhotoInfo != null) {
                final Certificate certificate = certPhotoInfo.getCertificate();
                if (certificate != null) {
                    certPhotoInfo.setThumb(PhotoUrlBuilder.getTidPhotoUrl(certPhotoInfo.getPhotoFileName(), certificate.getBaseId(), certPhotoInfo.getBgColor()));
                }
            }
        }
    }

    @Override
    protected String getBannerTitle() {
        return getString(R.string.set_center);
    }
}
