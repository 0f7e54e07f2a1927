/*
 * Fills in the product GUID of each IProduct passed in, changing the objects in place. For each
 * product, the product engine returns base-data candidates for its external ID, logical system and
 * type. The first candidate whose object family matches the product's object family supplies the
 * GUID. testObjectFamily treats null and empty strings as the same "no family" value. A product
 * with no matching candidate keeps the GUID it already had.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IProduct;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.tc.logging.Location;

/**
 * Get product GUIDs
 * 
 */
public class GetProductGuids extends PricingCommand {

    /**
     * Period-separated package name of the current class
     */
    private static String compGetProductGuids = GetProductGuids.class.getName();

    /**
     * Constructor used to define the location for logging.
     * 
     * @param configManager
     *            Configuration session manager
     */
    public GetProductGuids(ConfigSessionManager configManager) {
        super(configManager);
        location = Location.getLocation(compGetProductGuids);
    }

    /**
     * @param productData
     *            Container with product data
     * 
     *            Executes the command
     * @throws IpcCommandException
     *             IpcCommandException
     */
    public void executeCommand(IProduct[] productData) throws IpcCommandException {
        startMonitoring(compGetProductGuids);
        String subLocation = compGetProductGuids + " executeCommand{..}";
        location.entering(subLocation);

        // One engine, chosen by a fixed key, serves the whole array.
        IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine("CRM");

        // A null array is ignored, and nothing is reported.
        if (productData != null) {
            for (int i = 0; i < productData.length; i++) {
                IProductBaseData[] productBaseArray;
                try {
                    IProduct product = productData[i];
                    // A database inconsistency for any product ends the loop with
                    // IpcCommandException; products earlier in the array already carry their new
                    // GUIDs.
                    productBaseArray = prodEng.getProductBaseDataByExternalID(product.getProductId(),
                        product.getProductLogsys(), product.getProductType(), false);
                    for (int j = 0; j < productBaseArray.length; j++) {
                        if (testObjectFamily(productBaseArray[j].getObjectFamily(), product.getObjectFamily())) {
                            product.setProductGuid(productBaseArray[j].getProductGUID());
                            // The first match wins, and any later candidates are not looked at.
                            break;
                        }
                    }
                } catch (ProductInconsistentDBException e1) {
                    throw new IpcCommandException(e1);
                }
            }
        }
    }

    /**
     * 
     * @param objFam1
     *            Object family
     * @param objFam2
     *            Another object family
     * @return boolean
     */
    private boolean testObjectFamily(String objFam1, String objFam2) {
        // Examples: null against "" gives true, "A" against "A" gives true, "A" against null gives
        // false, and "A" against "B" gives false.
        boolean emptyOF1 = objFam1 == null || objFam1.length() == 0;
        boolean emptyOF2 = objFam2 == null || objFam2.length() == 0;
        if (emptyOF1 && emptyOF2) {
            return true;
        }
        if (!emptyOF1 && !emptyOF2) {
            return objFam1.equals(objFam2);
        }
        return false;
    }

}
