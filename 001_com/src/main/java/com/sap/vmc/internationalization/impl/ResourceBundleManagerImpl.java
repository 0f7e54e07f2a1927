package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.ResourceBundleManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.TextResource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource manager for ResourceBundle resources. 
 * @see ResourceBundleManager
 */
public class ResourceBundleManagerImpl implements ResourceBundleManager
{
	private String resourceBundleName = null;

	/**
	 * Constructs a manager.
	 * @param name Name of the ResourceBundle resource.
	 */
	public ResourceBundleManagerImpl(String name)
    {
        resourceBundleName = name;
	}

	/**
	 * Creates a TextResource.
	 * @param locale Locale of the TextResource. 
	 * @return TextResource.
	 * @throws ResourceException Thrown when a resource not found.
	 */
    public TextResource getTextResource(Locale locale) throws ResourceException
    {
		// Defaults to returning null for missing keys.
		return getTextResource(locale, true);
    }
	
	/**
	 * Creates a TextResource.
	 * This method allows user to set the behavior (return null or not) when a 
	 * text resource not found.
	 * @param locale Locale of the TextResource. 
	 * @return TextResource.
	 * @throws ResourceException Thrown when a resource not found.
	 */
    public TextResource getTextResource(Locale locale, boolean returnNull)
        throws ResourceException
    {
		TextResource retValue = null;
		try
		{
			// The context class loader is preferred so bundles packaged with the calling
			// application are found; the class's own loader is used only when the thread has none.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
			{
				loader = getClass().getClassLoader();
			}   
			// A bundle that cannot be found is reported as ResourceException rather than
			// MissingResourceException, so callers handle one checked exception type.
			retValue = new TextBundleResourceImpl(
				ResourceBundle.getBundle(resourceBundleName, locale, loader),
				returnNull, locale);
		}
        catch(MissingResourceException ex)
        {
			throw new ResourceException(
				"Resource not found",ex);
        }
        return retValue;
    }
}
