package com.example.common;

import java.text.DecimalFormat;

public class Conversion {
	
	private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
	private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");
	
	/**
	 * Unit thresholds are powers of 1024: 1024, 1048576 (1024²) and 1073741824 (1024³).
	 * Synchronized, as the shared formats are not safe for threads that search at once.
	 */
	private static synchronized String formatFileSize(long size, boolean isInteger) {
		DecimalFormat df = isInteger ? fileIntegerFormat : fileDecimalFormat;
		String fileSizeString;
		if (size < 1024 && size > 0) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Below 1048576 bytes sizes print as whole numbers; from there on one decimal is kept, e.g.
	 * 1572864 / 1048576 = 1.5, shown as "1.5MB".
	 */
	public static String formatFileSize(long size) {
		return size < 1048576 ? formatFileSize(size, true) : formatFileSize(
				size, false);
	}

}
