/*
 * Formats clear text for one fixed locale by passing it to TextParser together with positional and
 * named arguments. Each overload rejects a null argument set and fills whichever kind is not
 * supplied with a shared empty map or array.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.ClearTextFormatter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @see com.sap.vmc.internationalization.ClearTextFormatter
 * 
 */
public class ClearTextFormatterImpl extends ClearTextFormatter
{
	private Locale locale;
	/**
	 * Shared by all instances as the empty named-argument set; in this class it is only passed to
	 * the parser and never written.
	 */
	private static Map emptyMap = new HashMap();
	private static Object[] emptyObj = new Object[0];
	
	ClearTextFormatterImpl( Locale locale )
	{
		this.locale = locale;
	}
	
	public String formatClearText( String textInput, Object[] args )
	{
		if ( args == null )
			throw new IllegalArgumentException( "args == null" );
		
		return TextParser.parseTextAndReplaceParameters( textInput, args, emptyMap, locale );
	}
	
	public String formatClearText( String textInput, Map named_args )
	{
		if( named_args == null )
			throw new IllegalArgumentException( "named_args == null" );
			
		return TextParser.parseTextAndReplaceParameters( textInput, emptyObj, named_args, locale );			
	}
	
	public String formatClearText( String textInput, Object[] args, Map named_args )
	{
		if( args == null || named_args == null )
			throw new IllegalArgumentException( "(args == null) || (named_args == null)" );
		
		return TextParser.parseTextAndReplaceParameters( textInput, args, named_args, locale );
	}

	public Locale getLocale()
	{
		return this.locale;
	}
}
