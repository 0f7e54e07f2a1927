/*
 * Looks up a product category hierarchy through the cache facade inherited from
 * ProductObjectManager, keyed by object type, data model and hierarchy GUID. The data model given
 * to the constructor is passed to the superclass, which supplies the dataModel field used in the
 * key.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductCategoryHierarchy;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Product category hierarchy access methods 
 * 
 */
public class ProductCategoryHierarchyOM extends ProductObjectManager {

    /**
     * Constructor
     */
    protected ProductCategoryHierarchyOM(String productParam) {
        super(productParam);
    }
    
    /**
     * Read product category hierarchy
     * @param hierarchyGUID
     * @return IProductCategoryHierarchy
     * @throws ProductInconsistentDBException
     */
    public IProductCategoryHierarchy getProductCategoryHierarchy(String hierarchyGUID)
        throws ProductInconsistentDBException {
            
        try {
            String key = 
                Key.create("ProductCategoryHierarchy", dataModel, hierarchyGUID);
            return
                (IProductCategoryHierarchy) getCacheFacade().get(key, false);
        } catch(ProductCacheException ex) {
            // The cache loader reports a database inconsistency wrapped in ProductCacheException.
            // It is unwrapped here so callers get the declared checked exception. Any other cache
            // failure propagates unchanged as an unchecked exception.
            if(ex.getNestedException() instanceof ProductInconsistentDBException)  {
                throw (ProductInconsistentDBException) ex.getNestedException();
            } else {
                throw ex;
            }
        }
    }
}
