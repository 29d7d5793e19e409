/*
 * Tests text for an int by parsing it and catching the failure; a null string also gives false.
 */
package tech.sollaza.Utilities;

public class StringUtils {

	/**
	 * True exactly when Integer.parseInt accepts the text, so "", "abc" or a number past the int
	 * range give false.
	 */
	public static boolean isNumeric(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
