/*
 * Answers an RFC call by filling the CHARACTERISTIC export structure for one characteristic of one
 * instance in the current configuration. handleRequest resolves INST_ID and then CSTIC_NAME, and
 * fails with an AbapException at the first lookup that finds nothing. _getCstic then writes the
 * static fields into the nested CSTIC_HEADER structure and the state flags into CHARACTERISTIC
 * itself. Unless WITHOUT_DESCRIPTION is set, it also writes the description lines into the
 * CSTIC_DESCRIPTION table. Flags are sent as "T" or "F", and the author as "U" or "S".
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * RFC implementation for {@link IGetCstic}.
 */
public class GetCstic extends SCECommand implements Handler, IGetCstic {

    /**
     * Creates new GetCstic
     */
    public GetCstic() {}

    /**
     * Init method to implements Handler interface
     */
    public void init( HandlerContext context ) {}

    /**
     * Destroy method to implements Handler interface
     */
    public void destroy() {}

    /**
     * Request handler
     * 
     * @exception AbapException
     *                the Exception to be thrown
     */
    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle( GetCstic.class.getName() );

        JCoFunction function = functionCall.getCallDescription();

        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        if ( config == null ) {
            String exc = "Configuration not found";

            logging.errorT( exc );

            // A missing configuration is reported under the key EXCEPTION_CONFIG_NULL, while a
            // missing instance or characteristic below uses COMMAND_EXCEPTION, so the caller can
            // tell the cases apart.
            throw new AbapException( "EXCEPTION_CONFIG_NULL", exc );
        }
        // instance
        String sUid = imports.getString( "INST_ID" );
        // INST_ID must hold a decimal integer; an empty or non-numeric value makes parseInt throw
        // NumberFormatException before the null check runs.
        Instance inst = config.getInstance( Integer.parseInt( sUid ) );

        if ( inst == null ) {
            String exc = "Instance not found: " + "INST_ID" + " = " + sUid;

            logging.errorT( exc );

            throw new AbapException( "COMMAND_EXCEPTION", exc );
        }
        // characteristic
        String csticName = imports.getString( "CSTIC_NAME" );
        Cstic cstic = inst.getCstic( csticName );

        if ( cstic == null ) {
            String exc = "Characteristic not found: " + "CSTIC_NAME" + " = " + csticName;

            logging.errorT( exc );

            throw new AbapException( "COMMAND_EXCEPTION", exc );
        }

        // The import is phrased as a negative, so its fallback of false means the description is
        // written; that is why the flag is inverted when passed on.
        boolean withoutDescription = getBoolean( imports, "WITHOUT_DESCRIPTION", false );

        // Fill up the characteristic structure
        _getCstic( inst, cstic, exports, !withoutDescription );
    }


    /**
     * Fills the structures in a fixed order: header fields first, then the flags on
     * CHARACTERISTIC, then the optional description table.
     */
    private void _getCstic( Instance inst, Cstic cstic, JCoParameterList exports, boolean withDescription ) {
        // logging.entering
        String sublocation = "_getCstic(...)";

        logging.entering( sublocation );

        // Fill up the characteristic structure
        JCoStructure csticStr = exports.getStructure( "CHARACTERISTIC" );
        // The name, text, multi-value and additional-values flags, group, unit and
        // domain-constraint flag come from the characteristic and its type, and all of them go
        // into this nested header.
        JCoStructure csticHeader = csticStr.getStructure( "CSTIC_HEADER" );

        CsticType csticType = cstic.getType();

        // Name
        csticHeader.setValue( "CSTIC_NAME", cstic.getName() );

        // Long text
        csticHeader.setValue( "CSTIC_LNAME", cstic.getLangDependentName() );

        // Multi value
        String csticMulti = cstic.isMultiValued() ? "T" : "F";
        csticHeader.setValue( "CSTIC_MULTI", csticMulti );

        // Additional values allowed
        String csticAddit = csticType.isAdditionalValuesAllowed() ? "T" : "F";
        csticHeader.setValue( "CSTIC_ADDIT", csticAddit );

        // Characteristic group
        csticHeader.setValue( "CSTIC_GROUP", csticType.getCsticGroup() );

        // Unit of measure
        csticHeader.setValue( "CSTIC_UNIT", csticType.getUnit() );

        // Domain constrained
        String csticConstrained = csticType.isDomainConstrained() ? "T" : "F";
        csticHeader.setValue( "CSTIC_CONSTRAINED", csticConstrained );

        // log the characteristic header
        logging.debugT( "CSTIC_HEADER" + "=" + csticHeader.toXML() );

        // Read only
        String csticReadonly = cstic.isReadOnly() ? "T" : "F";
        csticStr.setValue( "CSTIC_READONLY", csticReadonly );

        // Visible
        String csticVisible = cstic.isInvisible() ? "F" : "T";
        // CSTIC_VISIBLE is the inverse of isInvisible, so an invisible characteristic gives "F".
        csticStr.setValue( "CSTIC_VISIBLE", csticVisible );

        // Author
        String csticAuthor = cstic.isUserOwned() ? "U" : "S";
        csticStr.setValue( "CSTIC_AUTHOR", csticAuthor );

        // Mandatory
        String csticRequired = cstic.isRequired() && !cstic.hasValues() ? "T" : "F";
        // Required is reported only while no value is set: a required characteristic that already
        // has a value gives "F", and one with no value gives "T".
        csticStr.setValue( "CSTIC_REQUIRED", csticRequired );

        // Consistent
        String csticConsistent = cstic.isConflicting() ? "F" : "T";
        csticStr.setValue( "CSTIC_CONSISTENT", csticConsistent );

        // Domain is interval
        String domainIsInterval = cstic.isDomainAnInterval() || csticType.isTypicalDomainAnInterval() ? "T" : "F";
        // An interval domain on the characteristic, or a typical interval domain on its type, is
        // enough for "T".
        csticStr.setValue( "CSTIC_DOMAIN_IS_INTERVAL", domainIsInterval );

        //
        // Description
        //
        if ( withDescription ) {
            // The CHARACTERISTIC debug log is written only in this branch, so a request with
            // WITHOUT_DESCRIPTION set logs only the header.
            String[] descriptionLines = cstic.getDescriptionLines();
            // Here the format info comes from the characteristic itself and is passed to
            // _getDescription together with the lines.
            String[] formatInfo = cstic.getDescriptionFormatInfo();
            JCoTable descriptionTable = csticStr.getTable( "CSTIC_DESCRIPTION" );
            descriptionTable = _getDescription( descriptionTable, formatInfo, descriptionLines );
            // The table returned by _getDescription is set back into the structure, so that table
            // is what the caller receives.
            csticStr.setValue( "CSTIC_DESCRIPTION", descriptionTable );
            // log the characteristic
            logging.debugT( "CHARACTERISTIC" + "=" + csticStr.toXML() );
        }

        // The exiting call is reached on both branches and pairs with the entering call above.
        logging.exiting( sublocation );
    }

}
