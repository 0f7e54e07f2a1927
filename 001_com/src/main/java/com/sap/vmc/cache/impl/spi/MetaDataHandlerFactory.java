package com.sap.vmc.cache.impl.spi;

import com.sap.vmc.core.sharing.SharingDomain;

/**
 *
 * This factory instanciates and returns the per cache meta data object.
 *
 */
public class MetaDataHandlerFactory {

    private MetaDataHandlerFactory() {
    }
    
    /**
     * Returns the MetaDataHandler for meta-data on the cached data elements within the specified region.
     *
     * @param metaDomain The <code>SharingDomain</code> for this cache admin
     * @param region The region for which we need to get the <code>MetaDataHandler</code>
     *
     * @return MetaDataHandler a handler to deal with this region
     */
    public static MetaDataHandler get(SharingDomain metaDomain, String region)  {
        // Each call builds a new handler; nothing is cached here.
        return (MetaDataHandler)(new SCMetaDataHandler(metaDomain, region));
    }
}
