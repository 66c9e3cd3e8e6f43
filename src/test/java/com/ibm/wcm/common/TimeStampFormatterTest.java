/*
 * Tests TimeStampFormatter and CurrentTimestampFormatter through the StringFormatter interface.
 * Each test sets input masks and an output mask, then passes strings to format and compares the
 * result with expected text, or with null when no input mask fits. Error checks compare exception
 * messages with strings from the WCMCommonProperty resource bundle, so that bundle must be on the
 * class path.
 */
package com.ibm.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.Test;

public class TimeStampFormatterTest {

	/**
	 * Adds the input masks in the order given, and the first test depends on that order.
	 */
	private static StringFormatter formatter(String outputMask, String... inputMasks) throws Exception {
		StringFormatter formatter = new TimeStampFormatter();
		Vector masks = new Vector();
		for (String mask : inputMasks)
			masks.addElement(mask);
		formatter.setInputFormatMasks(masks);
		formatter.setOutputFormatMask(outputMask);
		return formatter;
	}

	@Test
	public void reformatsThroughTheFirstInputMaskThatFits() throws Exception {
		// "2024-03-01" already fits the first mask, yyyy-dd-MM, as day 03 of month 01, so it comes
		// out as 2024-01-03 and the second mask is never tried.
		StringFormatter formatter = formatter("yyyy-MM-dd", "yyyy-dd-MM", "yyyy-MM-dd");
		assertEquals("2024-01-03", formatter.format("2024-03-01"));
		// The surrounding spaces are expected to be ignored before matching.
		assertEquals("2024-12-31", formatter.format(" 2024-31-12 "));
		// When no mask fits, format returns null instead of throwing.
		assertNull(formatter.format("not a date"));
	}

	@Test
	public void repeatedCallsKeepTheFractionPaddedAndCut() throws Exception {
		StringFormatter formatter = formatter("dd/MM/yyyy HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd");
		assertEquals("29/02/2024 13:45:10.123", formatter.format("2024-02-29 13:45:10.123456"));
		// The same input twice must give the same output: the fraction 123456 is cut to 123 on
		// every call.
		assertEquals("29/02/2024 13:45:10.123", formatter.format("2024-02-29 13:45:10.123456"));
		// ".12" is padded to ".120", and "20240301" below falls through to the yyyyMMdd mask with
		// a zero time.
		assertEquals("29/02/2024 13:45:10.120", formatter.format("2024-02-29 13:45:10.12"));
		assertEquals("01/03/2024 00:00:00.000", formatter.format("20240301"));
	}

	@Test
	public void aDottedYearIsNoFraction() throws Exception {
		StringFormatter formatter = formatter("yyyy-MM-dd HH:mm:ss.SSS", "dd.MM.yyyy");
		// The dot before the year in "13.12.2026" must not be read as a seconds fraction.
		assertEquals("2026-12-13 00:00:00.000", formatter.format("13.12.2026"));
	}

	@Test
	public void errorsCarryTheBundleMessages() throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.wcm.common.WCMCommonProperty");
		StringFormatter formatter = new TimeStampFormatter();
		// The checks fail in a fixed order: first a missing output mask, then missing input masks,
		// then null data.
		assertError(bundle.getString("ErrorNoOutputMask"), formatter, null);
		formatter.setOutputFormatMask("yyyy");
		assertError(bundle.getString("ErrorNoInputMasks"), formatter, null);
		formatter.setInputFormatMask("yyyy");
		assertError(bundle.getString("ErrorNoData"), formatter, null);
		try {
			formatter.setOutputFormatMask(null);
			fail();
		} catch (Exception e) {
			assertEquals(bundle.getString("ErrorNullOuputMask"), e.getMessage());
		}
		try {
			formatter.setInputFormatMask(null);
			fail();
		} catch (Exception e) {
			assertEquals(bundle.getString("ErrorNullInputMask"), e.getMessage());
		}
	}

	/**
	 * Fails if format returns normally, and compares only the exception message.
	 */
	private static void assertError(String message, StringFormatter formatter, String data) {
		try {
			formatter.format(data);
			fail();
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void currentTimestampFillsTokensFromTheInput() throws Exception {
		StringFormatter formatter = new CurrentTimestampFormatter();
		// Both input masks are kept, and each one is tried against the data.
		formatter.setInputFormatMask("D%D");
		formatter.setInputFormatMask("Y%Y M%M");
		formatter.setOutputFormatMask("%Y/%M/%D");
		// "Y+1 M-2" fits the second mask, and the unmatched %D becomes "+0".
		assertEquals("+1/-2/+0", formatter.format("Y+1 M-2"));
		// "D5" fills %D as 5 with no sign, and the tokens it does not match default to "+0".
		assertEquals("+0/+0/5", formatter.format("D5"));
		assertNull(formatter.format("W+1"));
	}
}
