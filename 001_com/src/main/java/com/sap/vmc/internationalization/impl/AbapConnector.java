package com.sap.vmc.internationalization.impl;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.internationalization.download.DownloadException;
import com.sap.vmc.logging.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class makes remote call for ABAP Database.
 * After make connection by calling the static method <code>connect()</code>,
 * then using the connection to access the ABAP database by related methods.
 * 
 */
public abstract class AbapConnector {
	//Connection status. 
	protected static final int CONNECTION_AVAILABLE = 0; // connection is an available one, that is, the connection instance is infinitely available.
	protected static final int CONNECTION_UNAVAILABLE = 1; // connection is an unavailable one, that is, the connection instance is forever NULL.
	protected static final int CONNECTION_INITIAL = 2; // connection has not been determined yet.
	protected static int status = CONNECTION_INITIAL;
	
	/** Singleton instance of this class. */
	protected static AbapConnector instance;

	/**
	 * These are download type codes, a single letter each, for short and long messages.
	 */
	public static final String DOWNLOADTYPE_SHORT_MESSAGES = "S";
	public static final String DOWNLOADTYPE_LONG_MESSAGES = "L";
		
	private static Location loc = Location.getLocation(com.sap.vmc.internationalization.impl.AbapConnector.class);
		
	/**
	 * Gets the connection instance to the ABAP database,
	 * binding to the status of current connection.
	 * 
	 * @return	The AbapConnector instance you are connecting to.
	 */
	public static AbapConnector connect()
	{		
		// The cached status decides the result. AVAILABLE returns the singleton and UNAVAILABLE
		// returns null, with no new connection attempt in either case.
		switch( status ){
			case CONNECTION_AVAILABLE:
				return instance;
			case CONNECTION_UNAVAILABLE: 
				return null;
			// In the INITIAL state, engine type 1 is routed to connect2DW and engine type 2 to
			// connect2DWJ. Any later change of status depends on those helpers.
			case CONNECTION_INITIAL:
				// Only the DW and DWJ engines get a JCO connection.
				int systemType = SystemInfo.getEngineType();
				// DW
				if( systemType == SystemInfo.TYPE_DW )
					return JcoHelper.connect2DW();	
				// DWJ
				else if( systemType == SystemInfo.TYPE_DWJ )
					return JcoHelper.connect2DWJ();
				// Any other engine type is not supported,
				// update the connection status to be CONNECTION_UNAVAILABLE.	
				else {
					// The unavailable state is stored here, so later calls return null at once and
					// callers fall back to local resources.
					status = CONNECTION_UNAVAILABLE;					
					loc.pathT( "No JCO connection is permitted! " +
								"The JTS Internationalization supports JCO connection only in DW scenario." ); 
							 							
					return null;	
				}
			// Reached only if status holds a value outside the three constants. It logs, then
			// falls through to the null return below.
			default: 
				loc.pathT( "The running system status can't be determined, in this case only local internationalization is provided !" ); 
		}
		return null;	
	}	
	
	/**
	 * This converts between ISO language codes and ABAP language keys. The remote resources store
	 * the result as the sappl argument passed to every text lookup.
	 */
	public abstract String IsoLangToSap( String iso_lang );	
	public abstract String SapLangToIso( String sap_lang );
	
	public abstract String getOtrLongText( String package_name, String alias, String sappl );
	public abstract String getOtrShortText( String package_name, String key, String sappl );		
	
	public abstract String getMessageText( String message_class, int msgno, String sappl );
	public abstract String getMessageLongText( String message_class, int msgno, String sappl );
	
	public abstract String getDoktlText( String class_, String name, String sappl );
	public abstract String getDoktlHtmlText( String class_, String name, String sappl );
	public abstract ArrayList getDoktlTextLines( String class_, String name, String sappl );	
	
	/**
	 * Download failures are reported as DownloadException rather than returned as null.
	 */
	public abstract void downloadAllMessages( File base_dir, String message_class, Locale locale, String isocode ) throws DownloadException;			
	public abstract void downloadSelectedMessages( File base_dir, String message_class, int[] msgno, Locale locale, String isocode) throws DownloadException;	
	
	public abstract void downloadDoktlTexts( File base_dir, String class_, String name, Locale locale ) throws DownloadException;
	public abstract void downloadDoktlTextsExtended( File base_dir, String class_, String name, Locale locale ) throws DownloadException;
	public abstract void downloadDoktlTextsHtml( File base_dir, String class_, String name, Locale locale ) throws DownloadException;
	public abstract void downloadSelectedDoktlTexts( File base_dir, File base_dir_ext, File base_dir_html, String[] names, String class_, Locale locale ) throws DownloadException;		
	
	public abstract void downloadOtrTexts( File base_dir, File base_dir_ext, String packages, Locale locale ) throws DownloadException;
	
	/**
	 * This is the locale used by resources constructed without an explicit locale.
	 */
	public abstract Locale getUsingLocale();
}
