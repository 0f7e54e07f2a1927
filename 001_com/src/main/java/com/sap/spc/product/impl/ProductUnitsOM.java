/*
 * Reads and evicts a product's units through the cache region, keyed by data model, product GUID
 * and a timestamp string. Unlike the other managers here, the key has no type prefix. The
 * COMM_PR_UNIT fragment type set through ProductSetOM is not part of the key.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductUnits;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;
import com.sap.sxe.sys.SAPTimestamp;

/**
 * Object Manager for Product units. 
 */
public class ProductUnitsOM extends ProductSetOM {

	protected static final String FRGTYPE_ID_COMM_PR_UNIT = "COMM_PR_UNIT";

	public ProductUnitsOM(String dataModel) {
		super(dataModel, FRGTYPE_ID_COMM_PR_UNIT);
	}

	///////////////////////////////////////////////////////////////////
	//	The following methods delegate calls to Cache Facade         //
	///////////////////////////////////////////////////////////////////


	public IProductUnits getProductUnits(String productGUID,SAPTimestamp timestamp)
		throws ProductInconsistentDBException {
		
		try {
			String key = null;
			// A null timestamp maps to an empty key part, so this lookup shares its entry with
			// removeProductUnits.
			if (timestamp == null) {
				key = Key.create(dataModel, productGUID, "");
            } else 
				key = Key.create(dataModel, productGUID, timestamp.toString());
			return (IProductUnits) getCacheFacade().get(key, false);
		} catch (ProductCacheException ex) {
			if (ex.getNestedException() instanceof ProductInconsistentDBException)
				throw (ProductInconsistentDBException) ex.getNestedException();
			else 
				throw ex;
		}    
    }    
	
	public void removeProductUnits(String productGUID) {
	  	
		// Evicts only the entry read without a timestamp; entries cached under a timestamp string
		// stay in the cache.
		String key = Key.create(dataModel, productGUID, "");
		getCacheFacade().remove(key);
    }
}
