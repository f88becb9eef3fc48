/*
 * Shared image-loader presets for no caching, disk caching or memory caching, plus a fixed list of
 * adsense codes.
 */
package com.quaroren.emailyzkz.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
	/**
	 * Both caches off, so each display fetches the image again.
	 */
	public static final DisplayImageOptions noCacheOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(false).cacheInMemory(false).build();

	public static final DisplayImageOptions diskCacheOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).build();

	public static final DisplayImageOptions memoryCacheOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	public static final String [] adsenseCodes=new String[]{
		"C07","C22","C10","C1301"
	};


}
