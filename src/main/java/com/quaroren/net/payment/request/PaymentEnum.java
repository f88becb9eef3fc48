/*
 * Payment channels, each bound to the fixed integer held in id.
 */
package com.quaroren.net.payment.request;

public enum PaymentEnum {

	ALIAPP(1),
	ALIWEB(2),
	ALIWAP(3),
	CFT(4),
	WXAPI(5),
	UPACP(6),
	WALLET(7),
	//微信支付新接口
	NEWWXAPI(8)
	;

	public final int id;
	PaymentEnum(int id){this.id = id;}
}
