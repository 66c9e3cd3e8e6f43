package com.ibm.wcm.common;

/**
 * Class to print out message
 */
public class Debug  {
	private static boolean theFirstTimeFlag = true;
	private static boolean theDebugFlag = false;

	public void Debug() {}
	public static void print(String msg) {
		if (isDebug()) {
			System.out.println(msg);
		}
	}
	/**
	* @return true if debugging, false otherwise
	*/
	private static boolean isDebug() {
		// The property is read once on first use; later changes to it have no effect.
		if (theFirstTimeFlag) {
			setDebugFlag();
			theFirstTimeFlag = false;
		}
		return theDebugFlag;
	}
	private static void setDebugFlag() {
		// Only a value of "true", in any case, turns printing on; a missing property leaves it
		// off.
		theDebugFlag = Boolean.valueOf(System.getProperty("Debug"));
	}
}
