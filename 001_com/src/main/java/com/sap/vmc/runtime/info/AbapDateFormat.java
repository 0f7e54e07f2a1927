package com.sap.vmc.runtime.info;

import java.text.SimpleDateFormat;

/**
 * Date or time format of the ABAP user settings, as a pattern of SimpleDateFormat.
 */
public abstract class AbapDateFormat extends SimpleDateFormat {

	/**
	 * The pattern must suit SimpleDateFormat, which rejects an invalid one with
	 * IllegalArgumentException.
	 */
	protected AbapDateFormat(String pattern) {
		super(pattern);
	}
}
