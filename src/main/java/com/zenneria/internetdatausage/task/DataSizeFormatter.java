/*
 * Converts byte counts into 1024-based KB, MB, GB or TB figures with at most one decimal place,
 * rounded up. formatBytes returns a single string with the unit, and splitSize returns the number
 * and unit separately in a FormattedSize. Both share the static decimalFormat: each public method
 * replaces it before formatNumber uses it, so formatNumber depends on being called after that
 * setup.
 */
package com.zenneria.internetdatausage.task;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DataSizeFormatter {

	/**
	 * This field is shared between calls. It is reset at the start of each public method and then
	 * read by formatNumber.
	 */
	private static DecimalFormat decimalFormat;
	/**
	 * Formats a byte count as a readable size with its unit.
	 */
	public static String formatBytes(double size) {
		decimalFormat = new DecimalFormat("#.#");
		String formattedSize;
		// The size range is half-open, from 0 up to but not including 1024. Sizes below 1024 bytes
		// show as "0 MB" here, while splitSize shows "0 KB".
		if (inRange(size, 0, 1024)) {
			formattedSize = "0" + " MB";
		} else if (inRange(size, (1024), (1024 * 1024))) {
			// For example, 1536 / 1024 gives 1.5 KB. 1025 bytes gives 1.0009…, which rounds up to
			// 1.1 KB.
			formattedSize = formatNumber((double) size / 1024) + " KB";
		} else if (inRange(size, (1024 * 1024), (1024 * 1024 * 1024))) {
			formattedSize = formatNumber((double) size / (1024 * 1024)) + " MB";
		} else if (inRange(size, (1024 * 1024 * 1024),
				(1024.0 * 1024 * 1024 * 1024))) {
			formattedSize = formatNumber((double) size / (1024 * 1024 * 1024))
					+ " GB";
		} else if (inRange(size, (1024.0 * 1024 * 1024 * 1024),
				(1024.0 * 1024 * 1024 * 1024 * 1024))) {
			formattedSize = formatNumber((double) size
					/ (1024.0 * 1024 * 1024 * 1024)) + " TB";
		} else {
			// Negative sizes, and sizes of 1024^5 or more, give an empty string.
			formattedSize = "";
		}
		return formattedSize;
	}


	private static boolean inRange(double size, double start, double end) {
		// The start is inclusive and the end exclusive, so a boundary value such as 1024 falls
		// into the higher unit.
		return (start <= size && size < end);
	}

	public static FormattedSize splitSize(double size) {
		// Result
		FormattedSize formattedSize = new FormattedSize();
		String downSizeUnit;
		decimalFormat = new DecimalFormat("#.#");
		if (inRange(size, 0, 1024)) {
			downSizeUnit = "KB";
			formattedSize.setSize("0");

		} else if (inRange(size, (1024), (1024 * 1024))) {
			downSizeUnit = "KB";
			formattedSize.setSize(formatNumber((double) size / 1024));

		} else if (inRange(size, (1024 * 1024), (1024 * 1024 * 1024))) {
			downSizeUnit = "MB";
			formattedSize.setSize(formatNumber((double) size / (1024 * 1024)));
		} else if (inRange(size, (1024 * 1024 * 1024),
				(1024.0 * 1024 * 1024 * 1024))) {

			downSizeUnit = "GB";
			formattedSize.setSize(formatNumber((double) size / (1024 * 1024 * 1024)));

		} else if (inRange(size, (1024.0 * 1024 * 1024 * 1024),
				(1024.0 * 1024 * 1024 * 1024 * 1024))) {

			downSizeUnit = "TB";
			formattedSize.setSize(formatNumber((double) size
					/ (1024.0 * 1024 * 1024 * 1024)));

		} else {
			// Out-of-range sizes return before any unit is set, leaving the FormattedSize with
			// whatever it starts with.
			return formattedSize;
		}
		formattedSize.setUnit(downSizeUnit);
		return formattedSize;
	}

	private static String formatNumber(double n) {
		// RoundingMode.UP rounds away from zero at one decimal place, so 2.01 becomes 2.1 and a
		// value is never shown smaller than it is.
		decimalFormat.setRoundingMode(RoundingMode.UP);
		String f = decimalFormat.format(n);
		return f;
	}
}
