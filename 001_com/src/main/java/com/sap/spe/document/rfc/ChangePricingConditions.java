/*
 * Applies manual changes from IT_CONDITION to existing pricing conditions. Each row addresses a
 * condition by step number and counter, on the header when the item id is initial and otherwise on
 * one item. Rows are applied inside group processing, with the caller's process mode set and
 * automatic calculation switched off. One calculation in mode 'N' then reprocesses everything.
 * Missing items or conditions and rejected changes go to the protocol, and such a row is skipped
 * while the remaining rows still run.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.Configuration;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

public class ChangePricingConditions 
	extends DocHandlerAdapter 
	implements PRICING_CONDITION  {

	/**
	 * Used only to log NullPointerExceptions raised while a condition is being changed.
	 */
	private static final Location LOCATION = Location.getLocation(ChangePricingConditions.class);

	public ChangePricingConditions() {
		super();
	}
    
	@Override
	public void handleDocRequest() {
		String documentId = getImportString("IV_DOCUMENT_ID");
		JCoTable condition = getImportTable("IT_CONDITION");
		char processMode = getImportChar("IV_PROCESS_MODE");

		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
			return;
		}

		// Becomes true once any row addresses a header condition. It decides whether the document
		// is passed when messages are set at the end.
		boolean headerModified = false;
		Set itemsModified = new HashSet();

		if (condition.getNumRows() > 0) {

			setGroupProcessingBegin(spcDocument);

			IPricingDocument pricingDocument = spcDocument.getPricingDocument();
			// Initialize the process mode and calculation mode (to avoid
			// premature pricing)
			pricingDocument.setProcessMode(processMode);
			pricingDocument.setAlwaysPerformingCalculation(false);

			condition.firstRow();
			do {
				String itemId = condition.getString("ITEM_ID");
				int stepNumber = condition.getInt("STEP_NUMBER");
				int condCounter = condition.getInt("COND_COUNTER");
				IPricingCondition prCond = null;
 
				if (isInitialGuid(itemId)) {
					headerModified = true;
					prCond = spcDocument.getPricingDocument().findHeaderCondition(stepNumber, condCounter);
				} else {
					IItem spcItem = spcDocument.getItem(itemId);
					if (spcItem == null) {
						appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING, new Object[] { itemId });
						// Inside a do-while, continue still evaluates condition.nextRow(), so
						// processing moves to the next row instead of leaving the loop.
						continue;
					}
					// The item is recorded as modified before its condition is looked up, so it is
					// counted even when that condition does not exist.
					itemsModified.add(spcItem);
					IPricingItem pricingItem = spcItem.getPricingItem();
					prCond = pricingItem.findPricingCondition(stepNumber, condCounter);
				}
				if (prCond == null) {
					// The message names the document for header rows and the item for item rows.
					appendProtocolLine(isInitialGuid(itemId) ? DocHandlerAdapter.MESSAGE_CONDITION_NOT_EXISTING_FOR_DOCUMENT
							: DocHandlerAdapter.MESSAGE_CONDITION_NOT_EXISTING_FOR_ITEM,
							new Object[] { String.valueOf(stepNumber), String.valueOf(condCounter), isInitialGuid(itemId) ? documentId : itemId });
					continue;
				}

				// Changes are applied in the order base, rate, value, alternative currency. An
				// exception from one of them skips the later ones, but only for this row.
				try { 
                    if (getBoolean(condition, "XCOND_BASE")) {
                        prCond.changeConditionBaseValue( condition.getBigDecimal("COND_BASE"));
                    }
                    
					if (getBoolean(condition, "XCOND_RATE")) {
						BigDecimal condRate = condition.getBigDecimal("COND_RATE");
						String unitName = condition.getString("COND_CURRENCY");
						BigDecimal prUnitValue = condition.getBigDecimal("COND_UNIT_VALUE");
						String prUnitName = condition.getString("COND_UNIT");

						// Replace empty/zero parameters with null 
						if (unitName.length() == 0) {
							unitName = null;
						}
						// A zero pricing unit value counts as unset, like an empty currency or
						// unit name. For example, COND_UNIT_VALUE 0 and COND_UNIT "" reach
						// changeConditionRate as null.
						if (prUnitValue.compareTo(ZERO) == 0) {
							prUnitValue = null;
						}
						if (prUnitName.length() == 0) {
							prUnitName = null;
						}

						// The rate change is made when the rate is non-null or any of the unit
						// fields was filled.
						if (condRate != null || unitName != null || prUnitValue != null || prUnitName != null) {
                            prCond.changeConditionRate( condRate,
                                                        unitName,
                                                        prUnitValue,
                                                        prUnitName);
                        }
                    }
                    if (getBoolean(   condition, "XCOND_VALUE")) {
                        prCond.changeConditionValue( condition.getBigDecimal("COND_VALUE"));
                    }
					
					// The value is trimmed, so a blank ALT_COND_CURRENCY leaves the alternative
					// currency unchanged.
					String extAlternativeCurrencyUnit 
          = condition.getString("ALT_COND_CURRENCY").trim();
  if(extAlternativeCurrencyUnit != null && extAlternativeCurrencyUnit.length() > 0) {
    prCond.setAlternativeCurrencyUnit(extAlternativeCurrencyUnit);
  }	
				} catch( NullPointerException ne ) {
					// A NullPointerException is logged with the step number and counter instead of
					// being added to the protocol.
					Configuration.CATEGORY.logThrowable(
						500,
						LOCATION,
						"PRC_PRI",
						1, 
						"Condition searched not found. step no - " + stepNumber  
						                               + " counter - " + condCounter, new Object[] {}, ne);
                    
				} catch (ManualChangeNotAllowedException e) {
					appendProtocolLine(e);
				} catch (ConversionMissingDataException e) {
					appendProtocolLine(e);
				}
			} while (condition.nextRow());

			// Complete the pricing with a calculation; always perform the
			// condition reprocessing as all modified conditions need to
			// be reprocessed
			pricingDocument.setProcessMode('N');
			// Calculation is forced here because every change above was applied while calculation
			// was switched off.
			pricingDocument.setAlwaysPerformingCalculation(true);
			pricingDocument.calculate();

			setGroupProcessingEnd(spcDocument);

			// The document is passed only when a header condition was addressed. The items are
			// those named by rows, whether or not their changes succeeded.
			setMessagesFromProtocol(headerModified ? spcDocument : null, itemsModified);
		}
	}
}
