package com.quaroren.net.photosubmit.response;

import com.quaroren.access.sdk.model.photo.PhotoUploadResult;
import com.quaroren.net.photosubmit.CertPhotoMapper;

/**
 * 单个照片对象
 */
public class PhotoSubmitItem {
	/** 照片状态 */
	private int state;
	/** 照片数据 */
	private String data;
	/** 照片对象 */
	private CertPhoto photo;

	/** 空构造函数 */
	public PhotoSubmitItem() {
	}

	/** 构造函数 */
	public PhotoSubmitItem(PhotoUploadResult uploadResult) {
		// uploadResult must be non-null. The photo is converted by CertPhotoMapper rather than
		// shared with the upload result.
		this.data = uploadResult.getData();
		this.photo = CertPhotoMapper.toCertPhoto(uploadResult.getPhoto());
		this.state = uploadResult.getState();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public CertPhoto getPhoto() {
		return photo;
	}

	public void setPhoto(CertPhoto photo) {
		this.photo = photo;
	}

}
