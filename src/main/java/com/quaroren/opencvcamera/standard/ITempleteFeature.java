/*
 * Describes a template by id, width and height, and crop corners given as top-left and
 * bottom-right coordinates.
 */
package com.quaroren.opencvcamera.standard;

/**
 * 证件照虚拟模板数据,用于控制所使用的模板以及原始数据
 * 
 */
public interface ITempleteFeature {
	
	public int getCropTLX();
	
	public int getCropTLY();
	
	public int getCropBRX();
	
	public int getCropBRY();
	
	public int getTempleteId();
	
	/** 宽度*/
	int getWidth();
	
	/** 高度*/
	int getHeight();
}
