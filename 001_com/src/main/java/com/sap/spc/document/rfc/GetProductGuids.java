/*
 * Answers a callback that maps external product IDs to product GUIDs. handleDocRequest sizes the
 * export table ET_PRODUCT_DATA to match IT_PRODUCT_DATA row for row. For each import row it
 * queries the CRM product engine by external ID, logical system and product type. It then copies
 * the key fields, plus the GUID of the first result whose object family matches; testObjectFamily
 * decides that match and treats null and empty families as equal.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.spc.product.IProductBaseData;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spc.product.exception.ProductInconsistentDBException;
import com.sap.spe.document.rfc.DocHandlerAdapter;

/**
 * Exit [CALLBACK] for mapping Product IDs to Product GUIDs.
 */
public class GetProductGuids extends DocHandlerAdapter  {

    /**
     * Created once per handler object, so every request on the same object logs through this
     * handle.
     */
    private ILoggingHandle    logging = 
                         LoggingServiceFactory.getLoggingHandle(
                             GetProductGuids.class.getName());

    private final static String IT_PRODUCT_DATA = "IT_PRODUCT_DATA";
    private final static String ET_PRODUCT_DATA = "ET_PRODUCT_DATA";
    private final static String PRODUCT_ID      = "PRODUCT_ID";
    private final static String PRODUCT_TYPE    = "PRODUCT_TYPE";
    private final static String LOGICAL_SYSTEM  = "LOGICAL_SYSTEM";
    private final static String OBJECT_FAMILY   = "OBJECT_FAMILY";
    private final static String PRODUCT_GUID    = "PRODUCT_GUID";



    public void handleDocRequest() {

        JCoTable productDataImp = getImportTable(IT_PRODUCT_DATA);
        JCoTable productDataExp = getExportTable(ET_PRODUCT_DATA);

        int number = productDataImp.getNumRows();
        //clear export table
        productDataExp.clear();
        // After the clear, appending exactly as many rows as the import has keeps export row i
        // aligned with import row i, even when a later row fails.
        productDataExp.appendRows(number);

        String sublocation = "handleDocRequest";

        IProductEngine prodEng = 
            IProductEngineFactory.getFactory().getProductEngine(
                "CRM");

        IProductBaseData[] productBaseArray = null;

        for(int i = 0; i < number; i++){
            try{
                productDataImp.setRow(i);
                // read data from import table
                String productId = 
                    productDataImp.getString(PRODUCT_ID);
                String productType = 
                    productDataImp.getString(PRODUCT_TYPE);
                String logicalSystem = 
                    productDataImp.getString(LOGICAL_SYSTEM);
                String objectFamily = 
                    productDataImp.getString(OBJECT_FAMILY);

                // The lookup returns an array of candidates, which the loop below narrows by
                // object family.
                productBaseArray = prodEng.getProductBaseDataByExternalID(
                        productId, logicalSystem, productType, false);

                productDataExp.setRow(i);
                productDataExp.setValue(PRODUCT_ID, productId);
                productDataExp.setValue(PRODUCT_TYPE, productType);
                productDataExp.setValue(LOGICAL_SYSTEM, logicalSystem);
                productDataExp.setValue(OBJECT_FAMILY, objectFamily);

                // The first candidate whose family matches wins. If none matches, PRODUCT_GUID
                // keeps its initial value, while the four key fields are still filled.
                for(int j = 0; j < productBaseArray.length; j++){
                    if(testObjectFamily(productBaseArray[j].getObjectFamily(), 
                                        objectFamily)){
                        productDataExp.setValue(PRODUCT_GUID, 
                            productBaseArray[j].getProductGUID());
                        break;
                    }
                } 
            }
            catch ( com.sap.spc.product.exception.ProductInconsistentDBException e1 ) {
                // An inconsistent product database affects only the current row. The error is
                // logged, the stack trace is printed in debug mode, the exception is added to the
                // protocol, and the loop goes on with the next row. Other exceptions are not
                // caught here.
                logging.errorT(e1.getClass().getName()+
                    "LOGEXCEPTION" + 
                    sublocation +
                    "IN" +
                    logging.getClass().getName()
                );
                if(logging.beDebug()) {
                    e1.printStackTrace();
                }                
                appendProtocolLine(e1);
            }
        }
    }

    /** 
     * tests whether two object Families are equal or both are empty
     */
    private boolean testObjectFamily(String objFam1, String objFam2){

        // Null and the empty string count as the same empty family, and exactly one empty side
        // gives false through the XOR. For example, null and "" match, null and "X" do not, and
        // "X" and "X" match through equals.
        boolean emptyOF1 = objFam1 == null || objFam1.length() == 0;
        boolean emptyOF2 = objFam2 == null || objFam2.length() == 0;

        if(emptyOF1 && emptyOF2){
            return true;
        }else if(emptyOF1 ^ emptyOF2){
            return false;
        }else{
            return objFam1.equals(objFam2);
        }
    }

} // GetProductGuids
