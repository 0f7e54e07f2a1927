package com.sap.vmc.internationalization;

import java.util.Locale;

/**
 * This manager provides the OTR text resources.
 */
public interface OtrTextResourceManager {

    /**
     * Returns the OtrTextResource instance matching the application server's
     * default locale.
     *
     * @return The <code>OtrTextResource</code> representing the application
     *         server's default locale.
     */
    public OtrTextResource getOTRTextResource() throws ResourceException;

    /**
     * Returns the OtrTextResource instance matching the application server's
     * default locale.
     *
     * @param def_locale_enabled
     * 			  trigger for the  default locale if no resource for a specific locale
     *            can be found. If def_locale_enabled is set to <code>false</code> null 
     *            instead of the default locale.
     * @return The <code>OtrTextResource</code> representing the application
     *         server's default locale.
     */
    public OtrTextResource getOTRTextResource(boolean def_locale_enabled) throws 
   	 ResourceException;
    
    
    /**
     * @param locale
     *            the language for which the resource to be determined.
     * @return returns the OtrTextResource for the specified locale
     *         <code>locale</code>
     */
    public OtrTextResource getOTRTextResource(Locale locale) throws 
    	ResourceException;

    /**
     * @param locale
     *            the language for which the resource to be determined.
     * @param def_locale_enabled
     *            default locale if no resource for a specific locale
     *            can be found.
     * @return returns the OtrTextResource for the specified locale
     *         <code>locale</code>
     */
    public OtrTextResource getOTRTextResource(Locale locale, boolean def_locale_enabled) throws 
   	 ResourceException;

}
