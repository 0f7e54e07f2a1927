package com.sap.vmc.internationalization.unified;

import java.util.Locale;
import java.util.Map;

/**
 * Interface for the wrapping of the ResourceBundleManager string functionality
 */
public interface UnifiedMessageResource
{
    /**
     *  Get a message string
     */
    public String
    getMessage( String key );

    /**
     *  Get a message string
     */
    public String
    getMessage( int key );

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( String key, Object[] args );

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( int key, Object[] args );

    /**
     *  Get a message string and substitute arguments
     */
    public String
    getMessage( String key, Map string_args, Object[] args );

    /**
     *  Get a message string and substitute arguments
     */
    public String
    getMessage( int key, Map string_args, Object[] args );

    /**
     *  Returns the locale that used for instantiating this resource
     */
    public Locale
    getLocale();

    /**
     * Convenience method to return the language code for this resource
     * The method is equivalent to <code>ResourceManager.getLocale().getLanguage()</code>;
     */
    public String
    getLanguage();

    /**
     * Convenience method to return the country code for this resource
     * The method is equivalent to <code>ResourceManager.getLocale().getCountry()</code>.
     */
    public String
    getCountry();

    /**
     * Indicates if a method will return <code>null</code> instead of a default text
     * if the requested Message cannot be found.
     */
    public boolean
    getReturnNull();
}
