/*
 * Converts IDs by running a backend function module over JCo on the destination named "SPACE". It
 * sets PRODUCT_ID, PRODUCT_TYPE (the product type's table name) and PRODUCT_LOGSYS, then reads
 * EV_PRODUCT_ID. Both directions follow the same steps and differ only in the function name. A
 * failure while getting the destination or the function throws exc_database_error, while a failure
 * during execution returns null.
 */
package com.sap.sxe.util.product;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.exc.exc_database_error;

/**
 * Converts product IDs by calling backend function modules over JCo.
 */
class ap_cfg_id_converter implements NumericIdConvertionService {

	public String getExternalID(String logsys, String internalID,
			object_type productType) {
		// The destination is fetched twice: once here for the repository lookup and again for
		// execute.
		JCoFunction convertIds = getFunction(getJCoDestination(),
				"COM_CFG_GET_EXTERNAL_ID");
		JCoParameterList convertIdsImportParameters = convertIds
				.getImportParameterList();

		// productType must not be null, because its table name is read before the call.
		convertIdsImportParameters.setValue("PRODUCT_ID", internalID);
		convertIdsImportParameters.setValue("PRODUCT_TYPE", productType
				.kbrtx_get_table_name());
		convertIdsImportParameters.setValue("PRODUCT_LOGSYS", logsys);

        try {
            convertIds.execute(getJCoDestination());
        }
        catch (JCoException e) {
            // An execution error returns null instead of throwing, so callers must be ready for a
            // null ID.
            return null;
        }
        
		return convertIds.getExportParameterList().getString("EV_PRODUCT_ID");
	}

	public String getInternalID(String logsys, String externalID,
			object_type productType) {
		JCoFunction convertIds = getFunction(getJCoDestination(),
				"COM_CFG_GET_INTERNAL_ID");
		JCoParameterList convertIdsImportParameters = convertIds
				.getImportParameterList();

		convertIdsImportParameters.setValue("PRODUCT_ID", externalID);
		convertIdsImportParameters.setValue("PRODUCT_TYPE", productType
				.kbrtx_get_table_name());
		convertIdsImportParameters.setValue("PRODUCT_LOGSYS", logsys);

        try {
            convertIds.execute(getJCoDestination());
        }
        catch (JCoException e) {
            return null;           
        }
        
		return convertIds.getExportParameterList().getString("EV_PRODUCT_ID");

	}

    private JCoFunction getFunction(JCoDestination dest, String name) {
        try {
            JCoRepository repo = dest.getRepository();
            return repo.getFunction(name);
        } catch (JCoException ex) {
            throw new exc_database_error(ex);
        }
    }

    /**
     * Wraps the checked JCoException in exc_database_error, so callers do not need to catch it.
     */
    private JCoDestination getJCoDestination() {
        JCoDestination dest = null;
        try {
            dest = JCoDestinationManager.getDestination("SPACE");
        } catch (JCoException ex) {
            throw new exc_database_error(ex);
        }
        return dest;
    }
}
