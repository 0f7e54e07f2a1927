/*
 * Serializable exclusion step: a counter, two exclusion group names and a single-character type
 * that relates them.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class ExclusionStepTO implements Serializable {

    public int counter;
    public String exclusionGroup1;
     public char exlusionType;
     public String exclusionGroup2;
}
