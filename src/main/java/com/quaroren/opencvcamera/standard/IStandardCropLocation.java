/*
 * Supplies the bounds CredStandardCropper.crop passes to native code: a scheme number, output
 * width and height, and min/max ranges for head width, pupil distance, and head, eye and jaw top
 * margins.
 */
package com.quaroren.opencvcamera.standard;

/**
 * 证件照虚拟模板数据,用于控制所使用的模板以及原始数据
 * 
 */
public interface IStandardCropLocation {
	
	public int getLocationScheme();

	public int getEyeDistanceMin();

	public int getEyeDistanceMax();

	public int getHeadMaxWidth();

	public int getHeadMinWidth();

	public int getHeadMarginTopMin();

	public int getHeadMarginTopMax();

	public int getEyeMarginTopMin();

	public int getEyeMarginTopMax();

	public int getEyeMarginTopChildMax();

	public int getJawMarginTopMin();

	public int getJawMarginTopMax();	
	
	//获取左右或者底部图像边界相对两眼距离的偏移
	public int getEarMarginLeftRight();
	
	public int getWidth();
	
	public int getHeight();

	
}
