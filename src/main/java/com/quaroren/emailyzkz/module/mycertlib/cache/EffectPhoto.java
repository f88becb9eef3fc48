/*
 * Holds one row of the CertlibEffectphoto table: the autoincrement id, a string key, the path of a
 * composed image, a sort number and a tag. CertlibDbHelper fills it through the full constructor
 * in findEffectPhotoByBaseId, or through setters in queryAllEffectPhotos, and uses getId as the
 * match key for update and delete.
 */
package com.quaroren.emailyzkz.module.mycertlib.cache;

/**
 * 证照效果图相片缓存。
 */
public class EffectPhoto {
	///自增
	private int id;
	//主键(证书)
	private String baseId;
	//证照效果图合成图片路径。
	private String synthesisPhotoPath;
	//图的顺序
	private int sort;
	//证照保存的标志
	private int isOriginalTag;

	public EffectPhoto() {
		
	}

	/**
	 * Used with values read straight from a cursor row; nothing is checked.
	 */
	public EffectPhoto(int id, String baseId, String synthesisPhotoPath, int sort,int isOriginalTag) {
		this.id = id;
		this.baseId = baseId;
		this.synthesisPhotoPath = synthesisPhotoPath;
		this.sort = sort;
		this.isOriginalTag = isOriginalTag;
	}
	
	/**
	 * Stays 0 on a new object until it is set from a stored row, and 0 matches no autoincrement
	 * Id.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public String getSynthesisPhotoPath() {
		return synthesisPhotoPath;
	}

	public void setSynthesisPhotoPath(String synthesisPhotoPath) {
		this.synthesisPhotoPath = synthesisPhotoPath;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getIsOriginalTag() {
		return isOriginalTag;
	}

	public void setIsOriginalTag(int isOriginalTag) {
		this.isOriginalTag = isOriginalTag;
	}
	
	
}
