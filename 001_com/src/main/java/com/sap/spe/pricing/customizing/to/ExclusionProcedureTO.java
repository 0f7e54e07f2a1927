/*
 * Serializable exclusion procedure identified by application and name, with its steps kept in an
 * untyped list.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;
import java.util.List;

public class ExclusionProcedureTO implements Serializable {

    public String application;
    public String name;
    public List exclusionSteps;   //of type ExclusionStepTO
}
