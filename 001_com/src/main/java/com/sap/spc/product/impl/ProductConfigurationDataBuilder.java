/*
 * Builds product configuration data for the cache when it asks for a key. get splits the key,
 * resolves the ProductEngine for the key's data model, and fetches the configuration DAO from
 * DAOManager by the engine's package name and DAO model. It then calls
 * getProductConfigurationData, which reads a transfer object through that DAO and wraps its
 * fragment GUID and config product GUID in a ProductConfigurationData inside a CacheObjectImpl.
 * The DAO, data model and engine are instance fields overwritten on each get call, so
 * getProductConfigurationData works only after get has set the DAO.
 */
package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductConfigurationData;
import com.sap.spc.product.bo.ProductConfigurationData;
import com.sap.spc.product.dao.ProductConfigurationDataDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spc.product.to.ProductConfigurationTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * Object for getting the configuration data for a given product.
 * 
 */
public class ProductConfigurationDataBuilder extends CacheReaderAdapter {

    /**
     * Object type of the cached configuration data
     */
    protected final static String PRODUCT_CONFIGURATION_DATA =
        "ProductConfigurationData";
        
    private ProductConfigurationDataDAO productConfigurationDataDAO;
    private String dataModel;
    private ProductEngine productEngine;
    
    public CacheObject get(String key, Object args) {
        CacheObject cacheObject = null;
        // The key needs at least four parts, in the order object type, product GUID, data model
        // and fragment type. ProductConfigurationDataOM creates keys in exactly this order, with
        // an empty fourth part for the "R3" model.
        String[] keys = Key.getKeys(key);
        String objectType = keys[0];
        String productGUID = keys[1];
        dataModel = keys[2];
        String frgTypeID = keys[3];
        try {
            productEngine = (ProductEngine) ProductEngineFactory.getFactory()
                .getProductEngine(dataModel);
            productConfigurationDataDAO = (ProductConfigurationDataDAO) DAOManager
                    .get().getDAO(productEngine.getPackageName(),
                            PRODUCT_CONFIGURATION_DATA, productEngine.getDaoModel());
            // A key of any other object type leaves cacheObject null, so null is returned.
            if (objectType.equals(PRODUCT_CONFIGURATION_DATA))
                cacheObject = getProductConfigurationData(productGUID, frgTypeID);
        } catch (ProductInconsistentDBException ex) {
            // Rethrown as an unchecked ProductCacheException with code 6, the product GUID and
            // fragment type as parameters, and the original nested so the OM read methods can
            // unwrap it again.
            throw new ProductCacheException(6,
                       new Object[] { productGUID, frgTypeID },
                       ex);
        }
        
        return cacheObject;
    }

    //---------------------- CACHE OBJECT ACCESSOR METHODS BEGIN -----------------------------

    /**
     * Read configuration data
     * @param productGUID
     * @param frgTypeID
     * @return CacheObject
     * @throws ProductInconsistentDBException                
     */
    public CacheObject getProductConfigurationData(String productGUID, String frgTypeID)
    throws ProductInconsistentDBException {

        ProductConfigurationTO productTO = productConfigurationDataDAO
            .getProductConfigurationData(productGUID, frgTypeID);
        // When there is no configuration row for this product and fragment type, the result is
        // null rather than an empty data object.
        if (productTO == null) {
            return null;
        }

        String fragmentGUID = productTO.fragment_guid;
        String configProductGUID = productTO.config_product_guid;

        IProductConfigurationData productConfigurationData =
            new ProductConfigurationData(fragmentGUID, configProductGUID);
        if (productConfigurationData == null)
            return null;

        return new CacheObjectImpl(productConfigurationData, null);

    }
}
