package com.sap.spc.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spc.product.IProductEngine;
import com.sap.spc.product.IProductEngineFactory;
import com.sap.spe.document.rfc.DocHandlerAdapter;

/**
 * Command for clearing the product buffer regarding 
 * specific products
 * <p>
 * This command expects the following input:
 * <br> IV_DATA_MODEL: data model of the product engine,
 * CRM if not given
 * <br> IT_PRODUCT_GUID: table with the IDs of the products whose
 * buffer must be cleared
 */
public class ClearProductBuffer extends DocHandlerAdapter 
{
    
    private static final String IV_DATA_MODEL       = "IV_DATA_MODEL";
    private static final String IT_PRODUCT_GUID     = "IT_PRODUCT_GUID";
    
    private static final String DATAMODEL_ADVANCED  = "CRM";
    
    /**
     * Default constructor, instantiates ClearProductBuffer
     */
    public ClearProductBuffer() {
        super();
    }
    
    /**
     * Handle an RFC request
     */
    public void handleDocRequest() {
        JCoTable productTable   = getImportTable(IT_PRODUCT_GUID);
        String dataModel        = DATAMODEL_ADVANCED;
        try
        {
            // Any failure reading the optional parameter leaves the CRM default in place; a
            // returned value, even null, replaces it.
            dataModel           = getImportString(IV_DATA_MODEL);
        }
        catch (Throwable th)
        {
            // data model is optional, keep the default
        }
        // The array is sized from the row count, so an empty table passes an empty array to the
        // engine rather than skipping the call.
        String productGUIDs[]   = new String[productTable.getNumRows()];
        for (int i = 0; i < productTable.getNumRows(); i++)
        {
            // The table cursor must be moved before each read, since getString reads the current
            // row; column 0 holds the product ID.
            productTable.setRow(i);
            productGUIDs[i]     = productTable.getString(0);
        }
        IProductEngine prodEng = IProductEngineFactory.getFactory().getProductEngine(dataModel);
        prodEng.removeSPCProduct(productGUIDs);
    }
}
