/*
 * Reads and evicts cached product descriptions for one data model. It uses the key of object type,
 * product GUID and data model that ProductDescriptionBuilder parses when the cache asks it to
 * build an entry. The fragment type COMM_PRSHTEXT is handed to the ProductSetOM superclass
 * together with the data model.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IProductDescription;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

public class ProductDescriptionOM extends ProductSetOM {

    //---------------------- GENERATION BEGIN -----------------------------------------------------------------------------    
    /**
     * Constructor
     * @param dataModel
     */
    public ProductDescriptionOM(String dataModel) {
        super(dataModel, FRGTYPE_ID_COMM_PRSHTEXT);
    }
    
    /**
     * Return the product description
     * @param productGUID
     * @return IProductDescription
     * @throws ProductInconsistentDBException
     */
    public IProductDescription getProductDescription(String productGUID)
    throws ProductInconsistentDBException {
        try {
            // Unlike the configuration data key, this key holds no fragment type, so there is one
            // cached description per product and data model.
            String key =
                Key.create(
                    "ProductDescription",
                    productGUID,
                    dataModel);
            return
                (IProductDescription) getCacheFacade().get(key, false);
        } catch (ProductCacheException ex) {
            // Database inconsistencies wrapped by the builder are unwrapped to the declared
            // exception; other cache failures are rethrown unchanged.
            if (ex.getNestedException()
                instanceof ProductInconsistentDBException) {
                throw (ProductInconsistentDBException) ex.getNestedException();
            } else {
                throw ex;
            }
        }
    }
    
    /**
     * Remove description (data holder)
     * @param productGUID
     */
    public void removeProductDescription(String productGUID) {
    	// Built exactly as in getProductDescription, so the removal targets the same entry the
    	// read uses.
    	String key =
    		Key.create("ProductDescription", productGUID, dataModel);
    	getCacheFacade().remove(key);
    }
    
    /**
     * Fragment type ID of the product short text
     */
    protected static final String FRGTYPE_ID_COMM_PRSHTEXT = "COMM_PRSHTEXT";
    
    //--------------------------------- GENERATION END -----------------------------------------------------------------------------
}
