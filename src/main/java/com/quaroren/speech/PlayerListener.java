/*
 * Receives playback events; onProgress gets the byte count of each chunk written.
 */
package com.quaroren.speech;

public interface PlayerListener {
	void onProgress(int read);
	
	void onStart(String id);
	
	void onError(String id, String errorMessage,Exception ex);
	
	void onFinish(String id);
	
	void onCancel(String id);
}
