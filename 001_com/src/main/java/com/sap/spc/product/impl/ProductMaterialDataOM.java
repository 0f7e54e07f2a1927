/*
 * Reads and evicts a product's material data through the cache region set up by
 * ProductObjectManager, keyed by product GUID, data model and the GUID of the COMM_PR_MAT fragment
 * type. For models other than R3, the fragment-type GUID is first resolved through ProductSetOM,
 * which keeps the result after its first success; under R3 an empty GUID is used instead. Cache
 * failures that wrap a ProductInconsistentDBException are unwrapped so callers see the checked
 * exception.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductMaterialData;
import com.sap.spc.product.bo.ProductMaterialData;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object Manager for Product material data. 
 */
public class ProductMaterialDataOM extends ProductSetOM {

	protected static final String FRGTYPE_ID_COMM_PR_MAT = "COMM_PR_MAT";

    public ProductMaterialDataOM(String productParam) {
    	super(productParam, FRGTYPE_ID_COMM_PR_MAT);
    }

 
    ///////////////////////////////////////////////////////////////////
    //	The following methods delegate calls to Cache Facade         //
    ///////////////////////////////////////////////////////////////////
	
    public IProductMaterialData getProductMaterialData(String productGUID)
		throws ProductInconsistentDBException {
		try {
			// Stays empty for the R3 model, so the last key part is blank there.
			String frgTypeGUID = "";
			if (!dataModel.equals("R3")) {
				frgTypeGUID = _getFrgTypeGUID();
			}
			// A missing set type yields an empty material data object rather than a cache lookup
			// or null.
			if (frgTypeGUID == null)
			   return new ProductMaterialData(null,null,null);
			String key = Key.create("ProductMaterialData",
					productGUID, dataModel, frgTypeGUID);
			return (IProductMaterialData) getCacheFacade().get(key, false);
		} catch (ProductCacheException ex) {
			// Callers get the declared checked exception; any other cache failure is rethrown
			// unchanged.
			if (ex.getNestedException() instanceof ProductInconsistentDBException)
				throw (ProductInconsistentDBException) ex.getNestedException();
			else 
				throw ex;
		}    	
    }
    
    public void removeProductMaterial(String productGUID) {
  	
    	String frgTypeGUID = "";
	    try {
	    	if (!dataModel.equals("R3")) {
	    		frgTypeGUID = _getFrgTypeGUID();
	    	}
	    } catch (Exception ex) {
	    	// Eviction is best effort: if the fragment-type GUID cannot be resolved, nothing is
	    	// removed and no exception escapes.
	    	return;
	    }
    	if (frgTypeGUID == null) {
    		return;
    	}
    	// Must match the key built in getProductMaterialData, which uses an empty GUID for R3.
    	String key = Key.create("ProductMaterialData",
    			productGUID, dataModel, frgTypeGUID);
    	getCacheFacade().remove(key);
    }    
}
