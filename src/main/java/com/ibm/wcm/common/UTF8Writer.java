package com.ibm.wcm.common;

import java.io.OutputStream;
import java.io.Writer;

/**
 * A class that takes in a java Unicode input string and writes
 * the data in UTF8 format to a Writer or an OutputStream
 */

public class UTF8Writer
{
	private Writer theOutputWriter = null;
	private OutputStream theOutputStream = null;

	/**
	 * object constructor
	 * @param outputWriter
	 */
	public UTF8Writer(Writer outputWriter)
	{
		theOutputWriter = outputWriter;
		theOutputStream = null;
	}

	/**
	 * object constructor
	 * @param outputStream
	 */
	public UTF8Writer(OutputStream outputStream)
	{
		theOutputStream = outputStream;
		theOutputWriter = null;
	}

	/**
	 * write out each character in the string in UTF8 format
	 */
	public void write(String value) throws Exception
	{
		if(value != null && value.length() > 0 ){
			writeUTF8(value);               // write the byte data to the output stream
		}
	}
	
	/**
	 * get current Writer
	 * @return outputWriter
	 */
	public Writer getWriter()
	{
		return theOutputWriter;
	}

	/**
	 * get current outputStream
	 * @return outputStream
	 */
	public OutputStream getOutputStream()
	{
		return theOutputStream;
	}

	/**
	 * based on the character value write 1, 2 or 3 bytes to the data stream
	 * @param value
	 */
	private void writeUTF8(String value) throws Exception
	{
		int length = value.length();
		for(int i = 0; i < length; i++){
			char c = value.charAt(i);
			// Code 0 skips this branch and takes the two-byte form, so no zero byte is ever
			// written.
			if(c >= 1 && c <= 127) {
				//US ASCII
				write(c);
			}
			else if(c > 2047) {
				//three byte sequence
				write(0xe0 | ((c >> 12) & 0x0f));
				write(0x80 | ((c >> 6)  & 0x3F));
				write(0x80 | ((c >> 0)  & 0x3F));
			}
			else {
				//two byte sequence, also used for the null character
				write(0xc0 | ((c >> 6) & 0x1F));
				write(0x80 | ((c >> 0) & 0x3F));
			}
		}
	}

	/**
	 * write one integer to the data stream
	 * @param intValue
	 */
	private void write(int intValue) throws Exception
	{
		if(theOutputWriter != null)
			theOutputWriter.write(intValue);
		else if(theOutputStream != null)
			theOutputStream.write(intValue);
	}

	/**
	 * write one byte to the data stream
	 */
	public void write(byte byteValue) throws Exception
	{
		if(theOutputWriter != null)
			theOutputWriter.write(byteValue & 0xFF);
		else if(theOutputStream != null)
			theOutputStream.write(byteValue);
	}

	/**
	 * close the writer/output stream
	 */
	public void close() throws Exception
	{
		// Only one of the two targets is ever set, since each constructor clears the other.
		if(theOutputWriter != null)
			theOutputWriter.close();
		else if(theOutputStream != null)
			theOutputStream.close();
	}
	
	/**
	 * flush the writer/output stream
	 */
	public void flush() throws Exception
	{
		if(theOutputWriter != null)
			theOutputWriter.flush();
		else if(theOutputStream != null)
			theOutputStream.flush();
	}
}
