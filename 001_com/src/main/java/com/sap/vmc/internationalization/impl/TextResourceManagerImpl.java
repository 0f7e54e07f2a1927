package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.ExtendedTextResource;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.TextResource;
import com.sap.vmc.internationalization.TextResourceManager;
import com.sap.vmc.internationalization.download.impl.LocalExtendedTextResource;
import com.sap.vmc.internationalization.download.impl.LocalTextResource;
import com.sap.vmc.logging.Location;

import java.util.Locale;

/**
 * Resource manager for text resources. 
 */
public class TextResourceManagerImpl implements TextResourceManager
{
    /**
     * "TX" applies only to the no-argument constructor; the other constructor replaces it with the
     * upper-cased class given.
     */
    private String documentClass = "TX";
    private static Location loc = Location.getLocation(TextResourceManagerImpl.class);
 
    /**
	 * Constructs the object.
	 * @param documentClass Class of the document.
	 */
    TextResourceManagerImpl(String documentClass)
    {
        if(documentClass == null)
            throw new NullPointerException("The parameter \"documentClass\" is null.");
        // Upper-casing here means every resource built by this manager uses the document class in
        // upper case, e.g. "tx" becomes "TX".
        this.documentClass = documentClass.toUpperCase();
    }

    /**
	 * Constructs the object.
	 */
    TextResourceManagerImpl()
    {
    }

    /**
     * Creates a TextResource for the default Locale.
     * @return TextResource.
     * @throws com.sap.vmc.internationalization.ResourceException Thrown when a resource not found.
     */
    public TextResource getTextResource()
        throws ResourceException
    {
        // The no-argument variants all default to returnNull true, so missing texts yield null
        // unless the caller asks for markers.
        return getTextResource(true);
    }

	/**
	 * Creates a TextResource for the default Locale.
	 * This method allows user to set the behavior (return null or not) when a 
	 * text resource not found.
	 * @param returnNull Indicates whether to return null when a text resource not found.
	 * @return TextResource.
	 * @throws com.sap.vmc.internationalization.ResourceException Thrown when a resource not found.
	 */     
    public TextResource getTextResource(boolean returnNull)
        throws ResourceException
    {
		//If connection is present, use RemoteTextResource class which use connection to ABAP system
		//otherwise, use LocalTextResource class which use local resource files to get resource
		AbapConnector connector = AbapConnector.connect();
		if (connector != null)
		{
			// The message is built only when path tracing is active, avoiding the string
			// concatenation otherwise.
			if (loc.bePath())
			{
				loc.pathT(	
					(new StringBuffer())
					.append("The database of ABAP system is used for localization of DOKTL texts in '")
					.append(documentClass)
					.append("' document class.")
					.toString());			
			}
			return new RemoteTextResource(
				connector, returnNull, documentClass);
		}
		else
		{
			// This message is passed unconditionally because it is a constant string with nothing
			// to build.
			loc.pathT(
				"There is no connection to the ABAP system, all necessary resources " +
				"used by JTS Internationalization will be loaded from resource " +
				"files on the local machine."); 
			return new LocalTextResource(
				returnNull, documentClass);
		}
    }

    /**
     * Creates a TextResource for a specific Locale.
     * @param locale Locale of the TextResource. 
     * @return TextResource.
     * @throws com.sap.vmc.internationalization.ResourceException Thrown when a text resource not found.
     */
    public TextResource getTextResource(Locale locale)
        throws ResourceException
    {

		return getTextResource(locale, true);
    }

	/**
	 * Creates a TextResource for a specific Locale.
	 * This method allows user to set the behavior (return null or not) when a 
	 * text resource not found.
	 * @param locale Locale of the TextResource. 
	 * @param returnNull Indicates whether to return null when a text resource not found.
	 * @return TextResource.
	 * @throws com.sap.vmc.internationalization.ResourceException Thrown when a text resource not found.
	 */     
    public TextResource getTextResource(Locale locale, boolean returnNull)
        throws ResourceException
    {
		//If connection is present, use RemoteTextResource class which use connection to ABAP system
		//otherwise, use LocalTextResource class which use local resource files to get resource
		AbapConnector connector = AbapConnector.connect();
		if (connector != null)
		{
			if (loc.bePath())
			{	
				loc.pathT(	
					(new StringBuffer())
					.append("The database of ABAP system is used for localization of DOKTL texts in '")
					.append(documentClass)
					.append("' document class.")
					.toString());	
			}
			// The locale is passed without a null check; a null locale fails in the
			// RemoteTextResource or LocalTextResource constructor.
			return new RemoteTextResource(connector, returnNull, documentClass, locale);
		}
		else
		{
			loc.pathT(
				"There is no connection to the ABAP system, all necessary resources " +
				"used by JTS Internationalization will be loaded from resource files " +
				"on the local machine.");
			return new LocalTextResource(returnNull, documentClass, locale);
		}
    }

    /**
     * Creates an ExtendedTextResource for the default Locale.
     * @return ExtendedTextResource.
     * @throws com.sap.vmc.internationalization.ResourceException Thrown when a resource not found.
     */
    public ExtendedTextResource getExtendedTextResource() throws ResourceException
    {
		return getExtendedTextResource(true);
    }

	/**
	 * Creates an ExtendedTextResource for the default Locale.
	 * This method allows user to set the behavior (return null or not) when a 
	 * text resource not found.
	 * @param returnNull Indicates whether to return null when a text resource not found.
	 * @return ExtendedTextResource.
	 * @throws com.sap.vmc.internationalization.ResourceException Thrown when a resource not found.
	 */     
    public ExtendedTextResource getExtendedTextResource(boolean returnNull) throws ResourceException
    {
		//If connection is present, use RemoteTextResource class which use connection to ABAP system
		//otherwise, use LocalTextResource class which use local resource files to get resource
		AbapConnector connector = AbapConnector.connect();
		if (connector != null)
		{
			if (loc.bePath())
			{
				loc.pathT(	
					(new StringBuffer())
					.append("The database of ABAP system is used for localization of DOKTL texts in '")
					.append(documentClass)
					.append("' document class.")
					.toString());	
			}
			// Extended resources follow the same rule as plain ones: remote when a connector is
			// available, local files otherwise, with the same document class.
			return new RemoteExtendedTextResource(connector, returnNull, documentClass);
		}
		else
		{
			loc.pathT(
				"There is no connection to the ABAP system, all necessary resources " +
				"used by JTS Internationalization will be loaded from resource files " +
				"on the local machine.");
			return new LocalExtendedTextResource(returnNull, documentClass);
		}
    }

    /**
     * Creates an ExtendedTextResource for a specific Locale.
     * @param locale Locale of the ExtendedTextResource. 
     * @return ExtendedTextResource.
     * @throws com.sap.vmc.internationalization.ResourceException Thrown when an extended text resource not found.
     */
    public ExtendedTextResource getExtendedTextResource(Locale locale) throws ResourceException
    {

		return getExtendedTextResource(locale, true);
    }

	/**
	 * Creates an ExtendedTextResource for a specific Locale.
	 * This method allows user to set the behavior (return null or not) when a 
	 * text resource not found.
	 * @param locale Locale of the ExtendedTextResource. 
	 * @param returnNull Indicates whether to return null when a text resource not found.
	 * @return ExtendedTextResource.
	 * @throws com.sap.vmc.internationalization.ResourceException Thrown when an extended text resource not found.
	 */     
    public ExtendedTextResource getExtendedTextResource(Locale locale, boolean returnNull) throws ResourceException
    {
		//If connection is present, use RemoteTextResource class which use connection to ABAP system
		//otherwise, use LocalTextResource class which use local resource files to get resource
		AbapConnector connector = AbapConnector.connect();
		if (connector != null)
		{
			if (loc.bePath())
			{	
				loc.pathT(	
					(new StringBuffer())
					.append("The database of ABAP system is used for localization of DOKTL texts in '")
					.append(documentClass)
					.append("' document class.")
					.toString());	
			}
			// The remote and local branches receive the same returnNull flag, so the missing-text
			// behaviour does not depend on whether a connection exists.
			return new RemoteExtendedTextResource(connector, returnNull, documentClass, locale);
		}
		else
		{
			loc.pathT(
				"There is no connection to the ABAP system, all necessary resources " +
				"used by JTS Internationalization will be loaded from resource files " +
				"on the local machine.");
			return new LocalExtendedTextResource(returnNull, documentClass, locale);
		}
    }
}
