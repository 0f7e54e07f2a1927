package com.sap.spc.product.impl;

import com.sap.spc.product.IProductSetType;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object Manager for product set types. 
 */
public class ProductSetTypeOM extends ProductObjectManager {

   
	public ProductSetTypeOM(String productParam){
		super(productParam);
	}


	///////////////////////////////////////////////////////////////////
	//	The following methods delegate calls to Cache Facade         //
	///////////////////////////////////////////////////////////////////
    /**
     * @param frgTypeID the identification of the fragment type
     * @return the product set type
     * @throws ProductInconsistentDBException
     */
	public IProductSetType getProductSetType(String frgTypeID)
		throws ProductInconsistentDBException {
		try {
			// Part order must match ProductSetTypeBuilder: type, fragment type ID, data model.
			String key = Key.create("ProductSetType", 
				frgTypeID, dataModel);
			return (IProductSetType) getCacheFacade().get(key, false);
		} catch (ProductCacheException ex) {
			// Unwraps the builder's database inconsistency into the declared checked exception;
			// other cache errors pass through.
			if (ex.getNestedException() instanceof ProductInconsistentDBException)
				throw (ProductInconsistentDBException) ex.getNestedException();
			else 
				throw ex;
		}    	
    }    
}
