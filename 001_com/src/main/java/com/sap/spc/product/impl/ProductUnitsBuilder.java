/*
 * Builds a product's unit-of-measure data on a cache miss. get reads the data model, product GUID
 * and timestamp from the key, then picks the product engine and its DAO. Each unit row the DAO
 * returns (conversion factors, weights, volume, base-unit flag) is copied into one ProductUnits
 * object. Any exception during this, not only a database one, is wrapped in a
 * ProductCacheException with message number 14 and the product GUID.
 */
package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductUnits;
import com.sap.spc.product.bo.ProductUnits;
import com.sap.spc.product.dao.ProductUnitsDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.to.ProductUnitsTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

public class ProductUnitsBuilder extends CacheReaderAdapter {

	/**
	 * Name of the DAO 
	 */
	protected static final String PRODUCT_UNITS = "ProductUnits";
 
	/**
	 * The actual data access object. 
	 */
	private ProductUnitsDAO productUnitsDAO;
	
	private String dataModel;
	
	private ProductEngine productEngine;
			
	@Override
	public CacheObject get(String key, Object args) {
		
		// The positions match the key built by ProductUnitsOM: data model, product GUID, then the
		// timestamp, which is empty when none was given.
		String[]	keys		= Key.getKeysWithoutNull(key);
		dataModel = keys[0];
		String	productGUID 	= keys[1];
		String timeStamp 		= keys[2];
		
		try {
			productEngine = (ProductEngine)
				ProductEngineFactory.getFactory().getProductEngine(dataModel);
			productUnitsDAO = (ProductUnitsDAO)DAOManager
				.get().getDAO(productEngine.getPackageName(), PRODUCT_UNITS, productEngine.getDaoModel());
			ProductUnitsTO[] units = productUnitsDAO.getProductUnits (productGUID,timeStamp);
			IProductUnits productUnits = new ProductUnits();
						
			for(int i=0; i< units.length; i++){
				productUnits.addUnitEntry(
				units[i].unit, units[i].numerator, units[i].denominator, units[i].exponent10,
				units[i].grossWeight,units[i].netWeight,units[i].weightUnit,units[i].volume,units[i].volumeUnit,units[i].isBaseUnit);
			}  
			// An empty unit array still yields a cached, empty ProductUnits object.
			return new CacheObjectImpl(productUnits, null);
	    } catch (Exception ex) {
			throw new ProductCacheException(
				14,
				new Object[] {productGUID}, ex);
		}
	}
}
