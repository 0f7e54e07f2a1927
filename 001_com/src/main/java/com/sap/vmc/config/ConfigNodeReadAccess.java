package com.sap.vmc.config;

import java.util.Properties;

/**
 * Typed read access to a node's content. The TYPE_ constants are the values returned by getType
 * and accepted by setType, so renumbering them changes the meaning of stored types.
 */
public interface ConfigNodeReadAccess {

    /**
     * An empty node reports this type; it corresponds to isEmpty returning true.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_STRINGARRAY = 2;
    public static final int TYPE_BINARY = 3;
    public static final int TYPE_PROPERTY = 4;

    /**
     * The scalar and array number types follow the string, binary and property types. New types
     * should take the next free value instead of reusing one.
     */
    public static final int TYPE_INT = 5;
    public static final int TYPE_INTARRAY = 6;

    public static final int TYPE_BOOLEAN = 7;

    public static final int TYPE_LONG = 8;
    public static final int TYPE_LONGARRAY = 9;

    /**
     * Names need not be unique among siblings; see getChildNodes(String).
     */
    public String getName();
    /**
     * The value is one of the TYPE_ constants above and selects which getter returns meaningful
     * content. The other getters return null or their default.
     */
    public int getType();

    // ----- identification ----------------------------------------------------

    /**
     * returns true if this is a empty node
     * @return true if no content is set
     **/
    public boolean isEmpty();

    /**
     * uses this node as a unique key
     * @return the unique key of this Node
     **/
    public Object getKey();


    // ----- type string -------------------------------------------------------

    /**
     * get the String in this node
     * @return the String or null
     **/
    public String getString();

    /**
     * get the String in this node
     * if there is no String it return defaultValue
     * @param defaultValue the String to be returned in the case of failure
     * @return the String or defaultValue
     **/
    public String getString(String defaultValue);


    // ----- type String[] -----------------------------------------------------

    /**
     * get the String Array in this node
     * @return the String Array or null
     **/
    public String[] getStringArray();

    /**
     * get the String Array in this node
     * if there is no String it return defaultValue
     * @param defaultValue the String Array to be returned in the case of failure
     * @return the String Array or defaultValue
     **/
    public String[] getStringArray(String[] defaultValue);


    // ----- type Properties ---------------------------------------------------

    /**
     * get the Properties in this node
     * @return the Properties or null
     **/
    public Properties getProperties();

    /**
     * get the Properties in this node
     * if there is no Properties it return defaults
     * @param defaultValue the Properties to be returned in the case of failure
     * @return the Properties or defaults
     **/
    public Properties getProperties(Properties defaultValue);

    /**
     * get the value for a property in this node
     * @param key the name of the property
     * @return the value or null
     **/
    public String getProperty(String key);


    // ----- type Binary -------------------------------------------------------

    /**
     * get the binary object of this Configuration
     * @return the binary object
     **/
    public byte[] getBinary();

    /**
     * get the binary object of this Configuration
     * if there is no binary object it returns defaultValue
     * @param defaultValue the binary object to be returned in the case of failure
     * @return the binary object or defaultValue
     **/
    public byte[] getBinary(byte[] defaultValue);


    // ----- type Boolean ------------------------------------------------------

    /**
     * get the boolean of this Configuration
     * @return the boolean value
     **/
    public Boolean getBoolean();

    /**
     * get the boolean value of this Configuration
     * if there is no boolean value it returns defaultValue
     * @param defaultValue the boolean to be returned in the case of failure
     * @return the boolean value or defaultValue
     **/
    public Boolean getBoolean(Boolean defaultValue);


    // ----- type Integer ------------------------------------------------------

    /**
     * get the integer of this Configuration
     * @return the integer value
     **/
    public Integer getInteger();

    /**
     * get the integer of this Configuration
     * if there is no integer value it returns defaultValue
     * @param defaultValue the integer to be returned in the case of failure
     * @return the integer value or defaultValue
     **/
    public Integer getInteger(Integer defaultValue);

    /**
     * get the inner integer of this Configuration.
     * if there is no inner integer value it returns defaultValue
     * @param defaultValue the integer to be returned in the case of failure
     * @return the inner integer value or defaultValue
     **/
    public int intValue(int defaultValue);

    /**
     * get the inner integer of this Configuration.
     * Note: there is no convenient way to pass a convention
     * for invalid values.
     * @return the inner integer value
     **/
    public int intValue();


    // ----- type long ---------------------------------------------------------

    /**
     * get the inner long of this Configuration.
     * @param defaultValue the long object to be returned in the case of failure
     * @return the inner long value or defaultValue
     **/
    public long longValue(long defaultValue);

    /**
     * get the inner long of this Configuration.
     * @return the inner long value
     **/
    public long longValue();


    // ----- type boolean ------------------------------------------------------

    /**
     * get the inner boolean of this Configuration.
     * @param defaultValue the boolean to be returned in the case of failure
     * @return the inner boolean value or defaultValue
     **/
    public boolean booleanValue(boolean defaultValue);

    /**
     * get the inner boolean of this Configuration.
     * @return the inner boolean value
     **/
    public boolean booleanValue();


    // ----- type int[] --------------------------------------------------------

    /**
     * get the integer array of this Configuration
     * @return the integer Array
     **/
    public int[] getIntegerArray();

    /**
     * get the integer array of this Configuration
     * if there is no integer array it returns defaultValues
     * @param defaultValue the integer Array to be returned in the case of failure
     * @return the integer array or defaultValues
     **/
    public int[] getIntegerArray(int[] defaultValue);


    // ----- type long ---------------------------------------------------------

    /**
     * get the long object of this Configuration
     * @return the long object
     **/
    public Long getLong();

    /**
     * get the long object of this Configuration
     * if there is no long object it return defaultValue
     * @param defaultValue the long object to be returned in the case of failure
     * @return the long object or defaultValue
     **/
    public Long getLong(Long defaultValue);


    // ----- type long[] -------------------------------------------------------

    /**
     * get the long array of this Configuration
     * @return the long Array
     **/
    public long[] getLongArray();

    /**
     * get the long array of this Configuration
     * if there is no long array it returns defaultValues
     * @param defaultValue the long Array to be returned in the case of failure
     * @return the long array or defaultValues
     **/
    public long[] getLongArray(long[] defaultValue);
}
