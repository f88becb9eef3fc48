/*
 * Collects the time points of a photo's processing in a holder with setters only and no getters or
 * other logic. recordTime is a Date, while the other seven times are long values.
 */
package com.quaroren.net.photosubmit.response;

import java.util.Date;

public class PhotoTimeRecord {
	/*
	 * 记录时间
	 */
	private Date recordTime;
	/*
	 * 专属照片生成时间
	 */
	private long startTime;
	/*
	 * 提交解析时间
	 */
	private long submitTime;
	/*
	 * 审核时间
	 */
	private long reviewTime;
	/*
	 * 回执单处理完成时间
	 */
	private long handleTime;
	/*
	 * 审核完成时间
	 */
	private long finishTime;
	/*
	 * 获取回执单时间
	 */
	private long expireTime;
	/*
	 * 结束时间
	 */
	private long endTime;

	/**
	 * Stores the Date reference as given, including null; later changes to that Date object show
	 * through the field.
	 */
	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setReviewTime(long reviewTime) {
		this.reviewTime = reviewTime;
	}
	public void setHandleTime(long handleTime) {
		this.handleTime = handleTime;
	}
	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}
	
}
