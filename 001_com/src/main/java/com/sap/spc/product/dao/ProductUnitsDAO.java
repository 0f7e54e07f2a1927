package com.sap.spc.product.dao;

import com.sap.spc.product.to.ProductUnitsTO;

/**
 * Interface of the data access object.
 */
public interface ProductUnitsDAO
{	 
     /**
     * Returns an array of quantity units for the product identified by productID and logicalSystemID
     * @param productID
     * @param logicalSystemID
     * @return  an array of ProductUnitsTO
     */
    public ProductUnitsTO[] getProductUnits(String productID, String logicalSystemID);
}
