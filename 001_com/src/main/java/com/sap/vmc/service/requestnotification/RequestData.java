package com.sap.vmc.service.requestnotification;

/**
 * Request data.
 * 
 * 
 *
 */
public interface RequestData
{
    /**
     * Returns the target of the request. The target is the same as the argument passed
     * <code>container.lookup(target)</code>. If the request is made by the container itself,
     * typically an application start or stop, the target may be <code>null</code>.
     * @return The target.
     */
	String getRequestTarget();
}
