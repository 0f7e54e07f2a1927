/*
 * Serializable data holder with no behaviour: public String fields for a condition maintenance
 * group's client, name, application, usage, context and default setting.
 */
package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

public class ConditionMaintenanceGroupTO implements Serializable {
    
    
    
    public java.lang.String client;
    public java.lang.String groupname;
    public java.lang.String application;
    public java.lang.String usage;
    
     // name of the coresponding context
    public java.lang.String contextName;
    /**
     * Stored as a String rather than a boolean.
     */
    public java.lang.String  isDefault;    
    
    
    
}
