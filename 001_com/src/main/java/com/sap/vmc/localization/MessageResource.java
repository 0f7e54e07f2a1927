package com.sap.vmc.localization;

import java.util.Locale;

/**
 *  MessageResource interface defines methods for retrieving a pattern from a resource and for resolving the pattern
 *  using a list of parameters.<br/>
 *  Determining the Locale of a resource is done once during instance creation.<br/>
 *  This resource returns a preformatted String, initialized with the values of the parameters.<BR/>
 */
public interface MessageResource
{
    /**
     *  Marker used if resolving of key failed
     */
    String
        MISSING_KEY_MARKER= "???";

    /**
     *  Get the parameterized string
     *
     *  @param key  resource key to load resource value from properties
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key );

    /**
     *  Get the parameterized string
     *
     *  @param key  resource key to load resource value from properties
     *  @param params value of parameter {0}={0}, {1}={1} ... will be substituted with these values in order of occurence
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key, Object[] params );

    /**
     *  Get the parameterized string
     *
     *  @param key  resource key to load resource value from properties
     *  @param param0 value of parameter {0}
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key, Object param0 );

    /**
     * Get the parameterized string
     *
     * @param key resource key to load resource value from properties
     * @param param0 value of parameter {0}=param0
     * @return loaded resource value for key
     */
    String
    getMessage( String key, int param0 );

    /**
     * Get the parameterized string
     *
     * @param key resource key to load resource value from properties
     * @param param0 value of parameter {0}=param0
     * @param param1 value of parameter {1}=param1
     * @return loaded resource value for key
     */
    String
    getMessage( String key, int param0, int param1 );

    /**
     * Get the parameterized string
     *
     * @param key resource key to load resource value from properties
     * @param param0 value of parameter {0}=param0
     * @param param1 value of parameter {1}=param1
     * @param param2 value of parameter {2}=param2
     * @return loaded resource value for key
     */
    String
    getMessage( String key, int param0, int param1, int param2 );

    /**
     * Get the parameterized string
     *
     * @param key resource key to load resource value from properties
     * @param param0 value of parameter {0}=param0
     * @param param1 value of parameter {1}=param1
     * @param param2 value of parameter {2}=param2
     * @param param3 value of parameter {3}=param3
     * @return loaded resource value for key
     */
    String
    getMessage( String key, int param0, int param1, int param2, int param3 );

    /**
     *  Get the parameterized string
     *
     *  @param key resource key to load resource value from properties
     *  @param param0 value of parameter {0}=param0
     *  @param param1 value of parameter {1}=param1
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key, Object param0, Object param1 );

    /**
     *  Get the parameterized string
     *
     *  @param key resource key to load resource value from properties
     *  @param param0 value of parameter {0}=param0
     *  @param param1 value of parameter {1}=param1
     *  @param param2 value of parameter {2}=param2
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key, Object param0, Object param1, Object param2 );

    /**
     *  Get the parameterized string
     *
     *  @param key resource key to load resource value from properties
     *  @param param0 value of parameter {0}=param0
     *  @param param1 value of parameter {1}=param1
     *  @param param2 value of parameter {2}=param2
     *  @param param3 value of parameter {3}=param3
     *  @return  loaded resource value for key
     */
    String
    getMessage( String key, Object param0, Object param1, Object param2, Object param3 );

    /**
     *
     * @return Returns the locale that used for instantiating this resource
     */
    Locale
    getLocale();

    /**
     * @return Two-letter lowercase ISO-639 code
     */
    String
    getLanguage();

    /**
     * @return   Two-letter uppercase ISO-3166 code
     */
    String
    getCountry();

    /**
     *  @return   <ul>
     *  <li>returns <code>true</code> if getMessage() will return <code>null</code>.
     *  <li>returns <code>false</code> if getMessage() will return a default text.
     *  </ul>
     */
    boolean
    getReturnNull();
}
