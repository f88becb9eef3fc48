/*
 * Holds one certificate-photo record and carries it between Android components as a Parcelable, or
 * builds it from an SDK PhotoDetail. A Parcel stores no field names, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order, from pictureNo first to isExpired
 * last. The PhotoDetail constructor copies the SDK values field by field. It converts the nested
 * certificate into a Certificate and the unqualified reason into a DataUnqualifiedReason. The
 * static clone applies that constructor to a whole collection, and the remaining methods are plain
 * getters and setters.
 */
package com.quaroren.net.photosubmit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.model.photo.CertificateInfo;
import com.quaroren.access.sdk.model.photo.ErrorResult;
import com.quaroren.access.sdk.model.photo.KeyValuePair;
import com.quaroren.access.sdk.model.photo.PhotoDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CertPhotoInfo implements Parcelable {

	/**
	 * Android's Parcelable machinery looks up this public static field to rebuild instances.
	 * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
	 * an array whose slots are null.
	 */
	public static final Creator<CertPhotoInfo> CREATOR = new Creator<CertPhotoInfo>() {
		@Override
		public CertPhotoInfo createFromParcel(
				Parcel source) {
			return new CertPhotoInfo(source);
		}

		@Override
		public CertPhotoInfo[] newArray(int size) {
			return new CertPhotoInfo[size];
		}
	};
	
	private Certificate certificate;// 证件对象
	private long gatherTime;		// 上传时间(时间戳)
	private boolean isReceipt;	// 是否仅创建回执单记录
	private String desc;// 审核不通过描述信息
	private long validTime;// 有效期
	private String provinceName;// 省名称
	private String cityName;// 市名称
	private long originPhotoId;// 照片原图解析id
	private long certPhotoId;// 证件照片id
	private long tidPhotoId;// 合成电子回执单ID
	private long receiptId;// 纸质电子回执单id
	private String appId;
	private long userId;// 用户身份唯一标识
	private long albumId;// 照片专辑id
	private long certAlbumId;//证件照相册ID
	private String receiptUrl;// 纸质电子回执单下载地址
	/**
	 * Stored as a raw int rather than as a CertPhotoStateTypeNative constant, so it can hold codes
	 * that have no matching constant.
	 */
	private int state;// 单据状态
	private long maskTidPhotoId;// 电子回执单透贴ID
	private long maskReceiptId;// 纸质回执单半透贴ID
	/**
	 * The only field the String constructor sets, and the first value written to and read from a
	 * Parcel.
	 */
	private String pictureNo;
	private String password;// 密码
	private long prePhotoId;//预处理Id
	private long cutPhotoId;//裁剪图ID
	private float handleAmount;//单据的费用
	private boolean isValid;	// 是否有效
	private DataUnqualifiedReason unqualifiedReason;//审核不通过原因

    private int bgColor;
    private boolean isExpired;//专属照片是否过期
	
	/**
	 * Every other field keeps its Java default (null, 0 or false), so certificate and
	 * unqualifiedReason stay null until they are set.
	 */
	public CertPhotoInfo(String pictureNo){
		this.pictureNo = pictureNo;
	}
	
	/**
	 * Used when the fields are filled later through the setters; every field starts at its Java
	 * default.
	 */
	public CertPhotoInfo(){
	}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only would shift every later read onto the wrong value and type. Nested
     * certificate and unqualifiedReason are read with their own class loaders so that their
     * CREATOR fields can be found. A null written by writeParcelable comes back as null.
     */
    protected CertPhotoInfo(Parcel in) {
    	pictureNo = in.readString();
        certificate = in.readParcelable(Certificate.class.getClassLoader());
        gatherTime = in.readLong();
        isReceipt = ParcelHelper.readBoolean(in);
        validTime = in.readLong();
        isValid = ParcelHelper.readBoolean(in);
        password = in.readString();
        desc = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        receiptUrl = in.readString();
        appId = in.readString();
        userId = in.readLong();
        albumId = in.readLong();
        certAlbumId = in.readLong();
        originPhotoId = in.readLong();
        // photoFileName sits in this slot even though the field is declared further down; the
        // read/write order, not the declaration order, is what has to match.
        photoFileName = in.readString();
        prePhotoId = in.readLong();
        certPhotoId = in.readLong();
        tidPhotoId = in.readLong();
        receiptId = in.readLong();
        maskTidPhotoId = in.readLong();
        maskReceiptId = in.readLong();
        cutPhotoId = in.readLong();
        state = in.readInt();
        handleAmount = in.readFloat();
        bgColor = in.readInt();
        unqualifiedReason = in.readParcelable(DataUnqualifiedReason.class.getClassLoader());
        isExpired = ParcelHelper.readBoolean(in);
    }

    /**
     * The order here defines the layout that the Parcel constructor replays. Flags are passed on
     * to the nested Parcelables, and a null certificate or reason is written as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(pictureNo);
        dest.writeParcelable(certificate, flags);
        dest.writeLong(gatherTime);
        ParcelHelper.writeBoolean(dest, isReceipt);
        dest.writeLong(validTime);
        ParcelHelper.writeBoolean(dest, isValid);
        dest.writeString(password);
        dest.writeString(desc);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(receiptUrl);
        dest.writeString(appId);
        dest.writeLong(userId);
        dest.writeLong(albumId);
        dest.writeLong(certAlbumId);
        dest.writeLong(originPhotoId);
        dest.writeString(photoFileName);
        dest.writeLong(prePhotoId);
        dest.writeLong(certPhotoId);
        dest.writeLong(tidPhotoId);
        dest.writeLong(receiptId);
        dest.writeLong(maskTidPhotoId);
        dest.writeLong(maskReceiptId);
        dest.writeLong(cutPhotoId);
        dest.writeInt(state);
        dest.writeFloat(handleAmount);
        dest.writeInt(bgColor);
        dest.writeParcelable(unqualifiedReason, flags);
        ParcelHelper.writeBoolean(dest, isExpired);
    }

    /**
     * 0 means no file descriptors are written by this object or its nested Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	public long getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(long gatherTime) {
		this.gatherTime = gatherTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean getIsReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getOriginPhotoId() {
		return originPhotoId;
	}

	public void setOriginPhotoId(long originPhotoId) {
		this.originPhotoId = originPhotoId;
	}

	public long getCertPhotoId() {
		return certPhotoId;
	}

	public void setCertPhotoId(long certPhotoId) {
		this.certPhotoId = certPhotoId;
	}

	public long getTidPhotoId() {
		return tidPhotoId;
	}

	public void setTidPhotoId(long tidPhotoId) {
		this.tidPhotoId = tidPhotoId;
	}

	public long getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(long receiptId) {
		this.receiptId = receiptId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getCertAlbumId() {
		return certAlbumId;
	}

	public void setCertAlbumId(long certAlbumId) {
		this.certAlbumId = certAlbumId;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getMaskTidPhotoId() {
		return maskTidPhotoId;
	}

	public void setMaskTidPhotoId(long maskTidPhotoId) {
		this.maskTidPhotoId = maskTidPhotoId;
	}

	public long getMaskReceiptId() {
		return maskReceiptId;
	}

	public void setMaskReceiptId(long maskReceiptId) {
		this.maskReceiptId = maskReceiptId;
	}

	public String getPhotoFileName() {
		return photoFileName;
	}

	public void setPhotoFileName(String photoFileName) {
		this.photoFileName = photoFileName;
	}

	/**
	 * Declared among the accessors, but it is still parcelled between originPhotoId and
	 * prePhotoId.
	 */
	private String photoFileName;
	
	public long getPrePhotoId() {
		return prePhotoId;
	}
	
	public void setPrePhotoId(long prePhotoId) {
		this.prePhotoId = prePhotoId;
	}

	public long getCutPhotoId() {
		return cutPhotoId;
	}

	public void setCutPhotoId(long cutPhotoId) {
		this.cutPhotoId = cutPhotoId;
	}

	public float getHandleAmount() {
		return handleAmount;
	}

	public void setHandleAmount(float handleAmount) {
		this.handleAmount = handleAmount;
	}
	
	public boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public DataUnqualifiedReason getUnqualifiedReason() {
		return unqualifiedReason;
	}
	public void setUnqualifiedReason(DataUnqualifiedReason unqualifiedReason) {
		this.unqualifiedReason = unqualifiedReason;
	}

	/**
	 * Always returns a new ArrayList, which is empty when photoDetails is null or empty. Otherwise
	 * it holds one CertPhotoInfo per element, in iteration order; for example, three details give
	 * three entries. A null element makes the PhotoDetail constructor throw NullPointerException
	 * at its first getter.
	 */
	public static List<CertPhotoInfo> clone(Collection<PhotoDetail> photoDetails){
		List<CertPhotoInfo> destList = new ArrayList<>();
		if(photoDetails != null){
			for(PhotoDetail photoDetail : photoDetails){
				destList.add(new CertPhotoInfo(photoDetail));
			}
		}
		return destList;
	}
	
	/**
	 * Copies the SDK record field by field; a null photoDetail throws NullPointerException. The
	 * certificate and unqualifiedReason stay null when the SDK returns none for them, and are
	 * converted otherwise.
	 */
	public CertPhotoInfo(PhotoDetail photoDetail){
		DataUnqualifiedReason reason = null;
		albumId = photoDetail.getAlbumId();
		appId = photoDetail.getAppId();
		certAlbumId = photoDetail.getCertAlbumId();
		CertificateInfo certificateInfo = photoDetail.getCertificate();
		// The local Certificate only marks that the SDK supplied a certificate; the stored one is
		// built by the private getCertificate below.
		Certificate certificate = certificateInfo != null ? new Certificate() : null;
		if(certificate != null){
			this.certificate = getCertificate(certificateInfo);
		}
		certPhotoId = photoDetail.getCertPhotoId();
		cityName = photoDetail.getCityName();
		cutPhotoId = photoDetail.getCutPhotoId();
		desc = photoDetail.getDesc();
		gatherTime = photoDetail.getGatherTime();
		handleAmount = photoDetail.getHandleAmount();
		isReceipt = photoDetail.getIsReceipt();
		isValid = photoDetail.getIsValid();
		maskReceiptId = photoDetail.getMaskReceiptId();
		maskTidPhotoId = photoDetail.getMaskTidPhotoId();
		originPhotoId = photoDetail.getOriginPhotoId();
		password = photoDetail.getPassword();
		pictureNo = photoDetail.getPictureNo();
		photoFileName = photoDetail.getPhotoFileName();
		prePhotoId = photoDetail.getPrePhotoId();
		provinceName = photoDetail.getProvinceName();
		receiptId = photoDetail.getReceiptId();
		receiptUrl = photoDetail.getReceiptUrl();
		state = photoDetail.getState();
		tidPhotoId = photoDetail.getTidPhotoId();
        bgColor = photoDetail.getBgColor();
        isExpired = photoDetail.isExpired();
        // The ErrorResult is wrapped into a DataUnqualifiedReason and then passed once more
        // through the copy constructor. Both steps copy references, so the stored reason shares
        // its detail list and code array with the SDK object.
        ErrorResult errorResult = photoDetail.getUnqualifiedReason();
        if (errorResult != null) {
            reason = new DataUnqualifiedReason(errorResult);
        }
		if(reason != null){
			this.unqualifiedReason = new DataUnqualifiedReason(reason);
		}
		// userId and validTime are copied last, after the reason; the order of these plain
		// assignments does not matter.
		userId= photoDetail.getUserId();
		validTime = photoDetail.getValidTime();
	}
	/**
	 * Builds a new Certificate through its setters, copying each scalar field from the SDK
	 * interface. params becomes a new CertParamKeyValue array of the same length with key and
	 * value copied per index. For example, two SDK pairs give a two-element array in the same
	 * order. A null params array leaves params null.
	 */
	private Certificate getCertificate(CertificateInfo certificateInfo){
		Certificate certificate = new Certificate();
		certificate.setBaseId(certificateInfo.getBaseId());
		certificate.setCode(certificateInfo.getCode());
		certificate.setWidthMm(certificateInfo.getWidthMm());
		certificate.setCredTypeId(certificateInfo.getCredTypeId());
		certificate.setHeightMm(certificateInfo.getHeightMm());
		certificate.setCompleteInfo(certificateInfo.isCompleteInfo());
		certificate.setTidCount(certificateInfo.getTidCount());
		certificate.setDistrictCode(certificateInfo.getDistrictCode());
		certificate.setTitle(certificateInfo.getTitle());
		KeyValuePair[] params = certificateInfo.getParams();
		if(params != null){
			CertParamKeyValue[] paramKeyValues = new CertParamKeyValue[params.length];
			for(int index = 0; index < params.length; index++){
				CertParamKeyValue certParamKeyValue = new CertParamKeyValue();
				certParamKeyValue.setKey(params[index].getKey());
				certParamKeyValue.setValue(params[index].getValue());
				paramKeyValues[index] = certParamKeyValue;
			}
			certificate.setParams(paramKeyValues);
		}
		
		return certificate;
	}

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * The setter is named setExpired while the getter is isExpired; both work on the same field,
     * which is parcelled last.
     */
    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

}
