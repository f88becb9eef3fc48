/*
 * Reopens an existing bill for editing in the shared settlement screen. parseIntent takes the
 * parcelled bill and its number, and initData loads settlement data for that number in a network
 * task. On success the screen is marked ready, the pay button is enabled and bindResult fills the
 * inherited fields. bindResult then sets thumbnails, shows the ship-type choices and the bill
 * layout for the bill's ship type, and refreshes the total, consignee, pay button, delivery text
 * and note.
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
import com.quaroren.emailyzkz.module.settlementcenter.task.SettlementAsyncLoader;
import com.quaroren.emailyzkz.module.settlementcenter.task.SettlementAsyncLoader.SettlementData;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Certificate;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;

public class OrderSettleModifyFragment extends CommonOrderSettlementCenterFragment {
    /**
     * This is the bill parcelled in by the caller. Its number keys the reload, and it serves as
     * billInfo until bindResult replaces it with the loaded copy.
     */
    private UserBillInfo billFromIntent;
    @Override
    protected void parseIntent(Intent intent) {
        // The extra must be present, because getBillNo is called on it directly.
        billFromIntent= intent.getParcelableExtra("extral_billno");
        this.billNo=billFromIntent.getBillNo();
        this.billInfo=billFromIntent;
    }

    @Override
    protected void initData() {
        SettlementAsyncLoader loader = new SettlementAsyncLoader(getActivity(), this.billNo);
        new NetworkJsonTask<ResponseSingle<SettlementData>>(loader, new ResultListener<ResponseSingle<SettlementData>>() {

            @Override
            public void onResult(Executable<ResponseSingle<SettlementData>> executable, ResponseSingle<SettlementData> response) {
                // On failure the exception message is shown as a toast. ready is not set and the
                // pay button is not enabled here.
                if (!response.hasException()) {
                    ready = true;
                    payButton.setEnabled(true);
                    bindResult(response.getData());
                } else {
                    Toast.makeText(getActivity(), response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, getActivity(), "OrderSettleModifyFragment").startTask();
    }

    @Override
    protected void bindResult(Object result) {
        SettlementData data = (SettlementData)result;
        shipTypes = data.certificates;
        // The loaded consignee is assigned as is, while the selected consignee below goes through
        // ConsigneeMapper.
        defaultConsignee = data.consignee;
        billInfo=data.billInfo;
        forecast=data.forecast;
        expressId = billInfo.getShipInfo().getExpressId();
        final long shipId = billInfo.getShipInfo().getShipTypeId();
        selectedConsignee = ConsigneeMapper.toDistrictConsignee(billInfo.getShipInfo().getConsigneeInfo());
        // The first order must exist and carry photo info, because its picture number becomes the
        // order code.
        orderCode = billInfo.getOrderInfos().get(0).getCertPhotoInfo().getPictureNo();
        expressCompanies = data.expressServices;
        // A missing remark becomes an empty note, so the note is never null.
        noteText = (billInfo.getRemark()==null)?"": billInfo.getRemark();
        paymentTypes = data.payments;
        text = data.deliveryGuide;
        // The loop has no break, so if several snapshots share the id the last one wins. No match
        // leaves selectedShipType unchanged.
        for (OrderSnapshot orderSnapshot : shipTypes) {
            if(orderSnapshot.getId() == shipId){
                selectedShipType = orderSnapshot;
            }
        }

        this.bindBillInfo(billInfo);
        showShipTypes();


        // Only the three known ship types get a bill layout, and any other id shows none.
        if(shipId == ShipTypeEnum.NO_PRINT.getId()) {
            this.showNormalBill(billInfo);
        } else if(shipId == ShipTypeEnum.EXPRESS.getId()) {
            this.showExpressBill(billInfo);
        } else if(shipId == ShipTypeEnum.SELT_PRINT.getId()) {
            this.showSelfHelpBill(billInfo);
        }

        // The hint is skipped when no snapshot matched the bill's ship type.
        if(selectedShipType!=null)
            updateShipHint(selectedShipType);
        updateTopView();
        updateTotal(billInfo.getAmount());
        refreshConsigneeView();
        updatePayButton();
        refreshWayText();
        initNote();

    }

    @Override
    protected void bindBillInfo(UserBillInfo billInfo) {
        // Orders without photo info or a certificate keep their thumb. The others get a URL built
        // from the photo file name, the certificate base id and the background colour.
        for (UserOrderInfo userOrderInfo : billInfo.getOrderInfos()) {
            final CertPhotoInfo certPhotoInfo = userOrderInfo.getCertPhotoInfo();
            if(certPhotoInfo != null) {
                final Certificate certificate = certPhotoInfo.getCertificate();
                if(certificate!=null)
                    certPhotoInfo.setThumb(PhotoUrlBuilder.getTidPhotoUrl(certPhotoInfo.getPhotoFileName(), certificate.getBaseId(), certPhotoInfo.getBgColor()));
            }
        }
    }

    @Override
    protected String getBannerTitle() {
        return getString(R.string.modify_order_detail);
    }


}
