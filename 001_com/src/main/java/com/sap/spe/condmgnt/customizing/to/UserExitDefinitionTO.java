package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed Object of a User Exit definition.
 */
public class UserExitDefinitionTO implements Serializable {
    
    /**
     * The usage of the user exit.
     */
    public java.lang.String usage;

    /**
     * The type of the user exit.
     */
    public java.lang.String type;
    
    /**
     * The name/reference of the definition.
     */
    public java.lang.String name;
    /**
     * The name of the class for the user exit.
     */
    public java.lang.String className;
    /**
     * A list of attribte names.
     * <br> {@link String}
     * <br> A list of attribute names, which have to be set before the user exit can be used.
     */
    public List attributeNames;

}
