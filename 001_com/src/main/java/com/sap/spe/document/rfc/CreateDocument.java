package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.DocumentEngineFactory;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.rfc.structure.PRICING_DOCUMENT;
import com.sap.sxe.sys.SAPDate;

/**
 * Handler for creating a document.
 */
public class CreateDocument extends DocHandlerAdapter implements PRICING_DOCUMENT {
    private static final String IS_DOCUMENT = "IS_DOCUMENT";
    private static final String EV_DOCUMENT_ID = "EV_DOCUMENT_ID";

    /** 
     * Creates the document described by the import structure.
     */
    public void handleDocRequest() {
        JCoStructure document = getImportStructure(IS_DOCUMENT);

        // Does the document already exist in the session?
        String documentId = document.getString(DOCUMENT_ID);
        // A document ID already present in the session ends the request with a protocol message
        // only. The existing document is left unchanged and EV_DOCUMENT_ID is not filled.
        IDocument spcDocument = session.getDocument(documentId);

        if (spcDocument != null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_ALREADY_EXISTING,
                               new Object[] { documentId });

            return;
        }

        // create document
        String application = document.getString(APPLICATION);
        String usage = document.getString(USAGE);
        String documentCurrencyUnit = document.getString(DOCUMENT_CURRENCY_UNIT);
        spcDocument = createDocument(application, usage, documentCurrencyUnit);

        // id
        if (!isInitialGuid(documentId)) {
            // A non-initial incoming GUID replaces the engine-generated ID. An initial GUID keeps
            // the generated ID, and that ID is what gets exported.
            spcDocument.setId(documentId);
        } else {
            documentId = spcDocument.getId();
        }

        // external id
        spcDocument.setExternalId(document.getString(DOCUMENT_ID_EXT));

        // pricing procedure
        String procedureName = document.getString(PROCEDURE);

        // An empty procedure name skips procedure determination. A DB inconsistency is only logged
        // to the protocol, so the document is still created without a procedure.
        if (!procedureName.equals("")) {
            try {
                spcDocument.addPricingProcedure(procedureName);
            } catch (ConditionInconsistentDBException e) {
                appendProtocolLine(e);
            }
        }

        // authority levels
        spcDocument.setAuthorityLevel(document.getInt(AUTHORITY_DISPLAY),
                                      document.getInt(AUTHORITY_EDIT));

        // Local Currency
        String localCurrency = document.getString(LOCAL_CURRENCY_UNIT);

        // An empty local currency leaves the engine default. Conversion failures are logged and do
        // not abort the creation.
        if (!localCurrency.equals("")) {
            try {
                spcDocument.setLocalCurrency(localCurrency);
            } catch (CurrencyConversionException e) {
                appendProtocolLine(e);
            } catch (ConversionMissingDataException e) {
                appendProtocolLine(e);
            }
        }

        // actual reference object
        spcDocument.setBusinessObjectType(document.getString(BUSINESS_OBJECT_TYPE));

        // expiring check date
        if (document.getDate(EXPIRING_CHECK_DATE) != null) {
            spcDocument.setExpiringCheckDate(new SAPDate(document.getDate(EXPIRING_CHECK_DATE)));
        }

        // edit mode
        char editMode = document.getChar(EDIT_MODE);

        // A blank edit mode keeps the document's default edit mode instead of overwriting it with
        // a space.
        if (editMode != ' ') {
            spcDocument.setEditMode(editMode);
        }

        // flags
        spcDocument.setPartialProcessing(getBoolean(document, PARTIAL_PROCESSING));

        // set keep zero prices active
        spcDocument.setKeepZeroPricesActive(getBoolean(document, KEEP_ZERO_PRICES));

        // set group condition processing
        spcDocument.setAlwaysPerformGroupConditionProcessing(getBoolean(document,
                                                                        GROUP_CONDITION_PROCESSING));

        // trace
        spcDocument.setPerformTrace(getBoolean(document, PERFORM_TRACE));

        // simulation
        spcDocument.setSimulation(getBoolean(document, SIMULATION));

        // set attribute bindings
        setAttributeBinding(spcDocument, document.getTable(ATTRIBUTES));

        // The exported ID is the final one, either the caller's or the generated one.
        setExportString(EV_DOCUMENT_ID, documentId);

        // Send messages created from procedure determination
        session.addDocument(spcDocument);
        // The document must be added to the session before its pop-up protocol is flushed, so that
        // messages from procedure determination reach the caller. Only document-level messages are
        // sent here, because no items exist yet.
        setMessagesFromProtocol(spcDocument, null);
    }

    /**
     * Creates a document with the given parameters.
     * 
     * @param application the application
     * @param usage the usage
     * @param documentCurrencyUnit the document currency unit
     * @return the created document
     */
    protected IDocument createDocument(final String application, final String usage, final String documentCurrencyUnit) {
        return DocumentEngineFactory.getFactory().getDocumentEngine()
                                    .createDocument(application, usage, documentCurrencyUnit);
    }

    /**
     * Sets attribute binding on specified <code>IDocument</code>.
     * 
     * @param spcDocument the document
     * @param attributes table containing the attribute name and associated values
     */
    static void setAttributeBinding(final IDocument spcDocument, final JCoTable attributes) {
        String name;
        int numberOfValues;
        JCoTable values;

        // Each attribute row carries a nested VALUES table. Every row becomes one binding with all
        // of its values, so an empty VALUES table binds an empty array.
        for (int i = 0; i < attributes.getNumRows(); i++) {
            attributes.setRow(i);

            // set the fieldname
            name = attributes.getString(FIELDNAME);

            // set the values
            values = attributes.getTable(VALUES);

            numberOfValues = values.getNumRows();

            String[] attributeBindings = new String[numberOfValues];

            for (int j = 0; j < numberOfValues; j++) {
                values.setRow(j);
                // Only the first column of each value row is read.
                attributeBindings[j] = values.getString(0);
            }

            spcDocument.setAttributeBinding(name, attributeBindings);
        }
    }
}
