/*
 * Builds product descriptions for the cache when it asks for a key. get splits a key of object
 * type, product GUID and data model, resolves the ProductEngine for that model, asks DAOManager
 * for the description DAO by the engine's package name and DAO model, and calls
 * getProductDescription. That method reads the text through the DAO and wraps it in a
 * ProductDescription held by a CacheObjectImpl. The DAO is kept in an instance field set by get,
 * so getProductDescription needs a prior get call.
 */
package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductDescription;
import com.sap.spc.product.bo.ProductDescription;
import com.sap.spc.product.dao.ProductDescriptionDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * Object for getting the description field for a given product.
 * 
 */
public class ProductDescriptionBuilder extends CacheReaderAdapter {

    /**
     * Object type of the cached product description
     */
    protected final static String PRODUCT_DESCRIPTION =
        "ProductDescription";
        
    private ProductDescriptionDAO productDescriptionDAO;
    private String dataModel;
    private ProductEngine productEngine;
    
    public CacheObject get(String key, Object args) {
        CacheObject cacheObject = null;
        // Only the first three key parts are read; ProductDescriptionOM creates keys with exactly
        // these three.
        String[] keys = Key.getKeys(key);
        String objectType = keys[0];
        String productGUID = keys[1];
        dataModel = keys[2];
        try {
            productEngine = (ProductEngine) ProductEngineFactory.getFactory()
                .getProductEngine(dataModel);
            productDescriptionDAO = (ProductDescriptionDAO) DAOManager
                    .get().getDAO(productEngine.getPackageName(),
                            PRODUCT_DESCRIPTION, productEngine.getDaoModel());
            if (objectType.equals(PRODUCT_DESCRIPTION))
                cacheObject = getProductDescription(productGUID);
        } catch (ProductInconsistentDBException ex) {
            // Inconsistent database data becomes an unchecked ProductCacheException with code 7
            // and the product GUID as parameter, nesting the original so ProductDescriptionOM can
            // unwrap it.
            throw new ProductCacheException(7,
                           new Object[] { productGUID },
                           ex);
        }        
        return cacheObject;
    }

    /** Read the product description
     * @param productGUID
     * @return CacheObject
     * @throws ProductInconsistentDBException
     */
    public CacheObject getProductDescription(String productGUID)
    throws ProductInconsistentDBException {
    	String descr = productDescriptionDAO.getProductDescription(productGUID);
        // A null text from the DAO yields null, so no ProductDescription is ever built around a
        // null text.
        if (descr != null) {
        	IProductDescription productDescription  =
            new ProductDescription(descr);
        	return new CacheObjectImpl(productDescription, null);
        }
    	return null;
    }

}
