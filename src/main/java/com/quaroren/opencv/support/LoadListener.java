/*
 * Callbacks for the start, failure, error, cancellation, completion and progress of a load.
 */
package com.quaroren.opencv.support;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface LoadListener {
	void onLoadStart();

	void onLoadFailed(FailReason event);

	void onLoadError(Exception e);

	void onLoadCancelled();

	void onLoadComplete();

	void onLoadProgressDone();

	void onProgress(int numDone);
}
