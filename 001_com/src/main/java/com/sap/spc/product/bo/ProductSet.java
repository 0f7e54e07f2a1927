package com.sap.spc.product.bo;

import com.sap.spc.product.IProductSet;

import java.io.Serializable;

/**
 * Common superclass for product set objects
 * @see com.sap.spc.product.IProductSet
 */
public abstract class ProductSet implements IProductSet, Serializable {

    private String _fragmentGUID = null;
    
    /**
     * Constructor. 
     * @param fragmentGUID
     */
    protected ProductSet(String fragmentGUID) {
        // The only state shared by all set subclasses; stored as given and never changed
        // afterwards.
        _fragmentGUID = fragmentGUID;
    }

    /**
     * @see com.sap.spc.product.IProductSet#getFragmentGUID()
     */
    @Override
    public String getFragmentGUID() {
        return _fragmentGUID;
    }
    
}
