package com.sap.vmc.runtime.info;

import java.text.NumberFormat;

/**
 * Language and formats of the user's settings.
 */
public interface LocaleSettings {

	/** @return the SAP language key */
	String getLanguage();

	/**
	 * The ISO form of the language, unlike the SAP key from getLanguage.
	 */
	String getISOLanguage();

	NumberFormat getNumberFormat();

	NumberFormat getScientificNumberFormat();

	AbapDateFormat getDateFormat();

	AbapDateFormat getTimeFormat();
}
