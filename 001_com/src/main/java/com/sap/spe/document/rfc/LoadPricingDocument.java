/*
 * Loads externally supplied pricing conditions into a document that the session already holds.
 * handleDocRequest reads the document id and the condition table, then looks the document up; if
 * it is missing, a protocol line is recorded and nothing is loaded. Otherwise the pricing engine
 * for the document's usage supplies an empty container and one external condition per table row.
 * fillExternalPricingCondition fills each condition from the row, and the filled container goes to
 * the document in a single load call. fillExternalPricingCondition is static and takes any
 * JCoRecord, so it reads whichever row the caller has made current.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IExternalPricingCondition;
import com.sap.spe.pricing.transactiondata.IExternalPricingConditions;
import com.sap.spe.pricing.transactiondata.IPricingEngine;
import com.sap.spe.pricing.transactiondata.PricingEngineFactory;
import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;

public class LoadPricingDocument extends DocHandlerAdapter implements PRICING_CONDITION {

	/**
	 * Names of the parameters read from the incoming call.
	 */
	private static final String IV_DOCUMENT_ID    = "IV_DOCUMENT_ID";
	private static final String IT_CONDITION      = "IT_CONDITION";

	public LoadPricingDocument() {
		super();
	}

	public void handleDocRequest() {
		String documentId = getImportString(IV_DOCUMENT_ID);
		// Both branches feed the same row loop, so either source must supply every column that
		// fillExternalPricingCondition reads.
		JCoTable condition = null;
		// SPC_PERF_ function modules pass the conditions as a tables parameter
		if (getFunctionCallName().startsWith("SPC_PERF_"))
			condition = getTablesTable(IT_CONDITION);
		else
			condition = getImportTable(IT_CONDITION);

		// A missing document is reported through the protocol, not thrown, so the call ends
		// normally with no conditions loaded.
		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
		} else {
			// The engine is chosen by the document's usage, so the container and the conditions
			// come from the engine that prices this document.
			IPricingEngine prEng = PricingEngineFactory.getFactory().getPricingEngine(spcDocument.getUsage());
			IExternalPricingConditions extPrCond = prEng.createContainerForExternalConditions();
			// setRow moves the table cursor and fillExternalPricingCondition reads the current
			// row, so setRow must come first; with zero rows an empty container is still loaded.
			for (int i = 0; i < condition.getNumRows(); i++) {
				condition.setRow(i);
				IExternalPricingCondition extCond = prEng.createExternalCondition();
				fillExternalPricingCondition(extCond, condition);
				extPrCond.addPricingCondition(extCond);
			}
			// The load runs once, after every row is converted, so the document receives the
			// complete set in one call.
			spcDocument.loadPricingDocument(extPrCond);
		}
	}

	/**
	 * Copies the columns of the record's current row into the matching setters; numeric and char
	 * columns use the typed JCo getters.
	 */
	public static void fillExternalPricingCondition(IExternalPricingCondition extCond, JCoRecord condition) {
		extCond.setItemId(condition.getString("ITEM_ID"));
		extCond.setStepNumber(condition.getInt("STEP_NUMBER"));
		extCond.setCounter(condition.getInt("COND_COUNTER"));
		extCond.setApplication(condition.getString("APPLICATION"));
		extCond.setConditionType(condition.getString("COND_TYPE"));
		// Only a non-empty PRICING_DATE is parsed; an empty string leaves the pricing date as the
		// engine created it.
		String pricingDate = condition.getString("PRICING_DATE");
		if (pricingDate.length() > 0)
			extCond.setPricingDate(SAPDate.parseYYYYMMDD(pricingDate));
		extCond.setCalculationType(condition.getChar("CALC_TYPE"));
		extCond.setConditionBaseValue(condition.getBigDecimal("COND_BASE"));
		extCond.setConditionRate(condition.getBigDecimal("COND_RATE"));
		extCond.setConditionCurrency(condition.getString("COND_CURRENCY"));
		extCond.setAlternativeConditionCurrency(condition.getString("ALT_COND_CURRENCY"));
		extCond.setAlternativeConditionBase(condition.getBigDecimal("ALT_COND_BASE"));
		extCond.setAlternativeConditionValue(condition.getBigDecimal("ALT_COND_VALUE"));
		extCond.setExchangeRate(condition.getBigDecimal("EXCH_RATE"));
		extCond.setPricingUnitValue(condition.getBigDecimal("COND_UNIT_VALUE"));
		extCond.setPricingUnitUnit(condition.getString("COND_UNIT"));
		// Numerator, denominator and exponent are copied as plain integers with no check, so a
		// zero denominator is passed on unchanged.
		extCond.setConversionNumeratorConditionUnit2BaseUnit(condition.getInt("NUMERATOR"));
		extCond.setConversionDenominatorConditionUnit2BaseUnit(condition.getInt("DENOMINATOR"));
		extCond.setConversionExponentConditionUnit2BaseUnit(condition.getInt("EXPONENT"));
		extCond.setCategory(condition.getChar("COND_CATEGORY"));
		// Flag columns go through the inherited getBoolean helper rather than a raw JCo getter.
		extCond.setStatistical(getBoolean(condition, "STATISTICAL"));
		extCond.setAccruals(getBoolean(condition, "ACCRUAL_FLAG"));
		extCond.setInvoiceList(getBoolean(condition, "INVOICE_LIST"));
		extCond.setOrigin(condition.getChar("COND_ORIGIN"));
		extCond.setGroupCondition(getBoolean(condition, "GROUP_CONDITION"));
		extCond.setConditionUpdate(getBoolean(condition, "COND_UPDATE"));
		extCond.setConditionRecordId(condition.getString("COND_RECORD_ID"));
		extCond.setAccountKey(condition.getString("ACCOUNT_KEY_1"));
		extCond.setAccountKeyAccrualsOrProvisions(condition.getString("ACCOUNT_KEY_2"));
		extCond.setRoundingDifference(condition.getBigDecimal("ROUNDING_DIFF"));
		extCond.setConditionValue(condition.getBigDecimal("COND_VALUE"));
		extCond.setConditionControl(condition.getChar("COND_CONTROL"));
		extCond.setInactive(condition.getChar("COND_INACTIVE"));
		extCond.setConditionClass(condition.getChar("COND_CLASS"));
		extCond.setHeaderConditionCounter(condition.getInt("HEADER_COUNTER"));
		// The factor is read as text and converted with new BigDecimal, so the column must hold a
		// decimal literal; for example "1.5" becomes BigDecimal 1.5.
		extCond.setConditionBaseValueFactor(new BigDecimal(condition.getString("VARCOND_FACTOR")));
		extCond.setScaleBaseType(condition.getString("SCALE_BASE_TYPE"));
		extCond.setScaleBaseValue(condition.getBigDecimal("SCALE_BASE_VALUE"));
		extCond.setScaleUnit(condition.getString("SCALE_UNIT"));
		extCond.setScaleCurrency(condition.getString("SCALE_CURRENCY"));
		extCond.setInterCompanyBilling(getBoolean(condition, "INTER_COMPANY"));
		extCond.setConfiguration(getBoolean(condition, "VARCOND_FLAG"));
		extCond.setChangedManually(getBoolean(condition, "MANUALLY_CHANGED"));
		extCond.setVariantCondition(condition.getString("VARCOND_KEY"));
		// Same text-to-BigDecimal conversion as the base value factor, with the same requirement
		// on the column text.
		extCond.setConditionBaseValueFactorPeriod(new BigDecimal(condition.getString("PERIOD_FACTOR")));
		extCond.setStructureCondition(condition.getChar("STRUCTURE_CONDITION"));
		extCond.setTaxCode(condition.getString("SALES_TAX_CODE"));
		extCond.setWithholdingTaxCode(condition.getString("WITHHOLDING_TAX_CODE"));
		extCond.setDataSource(condition.getString("DATASOURCE"));
		extCond.setScaleType(condition.getChar("SCALE_TYPE"));
		// The row's DOCUMENT_ID is stored on the condition separately from the IV_DOCUMENT_ID used
		// for the lookup.
		extCond.setDocumentId(condition.getString("DOCUMENT_ID"));
		extCond.setConditionTable(condition.getString("COND_TABLE_NAME"));
	}
}
