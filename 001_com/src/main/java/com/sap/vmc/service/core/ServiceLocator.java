package com.sap.vmc.service.core;

/**
 * Finds the services of a service layer: lookup gives the information, connect the service,
 * release ends the use.
 */
public interface ServiceLocator {

    /**
     * @return the information of the named service or null if there is none
     */
    public ServiceInfo lookup(String name);

    public ServiceInfo lookup(String name, VersionInfo version);

    /**
     * Each service got from connect should be given back to release when it is no longer used.
     */
    public Service connect(ServiceInfo serviceInfo);

    public void release(Service service);
}
