package com.ibm.wcm.common;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A formatter for masks containing two-character tokens of the form %X.
 * Where an input mask has a token, the input value carries a signed number
 * (for example "+5" for "%C"). The numbers found are substituted for the
 * matching tokens of the output mask; tokens without a number become "+0".
 */
public class CurrentTimestampFormatter extends TimeStampFormatter
{
	private String      theToken = "%";
	private String 	 	theDefaultValue = "+0";
	private Hashtable   theNumberTable = null;

	/**
	 * formats an input string into a date.
	 * @param     String - input value to format
	 * @return    String - formatted date string
	 */ 
	public String format(String inputValue) throws Exception
	{
		// The output mask is read from the parent class; format here skips the parent's null
		// checks, so it fails if no output mask or no input masks were set.
		String outputMask = getTargetFormatMask();
		String validMask = null;
		String outputValue = null;
		Vector inputMasks = getInputFormatMasks();
		// Only whether some input mask matched matters here; the numbers it captured are left in
		// the number table that convert reads.
		validMask = parse(inputValue, inputMasks);
		if(validMask != null){
			outputValue = convert(outputMask);
		}
		return outputValue;
	}

	/**
	 * parses the input for valid string formats
	 * @param     String - input value to format
	 		  Vector - input masks
	 * @return    String - valid mask
	 */ 
	private String parse(String inputValue, Vector inputMasks)
	{
		String validMask = null;
		int len = inputMasks.size();
		for(int i = 0; i < len ; i++){
			String inputMask = (String ) inputMasks.elementAt(i);
			// A fresh table for each mask, so numbers captured by a mask that failed part way
			// never leak into the result.
			initializeNumberTable();
			if(match(inputValue, inputMask)){
				validMask = inputMask;
				break;
			}
			else{
				validMask = null;
			}
		}
		return validMask;
	}

	/**
	 * Matches the value to be format with an input date
	     pattern.
	 * @param     value - date string
	 * 			  pattern - date pattern
	 * @return    boolean - success or failure
	 */ 
	private boolean match(String value, String pattern)
	{
		boolean found = true;
		// Only the first token is handled per call; the rest of the pattern is matched by
		// recursion on what follows it.
		int index = pattern.indexOf(theToken);
		if(index != -1){
			String test = "";
			// When the value is shorter than the literal prefix, the whole value is compared and
			// the match fails.
			if (value.length() >= index){
				test = value.substring(0,index);			
			}
			else{
				test = value;
			}
			String subString = pattern.substring(0,index);
			if (test.equals(subString)){          //this is to ensure match
				String restOfString = value.substring(index);
				String picture = getNumber(restOfString);
				// A token is always the marker plus one character, e.g. "%C"; a marker at the very
				// end of a pattern throws here.
				String token = pattern.substring(index, index + 2);
				// An empty string is not null: a token facing no sign or digit captures "" and
				// matching goes on.
				if(picture == null){
					found = false;
				}
				else{
					processNumber(picture,token);
					// For value "+5x" and pattern "%Cx", picture is "+5", so matching continues
					// with "x" against "x".
					found = match(value.substring(index + picture.length()),pattern.substring(index + 2));
				}
			}
			else{
				found = false;
			}
		}
		else{
			if(pattern.equals(value)){
				found = true;
			}
			else{
				found = false;
			}
		}
		return found;
	}

	/**
	 * returns the next valid number in the input value
	 * @param     String 
	 * @return    String, null if the input is empty
	 */ 
	private String getNumber(String restOfString)
	{
		//returns the number equivalent of the next few digits in the input
		int index = 0;
		String number = "";

		if(restOfString.length() == 0){
			return null;
		}
		// One leading sign is optional; "-12" and "12" are both taken, and "+" alone is returned
		// as "+".
		if((restOfString.charAt(index) == '+')||(restOfString.charAt(index) == '-')){
			number = number + restOfString.charAt(index);
			index++;
		}
		while(index < restOfString.length() && Character.isDigit(restOfString.charAt(index))){
			number = number + restOfString.charAt(index);
			index++;
			if(restOfString.length() == (index)){
				break;
			}
		}
		return number;
	}



	/**
	 * processes the input number to add to the number table
	 * @param     String 
	 * @return    None
	 */ 
	private void processNumber(String picture, String token)
	{
		//update the table
		putNumberInTable(token,picture);	
	}

	/**
	 * Initializes the number table
	 * @param    None
	 * @return   None
	 */ 
	private void initializeNumberTable()
	{
		theNumberTable = new Hashtable();
	}

	/**
	 * Places a number in the table
	 * @param    String, String
	 * @return   None
	 */ 
	private void putNumberInTable(String token, String number)
	{
		theNumberTable.put(token, number);
	}

	/**
	 * Converts the input mask with a view to match the 
	     input mask with the output mask
	 * @param    String 
	 * @return   String
	 */ 
	private String convert(String outputMask)
	{
		String token = null;
		String temp = "";
		String text = "";
		String number = null;
		int index = -1;
		while((index = outputMask.indexOf(theToken)) > -1){
			temp = temp + outputMask.substring(0, index);
			token = outputMask.substring(index, index + 2);
			// A token that appears twice in an input mask keeps the last number seen.
			number = (String ) theNumberTable.get(token);   //get the saved number
			//note: the defaults below should be for Plus 0 of the specific attribute represented by the token
			if(number == null){
				temp = temp + theDefaultValue;
			}
			else{
				temp =temp + number;
			}
			// Two characters are skipped, so for "a%Cb" with C = "+5" the result is "a+5b".
			text = outputMask.substring(index + 2);
			outputMask = text;
		}
		temp = temp + outputMask; //full value after stripping mask from outputMark
		outputMask = temp;
		return outputMask;
	}

	/**
	 * returns the table of numbers found by the last match
	 */
	protected Hashtable getNumberTable()
	{
		return theNumberTable;
	}
}
