/*
 * Serves the OTR texts of one package from the ABAP system through an AbapConnector. Short texts
 * are looked up by key and long texts by alias; both are upper-cased and queried in the SAP
 * language code fixed at construction. A miss yields null or a "???package/key???" marker,
 * depending on returnNull. The argument variants fill parameters through TextParser.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.OtrTextResource;

import java.util.Locale;
import java.util.Map;

/**
 * @see com.sap.vmc.internationalization.OtrTextResource
 * 
 */
public class RemoteOtrTextResource extends OtrTextResource
{
	private boolean returnNull = false;
	private Locale locale;
	private AbapConnector connector;
	private String packageName; 
	private String lang;
	
	RemoteOtrTextResource( AbapConnector connector, boolean returnNull, String pack, Locale locale )
	{
		if ( connector == null )
			throw new NullPointerException( "connector==null" );			
		
		if ( pack == null )
			throw new NullPointerException( "pack==null" );			
		
		if ( locale == null )
			throw new NullPointerException( "locale==null" );	
			
		this.connector = connector;
		this.returnNull = returnNull;
		// Stored as given; OtrTextResourceManagerImpl passes it already upper-cased, and the
		// marker shows it as stored.
		this.packageName = pack;
		// Only the language survives, so a caller's country and variant are dropped.
		this.locale = new Locale( locale.getLanguage() );
		this.lang = connector.IsoLangToSap( locale.getLanguage() );
	}
	
	RemoteOtrTextResource( AbapConnector connector, boolean returnNull, String pack )
	{
		if ( connector == null )
			throw new NullPointerException( "connector==null" );			
		
		if ( pack == null )
			throw new NullPointerException( "pack==null" );					
		
		this.connector = connector;
		this.returnNull = returnNull;
		this.packageName = pack;
		// Without a locale argument, the connector's current locale is used and its language sets
		// lang.
		this.locale = connector.getUsingLocale();
		this.lang = connector.IsoLangToSap( locale.getLanguage() );
	}
	
	public String getLongText( String alias )
	{
		if ( alias == null )
			throw new NullPointerException( "key==null" );
		
		String result;
		
		// Alias "greeting" in package "PKG" is queried as "GREETING"; on a miss with returnNull
		// false the result is "???PKG/greeting???", keeping the caller's casing.
		result = connector.getOtrLongText( this.packageName, alias.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else
				return new StringBuffer().append( "???" ).append( this.packageName ).append( "/" ).append( alias ).append("???").toString();
		else
			return result;
	}
	
	public String getLongText( String alias, Map string_args, Object[] args )
	{
		if ( alias == null )
			throw new NullPointerException( "alias==null" );
			
		if ( args == null )
			throw new NullPointerException( "args==null" );
			
		if ( string_args == null )
			throw new NullPointerException( "string_args==null" );
		
		String result;
			
		// Substitution runs only on found text and uses the stored locale for formatting.
		result = connector.getOtrLongText( this.packageName, alias.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else	
				return new StringBuffer().append( "???" ).append( this.packageName ).append( "/" ).append( alias ).append( "???" ).toString();
		else
			return TextParser.parseTextAndReplaceParameters( result, args, string_args, this.locale );					
	}
	
	public String getText( String key )
	{
		if ( key == null )
			throw new NullPointerException( "key==null" );
		
		String result;
			
		// Short texts use the key-based query; casing and miss handling follow getLongText.
		result = connector.getOtrShortText( this.packageName, key.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else	
				return new StringBuffer().append( "???" ).append( this.packageName ).append( "/" ).append( key ).append( "???" ).toString();
		else
			return result;	
	}
	
	public String getText( String key, Map string_args, Object[] args )
	{
		if ( key == null )
			throw new NullPointerException( "key==null" );
			
		// Both argument sets are checked before the lookup, so null arguments throw even when the
		// text would be missing.
		if ( args == null )
			throw new NullPointerException( "args==null" );
			
		if ( string_args == null )
			throw new NullPointerException( "string_args==null" );
		
		String result;	
		
		result = connector.getOtrShortText( this.packageName, key.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else
				return new StringBuffer().append( "???" ).append( this.packageName ).append( "/" ).append( key ).append( "???" ).toString();
		else
			return TextParser.parseTextAndReplaceParameters( result, args, string_args, this.locale );
	}
	
	public Locale getLocale()
	{
		return this.locale;
	}
	
	public String getLanguage()
	{
		return locale.getLanguage();
	}
	
	public String getCountry()
	{
		return locale.getCountry();
	}
	
	/**
	 * Exposes the miss policy chosen at construction: true means a miss gives null instead of the
	 * marker.
	 */
	public boolean getReturnNull()
	{
		return this.returnNull;
	}
}
