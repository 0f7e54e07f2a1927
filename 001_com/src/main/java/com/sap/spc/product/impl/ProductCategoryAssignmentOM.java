package com.sap.spc.product.impl;

import com.sap.spc.product.IProductCategoryAssignment;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object manager for product category assignment.
 *
 */
public class ProductCategoryAssignmentOM extends ProductObjectManager {

    /*********************************/
    /********** constructor **********/
    /*********************************/

    protected ProductCategoryAssignmentOM(String dataModel) {
    super(dataModel);
    }

    /***********************************/
    /********** public methods *********/
    /***********************************/

    /**
     * Returns the product category assignment object for a single product instance and
     * a product category hierarchy.
     *
     * @param productGUID The product instance GUID
     * @param hierarchyGUID The product category hierarchy GUID
     */
    public IProductCategoryAssignment getProductCategoryAssignment(
	String productGUID,
	String hierarchyGUID)
    throws ProductInconsistentDBException
    {

  		String key = Key.create(
      		ProductCategoryAssignmentBuilder.PRODCAT,
      		dataModel,
      		productGUID, hierarchyGUID);

      	  // Cache errors are not unwrapped here; they reach the caller as unchecked exceptions.
      	  return
			(IProductCategoryAssignment)getCacheFacade().get(key, false);

    }

    /**
     * Returns an array of the product category IDs assigned to a single product instance.
     *
     * @param productGUID The product instance GUID
     */
    public String[] getAllProductCategoryAssignments(String productGUID)
    throws ProductInconsistentDBException
    {
		String key = Key.create(
      		ProductCategoryAssignmentBuilder.PRODSCAT,
      		dataModel,
      		productGUID);

			// Same cache entry that removeProductCategoryAssignment clears.
			return (String[])getCacheFacade().get(key, false);
    }

    /**
     * Removes the cached product category IDs for the given product GUID.
     */
    public void removeProductCategoryAssignment( String productGUID) {

    	// Only the all-categories entry is removed; single-hierarchy PRODCAT entries stay cached.
    	String key = Key.create(ProductCategoryAssignmentBuilder.PRODSCAT, dataModel, productGUID);
    	getCacheFacade().remove( key);
    }
    
}
