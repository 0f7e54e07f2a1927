package com.sap.vmc.service.impl;

import com.sap.vmc.service.core.Service;
import com.sap.vmc.service.core.ServiceInfo;
import com.sap.vmc.service.core.ServiceLocator;
import com.sap.vmc.service.core.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The running services of a layer by name; names not found here are looked up in the parent
 * registry. Each name stands for one service, so the version asked for is not compared.
 */
public class ServiceRegistry implements ServiceLocator {

    private final ServiceRegistry parent;

    private final Map services = new HashMap();

    public ServiceRegistry(ServiceRegistry parent) {
        this.parent = parent;
    }

    protected synchronized void register(Service service) {
        services.put(service.getName(), service);
    }

    public ServiceInfo lookup(String name) {
        return lookup(name, null);
    }

    public ServiceInfo lookup(String name, VersionInfo version) {
        Service service;
        synchronized (this) {
            service = (Service) services.get(name);
        }
        if (service == null && parent != null) {
            return parent.lookup(name, version);
        }
        return service;
    }

    public Service connect(ServiceInfo serviceInfo) {
        return (Service) lookup(serviceInfo.getName());
    }

    /**
     * Services keep running as long as their layer, so releasing needs no action.
     */
    public void release(Service service) {
    }
}
