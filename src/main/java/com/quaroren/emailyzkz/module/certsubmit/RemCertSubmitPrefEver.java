/*
 * Keeps one process-wide holder, created by an enum constant, for the "certsubmit"
 * SharedPreferences, with a default album name and an upload-success flag. init must run before
 * any getter, since the getters use prefs directly.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class RemCertSubmitPrefEver {

	private SharedPreferences prefs;

	private RemCertSubmitPrefEver() {
	}

	public static RemCertSubmitPrefEver getInstance() {
		return INSTANCE.SINGLETON.instance;
	}

	public static void init(Context context) {
		// Calls after prefs is set are ignored, so the first Context passed wins.
		if (INSTANCE.SINGLETON.instance.prefs == null)
			INSTANCE.SINGLETON.instance.prefs = context
					.getSharedPreferences("certsubmit", Context.MODE_PRIVATE);
	}

	public String getDefaultAlbumName() {
		String def = "yzkz";
		return prefs.getString("defaultalbumname", def);
	}

	public boolean hasUploadSucceeded() {
		return prefs.getBoolean("key_has_upload_process_success", false);
	}

	public void markUploadSuccess() {
		// apply exists from API 9 on; older versions use the synchronous commit.
		if (Build.VERSION.SDK_INT < 9)
			prefs.edit().putBoolean("key_has_upload_process_success", true)
					.commit();
		else
			prefs.edit().putBoolean("key_has_upload_process_success", true)
					.apply();
	}

	enum INSTANCE {
		SINGLETON;
		RemCertSubmitPrefEver instance = new RemCertSubmitPrefEver();
	}
}
