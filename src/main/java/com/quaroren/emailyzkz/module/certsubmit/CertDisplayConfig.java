/*
 * Holds static display settings shared by callers: image-loader options that cache in memory and
 * on disk, and a map from numeric codes to label string resource ids.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaroren.emailyzkz.R;

import java.util.HashMap;

public class CertDisplayConfig {
	public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Keys are 1, 2, 4 and 8; get returns null for any other code.
	 */
	public static HashMap<Integer, Integer> colorTextIds = new HashMap<Integer, Integer>();

	static {
		colorTextIds.put(1,
				R.string.s_shoot_select_color_red_bottom);
		colorTextIds.put(2,
				R.string.s_shoot_select_color_white_bottom);
		colorTextIds.put(4,
				R.string.s_shoot_select_color_blue_bottom);
		colorTextIds.put(8,
				R.string.s_shoot_select_color_gradient_bottom);
	}
}
