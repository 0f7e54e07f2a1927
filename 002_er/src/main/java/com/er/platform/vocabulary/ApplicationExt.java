/*
 * Holds the application extension's vocabulary constants: three data attributes, each created once
 * during class initialization by a businessData call; lowercase action names; discount-mode flags;
 * the extension and SSC namespace URIs; and a default destination name.
 */
package com.er.platform.vocabulary;

import com.er.platform.model.BusinessDataAttribute;

import java.net.URI;

public final class ApplicationExt {

        /**
     * Type of boolean value
     */
    public static final BusinessDataAttribute booleanType = Application.bv.businessData("booleanType");
    /**
     * Instance of a product approval for an order.
     */
    public static final BusinessDataAttribute productApprovalType = Application.bv.businessData("productApprovalType");

    /**
     * Automatic product inventory
     */
    public static final BusinessDataAttribute productInventory = Application.bv.businessData("productInventory"); 

    /**
     * Action names are plain lowercase strings. Related pairs such as "reject" and "rejected" are
     * distinct values, so they do not match each other.
     */
    public static final String ACTION_SUBMIT = "submit";
    public static final String ACTION_WITHDRAW = "withdraw";
    public static final String ACTION_APPROVE = "approve";  
    public static final String ACTION_REJECT = "reject";    
    public static final String ACTION_QUOTE = "quote";  
    public static final String ACTION_LOST = "lost";    
    public static final String ACTION_WON = "won"; 
    public static final String ACTION_ACCEPTED = "accepted";    
    public static final String ACTION_REJECTED = "rejected";  
    
    /**
     * Kept apart from the other actions but in the same lowercase form, "senttoerp".
     */
    public static final String ACTION_SENTTOERP = "senttoerp";
    
    public static final String INSTALL_BASE = "INSTALL_BASE";
    
    /**
     * Discount mode is stored as boolean text: percent is "true" and absolute is "false", so
     * Boolean.parseBoolean on either gives the matching flag.
     */
    public static final String DISCOUNT_PERCENT = "true";
    public static final String DISCOUNT_ABSOLUTE = "false";
    
    /**
     * URI.create throws IllegalArgumentException on bad syntax, and for a static field that
     * failure would appear during class initialization.
     */
    public static final URI APP_EXTENSION_URI = URI.create("http://www.inmindcomputing.com/application/application-schema-ext.owl");
    /**
     * SSC namespace
     */
    public static final URI SSC_URI =  URI.create("http://www.inmindcomputing.com/ssc/submodel.owl");
   
    /**
     * Unlike the action names, this and INSTALL_BASE are uppercase string values.
     */
    public static final String DEFAULT_ECC_DESTINATION = "ECC_RFC_DESTINATION";
}
