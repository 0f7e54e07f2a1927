package com.sap.sxe.util.clap;

import java.util.Enumeration;

/**
 * This is the public interface that the representations of a class
 * must conform to in order to be used by the class precedence
 * algorithms of Clap.
 *
 *@see com.sap.sxe.util.clap.clapc_class_precedence_algorithm
 */
public interface clapi_oo_class 
{
    /**
     * This method returns the direct superclasses of this class
     * @return found direct superclasses
     */
    Enumeration clap_get_direct_superclasses();
}
