/*
 * Receives an UploadHandle and integer progress updates.
 */
package com.quaroren.emailyzkz.module.certsubmit.upload;

public interface UploadListener {
	void onHandle(UploadHandle handle);
	void onProgress(int p);
}
