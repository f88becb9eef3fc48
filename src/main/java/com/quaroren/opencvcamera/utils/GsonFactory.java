/*
 * A single enum constant holds one shared GsonBuilder with adapters for dates, OpenCV points and
 * rects, and Android rects; the builder writes NaN and infinity instead of failing on them.
 * registerTypeAdapter changes that shared builder, so only Gson objects created later see the new
 * adapter.
 */
package com.quaroren.opencvcamera.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaroren.app.communication.jsonclient.DateTypeAdapter;

import java.lang.reflect.Type;
import java.util.Date;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public enum GsonFactory {
	SingleTon;
	private GsonBuilder builder = new GsonBuilder().serializeSpecialFloatingPointValues()
			.registerTypeAdapter(Date.class, new DateTypeAdapter())
			.registerTypeAdapter(Point.class, new GsonOpenCVPointAdapter())
			
			.registerTypeAdapter(android.graphics.Rect.class,new GsonAndroidRectAdapter())
			.registerTypeAdapter(Rect.class,new GsonOpenCVRectAdapter());
					

	public Gson create() {
		return builder.create();
	}
	public Gson createAnnotationAware() {
		// Derives a new builder from the created Gson, so the @Expose filter never reaches the
		// shared builder.
		return builder.create().newBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}
	
	public void registerTypeAdapter(Type type,Object adapter) {
		builder.registerTypeAdapter(type, adapter);
	}
}
