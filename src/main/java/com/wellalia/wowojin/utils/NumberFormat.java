/*
 * Formats doubles as one-decimal percentages or two-decimal prices through shared DecimalFormat
 * instances.
 */
package com.wellalia.wowojin.utils;

import java.text.DecimalFormat;

public class NumberFormat {
	private static DecimalFormat percentFormat = new DecimalFormat( "0.0%" );
	private static DecimalFormat priceFormat = new DecimalFormat("0.00");

	public static DecimalFormat getPercentFormat() {
		return percentFormat;
	}

	/**
	 * The pattern multiplies by 100, so 0.125 gives 12.5%.
	 */
	public static String getPercent(double number) {
		return percentFormat.format( number );
	}

	/**
	 * Pads to two decimals, so 3 gives 3.00.
	 */
	public static String getPrice(double number) {
		return priceFormat.format( number );
	}
}
