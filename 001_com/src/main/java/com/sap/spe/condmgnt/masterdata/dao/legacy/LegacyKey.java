/*
 * Builds cache key strings by joining a 10-character knumh, a 14-character datbi and, optionally,
 * the first character of kopos plus a fixed seven-character suffix. getKeys splits such strings
 * back into parts by fixed offsets. Both create methods throw IllegalArgumentException on null or
 * wrongly sized input.
 */
package com.sap.spe.condmgnt.masterdata.dao.legacy;

import com.sap.spe.base.cache.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Domain class to hold knumh key for legacy cached data. 
 */
public class LegacyKey extends Key {

	private static final int KNUMH_LENGTH = 10;
	private static final int DATBI_LENGTH = 14;
	private static final int KOPOS_LENGTH = 1;
	private static final int KNUMH_DATBI_LENGTH = KNUMH_LENGTH + DATBI_LENGTH;
	private static final int KNUMH_DATBI_KOPOS_LENGTH = KNUMH_DATBI_LENGTH + KOPOS_LENGTH;
	/**
	 * 10 + 14 + 1 + a 7-character suffix gives exactly 32, so the buffer in the three-part create
	 * never has to grow.
	 */
	private static final int KEY_LENGTH = 32;
	private static final String NULL_SUFFIX = "0000000";
	
	public static String create(String knumh,
									String datbi,
									String kopos){
								
		StringBuffer buf = new StringBuffer(KEY_LENGTH);
		
		if(knumh == null || knumh.length() != KNUMH_LENGTH) {
			throw new IllegalArgumentException();
		}
		buf.append(knumh);
		
		if(datbi == null || datbi.length() != DATBI_LENGTH) {
			throw new IllegalArgumentException();
		}
		buf.append(datbi);
		
		// kopos may be longer than one character; only its first character is kept, so "12" and
		// "19" produce the same key.
		if(kopos == null || kopos.length() < KOPOS_LENGTH) {
			throw new IllegalArgumentException();
		}
		buf.append(kopos.substring(0, KOPOS_LENGTH));

		//add a null suffix
		buf.append(NULL_SUFFIX);
			
		return buf.toString();							
	}

	/**
	 * Builds the key from knumh and datbi.
	 */
	public static String create(String knumh,
									String datbi){
								
		StringBuffer buf = new StringBuffer(KNUMH_DATBI_LENGTH);
		
		if(knumh == null || knumh.length() != KNUMH_LENGTH) {
			throw new IllegalArgumentException();
		}
		buf.append(knumh);
		
		if(datbi == null || datbi.length() != DATBI_LENGTH) {
			throw new IllegalArgumentException();
		}
		buf.append(datbi);
		
		return buf.toString();							
	}	
	
	/**
	 * Splits a key into its knumh, datbi and kopos parts.
	 */
	public static String[] getKeys(String key) {
		if(key == null) {
			throw new IllegalArgumentException();		
		}
		List keyList = new ArrayList();
		int keyLength = key.length();
		
		// A key shorter than 10 characters cannot be split and is returned whole as the only
		// element.
		if(keyLength < KNUMH_LENGTH) {
			keyList.add(key);
		}
		else {
			//key for (knumh) 
			keyList.add(key.substring(0, KNUMH_LENGTH));
			//key for (knumh, datbi)
			if(keyLength > KNUMH_LENGTH && keyLength < KNUMH_DATBI_LENGTH) {
				// With 11 to 23 characters, the partial datbi after knumh becomes the second
				// element.
				keyList.add(key.substring(KNUMH_LENGTH, keyLength));
			}
			else if(keyLength >= KNUMH_DATBI_LENGTH) {
				keyList.add(key.substring(KNUMH_LENGTH, KNUMH_DATBI_LENGTH));
				//key for (knumh, datbi, kopos)
				if(keyLength > KNUMH_DATBI_LENGTH) {
					// Only offset 24 is read and the suffix is dropped, so a 32-character key from
					// create yields three elements.
					keyList.add(key.substring(KNUMH_DATBI_LENGTH, KNUMH_DATBI_KOPOS_LENGTH));
				}
			}
		}
		String[] keys = new String[keyList.size()];
		return (String[])keyList.toArray(keys);
	}	

}
