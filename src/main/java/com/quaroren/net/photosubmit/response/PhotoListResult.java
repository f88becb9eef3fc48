/*
 * Pairs a photo count with a list of submit items; the constructor stores the count as given
 * rather than deriving it from the list's size.
 */
package com.quaroren.net.photosubmit.response;

import java.util.List;

/**
 * 照片列表结果
 */
public class PhotoListResult {
	/** 照片数量 */
	private int photoCount;
	/** 照片列表 */
	private List<PhotoSubmitItem> photos;

	public PhotoListResult(int photoCount, List<PhotoSubmitItem> photos) {
		this.photoCount = photoCount;
		this.photos = photos;
	}

	public int getPhotoCount() {
		return photoCount;
	}
}
