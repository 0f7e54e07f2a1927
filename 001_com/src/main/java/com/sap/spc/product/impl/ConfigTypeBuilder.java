package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IConfigType;
import com.sap.spc.product.bo.ConfigType;
import com.sap.spc.product.dao.ConfigTypeDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.to.ConfigTypeTO;
import com.sap.spe.base.cache.DAOManager;

/**
 * The ConfigTypeBuilder is a cache Builder that creates an array of <tt>IConfigType</tt> objects.
 * This is done by the get method with calling the appropriate data access objects (DAO).
 */
public class ConfigTypeBuilder extends CacheReaderAdapter {

    /**********************************/
    /********** class fields **********/
    /**********************************/

    /**
     * Key for an array of <code>ConfigType</code> objects
     */
    protected final static String CONFIG_TYPE = "ConfigType";

    /**
     * The data access object for configuration types.
     */
    private ConfigTypeDAO configTypeDAO;

    /**
     * The data model (backend system) from which to retrieve the data.
     */
    private String dataModel;

    /**
     * The ProductEngine instance for the used data model.
     */
    private ProductEngine productEngine;

    /***********************************/
    /********** class methods **********/
    /***********************************/

    /**
     * The key is used to determine the data model and the
     * database search.
     * @param keyString String a concatenated key
     * @param p String Object an optional parameter for additional data
     * @return the cacheable configuration types object
     * @throws ProductCacheException if something went wrong
     */
    @Override
    public CacheObject get(String keyString, Object p) {
        // The whole key string is taken as the data model; no key splitting happens here.
        this.dataModel = keyString;
        IConfigType[] configTypes = null;
        try {
            // Engine and DAO are resolved again on every call and kept in fields, so one builder
            // instance should not serve concurrent calls.
            productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
            configTypeDAO = (ConfigTypeDAO)DAOManager.get().getDAO(productEngine.getPackageName(),
                                                                   ConfigTypeBuilder.CONFIG_TYPE,
                                                                   productEngine.getDaoModel());
            ConfigTypeTO[] configTypeTO = configTypeDAO.getConfigTypes();
            // A null DAO result is returned as a null cache object instead of an empty array.
            if (configTypeTO == null) {
                return null;
            }

            /* Create new <code>ConfigType</code> instances.
             */
            configTypes = new IConfigType[configTypeTO.length];
            for (int i = 0; i < configTypeTO.length; i++) {
                ConfigTypeTO config = configTypeTO[i];
                // Index order of the DAO result is kept, so lookups by flag return the first
                // matching entry.
                configTypes[i] = new ConfigType(config.configFlag,
                                                    config.useIPC,
                                                    config.onlyVariantMatching);
            }
        }
        catch(Exception ex) { // wrap all exceptions
            // Every failure, checked or not, becomes code 0 with no arguments; the original cause
            // is nested for callers to unwrap.
            throw new ProductCacheException(0, new Object[0], ex);
        }
        return new CacheObjectImpl(configTypes, null);
    }
}
