/*
 * Defines a closed set of named component tags for logging. The constructor is private, so the
 * public static constants are the only instances this code creates, and toString returns the name
 * each was built with, for use as a log label.
 */
package com.sap.custdev.projects.fbs.slc.cml.logging;

import java.io.Serializable;

/**
 * Component.
 * This class is used by SAPLogger to set log tracing information.
 */
public final class Component implements Serializable {
    
    public static final Component UI = new Component("UI");
    
    public static final Component SIL = new Component("SIL");
    
    public static final Component AS = new Component("AS");
    
    public static final Component CMA = new Component("CMA");
    
    public static final Component LFM = new Component("LFM");
    
    public static final Component DS = new Component("DS");
    
    public static final Component COMMON = new Component("COMMON");
    
    public static final Component BUILD = new Component("BUILD");
    
    public static final Component PERFORMANCE = new Component("PERFORMANCE");
    
    public static final Component CDP = new Component("CDP");
    
    public static final Component SELECTICA_CONFIGURATOR =
        new Component("SELECTICA_CONFIGURATOR");
    
    public static final Component SELECTICA_QUOTER =
        new Component("SELECTICA_QUOTER");

    public static final Component FED = new Component("FED");
    
    public static final Component MAL = new Component("MAL");
    
    public static final Component CCM = new Component("CCM");
    
    public static final Component IPC = new Component("IPC");
    
    /**
     * Unlike the other constants, the label this one prints differs from its field name: toString
     * yields SERVICES, not SVR.
     */
    public static final Component SVR = new Component("SERVICES");
    
    public static final Component PV_FUNC = new Component("PV_FUNC");

    //serial version UID
    private static final long serialVersionUID = -5157413618757407560L;
    /**
     * Assigned only by the private constructor, and every constant here passes a non-null literal,
     * so toString never returns null for them.
     */
    private String compName = null;
    
    /**
     * Creates a new Component object.
     *
     * @param compName the component name
     */
    private Component(String compName) {
        this.compName = compName;
    }
    
    /**
     * @return the component name
     */
    @Override
    public String toString() {
        return compName;
    }
}
