/*
 * Converts an OpenCV Point to and from one JSON string "x,y", e.g. Point(1.5, 2.0) becomes
 * "1.5,2.0" and parses back to the same values.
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

import org.opencv.core.Point;

public class GsonOpenCVPointAdapter implements JsonDeserializer<Point>,JsonSerializer<Point> {

	/**
	 * @see com.google.gson.JsonSerializer#serialize(java.lang.Object,
	 *      java.lang.reflect.Type,
	 *      com.google.gson.JsonSerializationContext)
	 */
	@Override
	public JsonElement serialize(Point point, Type type,
			JsonSerializationContext context) {
		
		// A null point is written as JSON null instead of a string.
		return point==null?JsonNull.INSTANCE:new JsonPrimitive(new StringBuffer().append(point.x).append(",").append(point.y).toString());
	}

	/**
	 * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement,
	 *      java.lang.reflect.Type,
	 *      com.google.gson.JsonDeserializationContext)
	 */
	@Override
	public Point deserialize(JsonElement element, Type type,
			JsonDeserializationContext context) throws JsonParseException {
		if(element ==null){
			return null;
		}else{
			try {
				String pointStr = element.getAsString();
				String[] pText = pointStr.split(",");
				// Text without a comma makes pText[1] throw ArrayIndexOutOfBoundsException, which
				// is not caught; parts after the second are ignored, so "1,2,3" gives (1, 2).
				return new Point(Double.parseDouble(pText[0]), Double.parseDouble(pText[1]));

			} catch (NumberFormatException e) {
				 // Only number format errors become JsonParseException, which keeps the bad text
				 // and the cause.
				 throw new JsonParseException("illeagel opencv point format : "+element.getAsString(),e);
			}
		}
	}

}
