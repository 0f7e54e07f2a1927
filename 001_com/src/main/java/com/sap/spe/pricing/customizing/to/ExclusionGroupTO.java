/*
 * Serializable exclusion group holding an application, a name and an untyped list of condition
 * type names.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;
import java.util.List;

public class ExclusionGroupTO implements Serializable {

    public String application;
    public String name;
    public List conditionTypeNames;   // String
}
