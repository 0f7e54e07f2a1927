package com.sap.spc.product.bo;

import com.sap.spc.product.IProductBaseSet;

import java.io.Serializable;

/**
 * Base Set of Products
 * @see com.sap.spc.product.IProductBaseSet
 */
public class ProductBaseSet
    extends 
        ProductSet 
    implements 
        IProductBaseSet, 
        Serializable {


    /**
     * Constructor.
     * @param fragmentGUID
     */
    protected ProductBaseSet(String fragmentGUID) {
        // Protected, so instances come only from this package or subclasses; the fragment GUID is
        // held by ProductSet.
        super(fragmentGUID);
    }

}
