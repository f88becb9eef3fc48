/*
 * Plugs the app's shared HTTP client into Universal Image Loader, so network image URIs are
 * fetched through HttpClientFactory's client rather than the base downloader's own connection.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;

import java.io.InputStream;

public class HttpImageDownloader extends BaseImageDownloader{
	public HttpImageDownloader(Context context) {
		super(context);
	}
	
	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) {
		InputStream stream = null;
		try {
			stream = HttpClientFactory.getInstance().getClient().get(imageUri).execute().getContent();
		} catch (HttpResponseException e) {
			e.printStackTrace();
		}
		return stream;
	}
}
