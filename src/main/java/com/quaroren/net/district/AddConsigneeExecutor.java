/*
 * Saves a new consignee address. The six constructor values are held until execute, which builds
 * an AddConsigneeRequest from them and returns its ResponseSingle<Long> as a plain Object.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

/**
 * 保存收货地址
 */
public class AddConsigneeExecutor implements Executable {

	/**
	 * 收货人姓名
	 */
	private String name;

	/**
	 * 收货人地址
	 */
	private String address;

	/**
	 * 收货人所在地区
	 */
	private String districtCode;

	/**
	 * 收货人手机号
	 */
	private String mobile;

	/**
	 * 收货人固定电话
	 */
	private String telephone;

	/**
	 * 最佳时间
	 */
	private String bestTime;

	/**
	 * Nothing is checked here; nulls and empty strings pass straight into the request payload.
	 */
	public AddConsigneeExecutor(String name, String address, String districtCode, String mobile, String telephone,
			String bestTime) {
		this.name = name;
		this.address = address;
		this.districtCode = districtCode;
		this.mobile = mobile;
		this.telephone = telephone;
		this.bestTime = bestTime;
	}

	@Override
	public Object execute() {
		return this.addConsignee();
	}

	/**
	 * A fresh request is built on each call, so calling this twice sends two separate saves.
	 */
	public ResponseSingle<Long> addConsignee() {
		return new AddConsigneeRequest(name, address, districtCode, mobile, telephone, bestTime)
				.execute();
	}

}
