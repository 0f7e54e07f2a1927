/*
 * Loads a product numbering scheme on a cache miss. get splits the key, picks the product engine
 * for the key's data model, fetches the matching DAO from DAOManager, and builds the scheme from
 * the Integer array the DAO returns. The engine, DAO and data model are stored in fields on each
 * call, so getProductNumberingScheme relies on get having run first. A
 * ProductInconsistentDBException is wrapped in a ProductCacheException with message number 9 and
 * the scheme GUID.
 */
package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductNumberingScheme;
import com.sap.spc.product.bo.ProductNumberingScheme;
import com.sap.spc.product.dao.ProductNumberingSchemeDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * For customizing of CacheReader 
 */
public class ProductNumberingSchemeBuilder extends CacheReaderAdapter {

	/**
	 * Prefix for cache key 
	 */
	protected static final String NUMBERING_SCHEME = "ProductCategoryAssignment";
 
	/**
	 * The actual data access object. 
	 */
	private ProductNumberingSchemeDAO productNumberingSchemeDAO;
	
	private String dataModel;
	
	private ProductEngine productEngine;
	
	
	/**
	 * Get the requested object from DAO. 
	 *
	 * @param	key		Key for cache look up
	 * @param	args	ParameterWrapper
	 */
	@Override
	public CacheObject get(String key, Object args){
		String[]	keys			= Key.getKeys(key);
		// key parts: type key, data model, scheme GUID
		dataModel          = keys[1];
		// The first key part, the type prefix, is not checked, so any prefix with this layout is
		// served as a numbering scheme.
		String      schemeGuide = keys[2];
		
		try {		
			productEngine = (ProductEngine)
				ProductEngineFactory.getFactory().getProductEngine(dataModel);
			productNumberingSchemeDAO = (ProductNumberingSchemeDAO)DAOManager
				.get().getDAO(productEngine.getPackageName(), "ProductNumberingScheme",
				productEngine.getDaoModel());

			// No object type check happens here, unlike the other builders; every key reaching
			// this reader is treated as a scheme request.
			return getProductNumberingScheme(schemeGuide);			   	
		    
		} catch (ProductInconsistentDBException ex) {
			throw new ProductCacheException(9,
				new Object[] {schemeGuide}, ex);
		}
	}	
	public CacheObject getProductNumberingScheme(String schemeGuid)
		throws ProductInconsistentDBException {		
		Integer[] props =
			productNumberingSchemeDAO.getProductNumberingScheme(schemeGuid);
		
		// If no scheme is found for the GUID, null is returned instead of a cache object.
		if (props == null)
			return null;
		
		IProductNumberingScheme productNumberingScheme = new ProductNumberingScheme(props);
			
		if (productNumberingScheme == null)
			return null;
		else
			return new CacheObjectImpl(productNumberingScheme, null);
	}		
}
