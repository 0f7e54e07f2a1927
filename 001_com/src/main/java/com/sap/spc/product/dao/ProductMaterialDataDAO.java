package com.sap.spc.product.dao;

import com.sap.spc.product.to.ProductMaterialDataTO;

/**
 * Interface of the data access object.
 */
public interface ProductMaterialDataDAO
{
    /**
     * Returns a transient object holding the product material data information.
     * The product is identified by product ID and logical system.
     * @return a transient object holding the product material data information
     */
    public ProductMaterialDataTO getProductMaterialData(String productID, String logicalSystem);
}
