/*
 * Loads the product set type reference on a cache miss. get reads the object type and data model
 * from the key, picks the product engine for that model and fetches the DAO from DAOManager. Only
 * when the type equals PRODUCT_SET_TYPE_REFERENCE does it build the result from the array of
 * fragment-type GUIDs the DAO returns; otherwise it returns null. The engine, DAO and data model
 * live in fields set on each get call, and getProductSetTypeReference relies on them.
 */
package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.bo.ProductSetTypeReference;
import com.sap.spc.product.dao.ProductSetTypeReferenceDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * For customizing of CacheReader 
 */
public class ProductSetTypeReferenceBuilder extends CacheReaderAdapter {

	/**
	 * Prefix for cache key - based on class name 
	 */
	protected static final String PRODUCT_SET_TYPE_REFERENCE = "ProductSetTypeReference";
 
	/**
	 * The actual data access object. 
	 */
	private ProductSetTypeReferenceDAO productSetTypeReferenceDAO;
	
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
		// The key has no further parts, so one reference covers the whole data model rather than a
		// single product.
		dataModel          = keys[1];
		
		try {
			productEngine = (ProductEngine)
				ProductEngineFactory.getFactory().getProductEngine(dataModel);
			productSetTypeReferenceDAO = (ProductSetTypeReferenceDAO)DAOManager
				.get().getDAO(productEngine.getPackageName(), PRODUCT_SET_TYPE_REFERENCE,
				productEngine.getDaoModel());
			if (objectType.equals(PRODUCT_SET_TYPE_REFERENCE))               	
				cacheObject = getProductSetTypeReference();			
			return cacheObject;
		    
		} catch (ProductInconsistentDBException ex) {
			// Message number 13 carries the object type, since the key holds no finer identifier.
			throw new ProductCacheException(13,
				new Object[] {objectType}, ex);
		}
	}
	/**
	 * Get the ProductSetTypeReference as cache object
	 * 
	 */
	public CacheObject getProductSetTypeReference()
		throws ProductInconsistentDBException {		
		String[] productSetTypeReferenceTO =
		productSetTypeReferenceDAO.getProductSetTypeReference();
		
		// Copies the DAO's array into a list and back into a new array of the same length and
		// order. The business object therefore receives its own array rather than the one held by
		// the DAO. An empty DAO array gives an empty reference.
		List list = new ArrayList();
		for (int i =  0; i < productSetTypeReferenceTO.length; i++) {
			String fragmentTypeGUID = productSetTypeReferenceTO[i];
			list.add(fragmentTypeGUID);
		}
		String[] arr = new String[list.size()];
		list.toArray(arr);
		ProductSetTypeReference pstr = new ProductSetTypeReference(arr);
			
		if (pstr == null)
			return null;
		else
			return new CacheObjectImpl(pstr, null);
	}			
}
