/*
 * A Gson deserializer turns a JSON number into a java.util.Date by reading it as milliseconds
 * since the epoch.
 */
package com.wellalia.wowojin.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a date written by UtilDateSerializer, i.e. epoch milliseconds.
 */
public class UtilDateDeserializer implements JsonDeserializer<Date> {
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// For example, 1500 becomes a Date 1.5 seconds after the epoch.
		return new Date(json.getAsLong());
	}
}
