/*
 * Reads pricing customizing for one condition type. One method maps a single table row into a
 * condition type transfer object; the other collects every price-limit row for that condition type
 * into a list. Both filter by the client of the current runtime user, the application and the
 * condition type name. Both read their projected columns by position, so each projection and its
 * sequence of getter calls must stay in step. The usage argument is stored on the condition type
 * object but takes no part in either query. Two nested holders map logical column ids to physical
 * column names through the pricing database table descriptors.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.to.PricingConditionLimitsTO;
import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.ArrayList;
import java.util.List;

public class PricingConditionTypeDAOImpl implements PricingConditionTypeDAO {
    /**
     * Returns null when no row matches; otherwise it fills one object from the current row of the
     * result and sets application, usage and name from the arguments, not from the database.
     */
    @Override
    public PricingConditionTypeTO getPricingConditionType(String application, String usage, String name) {
        // This holds 32 columns, and the n-th entry is read by the n-th getter below, starting at
        // position 0; for example, CONDITION_CLASS is the 13th entry and is read at position 12.
        // Inserting a column here without inserting its read at the same place shifts every later
        // field.
        String[] projection = new String[] {
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CALCULATION_TYPE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_SCALE_BASIS),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CONDITION_CATEGORY),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.MANUAL_ENTRIES),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.GROUP_CONDITION_KEY_FORMULA_NUMBER),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_SCALE_UNIT),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CURRENCY_CONVERSION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_GROUP_CONDITION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_INVOICE_LIST),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_STRUCTURE_CONDITION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_ACCRUALS),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.SCALE_BASE_FORMULA_NUMBER),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CONDITION_CLASS),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_HEADER_CONDITION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_ITEM_CONDITION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CONDITION_AMOUNT_SIGN),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.ROUNDING_RULE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CHANGE_OF_RATE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CHANGE_OF_VALUE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CHANGE_OF_CONVERSION_FACTOR),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CHANGE_OF_CALCULATION_TYPE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CHANGE_OF_DELETION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.PRICING_DATE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.SCALE_TYPE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_ROUNDING_DIFFERENCE_CALCULATION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CONDITION_INTER_COMPANY_BILLING),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.INDICATOR_CONDITION_CONFIGURATION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.QUANTITY_CONVERSION),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.DATA_SOURCE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.PURPOSE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CONDITION_UPDATE),
            DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.USE_HOLIDAYS),
        };

        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // Only client, application and condition type name filter the row; usage is not a key
        // here.
        sys_query_pair[] queryPair = new sys_query_pair[] {
            new sys_query_pair(DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CLIENT), client),
            new sys_query_pair(DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.APPLICATION), application),
            new sys_query_pair(DbPricingConditionType.TABLE.getColumnName(DbPricingConditionType.CONDITION_TYPE), name),
        }; 
        
        // No sort order is passed, since only one row is mapped.
        res resultSet = db.getDb().db_read_table(DbPricingConditionType.TABLE.getTableName(), queryPair, projection);
        PricingConditionTypeTO conditionTypeTO = null;
        // The code reads only the row the result starts on and never advances, so if several rows
        // match, only that one fills the object.
        if (!res.db_empty_results_p(resultSet)) {
            conditionTypeTO = new PricingConditionTypeTO();
            conditionTypeTO.application = application;
            conditionTypeTO.usage = usage;
            conditionTypeTO.name = name;
            
            // columns are read in the order of the projection
            int posInResultSet = 0;
            conditionTypeTO.calculationType = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.scaleBaseType = resultSet.db_get_row_element_string(posInResultSet++);
            conditionTypeTO.conditionCategory = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.manualEntryFlag = resultSet.db_get_row_element_char(posInResultSet++);
            // The formula numbers use the two-argument decimal getter and then intValue, which
            // drops any fractional part.
            conditionTypeTO.groupConditionKeyFormulaNumber = resultSet.db_get_row_element_decimal(posInResultSet++, 0).intValue();
            conditionTypeTO.scaleBaseUnit = resultSet.db_get_row_element_string(posInResultSet++);
            // Yes/no indicator columns go through the boolChar getter, while code-like columns
            // such as category, class and rounding rule keep the plain char getter.
            conditionTypeTO.currencyConversion = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.groupCondition = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.invoiceList = resultSet.db_get_row_element_boolChar(posInResultSet++);
            // The structure condition column is read as a plain char, unlike the indicator columns
            // next to it.
            conditionTypeTO.structureCondition = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.accrual = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.scaleBaseFormulaNumber = resultSet.db_get_row_element_decimal(posInResultSet++, 0).intValue();
            conditionTypeTO.conditionClass = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.headerCondition = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.itemCondition = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.plusMinus = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.roundingRule = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.changeOfRateAllowed = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.changeOfValueAllowed = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.changeOfConversionFactorAllowed = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.changeOfCalculationTypeAllowed = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.deletionAllowed = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.pricingDateFlag = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.scaleType = resultSet.db_get_row_element_char(posInResultSet++);
            conditionTypeTO.roundingDifferenceCalculationRequired = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.interCompanyBilling = resultSet.db_get_row_element_boolChar(posInResultSet++);
            // Position 26 is the INDICATOR_CONDITION_CONFIGURATION column, and it fills
            // variantCondition.
            conditionTypeTO.variantCondition = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.quantityConversion = resultSet.db_get_row_element_char(posInResultSet++);
            // The data source and purpose columns use the _nulls string getter, unlike the scale
            // basis and scale unit columns above, which use the plain string getter.
            conditionTypeTO.dataSource = resultSet.db_get_row_element_string_nulls(posInResultSet++);
            conditionTypeTO.purposeName = resultSet.db_get_row_element_string_nulls(posInResultSet++);
            // CONDITION_UPDATE maps to the id indicatorConditionUpdate.
            conditionTypeTO.conditionUpdate = resultSet.db_get_row_element_boolChar(posInResultSet++);
            conditionTypeTO.useHolidays = resultSet.db_get_row_element_boolChar(posInResultSet++);
            // The result set is finished right after the single row is mapped.
            resultSet.db_finish();
        }
        return conditionTypeTO;
    }

    /**
     * Returns a list with one limits object per matching row, in database order because no sorting
     * is requested. It returns an empty list, never null, when nothing matches.
     */
    @Override
    public List getLimits(String application, String usage, String conditionTypeName) {
        // These six columns are read at positions 0 to 5 for each row. Note how they map: the rate
        // unit fills conditionCurrency, the condition pricing unit fills pricingUnit and the
        // condition unit fills unifOfMeasurement.
        String[] projection = new String[] {
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.CALCULATION_TYPE),
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.RATE_UNIT),
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.LOWER_LIMIT),
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.UPPER_LIMIT),
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.CONDITION_PRICING_UNIT),
            ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.CONDITION_UNIT),
        };

        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // The filter matches the condition type read: client from the runtime user, then
        // application and condition type name; usage is not used.
        sys_query_pair[] queryPair = new sys_query_pair[] {
            new sys_query_pair(ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.CLIENT), client),
            new sys_query_pair(ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.APPLICATION), application),
            new sys_query_pair(ConditionTypePricingLimits.TABLE.getColumnName(ConditionTypePricingLimits.CONDITION_TYPE), conditionTypeName),
        }; 
        
        res resultSet = db.getDb().db_read_table(ConditionTypePricingLimits.TABLE.getTableName(), queryPair, projection);
        // The list is created before the emptiness check, so no match gives an empty list instead
        // of null.
        List limits = new ArrayList();
        if (!res.db_empty_results_p(resultSet)) {
            while (!resultSet.db_eof_p()) {
                PricingConditionLimitsTO limitsTO = new PricingConditionLimitsTO();
                limitsTO.application = application;
                limitsTO.conditionType = conditionTypeName;
                // The position is reset for every row, because each row's columns start again at
                // 0.
                int posInResultSet = 0;
                limitsTO.calculationType = resultSet.db_get_row_element_char(posInResultSet++);
                // The rate unit is read with the no_nulls string getter, while the condition unit
                // at position 5 uses the plain string getter.
                limitsTO.conditionCurrency = resultSet.db_get_row_element_string_no_nulls(posInResultSet++);
                // Lower limit, upper limit and pricing unit use the one-argument decimal getter
                // and are stored without any int conversion.
                limitsTO.lowerLimit = resultSet.db_get_row_element_decimal(posInResultSet++);
                limitsTO.upperLimit = resultSet.db_get_row_element_decimal(posInResultSet++);
                limitsTO.pricingUnit = resultSet.db_get_row_element_decimal(posInResultSet++);
                limitsTO.unifOfMeasurement = resultSet.db_get_row_element_string(posInResultSet++);
                limits.add(limitsTO);
                // Moving to the next row after adding is what ends the loop at end of data.
                resultSet.db_next_row_p();
            }
            // The result set is finished once every limits row has been collected.
            resultSet.db_finish();
        }
        return limits;
    }
    
    /**
     * Holds the logical column ids of the condition type table, used both as query keys and as
     * projection entries; CONDITION_UPDATE and INDICATOR_CONDITION_UPDATE hold the same id. TABLE
     * is resolved from the pricing database when the class is first used.
     */
    private static class DbPricingConditionType {
        static final String TABLE_ID = "pricingConditionType";
        static final String CLIENT = "client";
        static final String APPLICATION = "application";
        static final String CONDITION_TYPE = "conditionType";
        static final String CALCULATION_TYPE = "calculationType";
        static final String INDICATOR_SCALE_BASIS = "indicatorScaleBasis";
        static final String CONDITION_CATEGORY = "conditionCategory";
        static final String MANUAL_ENTRIES = "manualEntries";
        static final String GROUP_CONDITION_KEY_FORMULA_NUMBER = "groupConditionKeyFormulaNumber";
        static final String INDICATOR_SCALE_UNIT = "scaleUnit";
        static final String INDICATOR_CURRENCY_CONVERSION = "indicatorCurrencyConversion";
        static final String INDICATOR_GROUP_CONDITION = "indicatorGroupCondition";
        static final String INDICATOR_INVOICE_LIST = "indicatorInvoiceList";
        static final String INDICATOR_STRUCTURE_CONDITION = "indicatorStructureCondition";
        static final String INDICATOR_ACCRUALS = "indicatorAccruals";
        static final String INDICATOR_CONDITION_UPDATE = "indicatorConditionUpdate";
        static final String SCALE_BASE_FORMULA_NUMBER = "scaleBaseFromulaNumber";
        static final String CONDITION_CLASS = "conditionClass";
        static final String INDICATOR_HEADER_CONDITION = "indicatorHeaderCondition";
        static final String INDICATOR_ITEM_CONDITION = "indicatorItemCondition";
        static final String CONDITION_AMOUNT_SIGN = "conditionAmountSign";
        static final String ROUNDING_RULE = "roundingRule";
        static final String SCALE_RATES_CHECKING_RULE = "scaleRatesCheckingRule";
        static final String INDICATOR_CHANGE_OF_RATE = "indicatorChangeOfRate";
        static final String INDICATOR_CHANGE_OF_VALUE = "indicatorChangeOfValue";
        static final String INDICATOR_CHANGE_OF_CONVERSION_FACTOR = "indicatorChangeOfConversionFactor";
        static final String INDICATOR_CHANGE_OF_CALCULATION_TYPE = "indicatorChangeOfCalculationType";
        static final String INDICATOR_CHANGE_OF_DELETION = "indicatorChangeOfDeletion";
        static final String PRICING_DATE = "pricingDate";
        static final String SCALE_TYPE = "scaleType";
        static final String INDICATOR_ROUNDING_DIFFERENCE_CALCULATION = "indicatorRoundingDifferenceCalculation";
        static final String INDICATOR_CONDITION_INTER_COMPANY_BILLING = "indicatorConditionInterCompanyBilling";
        static final String INDICATOR_CONDITION_CONFIGURATION = "indicatorConditionConfiguration"; 
        static final String QUANTITY_CONVERSION = "quantityConversion";
        static final String DATA_SOURCE = "dataSource";
        static final String PURPOSE = "purpose";
        static final String CONDITION_UPDATE = "indicatorConditionUpdate";
        static final String USE_HOLIDAYS = "useHolidays";
        static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
    };

    /**
     * Holds the column ids of the limits table, where one condition type can have several rows,
     * each read into its own limits object; TABLE is resolved when the class is first used.
     */
    private static class ConditionTypePricingLimits {
        static final String TABLE_ID = "conditionTypePricingLimits";
        static final String CLIENT = "client";
        static final String APPLICATION = "application";
        static final String CONDITION_TYPE = "conditionType";
        static final String CALCULATION_TYPE = "calculationType";
        static final String RATE_UNIT = "rateUnit";
        static final String LOWER_LIMIT = "lowerLimit";
        static final String UPPER_LIMIT = "upperLimit";
        static final String CONDITION_PRICING_UNIT = "conditionPricingUnit"; 
        static final String CONDITION_UNIT = "conditionUnit";
        static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
    }
}
