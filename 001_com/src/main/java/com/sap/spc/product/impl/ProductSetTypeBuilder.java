package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.bo.ProductSetType;
import com.sap.spc.product.dao.ProductSetTypeDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * For customizing of CacheReader 
 */
public class ProductSetTypeBuilder extends CacheReaderAdapter {

	/**
	 * Prefix for cache key - based on class name 
	 */
	protected static final String PRODUCT_SET_TYPE = "ProductSetType";
 
	/**
	 * The actual data access object. 
	 */
	private ProductSetTypeDAO productSetTypeDAO;
	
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
		CacheObject         cacheObject = null;
		String[]	keys			= Key.getKeys(key);
		String		objectType		= keys[0];
		String      frgTypeID       = keys[1];
		dataModel          = keys[2];
		
		try {
			productEngine = (ProductEngine)
				ProductEngineFactory.getFactory().getProductEngine(dataModel);
			productSetTypeDAO = (ProductSetTypeDAO)DAOManager
				.get().getDAO(productEngine.getPackageName(), PRODUCT_SET_TYPE, productEngine.getDaoModel());
			// Other object types return a null cache object.
			if (objectType.equals(PRODUCT_SET_TYPE))               	
				cacheObject = getProductSetType(frgTypeID);			
			return cacheObject;
		    
		} catch (ProductInconsistentDBException ex) {
			// Database inconsistency is reported with the fragment type ID as the message
			// argument.
			throw new ProductCacheException(10,
				new Object[] {frgTypeID}, ex);
		}
	}
	/**
	 * Get the ProductSetType for a frgTypeID
	 * 
	 * @param	frgTypeID	the identification of the fragment type
	 */
	public CacheObject getProductSetType(String frgTypeID)
		throws ProductInconsistentDBException {		
		// No null check: the set type is built even when the DAO finds no GUID, so a missing
		// fragment type is cached with a null GUID.
		String frgTypeGUID =
			productSetTypeDAO.getProductSetType(frgTypeID);
		ProductSetType productSetType = new ProductSetType(frgTypeGUID, frgTypeID);
		// A new object is never null, so this always returns a cache object.
		if (productSetType == null)
			return null;
		else
			return new CacheObjectImpl(productSetType, null);
	}			
}
