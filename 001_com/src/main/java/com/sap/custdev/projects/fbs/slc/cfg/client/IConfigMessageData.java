/*
 * Declares a read-only message about a configuration, locating it by config name, instance, cstic
 * and values, with a type code and text.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConfigMessageData {

    /**
     * Compare message types against these codes with equals, not ==.
     */
    public static final String MESSAGE_TYPE_ERROR = "E";
    public static final String MESSAGE_TYPE_WARNING = "W";
    public static final String MESSAGE_TYPE_INFO = "I";
    
    public String getConfigName();
    public String getInstanceId();
    public String getCsticName();
    public String[] getCsticValues();
    public String getMessageType();
    public String getMessageText();

}
