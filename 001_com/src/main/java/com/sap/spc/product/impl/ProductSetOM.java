/*
 * Base class for object managers tied to one fragment type: it remembers the fragment type ID and
 * resolves it to a fragment-type GUID through a ProductSetTypeOM on the same data model. The
 * resolved set type is kept in a field after the first successful lookup, so later calls skip the
 * cache. A null result is not remembered and is looked up again on the next call.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductSetInfo;
import com.sap.spc.product.IProductSetType;
import com.sap.spc.product.exception.ProductInconsistentDBException;

/**
 * Base class for Product object managers depending on ProductSetType. 
 */
public abstract class ProductSetOM extends ProductObjectManager 
	implements IProductSetInfo {
	   
	private String _frgTypeID = null;
	private IProductSetType _productSetType = null;
	private ProductSetTypeOM _productSetTypeOM = null;
    
    /**
     * @param dataModel the data model
     * @param frgTypeID the identification of the fragmenttype to be read
     */
    protected ProductSetOM(String dataModel, String frgTypeID) {
		super(dataModel);
		_frgTypeID = frgTypeID;
		_productSetTypeOM = new ProductSetTypeOM(dataModel);
    }
    
    protected String _getFrgTypeGUID() throws ProductInconsistentDBException {
        if (_productSetType == null) {
            IProductSetType productSetType = _productSetTypeOM.getProductSetType(_frgTypeID);
            if (productSetType == null) {
            	return null;
            }
            _productSetType=productSetType;
        }
        return _productSetType.getFrgTypeGUID();
    }
    
    /**
     * Exposes the same lazily resolved GUID through IProductSetInfo.
     */
    @Override
    public String getFragmentTypeGUID() throws ProductInconsistentDBException {
     	return _getFrgTypeGUID();
    }

    
}
