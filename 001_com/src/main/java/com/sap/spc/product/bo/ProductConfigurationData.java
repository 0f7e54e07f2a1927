/*
 * Adds one value to the shared product set base, which keeps the fragment GUID: the GUID of the
 * configuration product. It is fixed at construction and returned by getConfigProductGUID.
 */
package com.sap.spc.product.bo;

import com.sap.spc.product.IProductConfigurationData;

import java.io.Serializable;

/**
 * Configuration information for a product
 * @see com.sap.spc.product.IProductConfigurationData
 */
public class ProductConfigurationData 
    extends 
        ProductSet 
    implements 
        IProductConfigurationData, 
        Serializable {

    private String _configProductGUID = null;
        
    /**
     * Constructor.
     * @param fragmentGUID
     * @param configProductGUID
     */
    public ProductConfigurationData(String fragmentGUID, String configProductGUID) {
        // The fragment GUID goes to the superclass, which stores it and answers getFragmentGUID
        // for this object.
        super(fragmentGUID);
        _configProductGUID = configProductGUID;
    }

    /**
     * @see com.sap.spc.product.IProductConfigurationData#getConfigProductGUID()
     */
    @Override
    public String getConfigProductGUID() {
        return _configProductGUID;
    }
    
}
