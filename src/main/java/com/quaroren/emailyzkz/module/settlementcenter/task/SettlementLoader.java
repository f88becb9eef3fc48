/*
 * Builds settlement data for a set of bill ids by running requests one after another. It creates a
 * temporary bill, resolves the default consignee and queries certificate snapshots. It then
 * chooses self-print shipping when every order qualifies, express otherwise, and saves that ship
 * type on the bill. Next come the delivery guide, payment types and express companies. For express
 * bills with at least one company, it reloads the bill and, when a consignee exists, updates it
 * and loads the forecast. The first failed required step ends the load with that step's exception;
 * only the guide may fail silently.
 */
package com.quaroren.emailyzkz.module.settlementcenter.task;

import android.content.Context;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenResponse;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.emailyzkz.io.ConsigneeMapper;
import com.quaroren.emailyzkz.module.settlementcenter.constant.ServiceCodes;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.district.DefaultConsigneeExecutor;
import com.quaroren.net.district.response.Consignee;
import com.quaroren.net.express.ExpressCompanyLoader;
import com.quaroren.net.express.ForecastServiceLoader;
import com.quaroren.net.express.response.ExpressRecord;
import com.quaroren.net.express.response.ForecastServiceContent;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.ShipTypeClient;
import com.quaroren.net.order.UpdateBillShipTypeClient;
import com.quaroren.net.order.UpdateConsigneeClient;
import com.quaroren.net.order.UserBillByIdClient;
import com.quaroren.net.order.request.ConsigneeParam;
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
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SettlementLoader implements Executable {
	private Context context;
	private String[] billIds;

	/**
	 * Created at the start of load() and reused by toFailure, so a failure returns this same
	 * object with its exception set.
	 */
	private ResponseSingle<SettlementInfo> result;
	private SettlementInfo settlementInfo;
	private ExpressCompanyLoader expressLoader;
	private UpdateBillShipTypeClient shipTypeRequest;
	private UserBillByIdClient ordersRequest;
	private UpdateConsigneeClient forecastRequest;
	private DefaultConsigneeExecutor consigneeLoader;
	/**
	 * Kept across load() calls: once a default consignee is loaded, later calls reuse it instead
	 * of fetching again.
	 */
	private Consignee consignee;
	/**
	 * Built from the consignee in load() and sent by UpdateConsigneeClient; its district code
	 * falls back to the city code.
	 */
	private ConsigneeParam consigneeParam;

	public SettlementLoader(Context context, String[] billIds) {
		super();
		this.billIds = billIds;
		this.context = context;
	}

	@Override
	public Object execute() throws ExecuteException {
		return this.load();
	}

	public ResponseSingle<SettlementInfo> load() throws ExecuteException {
		result = new ResponseSingle<SettlementInfo>();
		settlementInfo = new SettlementInfo();
		ResponseSingle<UserBillInfo> rsp = new ResponseSingle<UserBillInfo>();
		// Arrays.asList wraps billIds as a fixed-size list in the given order.
		InitTempBillClient tempBillClient = new InitTempBillClient(Arrays.asList(billIds));
		rsp = ((ResponseSingle<UserBillInfo>) tempBillClient.execute());
		if (rsp.hasException()) {
			return toFailure(rsp);
		}
			
		// 获取默认收货地
		if(consignee == null){
			consigneeLoader = new DefaultConsigneeExecutor();
			ResponseSingle<Consignee> consigneeRsp = consigneeLoader.fetchDefaultConsignee();

			// hasException() is called before the null check, so a null consigneeRsp would throw here
			// rather than count as no consignee.
			if (consigneeRsp.hasException()||consigneeRsp==null||consigneeRsp.getData()==null) {
				// With no consignee, settlementInfo.consignee stays unset, which later skips the
				// consignee update and the forecast.
				consignee = null;
			}else{
				consignee = consigneeRsp.getData();
				settlementInfo.consignee = ConsigneeMapper
						.toOrderConsignee(consignee);
				consigneeParam = new ConsigneeParam();
				consigneeParam.setAddress(consignee.getAddress());
				consigneeParam.setBestTime(consignee.getBestTime());
				consigneeParam.setDistrictCode(resolveDistrictCode(consignee));
				consigneeParam.setMobile(consignee.getMobile());
				consigneeParam.setName(consignee.getName());
				consigneeParam.setTelephone(consignee.getTelephone());
			}
		}else{
			// A consignee kept from an earlier call is mapped again, and the same parameter
			// building as in the fetched branch runs.
			settlementInfo.consignee = ConsigneeMapper
					.toOrderConsignee(consignee);
			consigneeParam = new ConsigneeParam();
			consigneeParam.setAddress(consignee.getAddress());
			consigneeParam.setBestTime(consignee.getBestTime());
			consigneeParam.setDistrictCode(resolveDistrictCode(consignee));
			consigneeParam.setMobile(consignee.getMobile());
			consigneeParam.setName(consignee.getName());
			consigneeParam.setTelephone(consignee.getTelephone());
		}
			

		// Certificates come from the temporary bill's orders; requests is null only when that bill
		// or its order list is null, which leaves orderList null.
		List<ValueHolder> requests = buildCertRequests(rsp.getData());
		if (requests != null) {
			ResponseCollection<OrderSnapshot> certificate = queryOrders(requests);
			if (certificate.hasException()) {
				return toFailure(certificate);
			}

            settlementInfo.orderList = new ArrayList<OrderSnapshot>(certificate.getData());
		}

		// Defaults to express and switches to self-print only when needsPrintShip accepts every
		// order.
		int SHIP_TYPE = ShipTypeEnum.EXPRESS.getId();
        boolean printShip = needsPrintShip(rsp.getData());
		if(printShip)
			SHIP_TYPE = ShipTypeEnum.SELT_PRINT.getId();

		shipTypeRequest = new UpdateBillShipTypeClient(SHIP_TYPE);
		// The ship type is saved here, but its failure is checked only after the guide and
		// payments load, so a payment failure takes precedence over it.
		ResponseSingle<UserBillInfo> billRsp = shipTypeRequest.fetchUserBillInfo();

		// 此处不关注使用成功与否
		ResponseObject<String> guideRsp = loadGuide();
		if (guideRsp.isSuccess()) {
			settlementInfo.deliveryGuide = guideRsp.getData();
		}

		ResponseCollection<PaymentType> paymentsRsp = loadPayments();
		if (paymentsRsp.hasException()) {
			return toFailure(paymentsRsp);
		}

        // 可用的支付方式
        settlementInfo.paymentTypes = new ArrayList<PaymentType>(paymentsRsp.getData());

		if (billRsp.hasException()) {
			return toFailure(billRsp);
		}

		expressLoader = new ExpressCompanyLoader();
		ResponseCollection<ExpressRecord> expressRsp = expressLoader.loadCompanies();
		if (expressRsp.hasException()) {
			return toFailure(expressRsp);
		}
		// copyList gives a List, so the isEmpty and get(0) calls below can work on it.
		List<ExpressRecord> expressServices = copyList(expressRsp.getData());
		settlementInfo.expressServices = expressServices;

		// Only express bills are reloaded with the first express company id and get their
		// consignee and forecast; an empty company list skips this step.
		if (SHIP_TYPE == ShipTypeEnum.EXPRESS.getId()
				&& !expressServices.isEmpty()) {
			ordersRequest = new UserBillByIdClient(
					(int) expressServices.get(0).getId());

			// billRsp now holds the reloaded bill, replacing the ship-type update's response.
			billRsp = ordersRequest.fetch();
			if (billRsp.hasException()) {
				return toFailure(billRsp);
			}

			// Without a consignee, the bill from the reload is kept and forecast stays null.
			if(consignee!=null){
				forecastRequest = new UpdateConsigneeClient(consigneeParam);
				billRsp = forecastRequest.fetch();
				if (billRsp.hasException()) {
					return toFailure(billRsp);
				}
				// This assignment is overwritten at the end with the same billRsp data.
				settlementInfo.billInfo = billRsp.getData();

				// 获取预计送达
				ResponseSingle<ForecastServiceContent> forecastRsp = loadForecast();
				if (forecastRsp.hasException()) {
					return toFailure(forecastRsp);
				}

				settlementInfo.forecast = forecastRsp.getData();
			}
		}

		// billInfo comes from the last bill response obtained. That is the ship-type update for
		// self-print or an empty company list, the reload when there is no consignee, and the
		// consignee update otherwise.
		settlementInfo.billInfo = billRsp.getData();

		result.setData(settlementInfo);

		return result;
	}

	/**
	 * Copies the collection into a new ArrayList in iteration order.
	 */
	private List<ExpressRecord> copyList(Collection<ExpressRecord> collection) {
		List<ExpressRecord> list = new ArrayList<ExpressRecord>();
		for (ExpressRecord entry : collection) {
			list.add(entry);
		}

		return list;
	}

	/**
	 * Yields one district-code and cert-type pair per order with both photo info and a
	 * certificate, and returns null when the bill or its order list is null.
	 */
	private List<ValueHolder> buildCertRequests(UserBillInfo data) {
		List<ValueHolder> certRequests = null;
		if (data != null) {
			List<UserOrderInfo> orders = data.getOrderInfos();
			if (orders != null) {
				certRequests = new ArrayList<ValueHolder>();
				for (UserOrderInfo o : orders) {
					CertPhotoInfo c = o.getCertPhotoInfo();
					if (c == null) {
						continue;
					}

					Certificate cer = c.getCertificate();
					if (cer == null) {
						continue;
					}

					ValueHolder holder = new ValueHolder(
							cer.getDistrictCode(), cer.getCertTypeId());
					certRequests.add(holder);
				}

			}
		}

		return certRequests;
	}

	private ResponseCollection<OrderSnapshot> queryOrders(
			List<ValueHolder> requests) throws ExecuteException {
		ShipTypeClient client = new ShipTypeClient(requests);
		ResponseCollection<OrderSnapshot> result = (ResponseCollection<OrderSnapshot>) client
				.execute();

		return result;
	}

	private ResponseCollection<PaymentType> loadPayments() {
		ResponseCollection<PaymentType> rsp = new PaymentTypeListTask().fetchPaymentTypes();

		return rsp;
	}

	private ResponseSingle<ForecastServiceContent> loadForecast() {
		ForecastServiceLoader loader = new ForecastServiceLoader();
		return loader.loadForecast();
	}

	private ResponseObject<String> loadGuide() {
		return new CmsUrlFetcher(context, AdsenseEnum.DELIVERY_GUIDE)
				.fetchCmsUrl();
	}

	/**
	 * Sets the exception on the result field, creating it first if load() has not, and returns
	 * that same object.
	 */
	private ResponseSingle<SettlementInfo> toFailure(QuarorenResponse rsp) {
		if (result == null) {
			result = new ResponseSingle<SettlementInfo>();
		}

		result.setException(rsp.getException());
		return result;
	}
	
	
	/**
	 * Returns null for a null consignee, or when both codes are blank (null, empty or whitespace
	 * only); for example, a whitespace-only district code with a set city code yields the city
	 * code.
	 */
	private String resolveDistrictCode(Consignee data) {
		String code = null;
		if (data != null) {
			// 1.以县行政码为第一选择
			if (!StringUtils.isBlank(data.getDistrictCode())) {
				code = data.getDistrictCode();
			} else if (!StringUtils.isBlank(data.getCityCode())) {
				// 2. 尝试使用城市行政码条件
				code = data.getCityCode();
			} 
		}

		return code;
	}
	
    /**
     * Returns true only when the bill has at least one order and each order's certificate has the
     * fixed district code and a base id in ServiceCodes.codes. An empty or missing order list
     * returns false, so express is used.
     */
    private boolean needsPrintShip(UserBillInfo billInfo){
        // 所有订单都是C01或C02或C03

        if(billInfo == null
                || billInfo.getOrderInfos() == null
                || billInfo.getOrderInfos().size() == 0)
            return false;

        List<UserOrderInfo> orders = billInfo.getOrderInfos();
        for(UserOrderInfo order: orders){
        	
            // A missing CertPhotoInfo means the order cannot qualify.
            CertPhotoInfo photoInfo = order.getCertPhotoInfo();
            if(photoInfo == null)
                return false;
            Certificate cert = photoInfo.getCertificate();
            if(cert == null)
                return false;

            if(!cert.getDistrictCode().equals("510700000"))
                return false;

            String[] codes = ServiceCodes.codes;
            boolean equals = false;
            // Linear search over the codes; a null base id never matches, because
            // String.equals(null) is false.
            for(String code: codes){
                if(code.equals(cert.getBaseId())){
                    equals = true;
                    break;
                }
            }

            // A single order outside the codes makes the whole bill use express.
            if(!equals)
                return false;
        }

        return true;
    }
}
