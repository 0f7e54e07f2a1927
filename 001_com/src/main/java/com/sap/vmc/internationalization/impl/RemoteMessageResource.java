/*
 * Serves the messages of one message class from the ABAP system through an AbapConnector, looked
 * up by number. Short and long texts are fetched in the SAP language code computed at
 * construction. A miss yields null or a "???class/number???" marker, depending on returnNull. The
 * variants that take arguments run found text through TextParser with the stored locale.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.MessageResource;

import java.util.Locale;
import java.util.Map;

/**
 * @see com.sap.vmc.internationalization.MessageResource 
 * 
 */
public class RemoteMessageResource extends MessageResource {

	private boolean returnNull = false;
	private Locale locale;
	private AbapConnector connector;
	private String messageClass; 
	/**
	 * Computed once at construction, so later changes to the connector's locale do not change the
	 * language this resource queries.
	 */
	private String lang;

	RemoteMessageResource(AbapConnector connector, boolean returnNull, String messageClass, Locale locale) {
		if (connector == null)
			throw new NullPointerException("connector==null");

		if (messageClass == null)
			throw new NullPointerException("messageClass==null");

		if (locale == null)
			throw new NullPointerException("locale==null");

		this.connector = connector;
		this.returnNull = returnNull;
		this.messageClass = messageClass;
		// Reduced to the language only, matching the language-only SAP code, so getCountry carries
		// no country for resources built this way.
		this.locale = new Locale(locale.getLanguage());
		this.lang = connector.IsoLangToSap(locale.getLanguage());
	}

	RemoteMessageResource(AbapConnector connector, boolean returnNull, String messageClass) {
		if (connector == null)
			throw new NullPointerException("connector==null");

		if (messageClass == null)
			throw new NullPointerException("messageClass==null");

		this.connector = connector;
		this.returnNull = returnNull;
		this.messageClass = messageClass;
		// When no locale is given, the connector's current locale is taken; its language
		// determines lang on the next line.
		this.locale = connector.getUsingLocale();
		this.lang = connector.IsoLangToSap(locale.getLanguage());
	}

	public String getMessage(int number) {
		// Accepts 0 through 999 inclusive: 999 passes, while 1000 or -1 throw before the connector
		// is called.
		if (number > 999 || number < 0)
			throw new IllegalArgumentException("Invalid message number. The number must be greater than 0 and less than 1000.");

		String result;

		result = connector.getMessageText(this.messageClass, number, this.lang);
		// On a miss with returnNull false, class "ABC" and number 5 give "???ABC/5???", since the
		// int is appended in decimal.
		if (result == null) {
			if (this.returnNull)
				return null;
			else
				return new StringBuffer().append("???").append(this.messageClass).append('/').append(number).append("???").toString();
		} else
			return result;
	}

	public String getMessage(int number, Map string_args, Object[] args) {
		if (number > 999 || number < 0)
			throw new IllegalArgumentException("Invalid message number. The number must be greater than 0 and less than 1000.");

		// Null argument sets are rejected even when the message turns out to have no parameters.
		if (args == null)
			throw new NullPointerException("args==null");

		if (string_args == null)
			throw new NullPointerException("string_args==null");

		String result;

		result = connector.getMessageText(this.messageClass, number, this.lang);
		// Only found text is formatted; null and the marker are returned without substitution.
		if (result == null) {
			if (this.returnNull)
				return null;
			else
				return new StringBuffer().append("???").append(this.messageClass).append('/').append(number).append("???").toString();
		} else
			return TextParser.parseTextAndReplaceParameters(result, args, string_args, this.locale);
	}

	public String getMessageLongText(int number) {
		if (number > 999 || number < 0)
			throw new IllegalArgumentException("Invalid message number. The number must be greater than 0 and less than 1000.");

		String result;

		// Long texts use the connector's long-text query but share the range check and miss
		// handling of getMessage.
		result = connector.getMessageLongText(this.messageClass, number, this.lang);
		if (result == null) {
			if (this.returnNull)
				return null;
			else
				return new StringBuffer().append("???").append(this.messageClass).append('/').append(number).append("???").toString();
		} else
			return result;
	}

	public String getMessageLongText(int number, Map string_args, Object[] args) {
		if (number > 999 || number < 0)
			throw new IllegalArgumentException("Invalid message number. The number must be greater than 0 and less than 1000.");

		if (args == null)
			throw new NullPointerException("args==null");

		if (string_args == null)
			throw new NullPointerException("string_args==null");

		String result;

		result = connector.getMessageLongText(this.messageClass, number, this.lang);
		if (result == null) {
			if (this.returnNull)
				return null;
			else
				return new StringBuffer().append("???").append(this.messageClass).append('/').append(number).append("???").toString();
		} else
			return TextParser.parseTextAndReplaceParameters(result, args, string_args, this.locale);
	}

	public Locale getLocale() {
		return this.locale;
	}

	public String getLanguage() {
		return this.locale.getLanguage();
	}

	public String getCountry() {
		return this.locale.getCountry();
	}

	public boolean getReturnNull() {
		return this.returnNull;
	}
}
