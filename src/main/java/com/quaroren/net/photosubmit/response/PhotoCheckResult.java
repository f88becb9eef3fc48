/*
 * Result of a photo check, holding a validity flag and an expiry date set by the two-argument
 * constructor, with isSuccess reading the flag.
 */
package com.quaroren.net.photosubmit.response;

import java.util.Date;

/**
 * 照片验证结果
 */
public class PhotoCheckResult {
	/** 是否有效 */
	private boolean success;
	/** 过期时间 */
	private Date expireDate;

	public PhotoCheckResult() {
	}

	public PhotoCheckResult(boolean success, Date expireDate) {
		this.success = success;
		this.expireDate = expireDate;
	}

	public boolean isSuccess() {
		return success;
	}
}
