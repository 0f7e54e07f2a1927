package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.TextResource;

import java.util.Locale;
import java.util.Map;

/**
 * Resource to manage translatable DOKTL objects of ABAP System.
 * This resource use the AbapConnector to retrieve the translated DOKTL objects
 * from the ABAP System database.
 *
 */

public class RemoteTextResource extends TextResource {

	private AbapConnector connector;
	private String docClass;
	private String lang;
	private Locale locale;
	private boolean returnNull = false;

    /**
     * Returns a new RemoteTextResource object for the default Locale.
     *
     * @param connector The connector to the ABAP System which
     *        retrieve the DOKTL objects from the ABAP System.
     * @param returnNull Indicator of the behavior if the text resource missing.
     * @param docClass Document class of the DOKTL objects on the ABAP System
     */
	RemoteTextResource(AbapConnector connector, boolean returnNull,
		String docClass)
	{
		if (connector == null)
			throw new NullPointerException("connector==null");
		if (docClass == null)
			throw new NullPointerException("docClass==null");
		this.connector = connector;
		this.returnNull = returnNull;

		this.docClass = docClass;

        // The locale comes from the connector rather than the JVM default, so the SAP language
        // code below always matches what the connector itself reports.
        locale = connector.getUsingLocale();
        lang = connector.IsoLangToSap(locale.getLanguage());
    }

    /**
     * Returns a new RemoteTextResource object for a specific Locale.
     *
     * @param connector The connector to the ABAP System which
     *        retrieve the DOKTL objects from the ABAP System.
     * @param returnNull Indicator of the behavior if the text resource missing.
     * @param docClass Document class of the DOKTL objects on the ABAP System
     * @param locale Specific Locale
     */
	RemoteTextResource(AbapConnector connector, boolean returnNull,
		String docClass, Locale locale)
	{
		if (connector == null)
			throw new NullPointerException("connector==null");
		if (docClass == null)
			throw new NullPointerException("docClass==null");
		if (locale == null)
			throw new NullPointerException("locale==null");

		this.connector = connector;
		this.returnNull = returnNull;
		this.docClass = docClass;
		// Only the language is kept; country and variant are dropped, so getCountry returns an
		// empty string for resources built with this constructor.
		this.locale = new Locale(locale.getLanguage());

        // The SAP language code is derived from the caller's locale language, the same value kept
        // in the field above.
        lang = connector.IsoLangToSap(locale.getLanguage());
	}

	/**
	 * Locates the text defined by key and returns that text.
	 * @param key Text to locate. 
	 * @return String representation of the text. 
	 */
	public String getText(String key)
	{
		if (key == null)
			throw new NullPointerException("key==null");

        // Keys are upper-cased before the lookup, so "title" and "TITLE" find the same DOKTL
        // object, while the fallback text below shows the key as given.
        String text = connector.getDoktlText(docClass, key.toUpperCase(), lang);
        if (text == null)
        {
			// With returnNull false a missing text becomes a visible marker, e.g. docClass "TX"
			// and key "abc" give "???TX/abc???".
			if (returnNull)
				return null;
			else
				return new StringBuffer()
				.append("???")
				.append(docClass)
				.append('/')
				.append(key)
				.append("???")
				.toString();
        }
		else
			return text;
	}

	/**
	 * Locates text defined by key with substitutable parameters and returns that text.
	 * @param key Text to locate. 
	 * @param args String arguments that will be substituted into the located text. 
	 * @return String representation of the text.	 
	 */
	public String getText(
		String key,
		Map string_args,
		Object[] args)
	{
		if (key == null)
			throw new NullPointerException("key==null");
		if (args == null)
			throw new NullPointerException("args==null");
		if (string_args == null)
			throw new NullPointerException("string_args==null");

		// Same upper-casing and fallback as the single-argument getText; parameters are replaced
		// only when a text was found, so the marker is never parsed.
		String value = connector.getDoktlText(docClass, key.toUpperCase(), lang);
        if (value == null)
        {
			if (returnNull)
				return null;
			else
				return new StringBuffer()
				.append("???")
				.append(docClass)
				.append('/')
				.append(key)
				.append("???")
				.toString();
        }
		else
			return TextParser.parseTextAndReplaceParameters(
				value, args, string_args, locale);
	}

	/**
	 * Returns the locale of the current resource.
	 * @return Locale.
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Returns the language of the current resource.
	 * @return Language.
	 */
	public String getLanguage()
	{
		return locale.getLanguage();
	}

	/**
	 * Returns the country of the current resource.
	 * @return Country.
	 */
	public String getCountry()
	{
		return locale.getCountry();
	}
	
	/**
	 * Returns the return null flag indicating whether a null will be 
	 * returned by the getText methods if the requested text is not found.
	 * @return boolean boolean.
	 */
	public boolean getReturnNull()
	{
		return returnNull;
	}
}
