package com.sap.vmc.logging;

/**
 * A log entry read as indexed fields. The constants below are the valid field indices for getField
 * and setField.
 */
public interface LogRecord
{
    public static final int MESSAGE = 0;
    public static final int TIMESTAMP = 1;
    public static final int SEVERITY = 2;
    public static final int SESSION_ID = 3;
    public static final int USER_NAME = 4;
    public static final int THREAD_NAME = 5;
    public static final int LOG_CONTROLLER_NAME = 6;
    public static final int WORK_PROCESS_ID = 7;
    public static final int VM_ID = 8;
    public static final int CLIENT_ID = 9;

    /**
     * The localization type of the message; one of the LOC_ constants.
     */
    public static final int LOCALISATION_TYPE = 10;

    /**
     * The name of the resource used to localize the message.
     */
    public static final int RESOURCE_NAME = 11;

    /**
     * The key of the message.
     */
    public static final int MESSAGE_KEY = 12;

    public static final int ARGUMENTS_ARRAY  = 13;
    public static final int ARGUMENTS_MAP = 14;
    /**
     * TAIL_START and TAIL_END are field indices just like the others before them. Any new field
     * should take the next free number.
     */
    public static final int TAIL_START = 15;
    public static final int TAIL_END = 16;

    /**
     * The message is not to be localized.
     */
    public static final Integer LOC_NO_LOCALIZATION = new Integer(0);
    /**
     * The LOC_ values are what getLocalizationType and the LOCALISATION_TYPE field hold. They line
     * up with LogController's bundle/message-class flag.
     */
    public static final Integer LOC_RESOURCE_BUNDLE = new Integer(1);
    public static final Integer LOC_MESSAGE_CLASS = new Integer(2);


    public Object getField(int field);

    public Object  getLocalizationType();

    public void setMessageClassLoc(String messageClassName, int key);

    public void setResourceBundleLoc(String resourceBundleName, String msgKey);

    /**
     * Sets the field with the specified field index
     * with the given value
     */

    public void setField(int field, Object value)throws IllegalArgumentException;


   /**
   * clears this LogRecord
   */
  public void clear();
}
