package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.bo.LogicalSystem;
import com.sap.spc.product.dao.LogicalSystemDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spc.product.to.LogicalSystemTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

public class LogicalSystemBuilder extends CacheReaderAdapter {

    /*************************************/
    /********** public constants *********/
    /*************************************/

    /** Cache key for logical system data
     */
    protected final static String LOGICAL_SYSTEM = "LogicalSystem"; //$NON-NLS-1$


    /*********************************/
    /********** class fields *********/
    /*********************************/

    /**
     * The data access object for logical systems.
     */
    private LogicalSystemDAO LogicalSystemDAO;

    /**
     * The data model (backend system) from which to retrieve the data.
     */
    private String dataModel;

	/**
	 * The client for which to get the logical system
	 */
	String client;

    /**
     * The ProductEngine instance for the used data model.
     */
    private ProductEngine productEngine;


    /************************************/
    /********** class methods ***********/
    /************************************/

    /**
     * The key is used to determine the data model and the
     * database search.
     * @param key String a concatenated key
     * @param p String Object an optional parameter for additional data
     * @return the cacheable logical system object
     */
    @Override
    public CacheObject get(String key, Object p) {
		// The key must hold at least two parts, data model then client, or the index access fails.
		String[] keys = Key.getKeys (key);

		// This local shadows the dataModel field, which therefore stays unset here.
		String dataModel = keys[0];
		client = keys[1];

        CacheObject cacheObject = null;
        try {
            productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
            LogicalSystemDAO = (LogicalSystemDAO)DAOManager.get().getDAO(productEngine.getPackageName(),
                LogicalSystemBuilder.LOGICAL_SYSTEM, productEngine.getDaoModel());
                // The client field is stored before the lookup so the error below can name it.
                cacheObject = getLogicalSystem (client);
        } catch(ProductInconsistentDBException ex) {
            // Only inconsistency errors are wrapped, as code 16 with the client; other runtime
            // errors pass through unchanged.
            throw new ProductCacheException(16, new Object[]{client}, ex);
        }

        return cacheObject;
    }

    /**
     * Returns the logical system object for the provided client.
     *
     * @param client The client for which the logical system is requested
     */
    public CacheObject getLogicalSystem (String client)  throws ProductInconsistentDBException  {

		// Uses the DAO set by get; calling this method first leaves that field null.
		LogicalSystemTO logicalSystem = LogicalSystemDAO.getLogicalSystem(client);
		if (logicalSystem == null) {
			// No row for the client gives a null cache object, not an error.
			return null;
		}

		LogicalSystem logicSys =
		   new LogicalSystem(logicalSystem.client, logicalSystem.logicalSystem);
        return new CacheObjectImpl(logicSys, null);
    }

}
