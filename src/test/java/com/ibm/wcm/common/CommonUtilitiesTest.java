package com.ibm.wcm.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.junit.Test;

public class CommonUtilitiesTest {

	@Test
	public void expandsSystemIdsToFileURIs() throws Exception {
		String userDir = System.getProperty("user.dir");
		assertEquals("file://" + userDir + "/data/a.xml", URIUtils.expandSystemId("data/a.xml"));
		assertEquals("http://host/a.xml", URIUtils.expandSystemId("http://host/a.xml"));
		assertEquals("file:///tmp/dir/a.xml", URIUtils.expandSystemId("a.xml", "file:///tmp/dir/"));
		XMLDocumentProcessor processor = new XMLDocumentProcessor();
		assertEquals(userDir + "/data/a.xml", processor.convertURIToPath(processor.convertPathToURI("data/a.xml")));
	}

	@Test
	public void writesUTF8ToAStreamAndToAWriter() throws Exception {
		String value = "A\u00e9\u20ac\u0000";
		byte[] expected = { 0x41, (byte) 0xc3, (byte) 0xa9, (byte) 0xe2, (byte) 0x82, (byte) 0xac, (byte) 0xc0, (byte) 0x80 };
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		UTF8Writer streamWriter = new UTF8Writer(stream);
		streamWriter.write(value);
		streamWriter.flush();
		streamWriter.close();
		assertArrayEquals(expected, stream.toByteArray());

		StringWriter writer = new StringWriter();
		UTF8Writer charWriter = new UTF8Writer(writer);
		charWriter.write(value);
		charWriter.write((byte) 0x80);
		charWriter.close();
		assertEquals(new String(expected, "ISO-8859-1") + "\u0080", writer.toString());
	}

	@Test
	public void debugPrintsWhenTheDebugPropertyIsTrue() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("Debug", "true");
		System.setOut(new PrintStream(printed, true));
		try {
			Debug.print("debug message");
		} finally {
			System.setOut(out);
			System.clearProperty("Debug");
		}
		assertEquals("debug message" + System.lineSeparator(), printed.toString());
	}
}
