/*
 * Applies a table of pricing conditions sent over RFC to a document already held in the session,
 * adding or updating header conditions and item conditions row by row. Calculation is switched off
 * while the rows are processed, and the document is calculated once at the end, between group
 * processing begin and end calls. A checked error on a single row is written to the protocol and
 * the loop goes on with the next row. The protocol messages are then handed back with the modified
 * items, and with the document only if a header condition was touched.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IHeaderCondition;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

public class AddPricingConditions extends
    DocHandlerAdapter implements PRICING_CONDITION 
{

    /**
     * Names of the RFC import parameters read in handleDocRequest.
     */
    private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
    private static final String IT_CONDITION = "IT_CONDITION";
    private static final String IV_PROCESS_MODE = "IV_PROCESS_MODE";
    
    @Override
    public void handleDocRequest() {

        String documentId =
            getImportString(IV_DOCUMENT_ID);
        JCoTable condition =
            getImportTable(IT_CONDITION);
        char processMode =
            getImportChar(IV_PROCESS_MODE);

        IDocument spcDocument =
            session.getDocument(documentId);

        // An unknown document id ends the request after one protocol line, before any process
        // mode, calculation flag or group processing is set.
        if (null == spcDocument) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
            return;
        }

        // These record what was touched so that setMessagesFromProtocol at the end receives only
        // the header and the items that were actually changed.
        boolean headerModified =
            false;
        Set itemsModified =
            new HashSet();

        // do something only if there is a condition table
        if (condition.getNumRows() > 0) {

            // change the processMode accordingly
            IPricingDocument pricingDocument =
                spcDocument.getPricingDocument();
            // The caller's process mode stays in effect for every row and is set back to 'N' after
            // the loop.
            pricingDocument.setProcessMode(processMode);
            // defer calculation until all conditions have been added
            pricingDocument.setAlwaysPerformingCalculation(false);

            // Group processing is begun after the mode and calculation flags are set, and it is
            // ended only after the final calculate, so it brackets every row change and the
            // calculation.
            setGroupProcessingBegin(spcDocument);

            // The row count was checked above, so firstRow points at a real row and the do-while
            // visits each row once; an empty table skips this whole block.
            condition.firstRow();
            do {

                // loop over the condition table

                String itemId = condition.getString("ITEM_ID");
                // The checked exceptions caught at the end of this try apply to one row only: they
                // add a protocol line and the loop continues with the next row.
                try {
                    String condTypeName =
                        condition.getString("COND_TYPE");
                    // The rate is read only when the flag field XCOND_RATE is set; otherwise it
                    // stays null and is passed on as null.
                    BigDecimal condRate =
                        null;
                    // is the optional XCOND_RATE set?
                    if (getBoolean(condition, "XCOND_RATE"))
                        {
                        // yes, fetch it
                        condRate =
                            condition.getBigDecimal("COND_RATE");
                    }
                    String unitName =
                        condition.getString("COND_CURRENCY");
                    BigDecimal prUnitValue =
                        condition.getBigDecimal("COND_UNIT_VALUE");
                    
                    	// Condition unit values of 0 do not make any sense and are transformed into null values 
                    	// to give the application the opportunity to set the pr unit by value to 1
                    
                    	if (prUnitValue.compareTo(ZERO) == 0) {
								prUnitValue = null;
							}
					
                    String prUnitName =
                        condition.getString("COND_UNIT");
                    
                    // empty units count as not specified
                    
                    if (unitName.length() == 0) {
                    		unitName = null;
                    }
                    
                    if (prUnitName.length() == 0) {
                        prUnitName = null;
                    }
                    
                    // If it is the ZERO guid, this means that we are looking
                    // for a header condition. Otherwise we are looking for
                    // the item with the item_id in the pricingCondition.
                    if (isInitialGuid(itemId)) {

                        // now, either add a new condition or update the existing one
                        headerModified =
                            true;
                        // A header row uses only COND_TYPE, the rate and the units; item fields
                        // such as COND_VALUE, CALC_TYPE or COND_BASE are not read for it.
                        IHeaderCondition headerCondition =
                            pricingDocument.addHeaderCondition(condTypeName);
                        try {
                            headerCondition.changeConditionRate(condRate,
                                unitName, prUnitValue, prUnitName);
                        } catch (ConversionMissingDataException conversionException) {
                            // the change can not be performed, but advance with next row
                            appendProtocolLine(conversionException);
                        }
                    } else {
                        // A row whose ITEM_ID matches no item of the document only writes
                        // MESSAGE_ITEM_NOT_EXISTING to the protocol.
                        IItem spcItem =
                            spcDocument.getItem(itemId);
                        if (spcItem != null) {

                            /////////////////////////////////////////
                            // process all optional fields next... //
                            /////////////////////////////////////////

                            BigDecimal condValue =
                                null;
                            // As with the rate, the value, base and accrual fields are read only
                            // when their X flag is set; an unflagged field stays null, and the
                            // matching setter below is skipped.
                            if (getBoolean(condition, "XCOND_VALUE"))
                                {
                                condValue =
                                    condition.getBigDecimal("COND_VALUE");
                            }

                            // A blank CALC_TYPE (' ') means the calculation type is not changed.
                            char calcType =
                                condition.getChar("CALC_TYPE");

                            // The alternative currency is trimmed, so a value made only of blanks
                            // counts as empty and is not set.
                            String extAlternativeCurrencyUnit =
                                condition
                                .getString("ALT_COND_CURRENCY").trim();

                            BigDecimal baseValue =
                                null;
                            if (getBoolean(condition, "XCOND_BASE"))
                                {
                                baseValue =
                                    condition.getBigDecimal("COND_BASE");
                            }

                            String condRecordNumber =
                                condition.getString("COND_RECORD_ID");
                            // An initial GUID in COND_RECORD_ID means no record id is given;
                            // making it null skips setConditionRecordId below.
                            if (isInitialGuid(condRecordNumber))
                                condRecordNumber = null;

                            String condTableName =
                                condition.getString("COND_TABLE_NAME");

                            // The accrual flag has three states: null when XACCRUAL_FLAG is not
                            // set, otherwise TRUE or FALSE from ACCRUAL_FLAG, so a caller can also
                            // clear accrual explicitly.
                            Boolean extAccrualFlag =
                                null;
                            if (getBoolean(condition, "XACCRUAL_FLAG"))
                                extAccrualFlag =
                                    new Boolean(getBoolean(condition,
                                        "ACCRUAL_FLAG"));

                            // prepare filling the protocol
                            itemsModified.add(spcItem);

                            // hint: there could be several conditions
                            IPricingCondition[] addedConditions =
                                spcItem.getPricingItem().addPricingCondition(
                                    condTypeName);
                            // If no returned condition has the requested type name, nothing is
                            // changed, but the item has already been added to itemsModified.
                            for (int i = 0; i < addedConditions.length; i++) {

                                // only the first condition with the
                                // condition type specified by the user is
                                // changed, so identify this one...
                                if (!addedConditions[i]
                                    .getConditionTypeName().equals(
                                        condTypeName))
                                    continue;

                                // change all data specified by the user -
                                // fill tx data only if specified

                                if (calcType != ' ') {
                                    addedConditions[i]
                                        .changeCalculationType(calcType);
                                }
                                
                                if (baseValue != null) {
                                    addedConditions[i]
                                        .changeConditionBaseValue(baseValue);
                                }
                                
                                // The rate is changed when any of the rate or unit parts is given,
                                // and the parts not given are passed as null; for example, a row
                                // with only COND_CURRENCY "EUR", COND_UNIT_VALUE 0 and an empty
                                // COND_UNIT calls changeConditionRate(null, "EUR", null, null).
                                if (condRate != null  ||   unitName != null ||
                                        prUnitValue != null || prUnitName != null) {
                                    addedConditions[i].changeConditionRate(condRate,
                                            unitName, prUnitValue,
                                            prUnitName);
                                }

                                if (condValue != null) {
                                    addedConditions[i].changeConditionValue(condValue);
                                }
                                
                                if (extAlternativeCurrencyUnit != null && 
                                        extAlternativeCurrencyUnit.length() > 0) {
                                    addedConditions[i]
                                        .setAlternativeCurrencyUnit(extAlternativeCurrencyUnit);
                                }
                                
                                if (condRecordNumber != null) {
                                    addedConditions[i]
                                        .setConditionRecordId(condRecordNumber);
                                }
                                
                                if (condTableName != null) {
                                    addedConditions[i]
                                        .setConditionTableName(condTableName);
                                }
                                
                                if (extAccrualFlag != null) {
                                    addedConditions[i]
                                        .setAccrual(extAccrualFlag);
                                }
                                
                                break;
                            }
                        } else {
                            appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING, new Object[] { itemId });
                            // advance with next line
                        }
                    }
                } 
                catch (ManualChangeNotAllowedException e) {
                    // can not add condition to this pricing condition
                    appendProtocolLine(e);            
                }
                catch (ConversionMissingDataException e) {
                    appendProtocolLine(e);
                }
                    
            } while (condition.nextRow());
        	
            // we are done
            pricingDocument.setProcessMode('N');
            // Calculation is switched back on before the single calculate call, which then prices
            // all rows processed above at once.
            pricingDocument.setAlwaysPerformingCalculation(true);
            pricingDocument.calculate();
            setGroupProcessingEnd(spcDocument);
            // the document is passed only if the header was modified
            setMessagesFromProtocol(headerModified ? spcDocument : null, itemsModified);
        }
    }
}
