/*
 * Converts java.util.Date for Gson: writing gives epoch milliseconds as a JSON number, or JSON
 * null for null. Reading accepts epoch milliseconds as a number or digit string, otherwise a
 * yyyy-MM-dd HH:mm:ss string through DateFormatUtil, and raises JsonParseException for anything
 * else.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DateTypeAdapter implements JsonDeserializer, JsonSerializer {

	@Override
	public Object deserialize(JsonElement element, Type type,
			JsonDeserializationContext context) {
		return this.deserializeDate(element, type, context);
	}

	@Override
	public JsonElement serialize(Object source, Type typeOfSource,
			JsonSerializationContext context) {
		return this.serializeDate((Date) source, typeOfSource, context);
	}

	public JsonElement serializeDate(Date source, Type typeOfSource,
			JsonSerializationContext context) {
		return source != null ? new JsonPrimitive(source.getTime())
				: JsonNull.INSTANCE;
	}

	public Date deserializeDate(JsonElement jsonElement, Type typeOfT,
			JsonDeserializationContext context) {
		Date date = null;
		if (jsonElement == null)
			return date;
		// isNumeric accepts digits only, so "123456" returns here, while a signed value such as
		// -1000 fails it and is read by getAsLong below.
		if (StringUtils.isNumeric(jsonElement
				.getAsString()))
			return new Date(jsonElement.getAsLong());
		try {
			long longTime = jsonElement.getAsLong();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(longTime);
			date = cal.getTime();
		} catch (Exception exception) {
			// Text such as 2010-05-20 14:30:05 makes getAsLong throw, so it is parsed as a
			// formatted date.
			try {
				date = DateFormatUtil.parseDate(jsonElement.getAsString());
			} catch (ParseException e) {
				throw new JsonParseException(
						"日期格式不对，既不是时间戳，也不是yyyy-MM-dd HH:mm:ss格式字符", e);
			}
		}
		return date;
	}

}
