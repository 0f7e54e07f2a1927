package com.sap.spc.product.dao;

import com.sap.spc.product.to.ProductConfigurationTO;

/**
 * Interface of the data access object.
 */
public interface ProductConfigurationDataDAO
{
    /**
     * Returns the configuration data for the given product
     * @return a transient object holding the product configuration data information
     */
    public ProductConfigurationTO getProductConfigurationData(String productID, String logicalSystem);
}
