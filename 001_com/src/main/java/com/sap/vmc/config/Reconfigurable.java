package com.sap.vmc.config;

/**
 * A Reconfigurable is a Configurable service which must supply an operation
 * for re-configuring itself at runtime.
 */
public interface Reconfigurable extends Configurable {

    /**
     * Called on notification of a configuration change.
     * @param names not used
     * @param config The full new configuration.
     * @exception WrongConfigException when the configuration fails.
     */
    public void reconfigure(String[] names, Configuration config)
        throws WrongConfigException;

}
