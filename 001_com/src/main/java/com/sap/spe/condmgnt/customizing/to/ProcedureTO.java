package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;
import java.util.List;

/**
 * Typed object for a condition procedure.
 */
public class ProcedureTO implements Serializable {

    /**
     * The application of the procedure.
     */
    public java.lang.String application;
    
    /**
     * The usage of the procedure.
     */
    public java.lang.String usage;
    
    /**
     * The name of the procedure.
     */
    public java.lang.String name;

    /**
     * A list of the steps, which are aggregated by {@link StepTO}.
     */
    public List steps;
}
