package com.sap.spc.product.impl;

import com.sap.spc.product.ILogicalSystem;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * This class is the object manager for logical system.
 *
 */
public class LogicalSystemOM extends ProductObjectManager {

    /*********************************/
    /********** constructor **********/
    /*********************************/

    protected LogicalSystemOM(String dataModel) throws ProductCacheException {
        super(dataModel);
    }

    /***********************************/
    /********** public methods *********/
    /***********************************/

    /**
     * Returns the logical system for a specific client.
     *
     * @param client the tenant, for which to get the logical system
     */
    public ILogicalSystem getLogicalSystem(String client) throws ProductInconsistentDBException {

        ILogicalSystem logicSystem = null;
        try {
            // Key order is data model then client, the order LogicalSystemBuilder reads back.
            String key = Key.create(dataModel, client);
            logicSystem = (ILogicalSystem)getCacheFacade().get(key, false);
        } catch (ProductCacheException ex) {
            // Unwraps a nested inconsistency error to the declared checked type; other cache
            // errors propagate.
            if (ex.getNestedException() instanceof ProductInconsistentDBException) {
                throw (ProductInconsistentDBException)ex.getNestedException();
            } else {
                throw ex;
            }
        }

        return logicSystem;
    }
}
