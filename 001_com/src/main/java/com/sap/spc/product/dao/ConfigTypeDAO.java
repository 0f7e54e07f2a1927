package com.sap.spc.product.dao;

import com.sap.spc.product.to.ConfigTypeTO;

/**
 * Interface of the data access object.
 */
public interface ConfigTypeDAO
{
    /**
     * Returns the configuration types.
     * @return transient objects holding the config type information
     */
    public ConfigTypeTO[] getConfigTypes();
}
