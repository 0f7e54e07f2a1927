/*
 * Answers a pricing-conditions request. It reads a document id, an optional list of item ids, and
 * flags for subtotals, printing and authority checks, then appends one ET_CONDITION row per
 * exported condition. handleDocRequest chooses which condition arrays to read: document-level or
 * per item, and printing or regular. The static setExportConditions turns each array into rows and
 * skips conditions without a type name unless subtotals are requested. Rows are only appended,
 * never cleared, so output order follows call order. A missing document, pricing document or item
 * is reported through a protocol line.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;

public class GetPricingConditions
    extends DocHandlerAdapter
    implements PRICING_CONDITION {

  /**
   * RFC parameter names used with the inherited accessors; they must match the function interface
   * exactly.
   */
  private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
  private static final String IT_ITEM_ID = "IT_ITEM_ID";
  private static final String IV_INCL_SUBTOTALS = "IV_INCL_SUBTOTALS";
  private static final String IV_FOR_PRINTING = "IV_FOR_PRINTING";
  private static final String IV_CHECK_AUTHORITY = "IV_CHECK_AUTHORITY";
  private static final String ET_CONDITION = "ET_CONDITION";

  @Override
public void handleDocRequest() {
    String documentId = getImportString(IV_DOCUMENT_ID);
    JCoTable items = getImportTable(IT_ITEM_ID);
    // The subtotal and printing flags are read unconditionally, whereas IV_CHECK_AUTHORITY is read
    // further down only when it is present.
    boolean inclSubtotals = getImportBoolean(IV_INCL_SUBTOTALS);
    boolean forPrinting = getImportBoolean(IV_FOR_PRINTING);


    IDocument spcDocument = session.getDocument(documentId);
    if (spcDocument == null) {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
			 new Object[] { documentId });
      return;
    }

    // Without a pricing document no conditions exist, so the method reports this and returns
    // before any row is appended.
    IPricingDocument prDocument = spcDocument.getPricingDocument();
    if (prDocument == null) {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_PRICING_DOCUMENT_NOT_EXISTING,
			 new Object[] { documentId });
      return;
    }

    // the authority check parameter is optional; any failure reading it disables the check
    boolean checkAuth = false;
    try {
      if (isImport(IV_CHECK_AUTHORITY)) {
        checkAuth = getImportBoolean(IV_CHECK_AUTHORITY);
      }

    } catch (Exception ex) {
      checkAuth = false;
    }

    // set table ET_CONDITION 

    JCoTable conditions = null;
    // Call names starting with SPC_PERF_ carry ET_CONDITION as a tables parameter rather than an
    // export parameter, and both paths write into a table of the same name. Because the table
    // isn't cleared here, new rows follow any it already holds.
    if (getFunctionCallName().startsWith("SPC_PERF_")) {
      conditions = getTablesTable(ET_CONDITION);
    } else {
      conditions = getExportTable(ET_CONDITION);
    }

    // With an empty item list, document-level rows (ITEM_ID null) come first, then each item's
    // conditions in document order. Non-printing document-level rows here come from
    // getHeaderConditions, while an initial-GUID entry in the item list below uses getConditions.
    if (items.getNumRows() == 0) {
      if (!forPrinting){
        setExportConditions(conditions,
                            spcDocument.getId(),
                            null,
                            inclSubtotals,
                            prDocument.getHeaderConditions());        	
      }
      else {
      setExportConditions(conditions,
                          spcDocument.getId(),
                          null,
                          inclSubtotals,
                          prDocument.getConditionsForPrinting());
      }
      IItem[] spcItems = spcDocument.getItems();
      for (int i=0; i < spcItems.length; i++) {
        // An item without a pricing item contributes no rows and no protocol message.
        IPricingItem prItem = spcItems[i].getPricingItem();
        if (prItem != null) {
          IPricingCondition[] conds = null;
          if (forPrinting){
            conds = prItem.getConditionsForPrinting();
          }else {
          // checkAuth only affects regular item conditions; printing conditions and document-level
          // conditions are read without it.
          conds = prItem.getPricingConditions(checkAuth);
          }
          setExportConditions(conditions,
                              spcDocument.getId(),
                              prItem.getId(),
                              inclSubtotals,
                              conds);
        }
      }
    } else {
      for (int i = 0; i < items.getNumRows(); i++) {
        items.setRow(i);
        String itemId = items.getString(0);
        // An initial GUID in the list stands for the document itself, so its conditions are
        // exported with a null ITEM_ID. A repeated id appends its conditions again.
        if (isInitialGuid(itemId)) { 
          IPricingCondition[] conds = null;
          if (forPrinting){
            conds = prDocument.getConditionsForPrinting();
          }else {
          conds = prDocument.getConditions();
          }
          setExportConditions(conditions, spcDocument.getId(), null,
                              inclSubtotals,
                              conds);
        }
        else {
          // An unknown item id adds a protocol line, and the loop carries on with the next row.
          IItem spcItem = spcDocument.getItem(itemId);
          if (spcItem == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                               new Object[] {itemId });
          } else {
            IPricingItem prItem = spcItem.getPricingItem();
            if (prItem != null) {
              IPricingCondition[] conds = null;
              if (forPrinting){
                conds = prItem.getConditionsForPrinting();
              }else {
              conds = prItem.getPricingConditions(checkAuth);
              }
              setExportConditions(conditions,
                                  spcDocument.getId(),
                                  prItem.getId(),
                                  inclSubtotals,
                                  conds);
            }
          }
        }
      }
    }
  } /* handleDocRequest() */

  /**
   * Appends a line for each pricing condition of prCond
   * where a subtotal condition is included depending on the flag
   * inclSubtotals.
   */
  static void setExportConditions(JCoTable conditions, String documentId,
                             String itemId, boolean inclSubtotals,
                             IPricingCondition[] prCond) {
    // prCond is iterated directly, so callers must pass a non-null array. With inclSubtotals
    // false, a condition whose type name is null is skipped; with it true, every condition is
    // exported.
    for (int i = 0; i < prCond.length; i++) {
      IPricingCondition prcond = prCond[i];
      if (inclSubtotals || prcond.getConditionTypeName() != null) {
        // appendRow adds a row and makes it current, so all following setValue calls fill that new
        // row.
        conditions.appendRow();
        conditions.setValue("DOCUMENT_ID", documentId);
        conditions.setValue("ITEM_ID", itemId);
        conditions.setValue("STEP_NUMBER",
                            prcond.getStepNumber());
        conditions.setValue("COND_COUNTER",
                            prcond.getCounter());
        conditions.setValue("APPLICATION",
                            prcond.getApplication());
        conditions.setValue("USAGE",
                            prcond.getUsage());
        conditions.setValue("COND_TYPE",
                            prcond.getConditionTypeName());
        // For variant conditions, the variant description replaces the regular description in
        // COND_TYPE_DESCR.
        if (prcond.isVariantCondition()){
          conditions.setValue("COND_TYPE_DESCR",prcond.getVariantConditionDescription() );        
        }
        else {
          conditions.setValue("COND_TYPE_DESCR",prcond.getDescription());            
        }

        // Optional objects such as purpose, data source, rate and pricing unit are written only
        // when non-null; otherwise their fields keep the new row's initial values.
        if (prcond.getPurpose() != null) {
          conditions.setValue("PURPOSE",prcond.getPurpose().getName());
        }
        if (prcond.getDataSource() != null) {
          conditions.setValue("DATASOURCE",prcond.getDataSource());
        }
        if (prcond.getConditionRate() != null) {
          conditions.setValue("COND_RATE",prcond.getConditionRate().getValue());
          conditions.setValue("COND_CURRENCY",
                              prcond.getConditionRate().getUnitName());
        }
        if (prcond.getPricingUnit() != null) {
          conditions.setValue("COND_UNIT_VALUE",
                              prcond.getPricingUnit().getValue());
          conditions.setValue("COND_UNIT",
                              prcond.getPricingUnit().getUnitName());
        }
        // COND_VALUE and the numerator, denominator and exponent of the fraction are written for
        // every exported row.
        conditions.setValue("COND_VALUE",
                            prcond.getConditionValue().getValue());
        conditions.setValue("NUMERATOR",
                            prcond.getFraction().getNumerator());
        conditions.setValue("DENOMINATOR",
                            prcond.getFraction().getDenominator());
        conditions.setValue("EXPONENT",
                            prcond.getFraction().getExponent());
        // Flags go through the class's setValue(table, name, boolean) helper instead of
        // JCoTable.setValue.
        setValue(conditions, "MANUALLY_CHANGED",
                                    prcond.isManuallyChanged());
        setValue(conditions, "STATISTICAL",
                                    prcond.isStatistical());
        conditions.setValue("CALC_TYPE",
                            prcond.getCalculationType());
        // PRICING_DATE receives the timestamp's toString text, not one of the date formatters used
        // elsewhere.
        if (prcond.getConditionFindingTimestamp() != null){
          conditions.setValue("PRICING_DATE",
                              prcond.getConditionFindingTimestamp().toString());        	
        }
        if (prcond.getConditionBase() != null){
          conditions.setValue("COND_BASE",
                              prcond.getConditionBase().getValue());        	
        }
        // The exchange rate is exported as its resulting rate rendered as a string with five
        // decimals.
        if (prcond.getExchangeRate() != null){
          conditions.setValue("EXCH_RATE",
                              prcond.getExchangeRate().getResultingRate5DecimalsAsString());
        }
        conditions.setValue("COND_CATEGORY",
                            prcond.getConditionCategory());
        conditions.setValue("SCALE_TYPE",
                            prcond.getScaleType());
        setValue(conditions, "ACCRUAL_FLAG",prcond.isAccrual());

        setValue(conditions, "INVOICE_LIST",prcond.isInvoiceList());
        conditions.setValue("COND_ORIGIN",prcond.getOrigin());
        setValue(conditions, "GROUP_CONDITION",
                                    prcond.isGroupCondition());
        setValue(conditions, "COND_UPDATE",
                                    prcond.isConditionUpdate());
        if (prcond.getAccess() != null){
        conditions.setValue("ACCESS_COUNTER",
                            prcond.getAccess().getCounter());
        }
        conditions.setValue("COND_RECORD_ID",
                            prcond.getConditionRecordId());

        conditions.setValue("ACCOUNT_KEY_1",
                            prcond.getAccountKey1());
        conditions.setValue("ACCOUNT_KEY_2",
                            prcond.getAccountKey2());
        conditions.setValue("ROUNDING_DIFF", prcond.getRoundingDifference());
        conditions.setValue("COND_CONTROL",prcond.getConditionControl());
        conditions.setValue("COND_INACTIVE",prcond.getInactive());
        conditions.setValue("COND_CLASS", prcond.getConditionClass());
        conditions.setValue("HEADER_COUNTER",prcond.getHeaderCounter());
        conditions.setValue("VARCOND_FACTOR", prcond.getVariantConditionFactor());
        conditions.setValue("SCALE_BASE_TYPE", prcond.getScaleBaseIndicator());
        // The scale unit name goes to exactly one of two fields, depending on the scale base
        // indicator. With indicator "B" and scale unit name X, the row gets SCALE_UNIT "" and
        // SCALE_CURRENCY X; with any other indicator it gets SCALE_UNIT X and SCALE_CURRENCY "".
        if (prcond.getConditionScale() != null) {
          conditions.setValue("SCALE_BASE_VALUE", prcond.getConditionScale().getValue());
          if (prcond.getScaleBaseIndicator().equals("B")) {
            conditions.setValue("SCALE_UNIT", "");
            conditions.setValue("SCALE_CURRENCY", prcond.getConditionScale().getUnitName());
          } else {
            conditions.setValue("SCALE_UNIT", prcond.getConditionScale().getUnitName());
            conditions.setValue("SCALE_CURRENCY", "");
          }
        }
        setValue(conditions, "INTER_COMPANY", prcond.isInterCompanyBilling());
        setValue(conditions, "VARCOND_FLAG", prcond.isVariantCondition());
        conditions.setValue("VARCOND_KEY", prcond.getVariantConditionKey());
        conditions.setValue("VARCOND_DESCR", prcond.getVariantConditionDescription());
        conditions.setValue("SALES_TAX_CODE", prcond.getTaxCode());
        conditions.setValue("WITHHOLDING_TAX_CODE", prcond.getWithholdingTaxCode());
        conditions.setValue("STRUCTURE_CONDITION", prcond.getStructureConditionFlag());
        conditions.setValue("PERIOD_FACTOR", prcond.getFactor());
        conditions.setValue("COND_TABLE_NAME", prcond.getConditionTableName());
        conditions.setValue("MANUAL_ENTRY_FLAG", prcond.getManualEntryFlag());
        setValue(conditions, "CHANGE_OF_RATE", prcond.getChangeOfRateAllowed());
        setValue(conditions, "CHANGE_OF_UNIT", prcond.getChangeOfUnitAllowed());
        setValue(conditions, "CHANGE_OF_VALUE", prcond.getChangeOfValueAllowed());
        setValue(conditions, "CHANGE_OF_CALC_TYPE", prcond.getChangeOfCalculationTypeAllowed());
        setValue(conditions, "CHANGE_OF_CONV_FACTORS", prcond.getChangeOfConversionFactorAllowed());
        setValue(conditions, "DELETION_ALLOWED", prcond.isDeletionAllowed());
        // The alternative currency unit, base and value are each optional and are written
        // independently when present.
        if (prcond.getAlternativeCurrencyUnit() != null){
          conditions.setValue("ALT_COND_CURRENCY",prcond.getAlternativeCurrencyUnit().getUnitName());
        }
        if (prcond.getAlternativeConditionBase() != null){
        conditions.setValue("ALT_COND_BASE",prcond.getAlternativeConditionBase().getValue());        	
        }
        if (prcond.getAlternativeConditionValue() != null){
        conditions.setValue("ALT_COND_VALUE",prcond.getAlternativeConditionValue().getValue());
        }
        

      }
    }
  }

} /* GetPricingConditions */
