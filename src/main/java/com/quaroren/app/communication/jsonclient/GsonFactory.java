/*
 * One shared GsonBuilder with the epoch-millisecond Date adapter, no HTML escaping and NaN or
 * Infinity allowed; registerTypeAdapter alters it for Gson instances created afterwards.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

public enum GsonFactory
{
	SingleTon;
	
	private GsonBuilder builder;
	
	private GsonFactory()
	{
		builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
		builder.disableHtmlEscaping();
		builder.serializeSpecialFloatingPointValues();
	}
	
	public Gson create()
	{
		return builder.create();
	}
	
	public void registerTypeAdapter(Type type, Object typeAdapter)
	{
		builder.registerTypeAdapter(type, typeAdapter);
	}
}
