package com.sap.vmc.application.admin;

import java.util.Enumeration;

/**
 * Manages the activations of the application components in this VM.
 */
public interface AppManager {

    /**
     * @return the activation the current thread runs in, or null
     */
    public Activation getCurrentActivation();

    /**
     * Looks an activation up by its id, where enumActivations lists them all instead.
     */
    public Activation getActivation(String id);

    /**
     * @return the Activation objects, with the retired ones if includeRetired
     */
    public Enumeration enumActivations(boolean includeRetired);
}
