/*
 * Adapts a MessageResource to ResourceBundle so message texts can be looked up by string key. A
 * key is either translated through the optional mapping to a number string or parsed directly as
 * the message number. The fetched text is then prepared by TextParser before the bundle returns
 * it.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.MessageResource;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * @see com.sap.vmc.internationalization.MessageResource
 * 
 */
public class MessageBundleWrapper extends ResourceBundle 
{
	private MessageResource resource;
	/**
	 * Stays null for the one-argument constructor; then getKeys yields null and every key must
	 * itself be a number.
	 */
	private Map mapping = null;
	         
	MessageBundleWrapper( MessageResource resource )
	{
		if ( resource == null )
			throw new NullPointerException( "resource==null" );
			
		this.resource = resource;
	}
	
	MessageBundleWrapper( MessageResource resource, Map mapping )
	{
		if ( resource == null )
			throw new NullPointerException( "resource==null" );
		
		if ( mapping == null )
			throw new NullPointerException( "mapping==null" );
		
		this.resource = resource;
		this.mapping = mapping;
	}

	public Enumeration getKeys() 
	{
		if ( this.mapping != null )
			return new Enumeration() 
				{
					Iterator it = mapping.keySet().iterator();
				
					public boolean hasMoreElements() 
					{
						return it.hasNext();
					}
				
					public Object nextElement() 
					{
						return it.next();
					}
				};
		else
			return null;
	}

	protected Object handleGetObject( String key ) 
	{
		int number;
		
		if ( mapping != null )
		{
			Object mapped_key;
			
			// A key absent from the mapping falls through to being parsed as a number below, so
			// "12" still works when a mapping is present.
			mapped_key = mapping.get( key );
			if ( mapped_key != null )
			{
				number = Integer.parseInt( ( String )mapped_key );
				if ( number > 999 && number < 0 )
					throw new IllegalArgumentException( "Invalid message number. " +
														"The number must be greater than 0 and less than 1000." );
				String message = this.resource.getMessage( number );
				if ( message == null )
					return null;
				else	
					return TextParser.parseBundleTextAndPrepareParameters( message );
			}	
		}
		
		// A non-numeric key makes parseInt throw NumberFormatException, e.g. key "abc" with no
		// mapping entry.
		number = Integer.parseInt( key );
		if ( number > 999 && number < 0 )
			throw new IllegalArgumentException( "Invalid message number. " +
												"The number must be greater than 0 and less than 1000." );		
		String message = this.resource.getMessage( number );
		if ( message == null )
			return null;
		else	
			return TextParser.parseBundleTextAndPrepareParameters( message );
	}

	public Locale getLocale()
	{
		return this.resource.getLocale();
	}
}
