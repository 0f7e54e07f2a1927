package com.sap.vmc.config;

import java.util.Properties;

/**
 * Write access to a node. Setters copy content into the node and may change its type, and the
 * state flags record how the node changed for the ConfigManager.
 */
public interface ConfigNodeWriteAccess
    extends ConfigNodeReadAccess, ConfigNodeNavigation {

    /**
     * The state values are those passed to setState and returned by getState. The ConfigManager
     * may reject a writable node based on its state.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ADDED = 1;
    public static final int STATE_DELETED = 2;
    /**
     * Kept distinct from ADDED and DELETED so that the change between a node and a reference can
     * be classified as exactly one of them.
     */
    public static final int STATE_MODIFIED = 3;

    // ----- type string -------------------------------------------------------

    /**
     * set the String in this node
     * @param content the String to copy into this node
     **/
    public void setString(String content);


    // ----- type String[] -----------------------------------------------------

    /**
     * set the String Array in this node
     * @param content the String[] to copy into this node
     **/
    public void setStringArray(String[] content);


    // ----- type long ---------------------------------------------------------

    /**
     * set the long content in this node
     * @param content the long to copy into this node
     **/
    public void setLong(long content);


    // ----- type Long ---------------------------------------------------------

    /**
     * set the long content in this node
     * @param content the long to copy into this node
     **/
    public void setLong(Long content);


    // ----- type long[] -------------------------------------------------------

    /**
     * set the long array in this node
     * @param content the long[] to copy into this node
     **/
    public void setLongArray(long[] content);


    // ----- type int ----------------------------------------------------------

    /**
     * set the integer content in this node
     * @param content the integer to copy into this node
     **/
    public void setInt(int content);


    // ----- type Integer ------------------------------------------------------

    /**
     * set the integer content in this node
     * @param content the integer to copy into this node
     **/
    public void setInteger(Integer content);


    // ----- type int[] --------------------------------------------------------

    /**
     * set the integer array in this node
     * @param content the int[] to copy into this node
     **/
    public void setIntArray(int[] content);


    // ----- type byte ---------------------------------------------------------

    /**
     * set the binary content in this node
     * @param content the byte[] to copy into this node
     **/
    public void setBinary(byte[] content);


    // ----- type boolean ------------------------------------------------------

    /**
     * set the boolean content in this node
     * @param content the boolean to copy into this node
     **/
    public void setBoolean(boolean content);


    // ----- type java.util.Properties -----------------------------------------

    /**
     * set the Properties content in this node
     * @param content the Properties to copy into this node
     **/
    public void setProperties(Properties content);

    /**
     * set the Property value for a property name in this node
     * @param key the name of the property
     * @param value the value of the property
     **/
    public void setProperty(String key, String value);


    // ----- type -------------------------------------------------------------

    /**
     * sets a new type to this node
     * @param type the new type, use ConfigNodeReadAccess.TYPE_XYZ
     **/
    public void setType(final int type);


    // ----- data object storage -----------------------------------------------

    /**
     * sets a additional object only persistent during one VM session
     * @param key the key to store data
     * @param data data to store
     **/
    public void setData(int key, Object data);


    // ----- state flag --------------------------------------------------------

    /**
     * sets the states for the ConfigNodeChanging changes
     * @param state the new state of the current ConfigNodeChanging
     **/
    public void setState(int state);


    /**
     * get the states for the ConfigNodeChanging changes
     * @return the new state of the current ConfigNodeChanging
     **/
    public int getState();
}
