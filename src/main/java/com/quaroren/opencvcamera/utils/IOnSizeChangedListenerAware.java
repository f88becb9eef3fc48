/*
 * Lets an object accept a listener told when its size changes.
 */
package com.quaroren.opencvcamera.utils;

public interface IOnSizeChangedListenerAware  {
	void setIOnSizeChangedListener(IOnSizeChangedListener lis);
}
