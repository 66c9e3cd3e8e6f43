package com.ibm.wcm.common;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * TimeStampFormatter 
 */

public class TimeStampFormatter implements StringFormatter
{
	private String theOutputMask = null; //ex: HH:MM:SS
	private Vector theInputMasks = null; //ex: yyyyMMdd
	private String theValue = null; //value to be formatted
	private String theMilliSeconds = null; //milliseconds from end of value
	private Date theValidDate = null; //contains parsed date
	private String theValidMask = null; 
	private ResourceBundle theResourceBundle = null;
	private String thePropertyFile = "com.ibm.wcm.common.WCMCommonProperty";
	
	/**
	* Set the output format.
	* @param format string
	* @throws Exception - on errors
	*/
	public void setOutputFormatMask(String outputFormatMask) throws Exception
	{
		if(outputFormatMask != null)
			theOutputMask = outputFormatMask.trim();
		else
			throw new Exception(getMessageResourceString("ErrorNullOuputMask"));
	}	
	
	/**
	* Add to the list of input formats. 
	* @param format string
	* @throws Exception - on errors.
	*/
	public void setInputFormatMask(String inputFormatMask) throws Exception
	{
		if(inputFormatMask != null){
			if(theInputMasks == null)
				theInputMasks = new Vector();
			// Masks are trimmed before they are stored, so surrounding spaces never reach the date
			// parser.
			String inputMask = (new String(inputFormatMask.trim()));
			theInputMasks.addElement(inputMask);
		}
		else{
			throw new Exception(getMessageResourceString("ErrorNullInputMask"));
		}
	}	

	/**
	* Add to the list of input formats. 
	* @param Vector of format strings 
	* @throws Exception - on errors.
	*/
	public void setInputFormatMasks(Vector inputFormatMasks) throws Exception
	{
		for(int index = 0; index < inputFormatMasks.size() ; index++)
			setInputFormatMask(new String((String)inputFormatMasks.elementAt(index)));
	}
	
	/**
	* Format the input string into the output format.  
	* The input string is compared with each of the possible
	* input formats and if there is a valid match the method will return the string
	* converted to the output format.
	*
	* If the input string contains a value that is not valid for any
	* of the formats the result will be null.
	* 
	* @param data
	* @throws Exception - on errors.
	* @return String on success, null otherwise.
	*/
	public String format(String data) throws Exception
	{		
		if(theOutputMask == null)
			throw new Exception(getMessageResourceString("ErrorNoOutputMask"));
		if(theInputMasks == null)
			throw new Exception(getMessageResourceString("ErrorNoInputMasks"));
		if(data == null) 
			throw new Exception(getMessageResourceString("ErrorNoData"));
		theValue = data.trim();
		
		// Fractional seconds are split off first, since they are not parsed as part of the date.
		theMilliSeconds = stripMilliSeconds(theValue);
		boolean pass = false;
		for(int i = 0; i < theInputMasks.size(); i++){
			// The fraction part of each mask is dropped before parsing; masks are tried in the
			// order they were added and the first that parses wins.
			String pattern = stripMilliSecondsFromMask((String)theInputMasks.elementAt(i));
			pass = isValidDate(theValue, pattern);
			if(pass){
				theValidMask = pattern;
				// A dotted tail that the mask needs, such as the year of "dd.MM.yyyy", is no fraction.
				if(theMilliSeconds != null && !isValidDate(theValue.substring(0, theValue.length() - theMilliSeconds.length()), pattern))
					theMilliSeconds = null;
				break;
			}
		}
		
		String convertedDate = null;
		if(pass) {
			String outputMask = stripMilliSecondsFromMask(theOutputMask);
			boolean trimOutputFormat = false;
			// For output mask "yyyy.SSS" this is 4, the length of ".SSS" including the dot.
			int numberMilliPositions = theOutputMask.length() - outputMask.length();
			if(numberMilliPositions > 0){
				trimOutputFormat = true;
			}
			
			convertedDate = formatTimeStamp(outputMask);  // format the date, fraction left out
			
			if(trimOutputFormat == true){
				if(theMilliSeconds == null){
					// With no fraction in the input, the dot is written followed by one zero per
					// remaining position, e.g. ".000" for four positions.
					convertedDate = convertedDate + ".";
					for(int ii = 0; ii < (numberMilliPositions - 1); ii++){
						convertedDate = convertedDate +  "0";
					}
				}
				else if(theMilliSeconds.length() < numberMilliPositions){
					// A short fraction is padded with zeros on the right, e.g. ".5" for four
					// positions becomes ".500".
					convertedDate = convertedDate + theMilliSeconds;
					for(int ii = 0; ii < (numberMilliPositions - theMilliSeconds.length()); ii++){
						convertedDate = convertedDate +  "0";
					}
				}
				else
					convertedDate = convertedDate + theMilliSeconds.substring(0,numberMilliPositions);
			}
		}
		
		return convertedDate;
	}

    /**
     * returns the output format mask
     */
	protected String getTargetFormatMask()
	{
		return theOutputMask;
	}

		
	/**
	 * returns the input format masks
	 */
	protected Vector getInputFormatMasks()
	{
		return theInputMasks;
	}

		
	/**
	 * format the parsed date and time based on the target mask
	 * @param outputMask - target mask without its fraction part
	 * @return String - date and time in target mask format
	 */
	private String formatTimeStamp(String outputMask) throws Exception
	{
		String value = null;
		if((theValidDate != null) && (theValidMask != null) ){
			// The pattern is replaced by the output mask straight away, so only the output mask
			// shapes the text.
			SimpleDateFormat df = new SimpleDateFormat(theValidMask, new DateFormatSymbols());  //use input mask
			df.applyPattern(outputMask);
			if(outputMask.indexOf("SSSSSS") != -1)
			{
				value = df.format(theValidDate).trim();
				// With "SSSSSS" in the mask, three zeros are appended to the formatted text.
				value = (value + "000");
			}
			else
			{
				value = df.format(theValidDate).trim();
			}
		}
		return value;
	}

	/**
	 * get the milliseconds part from the end of the value
	 * @param value date to convert
	 * @return String milliseconds part including the dot, null if none
	 */
	private String stripMilliSeconds(String value)
	{
		String millis = new String("");		
		String date = null;
		int index = value.lastIndexOf('.');
		// A dot at position 0 is not taken as a fraction.
		if(index > 0) {
			millis = new String(value.substring(index));
		}
	
		// The fraction counts its dot, so from two up to six digits are accepted; anything else
		// means no fraction.
		if((millis.length() >= 3) && millis.length() <= 7){
			date = new String(value.substring(0,value.length() - millis.length()));
		}
		else{
			millis = null;
			date = null;
		}
		return millis;
	}

	/**
	 * remove milliseconds values from the mask
	 * @param mask to convert
	 * @return String value without milliseconds values.
	 */
	private String stripMilliSecondsFromMask(String mask)
	{
		String millis = null;
		String date = null;
		int index = mask.lastIndexOf('.');
		if(index > 0) {
			millis = new String(mask.substring(index));
			millis.trim();
		}
		else{
			millis = new String("");
		}
		// Here the dot plus three to seven 'S' characters counts as a fraction; any other tail
		// stays part of the mask.
		if(millis.matches("\\.S{3,7}")){
			date = new String(mask.substring(0,mask.length() - millis.length()));
		}
		else{
			date = new String (mask);              // main mask
		}
		return date;
	}

    /**
     * test for a valid date based on the mask
     * @param date 
     * @param pattern
     */
	private boolean isValidDate(String date, String pattern)
    {
           boolean pass = true;
           DateFormat df = new SimpleDateFormat(pattern, new DateFormatSymbols());
           // Strict parsing, so out-of-range fields such as a thirteenth month fail rather than
           // roll over.
           df.setLenient(false);
           Date theDate = null;
           try {
               theDate = df.parse(date);
           } catch (ParseException e) {
               pass = false;
           } catch (IllegalArgumentException ex) {
               pass = false;
           }
           if(pass){
           		theValidDate = theDate;
           }
           return pass;
    }

	/**
	* Get string from resource bundle based on key
	* @key resource bundle key
	* @return String string from property file
	*/
	private String getMessageResourceString(String key) throws Exception
	{
		return getResourceBundle().getString(key);
	}

	/**
	* create resource bundle
	* @return ResourceBundle for the property file
	*/
	private ResourceBundle getResourceBundle() throws Exception
	{
		// The bundle is loaded once and then reused by every message lookup.
		if(theResourceBundle == null) {
			theResourceBundle = ResourceBundle.getBundle(thePropertyFile, Locale.getDefault());
		}
		if (theResourceBundle == null) {
			throw new Exception("Unable to initialize Resources for WCMCommon" + " with resource file: " + thePropertyFile);
		}
		return theResourceBundle;
	}
}
