/*
 * Chooses, for each request, where the OTR texts of one package come from. Each getOTRTextResource
 * call asks AbapConnector.connect() for a connection and returns a RemoteOtrTextResource bound to
 * it, or a LocalOtrTextResource that reads local resource files when connect() yields null. The
 * forms without a returnNull flag default it to true, and the locale-less forms leave the locale
 * choice to the created resource.
 */
package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.OtrTextResource;
import com.sap.vmc.internationalization.OtrTextResourceManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.download.impl.LocalOtrTextResource;
import com.sap.vmc.logging.Location;

import java.util.Locale;

/**
 * @see com.sap.vmc.internationalization.OtrTextResourceManager
 * 
 */
public class OtrTextResourceManagerImpl implements OtrTextResourceManager {
	
	// Name of OTR Text Package
	private String packageName;
	
	private static Location loc = Location.getLocation( com.sap.vmc.internationalization.impl.OtrTextResourceManagerImpl.class );
	
	OtrTextResourceManagerImpl( String pack )
	{
		if ( pack == null )
			throw new NullPointerException( "The parameter \"packageName\" is null." );
		
		// Upper-cased once here so remote and local resources receive the same package name, e.g.
		// "my_pack" becomes "MY_PACK".
		this.packageName = pack.toUpperCase();
	}
	
	public OtrTextResource getOTRTextResource() throws ResourceException
	{
		return getOTRTextResource( true );
	}
	
	public OtrTextResource getOTRTextResource( boolean returnNull ) throws ResourceException
	{
		/* Gets the AbapConnector according the current scenario */
		final AbapConnector connector = AbapConnector.connect();
    	
    	// A null connector means connect() found no usable connection for this engine type, so the
    	// local fallback below is taken.
    	if ( connector != null )
    	{
    		if( loc.bePath() )	
    			loc.pathT( "The database of ABAP system is used for localization of OTR texts in '" + this.packageName + "' OTR package." );
    			   		
    		return new RemoteOtrTextResource( connector, returnNull, this.packageName );
    	}
    	else
    	{
    		// Logged without a level check, so every call made without a connection writes this
    		// trace.
    		loc.pathT( "There is no connection to the ABAP system," +
    					" all necessary resources used by JTS Internationalization" +
    					" will be loaded from resource files on the local machine." );    		
    		
    		return new LocalOtrTextResource( returnNull, this.packageName );
    	}			
	}
	
	public OtrTextResource getOTRTextResource( java.util.Locale locale ) throws ResourceException
	{
		return getOTRTextResource( locale, true );
	}
	
	/**
	 * Makes the same remote-or-local choice as above, but hands the given locale to whichever
	 * resource is created.
	 */
	public OtrTextResource getOTRTextResource( java.util.Locale locale, boolean returnNull) throws ResourceException
	{
		/* Gets the AbapConnector according the current scenario */
		final AbapConnector connector = AbapConnector.connect();
    	
    	if ( connector != null )
    	{
    		if( loc.bePath() )	
    			loc.pathT( "The database of ABAP system is used for localization of OTR texts in '" + this.packageName + "' OTR package." );
    			
    		return new RemoteOtrTextResource( connector, returnNull, this.packageName, locale );
    	}
    	else
    	{
    		loc.pathT( "There is no connection to the ABAP system," +
    			" all necessary resources used by JTS Internationalization" +
    			" will be loaded from resource files on the local machine." );
    		
    		return new LocalOtrTextResource( returnNull, this.packageName, locale );
    	}		
	}
}
