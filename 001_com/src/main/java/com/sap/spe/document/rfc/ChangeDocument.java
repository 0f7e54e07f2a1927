/*
 * Applies header changes sent over RFC to a document held in the session: simulation flag,
 * currencies, attribute bindings, edit mode, expiring check date and an optional pricing
 * procedure, then prices again unless pricing is suppressed. Group processing is begun before the
 * changes and ended after pricing, and both happen only when pricing is not suppressed. Currency,
 * procedure and pricing errors are written to the protocol and processing continues. Finally the
 * protocol messages are set for the document, with no item set.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoStructure;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.rfc.structure.PRICING_DOCUMENT;
import com.sap.sxe.sys.SAPDate;

public class ChangeDocument extends DocHandlerAdapter implements PRICING_DOCUMENT 
{

    private static final String IS_DOCUMENT = "IS_DOCUMENT";
    private static final String IV_SUPPRESS_PRICING = "IV_SUPPRESS_PRICING";
    private static final String IV_SUPPRESS_RATE_DET = "IV_SUPPRESS_RATE_DET";

    @Override
    public void handleDocRequest() {

        JCoStructure document =
            getImportStructure(IS_DOCUMENT);

        boolean suppressPricing =
            getImportBoolean(IV_SUPPRESS_PRICING);
        boolean suppressRateDetermination =
            getImportBoolean(IV_SUPPRESS_RATE_DET);

        String documentId =
            document.getString("DOCUMENT_ID");

        IDocument spcDocument =
            session.getDocument(documentId);

        // An unknown id stops here after one protocol line, before group processing is begun, so
        // no end call is needed.
        if (null == spcDocument) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
            return;
        }

        if (!suppressPricing)
            setGroupProcessingBegin(spcDocument);

        spcDocument.setSimulation(getBoolean(document, "SIMULATION"));
        spcDocument
            .setSuppressExchangeRateDetermination(suppressRateDetermination);

        try {

            // currencies are only set if they are given
            
            String documentCurrency = document.getString("DOCUMENT_CURRENCY_UNIT");
            
            // An empty currency string leaves that currency unchanged; since both currencies share
            // one try, an exception on the document currency means the local currency is not set.
            if (!documentCurrency.equals("")) {
       
                spcDocument.setDocumentCurrency(documentCurrency);
            }
            
            String localCurrency = document.getString("LOCAL_CURRENCY_UNIT");
            
            if (!localCurrency.equals("")) {
            
                spcDocument.setLocalCurrency(localCurrency);
            }
        }

        catch (CurrencyConversionException currencyException) {
            // record the error and go on
            appendProtocolLine(currencyException);
        } catch (ConversionMissingDataException conversionException) {
            // record the error and go on
            appendProtocolLine(conversionException);

        }
       
        // The suppression asked for by the caller covers only the currency changes above; it is
        // set back to false in every case, even when setting a currency failed.
        spcDocument.setSuppressExchangeRateDetermination(false);
        
        CreateDocument.setAttributeBinding(spcDocument, document
            .getTable("ATTRIBUTES"));
        spcDocument.setEditMode(document.getChar("EDIT_MODE"));
        // The expiring check date is changed only when the structure delivers a non-null date.
        if (document.getDate("EXPIRING_CHECK_DATE") != null) {
            spcDocument.setExpiringCheckDate(new SAPDate(document
                .getDate("EXPIRING_CHECK_DATE")));
        }
        // pricing procedure is only added if given
        String pricingProcedure =
            document.getString("PROCEDUR");
        // An empty PROCEDUR keeps the document's procedures as they are; a non-empty one is added,
        // and a database inconsistency only adds a protocol line.
        if (!pricingProcedure.equals("")) {

            try {
                spcDocument.addPricingProcedure(pricingProcedure);
            } catch (ConditionInconsistentDBException e) {
                // record the error and go on
                appendProtocolLine(e);
            }
        }

        if (!suppressPricing) {

            try {
                spcDocument.pricing();
                // If pricing throws, group processing is still ended; the error is only logged.
            } catch (ConversionMissingDataException conversionException) {
                // record the error and go on
                appendProtocolLine(conversionException);
            } finally {
                setGroupProcessingEnd(spcDocument);
            }
        }

        // take all messages from the protocol and put them into the application
        // buffer
        setMessagesFromProtocol(spcDocument, null);
        
    }
}
