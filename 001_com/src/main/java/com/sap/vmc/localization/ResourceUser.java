package com.sap.vmc.localization;

/**
 * Interface for objects that can use a ResourceManager
 */
public interface ResourceUser
{
    /**
     * Implementations receive the manager from outside rather than creating one themselves.
     */
    void setResourceManager( ResourceManager rm );
}
