package com.sap.vmc.service.core;

/**
 * A service that uses other services; it is given its locator before init.
 */
public interface ServiceUser {

    /**
     * Called before init; ServiceLayer passes a view limited to the declared services.
     */
    public void setServiceLocator(ServiceLocator locator);
}
