package com.quaroren.opencvcamera.utils;

public interface IOnSizeChangedListener{
	
	/**notice the widget changed its size*/
	void onSizeChanged();
}
