package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductMaterialData;
import com.sap.spc.product.bo.ProductMaterialData;
import com.sap.spc.product.dao.ProductMaterialDataDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spc.product.to.ProductMaterialDataTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * For customizing of CacheReader 
 */
public class ProductMaterialDataBuilder extends CacheReaderAdapter {

	/**
	 * Prefix for cache key - based on class name 
	 */
	protected static final String PRODUCT_MATERIAL_DATA = "ProductMaterialData";
 
	/**
	 * The actual data access object. 
	 */
	private ProductMaterialDataDAO productMaterialDataDAO;
	
	private String dataModel;
	
	private ProductEngine productEngine;
	
	/**
	 * Get the requested object from DAO. 
	 *
	 * @param	key		Key for cache look up
	 * @param	args	ParameterWrapper
	 */
	@Override
	public CacheObject get(String key, Object args) {
		// The key must have four parts in this order: object type, product GUID, data model,
		// fragment type ID, as built by ProductMaterialDataOM; a shorter key fails on the array
		// index.
		CacheObject         cacheObject = null;
		String[]	keys			= Key.getKeys(key);
		String		objectType		= keys[0];
		String      productGUID       = keys[1];
		// Stored in a field, so each call overwrites the model and the engine and DAO chosen for
		// the previous call.
		dataModel          = keys[2];
		String      frgTypeID         = keys[3];		
		
		try {
			productEngine = (ProductEngine)
				ProductEngineFactory.getFactory().getProductEngine(dataModel);
			productMaterialDataDAO = (ProductMaterialDataDAO)DAOManager
				.get().getDAO(productEngine.getPackageName(), PRODUCT_MATERIAL_DATA,
				productEngine.getDaoModel());
			// Any other object type leaves the result null, so nothing is built for a key with a
			// foreign prefix.
			if (objectType.equals(PRODUCT_MATERIAL_DATA))               	
				cacheObject = getProductMaterialData(productGUID, frgTypeID);			
			return cacheObject;
		    
		} catch (ProductInconsistentDBException ex) {
			// Only database inconsistency is wrapped here; the product GUID and fragment type go
			// into the message arguments, and other runtime failures pass through unchanged.
			throw new ProductCacheException(6,
				new Object[] {productGUID, frgTypeID}, ex);
		}
	}
	/**
	 * Get the material data of a product as cache object
	 * 
	 * @param	productGUID			the GUID for the product
	 * @param	frgTypeID			the fragment type
	 */
	public CacheObject getProductMaterialData(String productGUID, String frgTypeID)
		throws ProductInconsistentDBException {		
		ProductMaterialDataTO productTO =
			productMaterialDataDAO.getProductMaterialData(productGUID, frgTypeID);
		
		// No row for this product and fragment type gives a null cache object rather than an empty
		// material record.
		if (productTO == null)
			return null;
			
		String fragmentGUID = productTO.fragmentGUID;
		String baseUOM = productTO.baseUOM;
		String division = productTO.division;
		IProductMaterialData productMaterialData = new ProductMaterialData(fragmentGUID, baseUOM, division);
			
		// A freshly constructed object is never null, so this always returns a cache object.
		if (productMaterialData == null)
			return null;
		else
			return new CacheObjectImpl(productMaterialData, null);
	}
}
