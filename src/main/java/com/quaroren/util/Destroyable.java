/*
 * Lets an object release what it holds through onDestroy, which TaskUtils.destroyQuietly calls.
 */
package com.quaroren.util;

public interface Destroyable {
	void onDestroy();
}
