/*
 * Gson serializer that writes a Date as a JSON number of milliseconds since the epoch instead of a
 * formatted string; a GsonBuilder must register it for Date before it is used.
 */
package com.wellalia.wowojin.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Serializes a date as its epoch milliseconds.
 */
public class UtilDateSerializer implements JsonSerializer<Date> {
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		// The epoch itself, for example, becomes 0.
		return new JsonPrimitive(src.getTime());
	}
}
