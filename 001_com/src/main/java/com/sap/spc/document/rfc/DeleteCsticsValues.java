/*
 * Handles an RFC that deletes characteristic values from one instance of the current
 * configuration. handleRequest resolves the instance and passes the VALUES_TO_DELETE table to
 * _handleValues with action D. _handleValues walks the characteristic rows and calls
 * _deleteCsticValues for each, or SetCsticsValues._setCsticValues for action S. Engine checks stay
 * off for the whole batch, and the configuration is marked changed afterwards.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticValueFormat;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/** 
 * handler to delete characteristics values in a configuration instance 
 */
public class DeleteCsticsValues extends SCECommand implements Handler, IDeleteCsticsValues {

    public void init(HandlerContext context) {
    }

    public void destroy() {
    }

    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle(DeleteCsticsValues.class.getName());


        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();

        // get importing parameter
        JCoParameterList imports = function.getImportParameterList();

        Config config = getConfig();
        // A missing configuration raises EXCEPTION_CONFIG_NULL, while an unknown instance below
        // raises COMMAND_EXCEPTION.
        if (config == null) {
            String exc = "Configuration not found";
            logging.errorT("configuration not found");
            throw new AbapException("EXCEPTION_CONFIG_NULL", exc);
        }

        String sUid = getImportString(imports, "INST_ID");


        // INST_ID must be decimal text; Integer.parseInt throws NumberFormatException on null or
        // other input.
        Instance inst = config.getInstance(Integer.parseInt(sUid));
        if (inst == null) {
            String exc = "Instance not found: INST_ID = " + sUid;
            logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }

        JCoTable valuesToDelete = imports.getTable("VALUES_TO_DELETE");

        // values are formatted (locale dependent) -> true; each value row may override
        // this via its FORMAT_VALUE field
        boolean formatValues = false; 
        String sFormatValues = getImportString(imports, "FORMAT_VALUES");
        if ((sFormatValues != null) && (sFormatValues.equals("T")))
            formatValues = true;

        // Checking stays off while values are changed and is switched back on in the finally
        // block, so an AbapException from an unknown characteristic still restores it.
        try {
            config.setCheckEnabled(false);
            _handleValues(inst, valuesToDelete, formatValues, 'D');
        } finally {
            config.setCheckEnabled(true);
        }
        setConfigHasChanged(config);    
        updateItem(config);
    }

    /**
     *  Generic method to set or delete values for a given CsticsTable. The type of action is passed via
     *  the parameter 'action'
     */
    static void _handleValues(Instance inst, JCoTable csticsWithValues, boolean formatValues, char action) throws AbapException {
        // Rows whose CSTIC_NAME checkForNull turns into null are skipped. An unknown
        // characteristic throws COMMAND_EXCEPTION at once, and changes from earlier rows stay in
        // place. Any action other than D or S does nothing for the row.
        String sublocation = "_handleValues(...)";
        logging.entering(sublocation);

        for (int i = 0; i < csticsWithValues.getNumRows(); i++) {
            csticsWithValues.setRow(i);
            String csticName = csticsWithValues.getString("CSTIC_NAME");
            csticName = checkForNull(csticName);

            if (csticName != null) {

                Cstic cstic = inst.getCstic(csticName);
                if (cstic == null) {
                    String exc = "Characteristic not found: CSTIC_NAME = " + csticName;
                    logging.errorT(exc);
                    throw new AbapException("COMMAND_EXCEPTION", exc);
                }

                // Each characteristic row carries its own nested CSTIC_VALUES table, which is
                // handed on to the selected action.
                JCoTable values = csticsWithValues.getTable("CSTIC_VALUES");

                switch (action) {
                case 'D' :
                    _deleteCsticValues(cstic, values, formatValues);
                    break;
                case 'S' :
                    SetCsticsValues._setCsticValues(cstic, values, formatValues);
                    break;
                default :
                }
            }
        }
        logging.exiting(sublocation);
    }

    /**
     * Deletes the listed values of one characteristic, or all of them when the table is null or
     * empty. When isLocaleDependent holds, each value is first converted to its locale-independent
     * form. A value that cannot be deleted is logged, and the remaining rows are still processed.
     */
    static void _deleteCsticValues(Cstic cstic, JCoTable csticValues, boolean isLocaleDependent) {
        String csticName = cstic.getName();
        String sublocation = "_deleteCsticValues(...)";

        logging.entering(sublocation);

        if (csticValues == null) {
            cstic.clearValues();
            logging.debugT(csticName + ": Deleted all values");
            logging.exiting(sublocation);
            return;
        }
        // An empty table clears all values and the loop below then has no rows, so the effect
        // matches the null case.
        if (csticValues.getNumRows() == 0) {
            cstic.clearValues();
            logging.debugT(csticName + ": Deleted all values");
        }
        for (int i = 0; i < csticValues.getNumRows(); i++) {
            csticValues.setRow(i);
            String valueName = csticValues.getString("VALUE_NAME");

            String formatValueS = csticValues.getString("FORMAT_VALUE");
            formatValueS = checkForNull(formatValueS);

            // A row's FORMAT_VALUE of T or F overrides the flag, and the change carries over to
            // later rows without their own FORMAT_VALUE; e.g. rows marked F, T and blank convert
            // the second and third values.
            if (formatValueS != null) {
                if (formatValueS.equals("T"))
                    isLocaleDependent = true;
                if (formatValueS.equals("F"))
                    isLocaleDependent = false;
            }

            if (isLocaleDependent) {
                CsticValueFormat format = cstic.getValueFormat();
                valueName = format.toIndependent(valueName);
            }
            try {
                cstic.deleteValue(valueName);
                logging.debugT(csticName + ": Deleted value=" + valueName);
            } catch (Exception e) {
                logging.errorT(csticName + ": Could not delete value=" + valueName);
                logging.throwing(e);
            }
        }

        logging.exiting(sublocation);
    }
}
