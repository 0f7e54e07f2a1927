/*
 * Returns the values of one characteristic on one instance as the VALUES export table, each with
 * its name and a nested description table. Both INST_ID and CSTIC_NAME are required, and any
 * missing or unresolved input ends in an AbapException before rows are written. The value list and
 * the interval check come from GetFilteredCsticsAndValues, and the description rows are filled by
 * _getDescription.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

public class GetCsticValues extends SCECommand implements Handler, IGetCsticValues {

    public void init(HandlerContext context) {
        // NOT IMPLEMENTED YET
    }


    public void destroy() {
        // NOT IMPLEMENTED YET
    }


    /**
     * GetCsticValues handler.
     */
    public void handleRequest() throws AbapException {

        // Get the logging handle for this handler.
        logging = LoggingServiceFactory.getLoggingHandle(GetCsticValues.class.getName());

        // Get the function and the import and export parameters.
        JCoFunction function = functionCall.getCallDescription();
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        // Get the configuration.
        Config config = getConfig();
        if (config == null) {
            String exc = "Configuration not found";
            logging.errorT(exc);
            throw new AbapException("EXCEPTION_CONFIG_NULL", exc);
        }

        // Get instance.
        String sUid = getImportString(imports, "INST_ID");
        // A missing INST_ID is reported as PARAMETER_EXCEPTION, while an id that is not found is
        // reported below as COMMAND_EXCEPTION.
        if (sUid == null) {
            String exc = "Parameter INST_ID missing";
            logging.errorT(exc);
            throw new AbapException("PARAMETER_EXCEPTION", exc);
        }
        // A non-numeric INST_ID makes parseInt throw NumberFormatException, not an AbapException.
        Instance instance = config.getInstance(Integer.parseInt(sUid));
        if (instance == null) {
            String exc = "Instance not found: INST_ID = "+sUid;
            logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }

        // Get cstic.
        String csticName = getImportString(imports, "CSTIC_NAME");
        if (csticName == null) {
        	String exc = "Parameter CSTIC_NAME missing";
            logging.errorT(exc);
            throw new AbapException("PARAMETER_EXCEPTION", exc);
        }
        Cstic cstic = instance.getCstic(csticName);
        if (cstic == null) {
            String exc = "Characteristic not found: CSTIC_NAME = "+csticName;
            logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }

        // Check ASSIGNABLE_VALUES_ONLY.
        boolean assignableValuesOnly = getBoolean(imports,"ASSIGNABLE_VALUES_ONLY",false);

        // Get cstic values.
        String[] values = GetFilteredCsticsAndValues.getCsticValues(cstic, assignableValuesOnly);
        // For an interval characteristic the loop still runs but appends no rows, so VALUES stays
        // empty.
        boolean isInterval = GetFilteredCsticsAndValues.isDefinedValuesInterval(cstic);

        JCoTable valuesTable = exports.getTable("VALUES");
        for (int i = 0; i < values.length; i++) {
    
            // If cstic is an interval do not return values.
            String value = values[i];
            if (!isInterval) {
                valuesTable.appendRow();
                // The nested description table belongs to the row just appended, so appendRow must
                // come first.
                JCoTable descriptionTable = valuesTable.getTable("VALUE_DESCRIPTION");
                descriptionTable = _getDescription(descriptionTable,
                cstic.getDescriptionFormatInfo(value), cstic.getDescriptionLines(value));
                valuesTable.setValue("VALUE_NAME", value);
                // The table returned by _getDescription is stored back into the current row.
                valuesTable.setValue("VALUE_DESCRIPTION", descriptionTable);
            } // if
        }
        logging.debugT("VALUES="+valuesTable.toXML());
        
    } // handleRequest

} // GetCsticValues
