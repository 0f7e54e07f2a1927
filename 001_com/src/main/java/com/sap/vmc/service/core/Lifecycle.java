package com.sap.vmc.service.core;

/**
 * The steps a service is taken through: init and start when its layer starts, stop and destroy
 * when it ends.
 */
public interface Lifecycle {

    /**
     * Called before start; any step may fail with ServiceException.
     */
    public void init() throws ServiceException;

    public void start() throws ServiceException;

    public void stop() throws ServiceException;

    public void destroy() throws ServiceException;
}
