package com.sap.vmc.service.core;

/**
 * What a service locator tells of a service before a client connects to it.
 */
public interface ServiceInfo {

    /**
     * The name ServiceLocator.lookup finds this service by.
     */
    public String getName();

    public VersionInfo getVersion();

    /**
     * The interface the service object returned by Service.getServiceObject can be cast to.
     */
    public Class getServiceInterface();
}
