package com.sap.spc.product.impl;

import com.sap.spc.product.IProductConfigurationData;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

public class ProductConfigurationDataOM extends ProductSetOM {
	
	/**
	 * Constructor
	 * @param dataModel
	 */
	public ProductConfigurationDataOM(String dataModel) {
        super(dataModel, FRGTYPE_ID_COMM_PROD_VAR);
	}

	/**
	 * Read configuration data
	 * @param productGUID
	 * @return IProductConfigurationData
	 * @throws ProductInconsistentDBException
	 */
	public IProductConfigurationData getProductConfigurationData(String productGUID)
    throws ProductInconsistentDBException {
    
	// The fragment type GUID is looked up only for data models other than "R3"; for "R3", and when
	// the lookup yields null, the empty string is used, so the key always has four parts.
    try {
    	String frgTypeGUID = "";        
        if (!dataModel.equals( "R3" ))
        	frgTypeGUID = _getFrgTypeGUID();
        if (frgTypeGUID == null)
            frgTypeGUID = "";
            
        String key = Key.create("ProductConfigurationData",productGUID,dataModel,frgTypeGUID);            
        return
            (IProductConfigurationData) getCacheFacade().get(key, false);            
    } catch(ProductCacheException ex) {
        if(ex.getNestedException() instanceof ProductInconsistentDBException)  {
            throw (ProductInconsistentDBException) ex.getNestedException();
        } else {
            throw ex;
        }
    }
    
}

    /**
     * Remove configuration data (fragment GUID and config product GUID)
     * @param productGUID
     */
    public void removeProductConfigurationData(String productGUID) {
        // As in the read above, the fragment type GUID is looked up only for data models other
        // than "R3"; for "R3" the empty string is used.
        String frgTypeGUID = "";
        try {
            if (!dataModel.equals( "R3" ))
                frgTypeGUID = _getFrgTypeGUID();
        }
        catch( ProductInconsistentDBException ex ) {
            // If the fragment type cannot be read, nothing is removed and no error reaches the
            // caller.
            return;
        }
        
        // A null fragment type GUID is replaced by the empty string, as in the read above.
        if( frgTypeGUID == null )
            frgTypeGUID = "";
        String key = Key.create( "ProductConfigurationData", productGUID, dataModel, frgTypeGUID );
        getCacheFacade().remove( key );
    }    	
	
	//---------------------- GENERATION BEGIN -----------------------------------------------------------------------------	
	
	/**
	 * Fragment type ID of the product variant configuration
	 */
	protected static final String FRGTYPE_ID_COMM_PROD_VAR = "COMM_PROD_VAR";
	
	//--------------------------------- GENERATION END -----------------------------------------------------------------------------
}
