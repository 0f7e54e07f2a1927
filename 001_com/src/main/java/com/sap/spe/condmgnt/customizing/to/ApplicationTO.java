package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for an application.
 */
public class ApplicationTO implements Serializable {
    
    /**
     * The name identifies the application.
     */
    public java.lang.String name;
    /**
     * A semicolon separated list of application-defined header fields.
     */
    public java.lang.String headerFields;
    /**
     * A semicolon separated list of application-defined item fields.
     */
    public java.lang.String itemFields;

}
