/*
 * Looks up one pricing condition on an item of a session document by step number and counter, and
 * exports condition records for it. The export holds either just the record that condition found,
 * or every record the usage's master-data engine returns for the same condition type, access and
 * variable key values. Each record fills one row of ET_COND_RECORD with its validity, rate and
 * pricing unit and a nested USAGE_DATA table. A record with a scale also gets one SCALE_INFO row
 * and one COND_SCALE row per level. The lookups run in order (document, item, pricing item,
 * condition, record) and stop at the first that fails.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;
import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.condmgnt.masterdata.ITableAttributeBinding;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.CONDITION_RECORD;
import com.sap.spe.pricing.masterdata.IPricingConditionRecord;
import com.sap.spe.pricing.masterdata.IPricingScale;
import com.sap.spe.pricing.masterdata.IPricingScaleLevel;
import com.sap.spe.pricing.masterdata.IPricingScaleRate;
import com.sap.spe.pricing.transactiondata.IPricingCondition;
import com.sap.spe.pricing.transactiondata.IPricingItem;

/**
 * Handler for determining matching condition records.
 */
public class GetConditionRecords extends DocHandlerAdapter implements CONDITION_RECORD {
    private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
    private static final String IV_ITEM_ID = "IV_ITEM_ID";
    private static final String IV_STEP_NUMBER = "IV_STEP_NUMBER";
    private static final String IV_COND_COUNTER = "IV_COND_COUNTER";
    private static final String ET_COND_RECORD = "ET_COND_RECORD";

    /** 
     * Exports the condition records matching the given pricing condition.
     */
    public void handleDocRequest() {
        String documentId = getImportString(IV_DOCUMENT_ID);
        String itemId = getImportString(IV_ITEM_ID);
        int stepNumber = getImportInt(IV_STEP_NUMBER);
        int condCounter = getImportInt(IV_COND_COUNTER);
        // The import name is given as a literal; when the flag is set only the record the
        // condition already holds is exported and no master-data query is made.
        boolean onlyFoundRecords = getImportBoolean("IV_ONLY_FOUND_RECORD");

        // Document existing?
        IDocument spcDocument = session.getDocument(documentId);

        // Each failed lookup below appends one protocol line and returns before the export table
        // gets any rows.
        if (spcDocument == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                               new Object[] { documentId });

            return;
        }

        // Item existing?
        if (spcDocument.getItem(itemId) == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                               new Object[] { itemId });

            return;
        }

        IItem spcItem = spcDocument.getItem(itemId);

        // Is condition existing?
        IPricingItem prItem = spcItem.getPricingItem();

        // An item without pricing data cannot hold conditions, so it is reported with the
        // pricing-item message rather than the item message.
        if (prItem == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_PRICING_ITEM_NOT_EXISTING,
                               new String[] { itemId });

            return;
        }

        // The condition is looked up by the pair of step number and counter; the message carries
        // both values plus the item id.
        IPricingCondition prCond = prItem.findPricingCondition(stepNumber, condCounter);

        if (prCond == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_CONDITION_NOT_EXISTING_FOR_ITEM,
                               new String[] {
                                   String.valueOf(stepNumber), String.valueOf(condCounter),
                                   itemId
                               });

            return;
        }

        IPricingConditionRecord condRec = (IPricingConditionRecord) prCond.getConditionRecord();

        // A condition without a record returns with no protocol line and an empty export table.
        if (condRec == null) {
            return;
        }

        // Get condition records
        IConditionRecord[] condRecs = null;

        if (onlyFoundRecords) {
            condRecs = new IConditionRecord[] { condRec };
        } else {
            // The master-data engine is chosen by the document's usage, so records are read for
            // the same usage as the document.
            IConditionMasterDataEngine masterDataEngine = ConditionMasterDataEngineFactory.getFactory()
                                                                                          .getMasterDataEngine(spcDocument.getUsage());

            // assemble list of variable key values matching of the variable key
            // structure of the table the condition record was taken from
            IConditionTable conditionTable = condRec.getConditionTable();
            // Only the table's variable keys are bound, and for each one the record's own value
            // becomes a single-value binding. The query then asks for records with those key
            // values, using the condition type and the access that found the condition. Example: a
            // table keyed by two fields yields two bindings with one value each.
            ITableField[] variableKeys = conditionTable.getVariableKeys();
            ITableAttributeBinding[] attributeBindings = new ITableAttributeBinding[variableKeys.length];
            String value;

            for (int i = 0; i < variableKeys.length; i++) {
                value = condRec.getVariableKeyValue(variableKeys[i].getName());
                attributeBindings[i] = masterDataEngine.createTableAttributeBinding(variableKeys[i],
                                                                                    new String[] {
                                                                                        value
                                                                                    });
            }

            // now do condition record request
            condRecs = masterDataEngine.getConditionRecords(condRec.getConditionType(),
                                                            prCond.getAccess(), attributeBindings,
                                                            null, null);
        }

        IPricingConditionRecord prCondRec = null;
        int scaleInfoIndex = 0;
        JCoTable scaleInfo;
        JCoTable condScale;
        JCoTable condRecords = getExportTable(ET_COND_RECORD);
        IPricingScale scale;
        JCoTable usageTable;
        // All rows are appended first so setRow(conditionIndex) can address each record's row
        // directly.
        condRecords.appendRows(condRecs.length);

        for (int conditionIndex = 0; conditionIndex < condRecs.length;
                conditionIndex++) {
            // Get next condition record
            prCondRec = (IPricingConditionRecord) condRecs[conditionIndex];

            condRecords.setRow(conditionIndex);

            // Condition record
            condRecords.setValue("KNUMH", prCondRec.getId());
            // Validity bounds are exported as yyyyMMddHHmmss strings.
            condRecords.setValue("TIME_FROM", prCondRec.getValidityStart().formatyyyyMMddHHmmss());
            condRecords.setValue("TIME_TO", prCondRec.getValidityEnd().formatyyyyMMddHHmmss());

            // Condition rate
            condRecords.setValue("KRECH", String.valueOf(prCondRec.getCalculationType()));
            // The rate value is written as a string through bigDecimalToString, and the rate's
            // unit name goes to WAERS.
            condRecords.setValue("KBETR_PRT",
                                 J2SECompatibilityUtils.bigDecimalToString(prCondRec.getConditionRate()
                                                                                    .getValue()));
            condRecords.setValue("WAERS", prCondRec.getConditionRate().getUnitName());

            // Pricing unit
            IPhysicalValue pricingUnit = prCondRec.getPricingUnit();

            // Without a pricing unit the row still gets explicit values: ZERO for the quantity and
            // an empty unit.
            if (pricingUnit != null) {
                // ... update values of corresponding condition table
                condRecords.setValue("KPEIN", pricingUnit.getValue());
                condRecords.setValue("KMEIN", pricingUnit.getUnitName());
            } else {
                // clear values of corresponding condition table
                condRecords.setValue("KPEIN", ZERO);
                condRecords.setValue("KMEIN", "");
            }

            // Iterate over all usage fields
            IUsageField[] usageFields = prCondRec.getConditionTable().getUsageFields();
            // USAGE_DATA is a nested table of the current record row; it gets one row per usage
            // field of the record's condition table.
            usageTable = condRecords.getTable("USAGE_DATA");
            usageTable.appendRows(usageFields.length);

            String usageFieldName;
            String usageFieldValue;

            for (int i = 0; i < usageFields.length; i++) {
                // set the fieldname
                usageTable.setRow(i);
                usageFieldName = usageFields[i].getName();
                usageTable.setValue("ATTR_NAME", usageFieldName);

                usageFieldValue = prCondRec.getUsageFieldValue(usageFieldName);

                // A field without a value keeps only its name, leaving ATTR_VALUE at the table's
                // initial value.
                if (usageFieldValue != null) {
                    usageTable.setValue("ATTR_VALUE", usageFieldValue);
                }
            }

            // Iterate over the scale
            scale = (IPricingScale) prCondRec.getScale();

            if (scale != null) {
                // SCALE_INFO and COND_SCALE are nested tables of the current record row, so each
                // scaled record fills its own.
                scaleInfo = condRecords.getTable("SCALE_INFO");
                scaleInfoIndex++;

                // Assume only one row and one quantity unit
                String scaleBaseType = scale.getScaleBaseType();

                scaleInfo.appendRows(1);
                scaleInfo.setRow(0);
                // Scale type and scale unit are read at index 0 only.
                scaleInfo.setValue("STFKZ", String.valueOf(scale.getScaleType(0)));
                scaleInfo.setValue("KZBZG", scaleBaseType);
                scaleInfo.setValue("STEIN", scale.getScaleUnit(0).getUnitName());

                IScaleLevel[] scaleLevels = scale.getScaleLevels();
                int numberOfScaleLevels;
                numberOfScaleLevels = scaleLevels.length;
                // A scale without levels leaves COND_SCALE empty.
                if (numberOfScaleLevels > 0) {
                    condScale = condRecords.getTable("COND_SCALE");
                    condScale.appendRows(numberOfScaleLevels);

                    for (int k = 0; k < numberOfScaleLevels; k++) {
                        // Each level is cast to a pricing scale level and also serves as the key
                        // for getScaleRate.
                        IPricingScaleLevel currentScaleLevel = (IPricingScaleLevel) scaleLevels[k];
                        condScale.setRow(k);

                        // Scale rate
                        IPricingScaleRate pricingScaleRate = scale.getScaleRate(currentScaleLevel);
                        // At level rows KRECH receives the scale rate's evaluation type, while the
                        // record row uses the record's calculation type.
                        condScale.setValue("KRECH", pricingScaleRate.getEvaluationType());

                        IDimensionalValue scaleDimensionalValue = pricingScaleRate.getConditionRate();

                        condScale.setValue("KBETR_PRT",
                                           J2SECompatibilityUtils.bigDecimalToString(scaleDimensionalValue.getValue()));
                        condScale.setValue("WAERS", scaleDimensionalValue.getUnitName());

                        // Pricing unit
                        IPhysicalValue scaleUnit = pricingScaleRate.getPricingUnit();

                        // Unlike the record row, a level without a pricing unit leaves KPEIN and
                        // KMEIN unset rather than zeroing them. KSTBS_PRT_1 then receives the
                        // level's amount, converted to a string through bigDecimalToString.
                        if (scaleUnit != null) {
                            // ... update values of corresponding condition table
                            condScale.setValue("KPEIN", scaleUnit.getValue());
                            condScale.setValue("KMEIN", scaleUnit.getUnitName());
                        }

                        // Scale amount
                        condScale.setValue("KSTBS_PRT_1",
                                           J2SECompatibilityUtils.bigDecimalToString(currentScaleLevel.getAmount().getValue()));
                    }
                }
            }
        }
    }
}
