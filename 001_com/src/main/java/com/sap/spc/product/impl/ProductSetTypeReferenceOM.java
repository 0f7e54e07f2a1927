/*
 * Returns the product set type reference for the manager's data model from its cache region. The
 * key is made of the type name and the data model only, so each data model has exactly one cached
 * entry.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductSetTypeReference;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object Manager for product set type references. 
 */
public class ProductSetTypeReferenceOM extends ProductObjectManager {

   
	public ProductSetTypeReferenceOM(String productParam){
		super(productParam);
	}


	///////////////////////////////////////////////////////////////////
	//	The following methods delegate calls to Cache Facade         //
	///////////////////////////////////////////////////////////////////
	public IProductSetTypeReference getProductSetTypeReference()
		throws ProductInconsistentDBException {
		try {
			String key = Key.create("ProductSetTypeReference", 
				dataModel);
			return (IProductSetTypeReference) getCacheFacade().get(key, false);
		} catch (ProductCacheException ex) {
			// A ProductCacheException that wraps a database inconsistency is unwrapped to the
			// declared checked exception; other cache failures propagate unchanged.
			if (ex.getNestedException() instanceof ProductInconsistentDBException)
				throw (ProductInconsistentDBException) ex.getNestedException();
			else 
				throw ex;
		}    	
    }    
}
