/*
 * Loads the data a settlement screen needs for one bill number by running five independent
 * requests in parallel on a cached thread pool. The five are the bill with its certificate
 * snapshots and forecast, the default consignee, the express companies, the payment types, and a
 * delivery-guide CMS URL. load() then waits for them in a fixed order and merges their data into
 * one SettlementData. The first failed response in that order becomes the whole result's
 * exception. Interruption, or an exception thrown inside a task, is rethrown as ExecuteException.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import android.content.Context;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenResponse;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.district.DefaultConsigneeExecutor;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.net.express.ExpressCompanyLoader;
import com.quaroren.net.express.ForecastServiceLoader;
import com.quaroren.net.express.response.ExpressRecord;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.ShipTypeClient;
import com.quaroren.net.order.UserBillToUpdateClient;
import com.quaroren.net.order.request.ShipTypeEnum;
import com.quaroren.net.order.request.ValueHolder;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Certificate;
import com.quaroren.net.order.response.OrderSnapshot;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.net.payment.PaymentTypeListTask;
import com.quaroren.net.payment.response.PaymentType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public class SettlementAsyncLoader implements Executable {

    /**
     * Mutable holder used both for the merged result and for loadBill's partial result, of which
     * only billInfo, certificates and forecast are filled.
     */
    public static class SettlementData {
        public UserBillInfo billInfo;
        public List<PaymentType> payments;
        public List<ExpressRecord> expressServices;
        public Consignee consignee;
        public List<OrderSnapshot> certificates;
        public String deliveryGuide;
        public ForecastServiceContent forecast;
    }

    private Context context;

    /**
     * Both fields are reset at the start of each load() call, so concurrent load() calls on one
     * instance would share them.
     */
    private ResponseSingle<SettlementData> result;
    private SettlementData settlement;
    private String billNo;
    /**
     * Cached pool: each submitted task gets an idle or new thread, so all five loads run at the
     * same time.
     */
    private ThreadPoolExecutor executor;

    @Override
    public Object execute() throws ExecuteException {
        return this.load();
    }

    public SettlementAsyncLoader(Context context, String billNo) {
        super();
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        this.context = context;
        this.billNo = billNo;
    }

    public ResponseSingle<SettlementData> load() throws ExecuteException {
        result = new ResponseSingle<SettlementData>();
        settlement = new SettlementData();

        // FutureTask lets each Callable be started with execute() and later awaited with get(); an
        // exception thrown by the callable surfaces from get() as ExecutionException.
        Future<ResponseSingle<SettlementData>> futureBill = new FutureTask<ResponseSingle<SettlementData>>(
                new Callable<ResponseSingle<SettlementData>>() {

                    @Override
                    public ResponseSingle<SettlementData> call() throws ExecuteException {
                        return loadBill();
                    }

                });

        Future<ResponseSingle<Consignee>> futureConsignee = new FutureTask<ResponseSingle<Consignee>>(
                new Callable<ResponseSingle<Consignee>>() {

                    @Override
                    public ResponseSingle<Consignee> call() throws ExecuteException {
                        return loadConsignee();
                    }

                });

        Future<ResponseCollection<ExpressRecord>> futureExpress = new FutureTask<ResponseCollection<ExpressRecord>>(
                new Callable<ResponseCollection<ExpressRecord>>() {

                    @Override
                    public ResponseCollection<ExpressRecord> call() {
                        return loadExpressServices();
                    }

                });

        Future<ResponseCollection<PaymentType>> futurePay = new FutureTask<ResponseCollection<PaymentType>>(
                new Callable<ResponseCollection<PaymentType>>() {

                    @Override
                    public ResponseCollection<PaymentType> call() {
                        return loadPayments();
                    }

                });

        Future<ResponseObject<String>> futureGuide = new FutureTask<ResponseObject<String>>(
                new Callable<ResponseObject<String>>() {

                    @Override
                    public ResponseObject<String> call() {
                        return loadGuide();
                    }

                });

        // All tasks start before any get(), so the waits below overlap the requests instead of
        // running them one after another.
        executor.execute((FutureTask<ResponseSingle<SettlementData>>) futureBill);
        executor.execute((FutureTask<ResponseSingle<Consignee>>) futureConsignee);
        executor.execute((FutureTask<ResponseCollection<ExpressRecord>>) futureExpress);
        executor.execute((FutureTask<ResponseCollection<PaymentType>>) futurePay);
        executor.execute((FutureTask<ResponseObject<String>>) futureGuide);

        try {

            // The waiting order decides which failure wins: consignee, then bill, then express,
            // then payments, then guide. Tasks not yet awaited may still be running when an
            // earlier failure returns.
            ResponseSingle<Consignee> consigneeRsp = futureConsignee.get();
            if (consigneeRsp.hasException()) {
                return toFailure(consigneeRsp);
            }

            settlement.consignee = consigneeRsp.getData();

            ResponseSingle<SettlementData> rsp = futureBill.get();
            if (rsp.hasException()) {
                return toFailure(rsp);
            }

            // Only the three fields loadBill fills are copied; when the bill had no order list,
            // loadBill leaves billInfo and certificates null, so they stay null here.
            settlement.billInfo = rsp.getData().billInfo;
            settlement.certificates = rsp.getData().certificates;
            settlement.forecast = rsp.getData().forecast;


            ResponseCollection<ExpressRecord> expressRsp = futureExpress.get();
            if (expressRsp.hasException()) {
                return toFailure(expressRsp);
            }

            // Copied into a new ArrayList, which accepts any Collection, so the field gets a List.
            settlement.expressServices = new ArrayList<ExpressRecord>(
                    expressRsp.getData());

            ResponseCollection<PaymentType> paymentsRsp = futurePay.get();
            if (paymentsRsp.hasException()) {
                return toFailure(paymentsRsp);
            }

            settlement.payments = new ArrayList<PaymentType>(paymentsRsp.getData());

            // The guide comes back as a ResponseObject checked with isSuccess() rather than
            // hasException(), so its failure has to be rebuilt as an ExceptionInfo from its
            // message.
            ResponseObject<String> guideRsp = futureGuide.get();
            if (!guideRsp.isSuccess()) {
                // A failed guide fails the whole load, with the guide's message as the exception.
                ResponseSingle<SettlementData> failure = new ResponseSingle<SettlementData>();
                failure.setException(new ExceptionInfo(guideRsp.getMessage()));
                return failure;
            }

            settlement.deliveryGuide = guideRsp.getData();

            result.setData(settlement);

        } catch (InterruptedException e) {
            throw new ExecuteException(e);
        } catch (ExecutionException e) {
            throw new ExecuteException(e);
        }


        return result;
    }

    /**
     * Builds a new failed result that carries only the given response's exception; the result
     * field is left untouched.
     */
    private ResponseSingle<SettlementData> toFailure(QuarorenResponse rsp) {
        ResponseSingle<SettlementData> result = new ResponseSingle<SettlementData>();
        result.setException(rsp.getException());

        return result;
    }

    /**
     * Written by loadBill on a pool thread.
     */
    private String districtCode;
    /**
     * Runs on a pool thread and chains its requests one after another: it fetches the bill,
     * queries order snapshots for the orders' certificates, and, for express bills only, loads the
     * delivery forecast. The first failure stops the chain and is returned as a failed result.
     */
    private ResponseSingle<SettlementData> loadBill() throws ExecuteException {
        ResponseSingle<SettlementData> result = new ResponseSingle<SettlementData>();

        SettlementData settleData = new SettlementData();
        ResponseSingle<UserBillInfo> billRsp = fetchBill();
        if(billRsp.hasException()) {
            result = toFailure(billRsp);
            return result;
        }

		UserBillInfo billInfo = billRsp.getData();
		// Takes the district code from the first order when it has photo info and a certificate.
		List<UserOrderInfo> firstOrders = billInfo.getOrderInfos();
		if (firstOrders != null && !firstOrders.isEmpty()) {
			CertPhotoInfo firstPhoto = firstOrders.get(0).getCertPhotoInfo();
			if (firstPhoto != null && firstPhoto.getCertificate() != null) {
				districtCode = firstPhoto.getCertificate().getDistrictCode();
			}
		}

        List<ValueHolder> requests = buildCertRequests(billInfo);
        // requests is null only when the bill data or its order list is null; an order list
        // without certificates still yields an empty list, and the query is sent.
        if(requests != null) {
            ResponseCollection<OrderSnapshot> certRsp = queryOrders(requests);
            if (certRsp.hasException()) {
                return toFailure(certRsp);
            }

            settleData.billInfo = billInfo;
            settleData.certificates = new ArrayList<OrderSnapshot>(certRsp.getData());
        }

        // A bill whose ship type id is not the express id gets no forecast, so forecast stays
        // null.
        if(ShipTypeEnum.EXPRESS.getId() == billInfo.getShipInfo().getShipTypeId()) {
            ResponseSingle<ForecastServiceContent> forecastRsp = loadForecast();
            if (forecastRsp.hasException()) {
                result  = toFailure(forecastRsp);
                return result;
            }

            settleData.forecast = forecastRsp.getData();
        }

        result.setData(settleData);
        return result;
    }

    /**
     * Builds one district-code and cert-type pair per order that has both photo info and a
     * certificate, keeping order; orders missing either are skipped. For example, three orders
     * where the second lacks a certificate give two pairs.
     */
    private List<ValueHolder> buildCertRequests(UserBillInfo data) {
        List<ValueHolder> certRequests = null;
        if(data != null){
            List<UserOrderInfo> orders = data.getOrderInfos();
            if(orders != null ){
                certRequests = new ArrayList<ValueHolder>();
                for(UserOrderInfo o: orders) {
                    CertPhotoInfo c = o.getCertPhotoInfo();
                    if(c == null)
                        continue;

                    Certificate cer = c.getCertificate();
                    if(cer == null)
                        continue;

                    ValueHolder holder = new ValueHolder(cer.getDistrictCode(), cer.getCertTypeId());
                    certRequests.add(holder);
                }
            }
        }

        return certRequests;
    }

    private ResponseSingle<UserBillInfo> fetchBill() throws ExecuteException {
        UserBillToUpdateClient client = new UserBillToUpdateClient(this.billNo);
        ResponseSingle<UserBillInfo> rsp = (ResponseSingle<UserBillInfo>) client.execute();

        return rsp;
    }

    private ResponseCollection<OrderSnapshot> queryOrders(List<ValueHolder> requests) throws ExecuteException {
        // All certificate pairs go out in a single request, and its snapshot collection is
        // returned.
        ShipTypeClient client = new ShipTypeClient(requests);
        ResponseCollection<OrderSnapshot> result = (ResponseCollection<OrderSnapshot>) client.execute();

        return result;
    }

    private ResponseCollection<ExpressRecord> loadExpressServices() {
        ExpressCompanyLoader loader = new ExpressCompanyLoader();

        return loader.loadCompanies();
    }

    private ResponseCollection<PaymentType> loadPayments() {
        ResponseCollection<PaymentType> rsp = new PaymentTypeListTask().fetchPaymentTypes();

        return rsp;
    }

    private ResponseSingle<Consignee> loadConsignee() throws ExecuteException {
        DefaultConsigneeExecutor loader = new DefaultConsigneeExecutor();
        ResponseSingle<Consignee> rsp = (ResponseSingle<Consignee>)
                loader.execute();

        return rsp;
    }


    private ResponseSingle<ForecastServiceContent> loadForecast() {
        ForecastServiceLoader loader = new ForecastServiceLoader();
        return loader.loadForecast();
    }

    /**
     * Fetches the CMS URL for the delivery-guide slot, using the context stored by the
     * constructor.
     */
    private ResponseObject<String> loadGuide() {
        return new CmsUrlFetcher(context, AdsenseEnum.DELIVERY_GUIDE)
                .fetchCmsUrl();
    }
}
