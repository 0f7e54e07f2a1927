package com.sap.spc.product.impl;

import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.base.cache.Key;

/**
 * Object manager for product base data.
 *
 */
public class ProductBaseDataOM extends ProductObjectManager {

  /*********************************/
  /********** constructor **********/
  /*********************************/

  public ProductBaseDataOM(String dataModel) {
    super(dataModel);
  }

    /***********************************/
    /********** public methods *********/
    /***********************************/

  /**
   * Returns the product basic data for a product instance
   * identified by the product GUID.
   *
   * @param productGUID The product instance GUID
   */
  public IProductBaseData getProductBaseData(String productGUID) throws ProductInconsistentDBException {

     IProductBaseData productBaseData = null;
     try {
    	 // Key parts match the PRODUCT_BASE_DATA layout: type, data model, GUID.
    	 String key = Key.create(ProductBaseDataBuilder.PRODUCT_BASE_DATA, dataModel, productGUID);
    	 productBaseData = (IProductBaseData)getCacheFacade().get(key, false);
     } catch (ProductCacheException ex) {
         // Unwraps the nested inconsistency error to the declared checked type; other cache errors
         // propagate.
         if (ex.getNestedException() instanceof ProductInconsistentDBException) {
             throw (ProductInconsistentDBException)ex.getNestedException();
         } else {
             throw ex;
         }
     }

     return productBaseData;
  }

    /**
     * Search method for entries with the specified external product
     * ID, logical system and product type. Get all entries matching this
     * criteria. This might get IDs of several products and products of
     * several objectfamilies.
     *
     * @param productID The external product ID
     * @param logicalSystem The logical system ID
     * @param productType The product type
     * @param noLike Ignored
     * @return IProductBaseData[] The result array
     * @exception ProductInconsistentDBException
     */
	public IProductBaseData[] getProductBaseDataByExternalID(String productID,
					String logicalSystem, String productType, boolean noLike)
			    throws ProductInconsistentDBException {
      // we don't do noLike for server caching
      return getProductBaseDataArray(productID, logicalSystem, productType);
    }
    
  /**
   * A null argument is dropped by getKeysWithoutNull in the builder, shifting later key positions.
   */
  public IProductBaseData[] getProductBaseDataArray(String productID,
                String logicalSystem,
                String productType) throws ProductInconsistentDBException {
    
    String key = Key.create(ProductBaseDataBuilder.PRODUCT_BASE_DATA_ARRAY, dataModel, productID, logicalSystem, productType);
    // ProductCacheException is not unwrapped here, so inconsistencies reach callers unchecked.
    return (IProductBaseData [])getCacheFacade().get(key, false);
  }

  public String getRelationshipTypeFromDatabase(String relationshipTypeID) throws ProductInconsistentDBException {
     String key = Key.create(ProductBaseDataBuilder.RELATIONSHIP_TYPE, dataModel, relationshipTypeID);
     // The cached value is the relationship type GUID string.
     return (String)getCacheFacade().get(key, false);
  }
    /**
     * Removes the productbasedata from the cache.
     */
    public void removeBaseData(String productGUID) {
    	 // Only the single-product entry is removed; array entries holding this product stay
    	 // cached.
    	 String key = Key.create(ProductBaseDataBuilder.PRODUCT_BASE_DATA, dataModel, productGUID );
    	 getCacheFacade().remove(key);
    }
}
