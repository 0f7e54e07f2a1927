package com.sap.spc.product.impl;

import com.sap.cd.cml.spi.resource.CacheReaderAdapter;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.spc.product.IProductCategoryAssignment;
import com.sap.spc.product.IProductCategoryHierarchy;
import com.sap.spc.product.IProductNumberingScheme;
import com.sap.spc.product.bo.ProductCategoryAssignment;
import com.sap.spc.product.dao.ProductCategoryAssignmentDAO;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.base.cache.Key;

public class ProductCategoryAssignmentBuilder extends CacheReaderAdapter {

  /*************************************/
  /************* constants *************/
  /*************************************/


    protected final static String PRODCAT  = "ProductCategoryAssignment";
    /**
     * Key layouts: PRODCAT is type, data model, product GUID, hierarchy GUID; PRODSCAT omits the
     * hierarchy.
     */
    protected final static String PRODSCAT = "ProductCategoryAssignmentS";

    /*********************************/
    /************ class fields *******/
    /*********************************/

    /**
     * The data access object for product category assignment.
     */
    private ProductCategoryAssignmentDAO productCategoryAssignmentDAO;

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
     * @param p Object an optional parameter for additional data
     * @return the cacheable product category assignment or
     * an array of product category IDs
     */
    @Override
    public CacheObject get(String key, Object p) {
      CacheObject cacheObject = null;
      try {
	  // Key parsing happens inside the try, but an index error is not caught and propagates as is.
	  String[] keys = Key.getKeys (key);
	  String objectType = keys[0];
	  dataModel = keys[1];
	  String productGUID = keys[2];

	  // get the Data Access Object
	  productEngine = (ProductEngine)ProductEngineFactory.getFactory().getProductEngine(dataModel);
	  productCategoryAssignmentDAO =
	  (ProductCategoryAssignmentDAO)DAOManager.get().getDAO(
	  productEngine.getPackageName(),
	    ProductCategoryAssignmentBuilder.PRODCAT, productEngine.getDaoModel());

	  if (objectType.equals(ProductCategoryAssignmentBuilder.PRODCAT)) {
	      cacheObject = getProductCategoryAssignment(productGUID, keys[3]);
	  }
	  else if (objectType.equals(ProductCategoryAssignmentBuilder.PRODSCAT)) {
	      cacheObject = getAllProductCategoryAssignments(productGUID);
	  }
      }
      catch(ProductInconsistentDBException ex) {
	  // Code 0 with no arguments; the cause is nested for the object manager.
	  throw new ProductCacheException(0, new Object[0], ex);
      }
      return cacheObject;
    }

    public CacheObject getProductCategoryAssignment(String productGUID, String hierarchyGUID)
										throws ProductInconsistentDBException
    {
	  String categorieID = productCategoryAssignmentDAO.getProductCategoryAssignment(productGUID, hierarchyGUID);
	  // A missing assignment is code 5, naming the kind plus both GUIDs.
	  if (categorieID == null) {
		  Object[] args = new Object[] { new String("Product Category Assignment"), productGUID, hierarchyGUID } ;
		  throw new ProductInconsistentDBException(5, args, null);
	  }

      IProductCategoryHierarchy productCategoryHierarchy = null;
      IProductNumberingScheme productNumberingScheme = null;

  	  // With the R/3 data model no hierarchy and numbering scheme are read
      if (!dataModel.equals("R3")) {
		  productCategoryHierarchy = productEngine.getProductCategoryHierarchyOM().getProductCategoryHierarchy(hierarchyGUID);
		  if (productCategoryHierarchy == null) {
			Object[] args = new Object[] { new String("Product Category Hierarchy"), productGUID, hierarchyGUID } ;
			// A missing hierarchy also uses code 5, distinguished only by the first argument.
			throw new ProductInconsistentDBException(5, args, null);
			}

			productNumberingScheme = productEngine.getProductNumberingSchemeOM().getProductNumberingScheme(productCategoryHierarchy.getSchemeGUID());

      }
      IProductCategoryAssignment productCategoryAssignment =
      	new ProductCategoryAssignment(categorieID, productNumberingScheme);

	  // A new object is never null, so this branch never returns.
	  if (productCategoryAssignment == null) {
		  return null;
	  }

      return new CacheObjectImpl(productCategoryAssignment, null);

    }

    public CacheObject getAllProductCategoryAssignments(String productGUID)
										throws ProductInconsistentDBException
    {
      // The array is cached as is, including a null from the DAO.
      String[] categorieIDs = productCategoryAssignmentDAO.getAllProductCategoryAssignments(productGUID);

      return new CacheObjectImpl(categorieIDs, null);

    }
}
