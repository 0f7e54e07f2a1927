package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductCategoryHierarchy;
import com.sap.spc.product.bo.ProductCategoryHierarchy;
import com.sap.spc.product.dao.ProductCategoryHierarchyDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.to.ProductCategoryHierarchyTO;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

/**
 * The ProductCategoryHierarchyBuilder is a cache Builder that creates a <tt>ProductCategoryHierarchy</tt> instance.
 * This is done by the get method with calling the appropriate data access objects (DAO).
 */
public class ProductCategoryHierarchyBuilder extends CacheReaderAdapter {
  
  /*************************************/
  /************* constants *************/
  /*************************************/

  /** Cache key for product category hierarachy objects 
   */
  protected final static String PRODCATHIER  = "ProductCategoryHierarchy";

  /*********************************/
  /************ class fields *******/
  /*********************************/

  /**
   * The data access object for product category hierarchy.
   */
  private ProductCategoryHierarchyDAO productCategoryHierarchyDAO;

  /**
   * The data model (backend system) from which to retrieve the data.
   */
  private String dataModel;

  /**
   * The ProductEngine instance for the used data model.
   */
  private ProductEngine productEngine;

  /**********************/
  /*** class methods ****/
  /**********************/

  /**
   * The key is used to determine the data model and the
   * database search.
   * @param key String a concatenated key
   * @param p String Object an optional parameter for additional data
   * @return the cacheable product category hierarchy
   * @throws ProductCacheException if something went wrong 
   */
  @Override
  public CacheObject get(String key, Object p) {
	  CacheObject cacheObject = null;
	  // Key layout: type, data model, hierarchy GUID; parsing happens before the try, so index
	  // errors are not wrapped.
	  String[] keys = Key.getKeys(key);
	  dataModel = keys[1];
	  String hierarchyGUID = keys[2];

	  // get the Data Access Object
	  try {
		  productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
		  productCategoryHierarchyDAO =
		  (ProductCategoryHierarchyDAO)DAOManager.get().getDAO(
						productEngine.getPackageName(), 
						ProductCategoryHierarchyBuilder.PRODCATHIER, productEngine.getDaoModel());

		 ProductCategoryHierarchyTO categorieH =  productCategoryHierarchyDAO.getProductCategoryHierarchy(hierarchyGUID);

		 if (categorieH == null) {
		  	// A missing hierarchy gives null; the assignment builder turns that into code 5.
		  	return null;
		 }
		 IProductCategoryHierarchy productCategoryHierarchy =
			new ProductCategoryHierarchy(hierarchyGUID,
										 categorieH.hierarchyID,
										 categorieH.schemeGUID);
		cacheObject = new CacheObjectImpl(productCategoryHierarchy, null);
	  }  
	  catch(Exception ex) { // wrap all exceptions
		  // Any failure becomes code 15 with the hierarchy GUID.
		  throw new ProductCacheException(15, new Object[] { hierarchyGUID }, ex );
	  }
	  return cacheObject;
  }

}
