/*
 * Converts between Date and text in the yyyy-MM-dd pattern through one shared static formatter.
 */
package com.wellalia.wowojin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Returns null when the text cannot be parsed.
	 */
	public static Date formatToDate(String dateSting) {
		Date date = null;
		try {
			date = format.parse(dateSting);
		} catch (ParseException e) {

		}

		return date;
	}
	
	public static String formatToString(Date date) {
		return format.format(date);
	}
}
