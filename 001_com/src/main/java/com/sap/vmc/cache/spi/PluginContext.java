/*
 * Serializable environment handed to a plug-in, which supplies its region name.
 */
package com.sap.vmc.cache.spi;

import java.io.Serializable;

public interface PluginContext extends Serializable {

    public String getRegionName();

}
