package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import com.sap.sce.kbrt.ext_configuration;
import com.sap.sxe.sys.SAPDate;

import java.util.Hashtable;

/**
 * <p>Title: Class <code>SPCConfigData</code></p>
 * <p>Description: Contains informations used to handle the configuration with the underlying
 * IPC configuration interfaces.</p>
 */
public class SPCConfigData {

    /**
     * Knowledge base date
     */
    private SAPDate kbDate;

    /**
     * Knowledge base logical system
     */
    private String kbLogSys;

    /**
     * Knowledge base name
     */
    private String kbName;

    /**
     * Knowledge base version
     */
    private String kbversion;

    /**
     * Knowledge base profile
     */
    private String kbProfile;

    /**
     * Knowledge base ID
     */
    private String kbId;

    /**
     * External configuration
     */
    private ext_configuration extConfig;

    /**
     * Context needed by configuration
     */
    private Hashtable context;


    /**
     * Gets the knowledge base date
     * 
     * @return The knowledge base date
     */
    public SAPDate getKbDate() {
        // All fields start as null. Callers must set every value they need before handing this
        // object to the configuration layer.
        return this.kbDate;
    }

    /**
     * Sets the knowledge base date
     * 
     * @param kbDate The knowledge base date
     */
    public void setKbDate(SAPDate kbDate) {
        // Stores the date reference as given; no copy is made.
        this.kbDate = kbDate;
    }

    /**
     * Gets the knowledge base logical system
     * 
     * @return The knowledge base logical system
     */
    public String getKbLogSys() {
        return this.kbLogSys;
    }

    /**
     * Sets the knowledge base logical system
     * 
     * @param kbLogSys The knowledge base logical system
     */
    public void setKbLogSys(String kbLogSys) {
        this.kbLogSys = kbLogSys;
    }

    /**
     * Gets the knowledge base name
     * 
     * @return The knowledge base name
     */
    public String getKbName() {
        return this.kbName;
    }

    /**
     * Sets the knowledge base name
     * 
     * @param kbName The knowledge base name
     */
    public void setKbName(String kbName) {
        this.kbName = kbName;
    }

    /**
     * Gets the knowledge base version
     * 
     * @return The knowledge base version
     */
    public String getKbversion() {
        // The accessor is named "Kbversion" with a lower-case v, following the field name.
        // Renaming it changes the public API.
        return this.kbversion;
    }

    /**
     * Sets the knowledge base version
     * 
     * @param kbversion The knowledge base version
     */
    public void setKbversion(String kbversion) {
        this.kbversion = kbversion;
    }

    /**
     * Gets the knowledge base profile
     * 
     * @return The knowledge base profile name
     */
    public String getKbProfile() {
        return this.kbProfile;
    }

    /**
     * Sets the knowledge base profile
     * 
     * @param kbProfile The knowledge base profile name
     */
    public void setKbProfile(String kbProfile) {
        this.kbProfile = kbProfile;
    }

    /**
     * Gets the knowledge base ID
     * 
     * @return The knowledge base ID
     */
    public String getKbId() {
        return this.kbId;
    }

    /**
     * Sets the knowledge base ID
     * 
     * @param kbId The knowledge base ID
     */
    public void setKbId(String kbId) {
        this.kbId = kbId;
    }

    /**
     * Gets the external configuration
     * 
     * @return The external configuration
     */
    public ext_configuration getExtConfig() {
        // Returns the stored reference, so changes made by the caller affect this object.
        return this.extConfig;
    }

    /**
     * Sets the external configuration
     * 
     * @param extConfig The external configuration
     */
    public void setExtConfig(ext_configuration extConfig) {
        // Stores the reference as given. Later changes to the passed object are visible here.
        this.extConfig = extConfig;
    }

    /**
     * Gets the context needed by configuration
     * 
     * @return The context needed by configuration
     */
    public Hashtable getContext() {
        // Returns the live Hashtable, not a copy. It is raw-typed, so no key or value types are
        // enforced.
        return this.context;
    }

    /**
     * Sets the context needed by configuration
     * 
     * @param context The context needed by configuration
     */
    public void setContext(Hashtable context) {
        // A null value is accepted and stored as is, unlike
        // SPCDocumentDataBean.setHeaderAttributes, which replaces null with an empty map.
        this.context = context;
    }

}
