/*
 * Describes why a photo failed review: a message, a numeric code, a URL, a list of detail entries
 * and an array of sub-error codes. It can be built from raw values, from another instance, from
 * the SDK ErrorResult or from a Parcel. The copy and ErrorResult constructors copy references, so
 * the list and the array are shared with their source rather than duplicated. The Parcel
 * constructor reads messageNo, message, cmsUrl, the list and the codes in the order writeToParcel
 * writes them.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.model.photo.ErrorResult;

import java.util.List;

public class DataUnqualifiedReason implements Parcelable {
	private String message;				// 审核不通过原因
	private int messageNo;              // 返回代码
	private String cmsUrl;                 // 返回的url
	private List<DataUnqualifiedSubReason> errDetailList; // 错误列表
	private int [] subErrCodes;         // 错误码列表

    public DataUnqualifiedReason() {
	}

	/**
	 * The detail list and the code array stay null with this constructor.
	 */
	public DataUnqualifiedReason(int messageNo, String message, String cmsUrl) {
		this.messageNo = messageNo;
		this.message = message;
		this.cmsUrl = cmsUrl;
	}

	public DataUnqualifiedReason(int messageNo, String message, String cmsUrl,
										  List<DataUnqualifiedSubReason> errDetailList, int[] subErrCodes) {
		this.messageNo = messageNo;
		this.message = message;
		this.cmsUrl = cmsUrl;
		this.errDetailList = errDetailList;
		this.subErrCodes = subErrCodes;
	}
    /**
     * Passing null throws NullPointerException at the first getter; the Certificate copy
     * constructor, by contrast, checks for null.
     */
    public DataUnqualifiedReason(DataUnqualifiedReason dataUnqualifiedReason) {
        this.messageNo = dataUnqualifiedReason.getMessageNo();
        this.message = dataUnqualifiedReason.getMessage();
        this.cmsUrl = dataUnqualifiedReason.getCmsUrl();
        this.errDetailList = dataUnqualifiedReason.getErrDetailList();
        this.subErrCodes = dataUnqualifiedReason.getSubErrCodes();
    }
    /**
     * Takes each value straight from the SDK ErrorResult. A null argument throws
     * NullPointerException.
     */
    public DataUnqualifiedReason(ErrorResult errorResult) {
        this.messageNo = errorResult.getMessageNo();
        this.message = errorResult.getMessage();
        this.cmsUrl = errorResult.getCmsUrl();
        this.errDetailList = errorResult.getErrDetailList();
        this.subErrCodes = errorResult.getSubErrCodes();
    }
	/**
	 * Only message is set; messageNo stays 0, and the URL, list and array stay null.
	 */
	public DataUnqualifiedReason(String message){
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(int messageNo) {
		this.messageNo = messageNo;
	}

	public String getCmsUrl() {
		return cmsUrl;
	}

	public void setCmsUrl(String cmsUrl) {
		this.cmsUrl = cmsUrl;
	}

	public List<DataUnqualifiedSubReason> getErrDetailList() {
		return errDetailList;
	}

	public void setErrDetailList(List<DataUnqualifiedSubReason> errDetailList) {
		this.errDetailList = errDetailList;
	}

	public int[] getSubErrCodes() {
		return subErrCodes;
	}

	public void setSubErrCodes(int[] subErrCodes) {
		this.subErrCodes = subErrCodes;
	}


	public static Creator<DataUnqualifiedReason> CREATOR = new Creator<DataUnqualifiedReason>() {
		@Override
		public DataUnqualifiedReason createFromParcel(Parcel source) {
			return new DataUnqualifiedReason(source);
		}

		@Override
		public DataUnqualifiedReason[] newArray(int size) {
			return new DataUnqualifiedReason[size];
		}
	};

	/**
	 * readArrayList rebuilds each list element with the DataUnqualifiedSubReason class loader.
	 * createIntArray returns null when writeIntArray was given null, so a null array survives the
	 * round trip.
	 */
	public DataUnqualifiedReason(Parcel source) {
		messageNo = source.readInt();
		message = source.readString();
		cmsUrl = source.readString();
		errDetailList = source.readArrayList(DataUnqualifiedSubReason.class.getClassLoader());
		subErrCodes = source.createIntArray();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(messageNo);
		dest.writeString(message);
        dest.writeString(cmsUrl);
		// writeList writes each element as a value, so every element must be something Parcel can
		// write, such as the Parcelable DataUnqualifiedSubReason.
		dest.writeList(errDetailList);
		dest.writeIntArray(subErrCodes);
	}


}
