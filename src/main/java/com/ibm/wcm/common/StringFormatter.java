package com.ibm.wcm.common;

import java.util.Vector;

/**
 * Interface for formatting strings from one format to another.
 */
public interface StringFormatter
{
	/**
	* Set the output format.
	* @param outputString - output format 
	* @throws Exception - on errors
	*/
	public void setOutputFormatMask(String outputString) throws Exception;

	/**
	* Add to the list of input formats. 
	* @param inputString - input format 
	* @throws Exception - on errors.
	*/
	public void setInputFormatMask(String inputString) throws Exception;

	/**
	* Add to the list of input formats. 
	* @param inputStrings - Vector of input formats 
	* @throws Exception - on errors.
	*/
	public void setInputFormatMasks(Vector inputStrings) throws Exception;

	/**
	* Format the input string into the output format.  
	* The input string is compared with each of the possible
	* input formats and if valid for the format it is formatted.
	*
	* If the input string contains a value that is not valid for any
	* of the formats the result will be null.
	* 
	* @param inputString
	* @return String on success, null otherwise.
	* @throws Exception - on errors.
	*/
	public String format(String inputString) throws Exception;

}
