/*
 * Finds one configuration type by its flag within the array cached per data model. The whole array
 * is read from the cache facade and scanned for the flag. Cache failures that wrap a database
 * inconsistency are unwrapped so callers get the declared exception.
 */
package com.sap.spc.product.impl;

import com.sap.spc.product.IConfigType;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;

/**
 * Object manager for product configuration type data.
 *
 */
public class ConfigTypeOM extends ProductObjectManager {

    /*********************************/
    /********** constructor **********/
    /*********************************/

    protected ConfigTypeOM(String dataModel) throws ProductCacheException {
        super(dataModel);
    }

    /***********************************/
    /********** public methods *********/
    /***********************************/

    /**
     * Returns the configuration type data for the configFlag.
     *
     * @param configFlag The config flag for which the configuration type
     * 			 data are requested
     */
    public IConfigType getConfigType(char configFlag) throws ProductInconsistentDBException {

        IConfigType config = null;
        try {
            // The cache key is the data model alone, so one cached array holds every configuration
            // type of that backend.
            IConfigType[] configTypes = (IConfigType[])getCacheFacade().get(dataModel, false);
            if (configTypes == null) {
                return null;
            }

            for (int i = 0; i < configTypes.length; i++) {
                // Linear scan where the first entry with an equal flag wins; if no entry matches,
                // config stays null and null is returned.
                if (configFlag == configTypes[i].getConfigFlag()) {
                    config = configTypes[i];
                    break;
                }
            }
        } catch (ProductCacheException ex) {
            // The cache builder wraps database errors in ProductCacheException, so this unwraps
            // them. Any other cache failure propagates unchanged.
            if (ex.getNestedException() instanceof ProductInconsistentDBException) {
                throw (ProductInconsistentDBException)ex.getNestedException();
            } else {
                throw ex;
            }
        }

        return config;
    }
}
