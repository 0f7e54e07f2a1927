package com.sap.sxe.sys;

/**
 * Static helpers only; the class is abstract so it is not instantiated.
 */
public abstract class SAPString {
	
	  public final static Character C_INITIAL_CHARACTER = new Character(' ');
	  public final static char C_INITIAL_CHAR = ' ';
	  /**
	   * The "initial" string is null, so isInitial(String) is a null check.
	   */
	  public final static String C_INITIAL_STRING = null;

	  public final static String C_NULL_STRING = "null";

	  /**
	   * @param aStr a string
	   * @return true if aStr is initial (see SAPString.C_INITIAL_STRING)
	   */
	  public final static boolean isInitial(final String aStr) {
	    // Reference comparison with null; an empty string is not initial.
	    return C_INITIAL_STRING == aStr; // exact object equivalence
	  }

	  /**
	   * @param aChar a character
	   * @return true if aChar is initial (see SAPString.C_INITIAL_CHAR)
	   */
	  public final static boolean isInitial(final char aChar) {
	    // The initial character is a single space.
	    return (aChar == C_INITIAL_CHAR);
	  }

	  /**
	   * Throws NullPointerException if the container is null.
	   */
	  public static boolean contains(final String aStringContainer, final char aChar) {
	    return aStringContainer.indexOf(aChar) >= 0;
	  }

	  public static boolean contains(final char aStringContainer, final char aChar) {
	    return aStringContainer == aChar;
	  }

	  public static boolean contains(final String aStringContainer,
	                                 final String aStringContained) {
	    return aStringContainer.indexOf(aStringContained) >= 0;
	  }

	  public static String quotify(String aString) {
	    // Null stays null instead of becoming "'null'".
	    return aString == null ? null : "'" + aString + "'";
	  }

	  public static String quotify(double aNum) {
	    return "'" + String.valueOf(aNum) + "'";
	  }

	  public static String quotify(char aChar) {
	    return "'" + aChar + "'";
	  }
	  
	  
	  /**
	   * Replaces a null string by the string "null".
	   * @param str string
	   * @return "null" for null otherwise str
	   */
	  public static String convertNullToString(final String str) {
	    if (str == null) {
	       return C_NULL_STRING;
	    }
	    // else
	    return str;
	  }

	  /**
	   * Replaces the string "null" by a null string.
	   * @param str string.
	   * @return null for "null" otherwise str
	   */
	  public static String convertStringToNull(final String str) {
	    // Case-insensitive, so "NULL" and "Null" also become null; a null input throws
	    // NullPointerException.
	    if (str.equalsIgnoreCase(C_NULL_STRING)) {
	      return null;
	    }
	    // else
	    return str;
	  }
}
