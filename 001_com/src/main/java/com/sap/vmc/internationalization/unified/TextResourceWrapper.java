package com.sap.vmc.internationalization.unified;

import com.sap.vmc.internationalization.TextResource;

import java.util.Locale;
import java.util.Map;

/**
 *  wrap a TextResource to provide a common interface with the MessageResource
 */
public class TextResourceWrapper implements UnifiedMessageResource
{
    private TextResource textResource;

    public TextResourceWrapper( TextResource originialTextResource )
    {
        textResource= originialTextResource;
    }

    /**
     *  Get a message string
     */
    public String
    getMessage( String key )
    {
        // String keys are passed on unchanged, with no range check, unlike in
        // MessageResourceWrapper.
        return textResource.getText( key );
    }

    /**
     *  Get a message string
     */
    public String
    getMessage( int key )
    {
        // Int keys are converted to the three-digit string form used as bundle keys.
        return textResource.getText( getKeyString( key ) );
    }

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( String key, Object[] args )
    {
        // A null args array falls back to the plain lookup so that getText never receives null
        // args.
        if( args == null )
            return textResource.getText( key );
        else
            return textResource.getText( key, args );
    }

    /**
     *  Get a message string and substitute index-arguments
     */
    public String
    getMessage( int key, Object[] args )
    {
        if( args == null )
            return textResource.getText( getKeyString( key ) );
        else
            return textResource.getText( getKeyString( key ), args );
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
        // The null checks select the overload matching the arguments that are present.
        if( string_args == null && args == null )
            return textResource.getText( key );
        else if( string_args == null )
            return textResource.getText( key, args );
        else if( args == null )
            return textResource.getText( key, string_args );
        else
            return textResource.getText( key, string_args, args );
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
            return textResource.getText( getKeyString( key ) );
        else if( string_args == null )
            return textResource.getText( getKeyString( key ), args );
        else if( args == null )
            return textResource.getText( getKeyString( key ), string_args );
        else
            return textResource.getText( getKeyString( key ), string_args, args );
    }

    /**
     *  Returns the locale that used for instantiating this resource
     *  @return Locale of the resource
     */
    public Locale getLocale()
    {
        return textResource.getLocale();
    }

    /**
     * Convenience method to return the language code for this resource
     * The method is equivalent to ResourceManager.getLocale().getLanguage();
     * @return Two-letter lowercase ISO-639 code
     */
    public String getLanguage()
    {
        return textResource.getLanguage();
    }

    /**
     * Convenience method to return the country code for this resource
     * The method is equivalent to ResourceManager.getLocale().getCountry().
     * @return Two-letter uppercase ISO-3166 code
     */
    public String getCountry()
    {
        return textResource.getCountry();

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
        return textResource.getReturnNull();
    }

    /**
     *  transform integer argument to a zero-padded 3 digit key
     */
    private String getKeyString( int msgKey )
    {
        String msgKeyStr = null;
        if( msgKey >= 0 && msgKey <= 999 )
        {
            if( msgKey < 10 )
            {
                msgKeyStr = "00" + msgKey;
            }
            else if( msgKey < 100 )
            {
                msgKeyStr = "0" + msgKey;
            }
            else
            {
                msgKeyStr = "" + msgKey;
            }
        }
        else
        {
            throw new IllegalArgumentException( "Illegal argument " +
                    msgKey + " for message key. " +
                    "msgKey must be in [0..999]" );
        }
        return msgKeyStr;
    }
}
