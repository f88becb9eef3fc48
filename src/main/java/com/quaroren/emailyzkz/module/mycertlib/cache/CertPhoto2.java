/*
 * Holds one row of the CertlibCertphoto table: a row id, a string key, three nullable Long photo
 * ids, a path and an int tag. CertlibDbHelper builds it either through the full constructor
 * (single and multi-key lookups) or through the no-arg constructor plus setters (the full-table
 * query), and reads its getters when writing rows.
 */
package com.quaroren.emailyzkz.module.mycertlib.cache;

/**
 * 证照相片缓存。
 */
public class CertPhoto2 {
	
	///证照主键
	private String baseId;
	///证照照片
	private Long certPhotoId;
	///提货单照片
	private Long tibPhotoId;
	///收据照片
	private Long receiptPhotoId;
	/// 证照相片路径
	private String certPhotoPath;
	///证照保存的标志
	private int isOriginalTag;

	/**
	 * Used by queryAllCertPhotos, which fills each field afterwards through the setters, so fields
	 * it does not set keep their defaults (null or 0).
	 */
	public CertPhoto2() {
	}

	/**
	 * Used by the lookup methods with values read straight from a cursor row; nothing is checked
	 * or converted here.
	 */
	public CertPhoto2(int id, String baseId, Long certPhotoId, Long tibPhotoId, Long receiptPhotoId,
			String certPhotoPath,int isOriginalTag) {
		this.id = id;
		this.baseId = baseId;
		this.certPhotoId = certPhotoId;
		this.tibPhotoId = tibPhotoId;
		this.receiptPhotoId = receiptPhotoId;
		this.certPhotoPath = certPhotoPath;
		this.isOriginalTag = isOriginalTag;
	}

	///自增
	private int id;
	
	/**
	 * Receives the value of the autoincrement Id column when a row is read back; insertCertPhoto
	 * does not write this field, so the database assigns the id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public Long getCertPhotoId() {
		return certPhotoId;
	}

	public void setCertPhotoId(Long certPhotoId) {
		this.certPhotoId = certPhotoId;
	}

	public Long getTibPhotoId() {
		return tibPhotoId;
	}

	public void setTibPhotoId(Long tibPhotoId) {
		this.tibPhotoId = tibPhotoId;
	}

	public Long getReceiptPhotoId() {
		return receiptPhotoId;
	}

	public void setReceiptPhotoId(Long receiptPhotoId) {
		this.receiptPhotoId = receiptPhotoId;
	}

	public String getCertPhotoPath() {
		return certPhotoPath;
	}

	public void setCertPhotoPath(String certPhotoPath) {
		this.certPhotoPath = certPhotoPath;
	}

	public int getIsOriginalTag() {
		return isOriginalTag;
	}

	public void setIsOriginalTag(int isOriginalTag) {
		this.isOriginalTag = isOriginalTag;
	}

}
