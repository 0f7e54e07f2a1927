package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Typed object for a usage.
 * A usage is a part of the application.
 */
public class UsageTO implements Serializable{
    
    /**
     * The name of the usage. 
     */
    public java.lang.String name;

    /**
     * The number of dimensions for calculation. 
     */
    public int dimensionNumber;
    
    /**
     * The super usage. 
     * Value is <code>null</code> or <code>""</code> if the usage have no super usage.
     */
    public java.lang.String superUsage;
    
    
    /**
     * HashMap of key type String with value of type {@link FieldTO}.
     * A list of scale level fields for the usage.
     * You can parse the list with this TO and use the List scaleDefFields to create the real fields. 
     */
    public Map scaleLevelFields;

    /**
     * A list of scale definition fields for the usage.
     * List of {@link FieldTO}.
     * You can parse the list and use this TO to create the real fields.
     */
    public List scaleDefFields;    
}
