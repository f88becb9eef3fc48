/*
 * Converts android.graphics.Rect to and from one JSON string of its four edges. A rect with left
 * 10, top 20, right 110 and bottom 220 is written as "10,20,110,220" and read back by splitting on
 * commas. The OpenCV adapter uses the same form but stores x, y, width and height instead.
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

import android.graphics.Rect;

/**
 * Writes an android Rect as "left,top,right,bottom" and parses that form back.
 */
public class GsonAndroidRectAdapter implements JsonDeserializer<Rect>, JsonSerializer<Rect> {
	@Override
	public JsonElement serialize(Rect r, Type type, JsonSerializationContext context) {
		return r == null ? JsonNull.INSTANCE : new JsonPrimitive(r.left + "," + r.top + "," + r.right + "," + r.bottom);
	}

	@Override
	public Rect deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
		if (element == null) return null;
		try {
			String[] t = element.getAsString().split(",");
			// Only the first four parts are read, so "1,2,3,4,5" gives Rect(1,2,3,4). Fewer parts,
			// or a part with a space or a letter, throws a RuntimeException that is rethrown as a
			// JsonParseException.
			return new Rect(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]));
		} catch (RuntimeException e) {
			throw new JsonParseException("illeagel android rect format : " + element, e);
		}
	}
}
