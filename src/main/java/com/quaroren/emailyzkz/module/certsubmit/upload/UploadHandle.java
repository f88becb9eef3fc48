/*
 * Step and completion callbacks for an upload.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

public interface UploadHandle {
	void onStep(int step);
	void onDone();
}
