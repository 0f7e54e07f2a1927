package com.sap.vmc.internationalization;

import java.util.Locale;

/**
 * This interface encapsulates text resolution.
 */
public interface ResourceBundleManager {


    /**
     * @param locale
     *            the language for which the resource to be determined.
     * @return returns the TextResource for the specified locale
     *         <code>locale</code>
     * @exception ResourceException
     *                (wrapping ResourceBundle's MissingResourceException) is
     *                thrown if the basis ResourceBundle cannot be found.
     */
    public TextResource getTextResource(Locale locale) throws ResourceException;
    
    /**
     * @param locale
     *            the language for which the resource to be determined.
     * @param def_locale_enabled
     *            default locale (the locale of the application server)
     *            can be found.
     * @return returns the TextResource for the specified locale
     *         <code>locale</code>
     * @exception ResourceException
     *                (wrapping ResourceBundle's MissingResourceException) is
     *                thrown if the basis ResourceBundle cannot be found.
     */
    
    public TextResource getTextResource(Locale locale,boolean def_locale_enabled) throws ResourceException;


}
