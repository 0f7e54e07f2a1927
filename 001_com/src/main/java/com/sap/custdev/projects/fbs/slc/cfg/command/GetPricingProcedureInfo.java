/*
 * Reads one pricing procedure for an application and usage and copies it into a
 * PricingProcedureInfo bean for the client. The pricing customizing engine for the usage supplies
 * the procedure. Three lists of condition types are copied from it: those with a data source (as
 * name, data source and purpose name), the header types and the item types, the last two as plain
 * names. The document engine then supplies the relevant attribute names and the condition-access
 * timestamp names for the same application, usage and procedure id. Any list that comes back null
 * or empty stays null in the bean.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExternalConditionTypes;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.ExternalConditionTypes;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PricingProcedureInfo;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocumentEngine;
import com.sap.spe.pricing.customizing.IPricingConditionType;
import com.sap.spe.pricing.customizing.IPricingCustomizingEngine;
import com.sap.spe.pricing.customizing.IPricingProcedure;
import com.sap.spe.pricing.customizing.PricingCustomizingEngineFactory;
import com.sap.tc.logging.Location;

/**
 * Get pricing procedure info.
 */
public class GetPricingProcedureInfo extends PricingCommand {
    /**
     * Class name that serves as the logging location and as the monitoring key.
     */
    private static String compGetPricingProcedureInfo = GetPricingProcedureInfo.class.getName();

    /**
     * Constructor.
     * 
     * @param configManager
     *            Configuration session manager
     */
    public GetPricingProcedureInfo(ConfigSessionManager configManager) {
        super(configManager);
        // Fills the inherited location field, so the entering() call in executeCommand logs under
        // this class.
        location = Location.getLocation(compGetPricingProcedureInfo);
    }

    /**
     * Executes the command
     * 
     * @param application
     *            Application
     * @param usage
     *            Usage
     * @param impProcedure
     *            Id of a procedure
     * 
     * @return pricing procedure information data
     * @throws IpcCommandException
     *             Cannot find object, invalid input, or invalid action
     */
    public IPricingProcedureInfo executeCommand(String application, String usage, String impProcedure)
        throws IpcCommandException {
        // The bean is created up front but is returned only when the procedure is found; every
        // other path ends in an exception.
        IPricingProcedureInfo pricingProcedureInfo = new PricingProcedureInfo();
        IExternalConditionTypes[] extCondTypes = null;
        String[] headCondTypes = null;
        String[] itemCondTypes = null;
        String[] headAttrNames = null;
        String[] timestampNames = null;

        startMonitoring(compGetPricingProcedureInfo);
        String subLocation = compGetPricingProcedureInfo + " executeCommand{..}";
        location.entering(subLocation);
        try {
            // The customizing engine is picked by usage, and the procedure is then looked up by
            // application and procedure id within that engine.
            IPricingCustomizingEngine prCustEng = PricingCustomizingEngineFactory.getFactory()
                .getPricingCustomizingEngine(usage);
            IProcedure procedure = null;
            try {
                procedure = prCustEng.getProcedure(application, impProcedure);
            } catch (ConditionInconsistentDBException e) {
                // A database inconsistency is rethrown as IpcCommandException, which the outer
                // catch then wraps once more.
                throw new IpcCommandException(e.fillInStackTrace());
            }
            // A missing procedure is reported only by the message key; the caller receives it
            // wrapped by the outer catch.
            if (procedure == null) {
                throw new IpcCommandException("MESSAGE_PRICING_PROCEDURE_CANNOT_BE_READ");
            } else {
                // The cast requires the engine to return an IPricingProcedure; any other type
                // raises ClassCastException, which the outer catch turns into IpcCommandException.
                IPricingConditionType extConditionTypes[] = ((IPricingProcedure) procedure)
                    .getConditionTypesWithDataSource();
                // A null array and a zero-length array both leave extCondTypes null, so callers
                // get null and never an empty array.
                if (extConditionTypes != null && extConditionTypes.length > 0) {
                    extCondTypes = new IExternalConditionTypes[extConditionTypes.length];
                    for (int i = 0; i < extConditionTypes.length; i++) {
                        ExternalConditionTypes externalConditionTypes = new ExternalConditionTypes();
                        externalConditionTypes.setName(extConditionTypes[i].getName());
                        externalConditionTypes.setDataSource(extConditionTypes[i].getDataSource());
                        // The purpose is optional; when it is absent, the bean's purpose is left
                        // unset.
                        if (extConditionTypes[i].getPurpose() != null) {
                            externalConditionTypes.setPurpose(extConditionTypes[i].getPurpose().getName());
                        }
                        // Each output index matches its input index, so the procedure's order is
                        // kept; for example, three condition types give a three-element array in
                        // the same order.
                        extCondTypes[i] = externalConditionTypes;
                    }
                }
                IPricingConditionType headConditionTypes[] = ((IPricingProcedure) procedure)
                    .getAvailableHeaderConditionTypes();
                if (headConditionTypes != null && headConditionTypes.length > 0) {
                    headCondTypes = new String[headConditionTypes.length];
                    for (int i = 0; i < headConditionTypes.length; i++) {
                        // Only the names of the header and item condition types reach the bean.
                        headCondTypes[i] = headConditionTypes[i].getName();
                    }
                }
                IPricingConditionType itemConditionTypes[] = ((IPricingProcedure) procedure)
                    .getAvailableItemConditionTypes();
                if (itemConditionTypes != null && itemConditionTypes.length > 0) {
                    itemCondTypes = new String[itemConditionTypes.length];
                    for (int i = 0; i < itemConditionTypes.length; i++) {
                        itemCondTypes[i] = itemConditionTypes[i].getName();
                    }
                }
                IDocumentEngine documentEngine = DocumentEngineFactory.getFactory().getDocumentEngine();
                IRelevantAttributes relevantAttributes = null;
                try {
                    // The attribute lookup takes the same three keys as the procedure lookup, so
                    // both parts of the result describe the same procedure.
                    relevantAttributes = documentEngine.getRelevantAttributes(application, usage, impProcedure);
                } catch (ConditionInconsistentDBException e) {
                    throw new IpcCommandException(e.fillInStackTrace());
                }

                // With no relevant attributes, both the attribute names and the timestamp names
                // stay null.
                if (relevantAttributes != null) {
                    headAttrNames = relevantAttributes.getRelevantAttributes();
                    timestampNames = relevantAttributes.getConditionAccessTimestampNames();
                }

                // All five setters run even when values are null, so the bean always holds exactly
                // what this call found.
                pricingProcedureInfo.setExternalConditionTypes(extCondTypes);
                pricingProcedureInfo.setHeadCondTypes(headCondTypes);
                pricingProcedureInfo.setItemCondTypes(itemCondTypes);
                pricingProcedureInfo.setAttributeNames(headAttrNames);
                pricingProcedureInfo.setTimestampNames(timestampNames);

            }
        } catch (Exception e) {
            // Every exception from the block, including the IpcCommandExceptions thrown above,
            // leaves wrapped in a new IpcCommandException.
            throw new IpcCommandException(e);
        }
        return pricingProcedureInfo;
    }
}
