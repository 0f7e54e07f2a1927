/*
 * Answers a document-info request. It reads a document id and an optional list of item ids from
 * the import parameters and looks the document up in the session. It then writes the document
 * header into the ES_DOCUMENT structure and one row per selected item into ET_ITEM.
 * handleDocRequest drives the whole flow, setItemInfo fills one ET_ITEM row, and the fill helpers
 * write the nested tables (attributes, timestamps, variant conditions, data sources, holidays)
 * that belong to the current row. Each table helper clears its table, appends as many rows as its
 * input array holds, and selects each row with setRow before writing to it. An unknown document or
 * item is reported as a protocol line rather than raised as an exception.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.sys.TimePeriod;
import com.sap.spe.condmgnt.finding.IAttributeBinding;
import com.sap.spe.condmgnt.finding.IConditionAccessTimestamp;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IExternalDataSource;
import com.sap.spe.pricing.transactiondata.IVariantCondition;
import com.sap.sxe.sys.SAPDate;

import java.util.ArrayList;
import java.util.List;

public class GetDocumentInfo extends DocHandlerAdapter implements PRICING_CONDITION {

    /**
     * RFC parameter names passed to the inherited import and export accessors; they must match the
     * function interface exactly.
     */
    private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
    private static final String IT_ITEM_ID = "IT_ITEM_ID";
    private static final String ES_DOCUMENT = "ES_DOCUMENT";
    private static final String ET_ITEM = "ET_ITEM";

    @Override
	public void handleDocRequest() {
        String documentId = getImportString(IV_DOCUMENT_ID);
        JCoTable items = getImportTable(IT_ITEM_ID);

        // For an unknown id, a protocol message carrying that id is appended and the method
        // returns before any export is written, so ES_DOCUMENT and ET_ITEM are left unwritten.
        IDocument spcDocument = session.getDocument(documentId);
        if (spcDocument == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                               new Object[] { documentId });
            return;
        }

        // set export structure ES_DOCUMENT
        JCoStructure documentInfo = getExportStructure(ES_DOCUMENT);
        // Header fields are written one by one by name; the pricing procedure and the expiring
        // check date are written only when present, so an absent value leaves its field untouched.
        documentInfo.setValue("DOCUMENT_ID", spcDocument.getId());
        documentInfo.setValue("APPLICATION", spcDocument.getApplication());
        documentInfo.setValue("USAG", spcDocument.getUsage());
        documentInfo.setValue("DOCUMENT_CURRENCY_UNIT", spcDocument.getDocumentCurrency()
                                                               .getUnitName());
        documentInfo.setValue("DOCUMENT_ID_EXT", spcDocument.getExternalId());
        if (spcDocument.getPricingProcedure() != null) {
            documentInfo.setValue("PROCEDUR", spcDocument.getPricingProcedure()
                                                        .getName());
        }
        documentInfo.setValue("AUTHORITY_DISPLAY",
                              spcDocument.getAuthorityForDisplay());
        documentInfo.setValue("AUTHORITY_EDIT", spcDocument.getAuthorityForEdit());
        documentInfo.setValue("LOCAL_CURRENCY_UNIT", spcDocument.getLocalCurrency()
                                                               .getUnitName());
        documentInfo.setValue("BUSINESS_OBJECT_TYPE",
                              spcDocument.getBusinessObjectType());
        if (spcDocument.getExpiringCheckDate() != null) {
            documentInfo.setValue("EXPIRING_CHECK_DATE",
                                  spcDocument.getExpiringCheckDate()
                                             .formatYYYYMMDD());
        }
        documentInfo.setValue("EDIT_MODE", spcDocument.getEditMode());
        // Boolean document settings pass through the inherited convertBoolean2String before
        // export, so the structure receives text flags, not Java booleans.
        documentInfo.setValue("PARTIAL_PROCESSING",
                              convertBoolean2String(spcDocument.isPartialProcessing()));
        documentInfo.setValue("KEEP_ZERO_PRICES",
                              convertBoolean2String(spcDocument.isKeepingZeroPricesActive()));
        documentInfo.setValue("GROUP_CONDITION_PROCESSING",
                              convertBoolean2String(spcDocument.getAlwaysPerformGroupConditionProcessing()));
        documentInfo.setValue("PERFORM_TRACE",
                              convertBoolean2String(spcDocument.isPerformingTrace()));
        // The header's nested ATTRIBUTES table is filled from the document's attribute
        // environment; fillAttributeBinding leaves it untouched when that environment is null.
        fillAttributeBinding(documentInfo.getTable("ATTRIBUTES"), spcDocument.getAttributeEnvironment());

        // set export table ET_ITEM
        IItem[] spcItems;
        // An empty IT_ITEM_ID table selects every item of the document; otherwise only the listed
        // ids are exported, in request order. Ids that don't resolve produce a protocol line and
        // are dropped, so a request for A, X, B with X unknown yields the two rows A and B plus
        // one message for X, and an id listed twice yields two rows.
        if (items.getNumRows() == 0) {
            spcItems = spcDocument.getItems();
        } else {
            List itemList = new ArrayList();
            for (int i = 0; i < items.getNumRows(); i++) {
                items.setRow(i);
                // The item id is read from column 0 of the current request row.
                String itemID = items.getString(0);
                IItem item = spcDocument.getItem(itemID);
                if (item == null) {
                    appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                                       new String[] { itemID });
                } else {
                    itemList.add(item);
                }
            }
            // The raw list is copied into a typed array of the same size so both branches end with
            // an IItem array.
            spcItems = new IItem[itemList.size()];
            spcItems = (IItem[]) itemList.toArray(spcItems);
        }
        // ET_ITEM is cleared and then sized to the exact item count up front, so row i always
        // corresponds to spcItems[i]; each row is selected before setItemInfo writes to it.
        JCoTable itemInfo = getExportTable(ET_ITEM);
        itemInfo.clear();
        itemInfo.appendRows(spcItems.length);
        for (int i = 0; i < spcItems.length; i++) {
            itemInfo.setRow(i);
            setItemInfo(itemInfo, spcDocument, spcItems[i]);
        }

    } /* handleDocRequest() */

    /**
     * Writes one ET_ITEM row, so the caller must first select the target row with setRow; every
     * setValue and getTable call here acts on the current row. Optional values are written only
     * when non-null, which leaves the matching fields unset for that row.
     */
    private void setItemInfo(JCoTable itemInfo, IDocument spcDocument, IItem item) {
        itemInfo.setValue("ITEM_ID", item.getId());
        itemInfo.setValue("ITEM_ID_EXT", item.getExternalId());
        if (item.getHighLevelItem() != null) {
            itemInfo.setValue("HIGH_LEVEL_ITEM_ID", item.getHighLevelItem()
                                                       .getId());
        }
        itemInfo.setValue("EXCH_RATE_TYPE", item.getExchangeRateType());
        if (item.getExchangeRateDate() != null) {
            itemInfo.setValue("EXCH_RATE_DATE",
                              item.getExchangeRateDate().formatYYYYMMDD());
        }
        if (item.getExchangeRate() != null) {
            itemInfo.setValue("EXCH_RATE",
                              item.getExchangeRate()
                                  .getExternalRepresentation());
        }
        // Multiplicity is exported as a plain int through intValue.
        itemInfo.setValue("MULTIPLICITY", item.getMultiplicity().intValue());
        itemInfo.setValue("FIX_GROUP", item.getFixationGroupName());

        // Quantity value and unit are written as a pair, and only when the item has a product
        // quantity.
        if (item.getProductQuantity() != null) {
            itemInfo.setValue("ITEM_QUANTITY",
                              item.getProductQuantity().getValueAsString());
            itemInfo.setValue("ITEM_QUANTITY_UNIT",
                              item.getProductQuantity().getUnitName());
        }
        itemInfo.setValue("PRICING_RELEVANT",
                          convertBoolean2String(item.isRelevantForPricing()));
        itemInfo.setValue("RETURN_FLAG", convertBoolean2String(item.isReturn()));
        itemInfo.setValue("STATISTICAL",
                          convertBoolean2String(item.isStatistical()));
        itemInfo.setValue("UNCHANGEABLE",
                          convertBoolean2String(item.isUnchangeable()));
        // Condition-base period fields carry the suffix _B and scale-base period fields the suffix
        // _S. Each block runs only when its period exists; within it the begin and end dates are
        // individually optional, while the day, week, month and year counts are always written.
        TimePeriod baseTimePeriod = item.getConditionBaseTimePeriod();
        if (baseTimePeriod != null) {
            itemInfo.setValue("DAYS_PER_MONTH",
                              baseTimePeriod.getDaysPerMonth());
            itemInfo.setValue("DAYS_PER_YEAR",
                              baseTimePeriod.getDaysPerYear());
            fillHolidays(itemInfo.getTable("HOLIDAYS"), null);
            if (baseTimePeriod.getPeriodBegin() != null) {
                itemInfo.setValue("DATE_FROM_B",
                                  baseTimePeriod.getPeriodBegin()
                                                .formatYYYYMMDD());
            }
            if (baseTimePeriod.getPeriodEnd() != null) {
                itemInfo.setValue("DATE_TO_B",
                                  baseTimePeriod.getPeriodEnd()
                                                .formatYYYYMMDD());
            }
            itemInfo.setValue("DAYS_B",
                              baseTimePeriod.getNumberOfDays());
            itemInfo.setValue("WEEKS_B",
                              baseTimePeriod.getNumberOfWeeks());
            itemInfo.setValue("MONTHS_B",
                              baseTimePeriod.getNumberOfMonths());
            itemInfo.setValue("YEARS_B",
                              baseTimePeriod.getNumberOfYears());
        }
        TimePeriod scaleTimePeriod = item.getScaleBaseTimePeriod();
        if (scaleTimePeriod != null) {
            if (scaleTimePeriod.getPeriodBegin() != null) {
                itemInfo.setValue("DATE_FROM_S",
                                  scaleTimePeriod.getPeriodBegin()
                                                 .formatYYYYMMDD());
            }
            if (scaleTimePeriod.getPeriodEnd() != null) {
                itemInfo.setValue("DATE_TO_S",
                                  scaleTimePeriod.getPeriodEnd()
                                                 .formatYYYYMMDD());
            }
            itemInfo.setValue("DAYS_S",
                              scaleTimePeriod.getNumberOfDays());
            itemInfo.setValue("WEEKS_S",
                              scaleTimePeriod.getNumberOfWeeks());
            itemInfo.setValue("MONTHS_S",
                              scaleTimePeriod.getNumberOfMonths());
            itemInfo.setValue("YEARS_S",
                              scaleTimePeriod.getNumberOfYears());
        }
        // Unlike the period dates, the scale base timestamp is exported in the date-only format.
        if (item.getScaleBaseTimestamp() != null) {
            itemInfo.setValue("TIMESTAMP_S",
                              item.getScaleBaseTimestamp()
                                  .formatYYYYMMDD());
        }
        // Only the gross weight supplies WEIGHT_UNIT. The net weight exports just its value, so
        // when only a net weight exists, WEIGHT_UNIT stays unset.
        if (item.getGrossWeight() != null) {
            itemInfo.setValue("GROSS_WEIGHT",
                              item.getGrossWeight().getValueAsString());
            itemInfo.setValue("WEIGHT_UNIT",
                              item.getGrossWeight().getUnitName());
        }
        if (item.getNetWeight() != null) {
            itemInfo.setValue("NET_WEIGHT",
                              item.getNetWeight().getValueAsString());
        }
        if (item.getVolume() != null) {
            itemInfo.setValue("VOLUM", item.getVolume().getValueAsString());
            itemInfo.setValue("VOLUME_UNIT", item.getVolume().getUnitName());
        }
        if (item.getPoints() != null) {
            itemInfo.setValue("POINTS", item.getPoints().getValueAsString());
            itemInfo.setValue("POINTS_UNIT", item.getPoints().getUnitName());
        }
        // The nested tables are fetched from the current row, so these calls must follow the
        // caller's setRow for this item.
        fillAttributeBinding(itemInfo.getTable("ATTRIBUTES"), item.getAttributeEnvironment());
        fillConditionAccessTimestamp(itemInfo.getTable("TIMESTAMPS"), item.getConditionAccessTimestampEnvironment());
        fillExternalDataSources(itemInfo.getTable("EXT_DATASOURCE"), item.getExternalDataSources());
        fillVariantConditions(itemInfo.getTable("VARIANT_CONDITION"), item.getVariantConditions());


    }

    /**
     * Writes one date per row into column 0. A null array returns without touching the table,
     * whereas an empty array clears it.
     */
    private void fillHolidays(JCoTable holidays, SAPDate[] holidates) {
        if (holidates == null) {
            return;
        }
        holidays.clear();
        holidays.appendRows(holidates.length);
        for (int i = 0; i < holidates.length; i++) {
            holidays.setRow(i);
            holidays.setValue(0, holidates[i].formatYYYYMMDD());
        }
    }

    /**
     * Writes one row per variant condition with its KEY, FACTOR and DESCRIPTION. A null array
     * leaves the table as it was, and an empty array clears it.
     */
    private void fillVariantConditions(JCoTable variants, IVariantCondition[] variantConditions) {
        if (variantConditions == null) {
            return;
        }
        variants.clear();
        variants.appendRows(variantConditions.length);
        for (int i = 0; i < variantConditions.length; i++) {
            variants.setRow(i);
            variants.setValue("KEY", variantConditions[i].getName());
            variants.setValue("FACTOR", variantConditions[i].getFactor());
            variants.setValue("DESCRIPTION", variantConditions[i].getDescription());
        }
    }

    /**
     * Only reserves one empty row per external data source; no fields are filled.
     */
    private void fillExternalDataSources(JCoTable dataSources, IExternalDataSource[] externalDataSources) {
        if (externalDataSources == null) {
            return;
        }
        dataSources.clear();
        dataSources.appendRows(externalDataSources.length);
        for (int i = 0; i < externalDataSources.length; i++) {
            dataSources.setRow(i);
        }
    }

    /**
     * Fills two levels: each ATTRIBUTES row gets a FIELDNAME and its own nested VALUES table with
     * one value per row in column 0. For example, a binding with two values yields one ATTRIBUTES
     * row whose VALUES table has two rows. getTable("VALUES") runs after setRow(i), so each nested
     * table belongs to row i.
     */
    private void fillAttributeBinding(JCoTable attributes,
                                      IAttributeBinding[] attributeBinding) {
        if (attributeBinding == null) {
            return;
        }
        attributes.clear();
        attributes.appendRows(attributeBinding.length);
        for (int i = 0; i < attributeBinding.length; i++) {
            attributes.setRow(i);
            attributes.setValue("FIELDNAME", attributeBinding[i].getName());
            JCoTable values = attributes.getTable("VALUES");
            String[] val = attributeBinding[i].getValues();
            values.clear();
            values.appendRows(val.length);
            for (int j = 0; j < val.length; j++) {
                values.setRow(j);
                values.setValue(0, val[j]);
            }
        }
    }

    /**
     * Writes one row per timestamp, pairing FIELDNAME with the value formatted by
     * formatyyyyMMddHHmmss, which includes the time of day, unlike the date-only fields elsewhere
     * in this class.
     */
    private void fillConditionAccessTimestamp(JCoTable timestamps,
                                               IConditionAccessTimestamp[] conditionAccessTimestamp) {
        if (conditionAccessTimestamp == null) {
            return;
        }
        timestamps.clear();
        timestamps.appendRows(conditionAccessTimestamp.length);
        for (int i = 0; i < conditionAccessTimestamp.length; i++) {
            timestamps.setRow(i);
            timestamps.setValue("FIELDNAME", conditionAccessTimestamp[i].getName());
            timestamps.setValue("TIMESTAMP", conditionAccessTimestamp[i].getValue().formatyyyyMMddHHmmss());
        }
    }

} /* GetDocumentInfo */
