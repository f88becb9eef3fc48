/*
 * Fixed certificate base ids that make an order qualify for self-print shipping.
 */
package com.quaroren.emailyzkz.module.settlementcenter.constant;

public class ServiceCodes {
	public static final String[] codes = new String[]{"C01",
										  "C02",
										  "C03"};
}
