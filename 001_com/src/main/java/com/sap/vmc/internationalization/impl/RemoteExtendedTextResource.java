/*
 * Serves document texts of one documentation class from the ABAP system through an AbapConnector.
 * Each lookup upper-cases the name and asks the connector for plain, HTML or line-based text in
 * the SAP language code fixed at construction. On a miss it returns null or a "???class/name???"
 * marker, depending on returnNull. The variants that take arguments pass found text to TextParser,
 * which fills positional and named parameters using the stored locale.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.ExtendedTextResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * @see com.sap.vmc.internationalization.ExtendedTextResource
 * 
 */
public class RemoteExtendedTextResource extends ExtendedTextResource
{
	private boolean returnNull = false;
	private Locale locale;
	private AbapConnector connector;
	private String docClass; 
	/**
	 * SAP language code derived once from the locale's language; every connector call uses it.
	 */
	private String lang;
	
	RemoteExtendedTextResource( AbapConnector connector, boolean returnNull, String docClass, Locale locale )
	{
		if ( connector == null )
			throw new NullPointerException( "connector==null" );
			
		if ( docClass == null )
			throw new NullPointerException( "docClass==null" );
			
		if ( locale == null )
			throw new NullPointerException( "locale==null" );		
			
		this.connector = connector;
		this.returnNull = returnNull;
		this.docClass = docClass;
		// Only the language is kept, so the country and variant of the caller's locale are dropped
		// and this locale carries no country.
		this.locale = new Locale( locale.getLanguage() );
		this.lang = connector.IsoLangToSap( locale.getLanguage() );
	}
	
	RemoteExtendedTextResource( AbapConnector connector, boolean returnNull, String docClass )
	{
		if ( connector == null )
			throw new NullPointerException( "connector==null" );
			
		if ( docClass == null )
			throw new NullPointerException( "docClass==null" );			
		
		this.connector = connector;
		this.returnNull = returnNull;
		this.docClass = docClass;
		// Without an explicit locale, the connector's current locale is used, including any
		// country.
		this.locale = connector.getUsingLocale();
		this.lang = connector.IsoLangToSap( locale.getLanguage() );	
	}
	
	public String getHTMLText(String name)
	{
		if ( name == null )
			throw new NullPointerException( "name==null" );
		
		String result;
			
		// The lookup uses the upper-cased name while the marker keeps it as passed: docClass "XYZ"
		// and name "abc" query "ABC" and on a miss give "???XYZ/abc???".
		result = connector.getDoktlHtmlText( this.docClass, name.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull )
				return null;
			else	
				return new StringBuffer().append( "???" ).append( this.docClass ).append( '/' ).append( name ).append( "???" ).toString();
		else
			return result;		
	}
	
	public String getHTMLText(String name, Map string_args, Object[] args)
	{
		if ( name == null )
			throw new NullPointerException( "name==null" );
			
		if ( args == null )
			throw new NullPointerException( "args==null" );
			
		if ( string_args == null )
			throw new NullPointerException( "string_args==null" );
		
		String result;
			
		result = connector.getDoktlHtmlText( this.docClass, name.toUpperCase(), this.lang );		
		// Parameters are substituted only into found text; null and the marker are returned
		// unformatted.
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else	
				return new StringBuffer().append( "???" ).append( this.docClass ).append( '/' ).append( name ).append( "???" ).toString();
		else	
			return TextParser.parseTextAndReplaceParameters( result, args, string_args, this.locale );
	}
	
	public Iterator getSapScriptLines(String name)
	{
		if ( name == null )
			throw new NullPointerException( "name==null" );
		
		ArrayList result = connector.getDoktlTextLines( this.docClass, name.toUpperCase(), this.lang );	
		
		// An empty line list is treated like a missing text and yields null; unlike the text
		// getters, this method does not consult returnNull.
		if ( result == null || result.size() < 1 )
			return null;
		else
			return result.iterator();
	}
	
	public Iterator getSapScriptLines(String name, Map string_args, Object[] args)
	{
		if ( name == null )
			throw new NullPointerException( "name==null" );
			
		if ( args == null )
			throw new NullPointerException( "args==null" );
			
		if ( string_args == null )
			throw new NullPointerException( "string_args==null" );
		
		ArrayList lines = connector.getDoktlTextLines( this.docClass, name.toUpperCase(), this.lang );
		
		if ( lines == null || lines.size() < 1 )
			return null;
		else
		{	
			Iterator it = lines.iterator();
			while ( it.hasNext() )
			{
				// Each element must be a SAPScriptLineImpl. Its text field is overwritten in place
				// in the list the connector returned, and a new iterator over that list is
				// returned.
				SAPScriptLineImpl line = ( SAPScriptLineImpl )it.next();
				line.text = TextParser.parseTextAndReplaceParameters( line.text, args, string_args, this.locale );	
			}
			return lines.iterator();
		}
	}
	
	/**
	 * Plain-text counterpart of getHTMLText: it queries getDoktlText with the same upper-casing
	 * and the same miss handling.
	 */
	public String getText( String key )
	{
		if ( key == null )
			throw new NullPointerException( "key==null" );
		
		String result;
		
		result = connector.getDoktlText( this.docClass, key.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else
				return new StringBuffer().append( "???" ).append( this.docClass ).append( '/' ).append( key ).append( "???" ).toString();
		else
			return result;
	}
	
	public String getText( String key, Map string_args, Object[] args )
	{
		if ( key == null )
			throw new NullPointerException( "key==null" );
			
		if ( args == null )
			throw new NullPointerException( "args==null" );
			
		if ( string_args == null )
			throw new NullPointerException( "string_args==null" );
		
		String result;
		
		result = connector.getDoktlText( this.docClass, key.toUpperCase(), this.lang );
		if ( result == null )
			if ( this.returnNull == true )
				return null;
			else	
				return new StringBuffer().append( "???" ).append( this.docClass ).append( '/' ).append( key ).append( "???" ).toString();
		else
			return TextParser.parseTextAndReplaceParameters( result, args, string_args, this.locale );
	}
	
	public Locale getLocale()
	{
		return this.locale;
	}
	
	public String getLanguage()
	{
		return this.locale.getLanguage();
	}
	
	public String getCountry()
	{
		return this.locale.getCountry();
	}
	
	public boolean getReturnNull()
	{
		return this.returnNull;
	}
	
}
