package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.Map;

/**
 * Typed object for a user exit formula.
 */
public class UserExitFormulaTO implements Serializable {
    
    /**
     * The application for which the user exit is defined.
     */
    public java.lang.String application;
    
    /**
     * The usage for which the user exit is defined.
     */
    public java.lang.String usage;
    
    /**
     * The type of the user exit.
     */
    public java.lang.String type;

    /**
     * The number of the user exit.
     */
    public int number;
    
    /**
     * The name of the definition.
     */
    public java.lang.String definitionName;
    
    /**
     * Key is a String (with attribute name),
     *  value is a String (replacement for/mapped to attribute).
     */
    public Map attributeMapping;


}
