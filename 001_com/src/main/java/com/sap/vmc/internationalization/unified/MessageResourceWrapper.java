package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.MessageResource;

import java.util.Locale;
import java.util.Map;

/**
 *  wrap a MessageResource to provide a common interface with the TextResource
 */
public class MessageResourceWrapper implements UnifiedMessageResource
{
    /**
     * The field is package-visible and may be null if the manager returned null.
     */
    MessageResource i18nMsgResource;

    /**
     *  Create UnifiedMessageResource from an MessageResource
     */
    public
    MessageResourceWrapper( MessageResource msgResource )
    {
        i18nMsgResource= msgResource;
    }

    /**
     *  Get a message string
     **/
    public String
    getMessage( String key )
    {
        return i18nMsgResource.getMessage( getIntKey( key ) );
    }

    /**
     *  Use this variant if you don't need arguments
     *  @param key id of message string
     */
    public String
    getMessage( int key )
    {
        return i18nMsgResource.getMessage( key );
    }

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( String key, Object[] args )
    {
        // A null args array goes to the argument-less lookup so the wrapped resource never
        // receives null args.
        if( args == null )
            return i18nMsgResource.getMessage( getIntKey( key ) );
        else
            return i18nMsgResource.getMessage( getIntKey( key ), args );
    }

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( int key, Object[] args )
    {
        if( args == null )
            return i18nMsgResource.getMessage( key );
        else
            return i18nMsgResource.getMessage( key, args );
    }

    /**
     *  Get a message string and substitute arguments
     *  @param key id of message string
     *  @param string_args key-value pair arguments
     *  @param args index arguments
     */
    public String
    getMessage( String key, Map string_args, Object[] args )
    {
        // Each null/non-null combination picks the matching overload so that no null is passed on.
        if( string_args == null && args == null )
            return i18nMsgResource.getMessage( getIntKey( key ) );
        else if( string_args == null )
            return i18nMsgResource.getMessage( getIntKey( key ), args );
        else if( args == null )
            return i18nMsgResource.getMessage( getIntKey( key ), string_args );
        else
            return i18nMsgResource.getMessage( getIntKey( key ), string_args, args );
    }

    /**
     *  Get a message string and substitute arguments
     *  @param key id of message string
     *  @param string_args key-value pair arguments
     *  @param args index arguments
     */
    public String
    getMessage( int key, Map string_args, Object[] args )
    {
        if( string_args == null && args == null )
            return i18nMsgResource.getMessage( key );
        else if( string_args == null )
            return i18nMsgResource.getMessage( key, args );
        else if( args == null )
            return i18nMsgResource.getMessage( key, string_args );
        else
            return i18nMsgResource.getMessage( key, string_args, args );
    }

    /**
     *  Returns the locale that used for instantiating this resource
     *  @return Locale of the resource
     */
    public Locale getLocale()
    {
        return i18nMsgResource.getLocale();
    }

    /**
     * Convenience method to return the language code for this resource
     * The method is equivalent to ResourceManager.getLocale().getLanguage();
     * @return Two-letter lowercase ISO-639 code
     */
    public String getLanguage()
    {
        return i18nMsgResource.getLanguage();
    }

    /**
     * Convenience method to return the country code for this resource
     * The method is equivalent to ResourceManager.getLocale().getCountry().
     * @return Two-letter uppercase ISO-3166 code
     */
    public String getCountry()
    {
        return i18nMsgResource.getCountry();

    }

    /**
     * Indicates if getText() will return <code>null</code> instead of a default text
     * if the requested Message cannot be found.
     * @return   <ul>
     * <li>Returns <code>true</code> if getText() will return <code>null</code>.</li>
     * <li>Returns <code>false</code> if getText() will return a default text.</li>
     * </ul>
     */
    public boolean getReturnNull()
    {
        return i18nMsgResource.getReturnNull();
    }

    /**
     * A String key must parse to an integer in 0..999, e.g. "042" -> 42. Anything else, including
     * null or "abc", throws IllegalArgumentException.
     */
    private int getIntKey( String key )
    {
        int int_key = -1;

        try
        {
            int_key= Integer.parseInt( key );
        }
        catch( NumberFormatException nfe )
        {
            // An unparseable key becomes -1, so it is rejected by the same range check below.
            int_key= -1;
        }

        /*
         *  check if the key is usable
         */
        if( int_key < 0 || int_key > 999 )
        {
            throw new IllegalArgumentException( "Illegal argument " +
                    key + " for message key. " +
                    "3 digit num characters required!" );
        }

        return int_key;
    }
}
