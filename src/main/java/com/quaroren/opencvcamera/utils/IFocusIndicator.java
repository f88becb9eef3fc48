package com.quaroren.opencvcamera.utils;

/**
 * Callbacks for the focus indicator's states.
 */
public interface IFocusIndicator{
	
	/**聚焦成功*/
	void showSuccess();

	/**聚焦失败*/
	void showFail();
	
	/**开始聚焦*/
	void showStart();
	
	/**初始化桌面*/
	void clear();
}
