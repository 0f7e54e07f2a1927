package com.sap.spe.base.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class is a helper class for key computation.
 * 
 */
public class Key {

    // Separator of sub keys
    public static final String SEP = "|";
    
    /**
     * Stands for the part between two adjacent separators, or the part after a trailing separator,
     * in getKeys(String).
     */
    private static final String EMPTY_STRING = "";

	/**
	 * The create methods join parts with CartesianProduct.SEP, while the parsing methods split on
	 * SEP. A round trip only works while both have the same value. Every part must be non-null,
	 * because its length is read for the capacity hint.
	 */
	public static String create(String s1, String s2) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() + 1);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		return buf.toString();
	}

	public static String create(String s1, String s2, String s3) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + 2);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		return buf.toString();
	}

	public static String create(String s1, String s2, String s3, String s4) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() + 3);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		return buf.toString();
	}

	public static String create(String s1, String s2, String s3, String s4, 
								String s5) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() 
												 + s5.length() + 4);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		buf.append(CartesianProduct.SEP);
		buf.append(s5);
		return buf.toString();
	}

	public static String create(String s1, String s2, String s3, String s4, 
								String s5, String s6) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() 
												 + s5.length() + s6.length() 
												 + 5);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		buf.append(CartesianProduct.SEP);
		buf.append(s5);
		buf.append(CartesianProduct.SEP);
		buf.append(s6);
		return buf.toString();
	}

	public static String create(String s1, String s2, String s3, String s4, 
								String s5, String s6, String s7) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() 
												 + s5.length() + s6.length() 
												 + s7.length() + 6);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		buf.append(CartesianProduct.SEP);
		buf.append(s5);
		buf.append(CartesianProduct.SEP);
		buf.append(s6);
		buf.append(CartesianProduct.SEP);
		buf.append(s7);
		return buf.toString();
	}

	/**
	 * ss may be empty, which gives just s1, s2 and s3 joined. Each element of ss gets its own
	 * leading separator.
	 */
	public static String create(String s1, String s2, String s3, String[] ss) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + 3);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		for (int i = 0; i <  ss.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(ss[i]);
		}
		return buf.toString();
	}
	
	
	/**
	 * Each preS5 element is followed by a separator and each postS5 element is preceded by one.
	 * With both arrays empty the result is s1|s2|s3|s4|s6. With one element in each it is
	 * s1|s2|s3|s4|a||b + s6 with no separator before s6.
	 */
	public static String create(String s1, String s2, String s3, String s4,
								String[] preS5, String[] postS5, String s6) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s6.length() + 6);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		buf.append(CartesianProduct.SEP);
		for (int i = 0; i < preS5.length; i++) {
			buf.append(preS5[i]);
			buf.append(CartesianProduct.SEP);
		}
		for (int i = 0; i < postS5.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(postS5[i]);
		}
		buf.append(s6);
		return buf.toString();
	}

	
	/**
	 * ss must have at least one element, because ss[0] is read unconditionally.
	 */
	public static String create(String[] ss) {
		StringBuffer buf = new StringBuffer(ss[0]);
		for (int i = 1; i <  ss.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(ss[i]);
		}
		return buf.toString();		
	}
	/**
	 * Creates a string representation of an array of numbers.
	 * @param numbers 
	 * @return String in the following form: (|<number>)*
	 */
	public static String create(int[] numbers) {
		// Every number gets a leading separator, so {3, 7} gives "|3|7" and an empty array gives
		// "".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i <  numbers.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(numbers[i]);
		}
		return buf.toString();		
	}
	
	/**
	 * Finds the n-th key.
	 * 
	 * @param index Index from zero to n-1
	 * @param key A key whose parts are separated by <code>SEP</code>.
	 * @return The index-th part of the key (subkey).
	 */
	public static String get(final int index, final String key) {
		if (key == null) throw new IllegalArgumentException();
		// StringTokenizer skips empty parts, so "a||b" counts as two parts, and index 1 returns
		// "b".
		StringTokenizer t = new StringTokenizer(key, SEP);
		// The number of parts is counted first, so an index that is too large fails before any
		// token is read. A negative index returns the first part.
		if (index >= t.countTokens()) throw new IndexOutOfBoundsException();
		String token = t.nextToken();
		for (int i = 0; i < index; i++) {
			token = t.nextToken();
		}
		return token;
	}

	/**
	 * Splits up the given key in n parts. Throws an
	 * IndexOutOfBoundsException if the key contains fewer parts.
	 * @param numberOfKeys
	 * @param key
	 * @return an array containing the first n parts of the key.
	 */
	public static String[] getKeys(int numberOfKeys, String key) {
		if (key == null)  throw new IllegalArgumentException();
		// Empty parts are skipped here as well, so only the non-empty parts are counted and
		// returned.
		StringTokenizer t = new StringTokenizer(key, SEP);
		if (numberOfKeys > t.countTokens()) throw new IndexOutOfBoundsException();
		String[] keys = new String[numberOfKeys];
		for (int i = 0; i < numberOfKeys; i++) {
			keys[i] = t.nextToken();
		}
		return keys;
	}
    
    /**
     * Splits up the given key in n parts.
     * @param key
     * @return an array containing all the parts of the key.
     */
    public static String[] getKeys(String key) {
        if (key == null)  throw new IllegalArgumentException();
        // Separators are returned as tokens so that empty parts can be recognised. A key of ""
        // throws NoSuchElementException on the first nextToken call.
        StringTokenizer t = new StringTokenizer(key, SEP, true);
        boolean findMoreKeys = true;
        boolean lastTokenIsSep = false;
        List keyList = new ArrayList();
        while (findMoreKeys) {
        		String token = t.nextToken();
            	if (token.equals(SEP)) {
            		// A second separator in a row marks an empty part. For example, "a||b" gives
            		// {"a", "", "b"}. A single leading separator adds nothing, so "|a" gives
            		// {"a"}.
            		if (lastTokenIsSep) {
            			keyList.add(EMPTY_STRING);
            		}
            		else {
            			lastTokenIsSep = true;	
            		}
            	}
	            else {
	            	keyList.add(token);
	            	lastTokenIsSep = false;
	            }	
            if (!t.hasMoreTokens()) {
            		findMoreKeys = false;
            }
        }
        // A trailing separator adds one empty part, so "a|" gives {"a", ""}.
        if (lastTokenIsSep) {
    			keyList.add(EMPTY_STRING);            	
        }
        String[] keys = new String[keyList.size()];
        return (String[]) keyList.toArray(keys);
    }

	/**
	 * Splits up the given key in n parts. The former value "null" will be converted in "".
	 * @param key
	 * @return an array containing all the parts of the key.
	 */
	public static String[] getKeysWithoutNull(String key) {
		 String[] keys = getKeys(key); 
		 for (int i = 0; i < keys.length; i++) {
		 	// Only parts exactly equal to "null" are replaced. Case is significant.
		 	if (keys[i].equals("null")) keys[i] = "";
		 }
		 return keys;
	}	
	
	/**
	 * Create combined key from 4 single keys and a multi key
	 * @param s1 key
	 * @param s2 key
	 * @param s3 key
	 * @param s4 key
	 * @param ms multi key
	 * @return combined key
	 * 
	 */
	public static String create(String s1, String s2, String s3, String s4,
								String[] ms) {
		// With an empty ms the result is s1|s2|s3|s4, with no trailing separator.
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() 
												 + 4);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		for (int i = 0; i <  ms.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(ms[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Create combined key from 5 single keys and a multi key
	 * @param s1 key
	 * @param s2 key
	 * @param s3 key
	 * @param s4 key
	 * @param s5 key
	 * @param ms multi key
	 * @return combined key
	 * 
	 */
	public static String create(String s1, String s2, String s3, String s4,
								String s5, String[] ms) {
		StringBuffer buf = new StringBuffer(s1.length() + s2.length() 
												 + s3.length() + s4.length() 
												 + s5.length() + 5);
		buf.append(s1);
		buf.append(CartesianProduct.SEP);
		buf.append(s2);
		buf.append(CartesianProduct.SEP);
		buf.append(s3);
		buf.append(CartesianProduct.SEP);
		buf.append(s4);
		buf.append(CartesianProduct.SEP);
		buf.append(s5);
		for (int i = 0; i <  ms.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(ms[i]);
		}
		return buf.toString();
	}

	/**
	 * Create combined key from 1 single key and a multi key
	 * @param s1 key
	 * @param ms multi key
	 * @return combined key
	 * 
	 */
	public static String create(String s1, String[] ms) {
		// An empty ms returns s1 unchanged.
		StringBuffer buf = new StringBuffer(s1);
		for (int i = 0; i <  ms.length; i++) {
		    buf.append(CartesianProduct.SEP);
			buf.append(ms[i]);
		}
		return buf.toString();
	}

}
