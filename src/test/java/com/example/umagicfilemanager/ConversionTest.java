/*
 * Pins formatFileSize to whole numbers in B and KB and at most one decimal from MB up, with each
 * unit 1024 times the last and a trailing ".0" dropped, as in 1MB.
 */
package com.example.umagicfilemanager;

import static com.example.common.Conversion.formatFileSize;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionTest {

	@Test
	public void sizesStepThroughTheUnitsWholeBelowOneMegabyte() {
		assertEquals("1B", formatFileSize(1));
		assertEquals("1023B", formatFileSize(1023));
		assertEquals("1KB", formatFileSize(1024));
		// 1048063 bytes is about 1023.499KB, and it is shown as 1023KB with no decimal.
		assertEquals("1023KB", formatFileSize(1048575 - 512));
		assertEquals("1MB", formatFileSize(1048576));
		assertEquals("1.5MB", formatFileSize(1572864));
		assertEquals("1GB", formatFileSize(1073741824L));
		assertEquals("2.3GB", formatFileSize(2469606195L));
	}
}
