/*
 * Does the reverse of the GUID lookup: for each IProduct, it reads the base data by product GUID
 * and writes the logical system, database product ID, product type and object family back into
 * that same object. The caller's array is updated in place, and nothing is returned.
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
 * Get product key data
 */
public class GetProductKeys extends PricingCommand {
    /**
     * Period-separated package name of the current class
     */
    private static String compGetProductKeys = GetProductKeys.class.getName();

    /**
     * Constructor used to define the location for logging.
     * 
     * @param configManager
     *            Configuration session manager
     */
    public GetProductKeys(ConfigSessionManager configManager) {
        super(configManager);
        location = Location.getLocation(compGetProductKeys);
    }

    /**
     * Executes the command
     * 
     * @throws IpcCommandException
     *             IpcCommandException
     * @param productData
     *            Container with product data
     */
    public void executeCommand(IProduct[] productData) throws IpcCommandException {
        startMonitoring(compGetProductKeys);
        String subLocation = compGetProductKeys + " executeCommand{..}";
        location.entering(subLocation);

        // One engine, chosen by a fixed key, serves every product in the array.
        IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine("CRM");
        IProductBaseData productBase;
        // A null array is ignored without error.
        if (productData != null) {
            for (int i = 0; i < productData.length; i++) {
                try {
                    IProduct product = productData[i];
                    // productData[i] is the same object as product, so the setters below write
                    // straight into the caller's element.
                    productBase = prodEng.getProductBaseData(product.getProductGuid());
                    productData[i].setProductLogsys(productBase.getLogicalSystem());
                    productData[i].setProductId(productBase.getDbProductID());
                    productData[i].setProductType(productBase.getProductType());
                    productData[i].setObjectFamily(productBase.getObjectFamily());
                } catch (ProductInconsistentDBException e1) {
                    // The first database inconsistency stops the loop, and products before it have
                    // already been overwritten.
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
        // Both null or empty gives true, both non-empty gives String equality, and exactly one
        // empty gives false.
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
