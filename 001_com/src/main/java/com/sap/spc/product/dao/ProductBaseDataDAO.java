package com.sap.spc.product.dao;

import com.sap.spc.product.to.ProductBaseDataTO;

/**
 * Interface of the data access object.
 */
public interface ProductBaseDataDAO
{
    /**
     * Returns the content of the base data database layer for a given product
     * @param productGUID the primary key of the product
     * @return a transient object holding the product base data information
     */
    public ProductBaseDataTO getProductBaseData(String productGUID);


    /**
     * Returns product base data objects including product id, product guid, product type
     * logical system and obj family
     * @param productID the product ID of the product
     * @param logicalSystem the name of the logical system of the product
     * @param productType  the type of the product
     * @return transient objects holding the product base data information
     */
    public ProductBaseDataTO[] getProductBaseDataArray(String productID, String logicalSystem, String productType);

    /**
     * Returns the destination guid for a given source guid.
     * This method is used to find a reference item inside a document.
     * @param productGUID the product GUID of a document item
     * @return the destination product GUID
     */
    public String getReferenceFromDatabase(String productGUID);

    /**
     * Returns the relationship type GUID for a given relationship type id
     * @param relationshipTypeId a relationship type id
     * @return the relationship type guid
     */
    public String getRelationshipTypeFromDatabase(String relationshipTypeId);
}
