package com.sap.vmc.service.core;

/**
 * A service of the service framework. Clients get it from a ServiceLocator and use the service
 * object it hands out.
 */
public interface Service extends ServiceInfo {

    /**
     * What a client uses: cast it to getServiceInterface and release it when done.
     */
    public Object getServiceObject();

    /**
     * Called for each object got from getServiceObject when the client no longer needs it.
     */
    public void releaseServiceObject(Object serviceObject);
}
