/*
 * Declares product lookups by product GUID or by external id with logical system and product type,
 * each able to throw ProductInconsistentDBException; the document product lookup also declares
 * conversion data exceptions.
 */
package com.sap.spc.product;

import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

public interface IProductEngine {
    IProductBaseData getProductBaseData(String productGUID) throws ProductInconsistentDBException;

    ISPCProduct getSPCProductByExternalID(String productID, String productLogSys, String productType) throws ProductInconsistentDBException;

    /**
     * Returns an array, so several base data entries can match one external id.
     */
    IProductBaseData[] getProductBaseDataByExternalID(String productID, String logicalSystem, String productType, boolean noLike) throws ProductInconsistentDBException;

    ISPCProduct getSPCProduct(String productGUID) throws ProductInconsistentDBException;

    /**
     * Takes several GUIDs at once and declares no checked exception.
     */
    void removeSPCProduct(String[] productGUIDs);

    ISPCDocumentProduct getSPCDocumentProduct(String productid) throws ProductInconsistentDBException, ConversionInconsistentDataException, ConversionMissingDataException;

    String getDescription(String productGUID) throws ProductInconsistentDBException;

    IProductSet getProductBaseSet(String productGUID) throws ProductInconsistentDBException;

    IProductMaterialData getProductTypeData(String productGUID) throws ProductInconsistentDBException;
}
