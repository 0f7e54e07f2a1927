package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for the definition of a user exit type.
 */
public class UserExitTypeTO implements Serializable {

    /**
     * A usage for which the user exit type is defined.
     */
    public java.lang.String usage;

    /**
     * The name of the user exit type. 
     */
    public java.lang.String name;

    /**
     * The name of the adapter class which has to be extended by
     * implementation of a user exit on this type.
     */
    public java.lang.String adapterName;

    /**
    * The scope of the user exit type.<br>
    *        ' '     method is used for all calculation levels<br>
    *        '0'     method is used only for A scales<br>
    *        '1'     method is used only for B scales<br>
    *        '2'     method is used only for C scales<br>
    *        '3'     method is used only for D scales<br>
    *        
    */
    public char scope;

}
