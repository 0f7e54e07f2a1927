package com.sap.vmc.application;

import java.net.URL;
import java.util.Map;

/**
 * Represents an activated component.
 */
public interface Activation
{
    /**
     * Returns a component repository wide unique 
     * identifier for this activation.
     */
    public String getId();


    /**
     * Returns the name of the component that was activated.
     */
    public String getName();
    

    /**
     * Returns the code source URL of the component that was activated.
     */
    public URL getCodeSourceURL();


    /**
     * Returns the component bindings, a map of resource names to component ids.
     */
    public Map getBindings();


    /**
     * Returns the class loader that was used to activate the component.
     */
    public ClassLoader getClassLoader();


    /**
     * Returns whether this activation is obsolete.
     */
    public boolean isObsolete();
}
