/*
 * Gives each thread read access to its own current Activation, held in a ThreadLocal.
 */
package com.sap.vmc.application;

/**
 * Implementation class for SPIs.
 */
public class CurrentActivation
{
    protected static final ThreadLocal msRef = new ThreadLocal();

    public static Activation get()
    {
        return (Activation)msRef.get();
    }
}
