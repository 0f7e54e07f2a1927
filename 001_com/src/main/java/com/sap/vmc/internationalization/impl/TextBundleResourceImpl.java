package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.TextResource;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A collection of objects and corresponding strings specific to a locale. 
 * @see TextResource
 */
public class TextBundleResourceImpl extends TextResource
{

	private ResourceBundle bundle;
	private Locale locale;
	private boolean returnNull = false;

	
	/**
	 * Constructs a text resource object.
	 * @param bundle Resource bundle of text resource to be used.
	 * @param returnNull Indicates whether to return null when exception is caught. 
	 * @param locale Initial Locale. 
	 */
	TextBundleResourceImpl(ResourceBundle bundle, boolean returnNull,
		Locale locale)
	{
		if (bundle == null)
			throw new NullPointerException("bundle==null");
		if (locale == null)
			throw new NullPointerException("locale==null");
		this.bundle = bundle;
		this.returnNull = returnNull;
		// The locale is kept whole, so getCountry reflects the country passed in.
		this.locale=locale;

	}

	/**
	 * Locates the text defined by key and returns that text.
	 * @param key Resource object to retrieve. 
	 * @return String representation of the resource object. 
	 */
	public String getText(String key)
	{
		if (key == null)
			throw new NullPointerException("key==null");
		String value;
		try
		{
			// A missing key throws instead of returning null, so the exception is turned into null
			// and handled by the same fallback as an absent text.
			value = bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			// key or bundle not found
			value = null;
		}
		if (value == null)
		{
			// Unlike RemoteTextResource, the marker holds only the key, e.g. key "abc" gives
			// "???abc???", and the key is used with its original case.
			if (returnNull)
				return null;
			else
				return new StringBuffer()
					.append("???")
					.append(key)
					.append("???")
					.toString();
		}
		else
			return value;
	}

	/**
	 * Locates text defined by key with substitutable parameters and returns that text.
	 * @param key Resource object to retrieve. 
	 * @param args String arguments that will be substituted into the located text. 
	 * @return String representation of the resource object.	 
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
		
		String value;
		try
		{
			value = bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			// key or bundle not found
			value = null;
		}
		if (value == null)
		{
			if (returnNull)
				return null;
			else
				return new StringBuffer()
					.append("???")
					.append(key)
					.append("???")
					.toString();
		}
		else
			return TextParser.parseBundleTextAndReplaceParameters(
				value, args, string_args, getLocale());
	}

	/**
	 * Returns the locale of the object.
	 * @return Locale.
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Returns the language of the object.
	 * @return Language of the object.
	 */
	public String getLanguage()
	{
		return locale.getLanguage();
	}

	/**
	 * Returns the country of the object.
	 * @return Country of the object.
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
