package com.sap.vmc.service.core;

/**
 * A started service that can pause its work and take it up again.
 */
public interface Suspendable {

    /**
     * For a started service; resume takes up the work that suspend paused.
     */
    public void suspend();

    public void resume();
}
