package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IConfigType;
import com.sap.spc.product.ILogicalSystem;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.bo.ProductBaseData;
import com.sap.spc.product.dao.ProductBaseDataDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spc.product.to.ProductBaseDataTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Vector;

/**
 * The ProductBaseDataBuilder is a cache Builder that creates either a <tt>ProductBaseData</tt> instance or an array
 * of <tt>IProductBaseData</tt> objects.
 * This is done by the get method with calling the appropriate data access objects (DAO).
 */
public class ProductBaseDataBuilder extends CacheReaderAdapter {

    /**************************************/
    /************ package constants *******/
    /**************************************/

    protected final static String PRODUCT_BASE_DATA = "ProductBaseData";
    /**
     * Array key layout: type, data model, product ID, logical system, product type.
     */
    protected final static String PRODUCT_BASE_DATA_ARRAY = "ProductBaseData_Array";
    /**
     * Relationship key layout: type, data model, relationship type ID.
     */
    protected final static String RELATIONSHIP_TYPE = "RelationshipType";

    /**********************************/
    /********** class fields **********/
    /**********************************/

    /**
     * The data access object for product base data.
     */
    private ProductBaseDataDAO productBaseDataDAO;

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
     * @param key String a concatenated key
     * @param p Object an optional parameter for additional data
     * @return the cacheable product base data or an array of product base data objects
     */
    @Override
    public CacheObject get(String key, Object p) {
        CacheObject cacheObject = null;
        // Null parts are dropped, so key positions shift if a middle part was null when the key
        // was created.
        String[] keys = Key.getKeysWithoutNull(key);
        String objectType = keys[0];
        dataModel = keys[1];
        try {
            productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
            productBaseDataDAO = (ProductBaseDataDAO)DAOManager.get().getDAO(productEngine.getPackageName(),
                                                                             ProductBaseDataBuilder.PRODUCT_BASE_DATA,
                                                                             productEngine.getDaoModel());
            // An unknown object type leaves cacheObject null without an error.
            if (objectType.equals(ProductBaseDataBuilder.PRODUCT_BASE_DATA)) {
                cacheObject = getProductBaseData(keys[2]);
            }
            else if (objectType.equals(ProductBaseDataBuilder.PRODUCT_BASE_DATA_ARRAY)) {
                cacheObject = getProductsBaseData(keys[2], keys[3], keys[4]);
            }
            else if (objectType.equals(ProductBaseDataBuilder.RELATIONSHIP_TYPE)) {
                cacheObject = new CacheObjectImpl(productBaseDataDAO.getRelationshipTypeFromDatabase(keys[2]), null);
            }
        }
        catch(ProductInconsistentDBException ex) {
            // Code 4 with keys[2] and the data model; keys[2] must exist for this wrap to succeed.
            throw new ProductCacheException(4, new Object[] {keys[2], keys[1]}, ex);
        }
        return cacheObject;
    }

    /**
     * Returns the product object for the provided product GUID.
     *
     * @param productGUID The GUID for the requested product
     */
    public CacheObject getProductBaseData(String productGUID)
        throws ProductInconsistentDBException
    {
        ProductBaseDataTO product = productBaseDataDAO.getProductBaseData(productGUID);
        IProductBaseData productBaseData;

        if (product == null) {
            // A missing product is an inconsistency error, code 2 with GUID and data model, not a
            // null result.
            throw new ProductInconsistentDBException(2, new Object[] { productGUID, dataModel }, null);
        }

        /* Get the reference GUID, if the product belongs to an object family.
         */
        String referencedGUID = null;
        // The reference lookup happens only for products in an object family; otherwise it stays
        // null.
        if (product.objectFamily != null) {
            referencedGUID = productBaseDataDAO.getReferenceFromDatabase(productGUID);
        }

        /* With the R/3 data model the logical system is read for the current
         * client via the product engine. Otherwise, the logical system of the
         * product is used.
         */
        String logicalSystem = null;
        // The client comes from the current user, so R3 results depend on the caller's client even
        // though they are cached per product key.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();

        if (dataModel.equals("R3")) {

            ILogicalSystem logSys = null;
            // For the products from R/3 go through the product engine to find logical system data
            productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
            try {
                // Goes back through the engine, and so through the logical system cache, for the
                // client.
                logSys = productEngine.getLogicalSystem(client);
                if (logSys == null) {
                    // A missing logical system becomes unchecked code 16 with the client.
                    throw new ProductCacheException(16, new String [] { client }, null);
                }
                logicalSystem = logSys.getLogicalSystem(client);
            }
            catch (ProductInconsistentDBException e) {
                // The inconsistency cause is dropped here; only the client is passed on.
                throw new ProductCacheException(16, new String [] { client }, null);
            }
        }
        else {
            logicalSystem = product.logicalSystem;
        }
        productBaseData = new ProductBaseData(productGUID,
                                              product.productID,
                                              logicalSystem,
                                              product.productType,
                                              product.objectFamily,
                                              referencedGUID,
                                              _getConfigurable(product.configFlag),
                                              _getOnlyVariantMatching(product.configFlag));
        // The builder's productEngine field may now point to the R3 engine fetched above.
        return new CacheObjectImpl(productBaseData, null);
    }

		/**
		 * The method returns an array with the product base data objects for the specified
		 * informations
		 */
		public CacheObject getProductsBaseData(String productID,
																					 String logicalSystem, String productType)
				throws ProductInconsistentDBException  {

        // A null array is an inconsistency error, code 4, while an empty array gives an empty
        // result.
        ProductBaseDataTO[] productBaseDataTO = productBaseDataDAO.getProductBaseDataArray(productID,
              logicalSystem, productType);
        if (productBaseDataTO == null) {
					throw new ProductInconsistentDBException(4,
						new Object[] {productID, logicalSystem, productType}, null);
        }

		ProductBaseDataTO product;
        // Create ProductBaseData instances for each of the DB entries.
        Vector newInstances = new Vector();

        for (int i = 0; i < productBaseDataTO.length; i++) {
            product = productBaseDataTO[i];

            /* Get the reference GUID, if the product belongs to an object family.
             */
            String referencedGUID = null;
            if (product.objectFamily != null) {
                referencedGUID = productBaseDataDAO.getReferenceFromDatabase(product.productGuid);
            }

            // The logicalSystem parameter is overwritten per row, so the search argument is no
            // longer available after the first row.
            logicalSystem = getLogicalSystem (product);
            productType = product.productType;
            // The searched productID is stored, not the row's ID, while the GUID comes from the
            // row.
            IProductBaseData productBaseData = new ProductBaseData(product.productGuid,
                                                                   productID,
						                                           logicalSystem,
                                                                   productType,
                                                                   product.objectFamily,
                                                                   referencedGUID,
                                                                   _getConfigurable(product.configFlag),
                                                                   _getOnlyVariantMatching(product.configFlag));
            newInstances.addElement(productBaseData);
        }

        // copyInto keeps the DAO row order.
        IProductBaseData[] arr = new IProductBaseData[newInstances.size()];
        newInstances.copyInto(arr);

        return new CacheObjectImpl(arr, null);
    }

	/**
	 * Return the logical system.
	 * @param product product data
	 * @return logical system
	 */
	public String getLogicalSystem (ProductBaseDataTO product) {

		String logicalSystem = null;
		// Client comes from the current user, as in getProductBaseData.
		String client = RuntimeInformation.getInstance().getUserInfo().getClient();
		if (dataModel.equals("R3")) {
			ILogicalSystem logSys = null;
			// For the products from R/3 go through the product engine to find logical system data
			productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
			try {
				logSys = productEngine.getLogicalSystem(client);
				if (logSys == null) {
					// Same code 16 mapping as in getProductBaseData; the cause is dropped.
					throw new ProductCacheException(16, new String [] { client }, null);
				}
				logicalSystem = logSys.getLogicalSystem(client);
			}
			catch (ProductInconsistentDBException e) {
				throw new ProductCacheException(16, new String [] { client }, null);
			}
		}
		else {
			// Non-R3 models take the logical system stored on the product row.
			logicalSystem = product.logicalSystem;
		}
		return logicalSystem;
	}

    /**
     * Determines the configurable value from the config flag
     */
    private boolean _getConfigurable(char configFlag) throws ProductInconsistentDBException {
        if (dataModel.equals("R3")) {
            // R3 rule: only 'X' means configurable, e.g. 'X' gives true, ' ' or 'A' give false.
            return configFlag == 'X' ? true : false;
        }

        /* A blank config flag means not configurable.
         */
        if (configFlag == ' ') {
            return false;
        }

        /* Get the configuration type from the cache and read the
         * 'useIPC' flag.
         * The configurable value is the useIPC value; without a
         * configuration type the product counts as configurable.
         */
        IConfigType configType = productEngine.getConfigType(configFlag);
        // An unknown config type counts as configurable.
        if (configType == null) {
            return true;
        }
        return configType.isUseIPC();
    }

    /**
     * Determines the 'onlyVariantMatching' flag from the config flag
     */
    private boolean _getOnlyVariantMatching(char configFlag) throws ProductInconsistentDBException {
        // R3 and a blank flag never allow variant-only matching.
        if (configFlag == ' ' || dataModel.equals("R3")) {
            return false;
        }
        else {
            IConfigType configType = productEngine.getConfigType(configFlag);
            if (configType == null) {
                // Unlike _getConfigurable, a missing config type gives false here.
                return false;
            }
            return configType.isOnlyVariantMatching();
        }
    }
}
