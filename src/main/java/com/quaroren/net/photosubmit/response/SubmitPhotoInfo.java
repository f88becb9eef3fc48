/*
 * Mutable bean describing a photo submission. It is created empty by the no-argument constructor
 * and then filled field by field through setters, and the token, total size and remark can be read
 * back through getters.
 */
package com.quaroren.net.photosubmit.response;

import java.util.Date;

/**
 * 提交照片信息
 */
public class SubmitPhotoInfo {
	private Date submitTime;
	/** 令牌 */
	private String token;
	/** 总大小 */
	private long totalSize;
	/** 已上传大小 */
	private long uploadedSize;

	/**
	 * These default to 0 until setOffset and setLength are called.
	 */
	private long offset;
	private long length;
	private String remark;

	public SubmitPhotoInfo() {
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}


	public void setOffset(long offset) {
		this.offset = offset;
	}


	public void setLength(long length) {
		this.length = length;
	}



	/**
	 * Stored as given; nothing here checks it against totalSize.
	 */
	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}



}
