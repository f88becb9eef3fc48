/*
 * Holds one image album as built from media store rows: its bucket id, display name, the path of
 * the picture used as its thumbnail, and how many pictures it contains.
 */
package com.quaroren.design.ui.album;

public class AlbumInfo2 {
	private String bucketId;
	private String dirName;
	private String firstPicPath;
	private boolean selected;
	/**
	 * Starts at zero; the album query adds one for each row of the bucket.
	 */
	private int picCount=0;
	public String getBucketId() {
		return bucketId;
	}
	public String getDirName() {
		return dirName;
	}
	public String getFirstPicPath() {
		return firstPicPath;
	}
	public int getPicCount() {
		return picCount;
	}
	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}
	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public String toString(){
		// Used when logging the album list; the bucket id appears under the label buckid.
		String str="";
		str+="buckid:"+bucketId;
		str+=" dirname:"+dirName;
		str+=" firstPicPath:"+firstPicPath;
		str+=" picCount:"+picCount;
		return str;
	}

	
}
