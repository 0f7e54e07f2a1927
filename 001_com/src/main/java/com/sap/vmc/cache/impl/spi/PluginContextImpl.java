package com.sap.vmc.cache.impl.spi;

import com.sap.vmc.cache.spi.PluginContext;

/**
 * Simple implementation of the "plugin context" holding the region name.
 */
public class PluginContextImpl implements PluginContext {

    /**
     * Stored as given; null is passed through unchanged.
     */
    private String region;
    
    public PluginContextImpl(String region) {
        this.region = region;
    }

    public String getRegionName() {
        return region;
    }

}
