/*
 * Converts org.opencv.core.Rect to and from one JSON string of origin and size. A rect at x 10, y
 * 20 with width 100 and height 200 is written as "10,20,100,200" and parsed back by splitting on
 * commas. The Android adapter uses the same form but stores edges.
 */
package com.quaroren.opencvcamera.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.opencv.core.Rect;

/**
 * Writes an OpenCV Rect as "x,y,width,height" and parses that form back.
 */
public class GsonOpenCVRectAdapter implements JsonDeserializer<Rect>, JsonSerializer<Rect> {
	@Override
	public JsonElement serialize(Rect r, Type type, JsonSerializationContext context) {
		return r == null ? JsonNull.INSTANCE : new JsonPrimitive(r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	@Override
	public Rect deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
		if (element == null) return null;
		try {
			String[] t = element.getAsString().split(",");
			// Parts past the fourth are ignored. A missing part fails on the array index and a
			// non-number part fails on parseInt; both surface as JsonParseException.
			return new Rect(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]));
		} catch (RuntimeException e) {
			throw new JsonParseException("illeagel opencv rect format : " + element, e);
		}
	}
}
