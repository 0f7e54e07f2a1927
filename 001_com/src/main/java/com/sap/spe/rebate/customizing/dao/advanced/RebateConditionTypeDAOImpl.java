/*
 * Looks up one rebate condition type for the current client in the rebate customizing table and
 * copies its columns into a RebateConditionTypeTO. A nested holder resolves the table once through
 * RebateDatabase. getRebateConditionType builds an ordered column list and filters by client,
 * application and condition type name. It then copies each column, by its position in that list,
 * into the transfer object. It returns null when no row matches, and usage is not used as a
 * filter; it is only copied into the result.
 */
package com.sap.spe.rebate.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.advanced.PricingConditionTypeDAOImpl;
import com.sap.spe.rebate.customizing.dao.RebateConditionTypeDAO;
import com.sap.spe.rebate.customizing.to.RebateConditionTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

/**
 * Database implementation of {@link RebateConditionTypeDAO}.
 */

public class RebateConditionTypeDAOImpl extends PricingConditionTypeDAOImpl implements RebateConditionTypeDAO {
    /**
     * Logical keys of the rebate condition type table, which TABLE.getColumnName maps to physical
     * column names. The read below passes the same names as string literals rather than these
     * constants, so a renamed key must be changed in both places.
     */
    private static class DbRebateConditionType {
        static final String TABLE_ID = "rebateConditionType";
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
        static final String CALCULATION_BASE = "calculationBase";
        static final String SHIPPING_MATERIAL_TYPE = "shippingMaterialType";
        static final String INDICATOR_ROUNDING_DIFFERENCE_CALCULATION = "indicatorRoundingDifferenceCalculation";
        static final String INDICATOR_CONDITION_INTER_COMPANY_BILLING = "indicatorConditionInterCompanyBilling";
        static final String INDICATOR_CONDITION_CONFIGURATION = "indicatorConditionConfiguration";
        static final String QUANTITY_CONVERSION = "quantityConversion";
        static final String DATA_SOURCE = "dataSource";
        static final String PURPOSE = "purpose";
        static final String CONDITION_UPDATE = "indicatorConditionUpdate";
        static final String USE_HOLIDAYS = "useHolidays";
        static final String DETERMINE_SCALE_RELEVANCE = "determineScaleRelevance";
        /**
         * This is resolved when the nested class is first used, so the table lookup happens only
         * once. It needs RebateDatabase.DATABASE to hold a table registered as
         * rebateConditionType.
         */
        static final Table TABLE = RebateDatabase.DATABASE.getTable("rebateConditionType");
    }

    /**
     * Each call reads the database again, and nothing is cached here. Every hit builds a new
     * transfer object.
     */
    @Override
    public RebateConditionTypeTO getRebateConditionType(String aApplication,
                                                        String aUsage, String aName) {
        // Position in this array is the index that the getters below use. For example,
        // determineScaleRelevance is the 33rd entry, so it is read with index 32. Inserting,
        // removing or reordering a column shifts every later index and must be mirrored in the
        // mapping.
        String[] fields = {
                DbRebateConditionType.TABLE.getColumnName("calculationType"),
                DbRebateConditionType.TABLE.getColumnName("indicatorScaleBasis"),
                DbRebateConditionType.TABLE.getColumnName("conditionCategory"),
                DbRebateConditionType.TABLE.getColumnName("manualEntries"),
                DbRebateConditionType.TABLE.getColumnName("groupConditionKeyFormulaNumber"),
                DbRebateConditionType.TABLE.getColumnName("scaleUnit"),
                DbRebateConditionType.TABLE.getColumnName("indicatorCurrencyConversion"),
                DbRebateConditionType.TABLE.getColumnName("indicatorGroupCondition"),
                DbRebateConditionType.TABLE.getColumnName("indicatorInvoiceList"),
                DbRebateConditionType.TABLE.getColumnName("indicatorStructureCondition"),
                DbRebateConditionType.TABLE.getColumnName("indicatorAccruals"),
                DbRebateConditionType.TABLE.getColumnName("scaleBaseFromulaNumber"),
                DbRebateConditionType.TABLE.getColumnName("conditionClass"),
                DbRebateConditionType.TABLE.getColumnName("indicatorHeaderCondition"),
                DbRebateConditionType.TABLE.getColumnName("indicatorItemCondition"),
                DbRebateConditionType.TABLE.getColumnName("conditionAmountSign"),
                DbRebateConditionType.TABLE.getColumnName("roundingRule"),
                DbRebateConditionType.TABLE.getColumnName("indicatorChangeOfRate"),
                DbRebateConditionType.TABLE.getColumnName("indicatorChangeOfValue"),
                DbRebateConditionType.TABLE.getColumnName("indicatorChangeOfConversionFactor"),
                DbRebateConditionType.TABLE.getColumnName("indicatorChangeOfCalculationType"),
                DbRebateConditionType.TABLE.getColumnName("indicatorChangeOfDeletion"),
                DbRebateConditionType.TABLE.getColumnName("pricingDate"),
                DbRebateConditionType.TABLE.getColumnName("scaleType"),
                DbRebateConditionType.TABLE.getColumnName("indicatorRoundingDifferenceCalculation"),
                DbRebateConditionType.TABLE.getColumnName("indicatorConditionInterCompanyBilling"),
                DbRebateConditionType.TABLE.getColumnName("indicatorConditionConfiguration"),
                DbRebateConditionType.TABLE.getColumnName("quantityConversion"),
                DbRebateConditionType.TABLE.getColumnName("dataSource"),
                DbRebateConditionType.TABLE.getColumnName("purpose"),
                DbRebateConditionType.TABLE.getColumnName("indicatorConditionUpdate"),
                DbRebateConditionType.TABLE.getColumnName("useHolidays"),
                DbRebateConditionType.TABLE.getColumnName("determineScaleRelevance")
        };
        // The client comes from the runtime user, not from the arguments, so the same call can
        // return different rows in different user sessions.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        // All three pairs must match. aUsage is not among them, so two usages with the same
        // application and name resolve to the same row.
        sys_query_pair[] queryPairs = {
                new sys_query_pair(DbRebateConditionType.TABLE.getColumnName("client"), client),
                new sys_query_pair(DbRebateConditionType.TABLE.getColumnName("application"), aApplication),
                new sys_query_pair(DbRebateConditionType.TABLE.getColumnName("conditionType"), aName)
        };
        // Only the columns listed in fields are returned, in that order, which is what makes the
        // positional reads below line up.
        res results = db.getDb().db_read_table(DbRebateConditionType.TABLE.getTableName(), queryPairs, fields);
        // This stays null for an empty result, which the interface documents as condition type not
        // found.
        RebateConditionTypeTO conditionTypeTO = null;
        if (!res.db_empty_results_p(results)) {
            conditionTypeTO = new RebateConditionTypeTO();
            // The identity fields come from the arguments rather than from the row, so usage
            // reflects whatever the caller passed.
            conditionTypeTO.application = aApplication;
            conditionTypeTO.usage = aUsage;
            conditionTypeTO.name = aName;
            // Getters by type: the char getters keep the raw stored code (for example
            // structureCondition at index 9), while the boolChar getters turn a stored indicator
            // character into the transfer object's flag.
            conditionTypeTO.calculationType = results.db_get_row_element_char(0);
            conditionTypeTO.scaleBaseType = results.db_get_row_element_string(1);
            conditionTypeTO.conditionCategory = results.db_get_row_element_char(2);
            conditionTypeTO.manualEntryFlag = results.db_get_row_element_char(3);
            // The value is read as a decimal with scale 0 and then converted with intValue to fit
            // the formula-number field. The same applies to index 11.
            conditionTypeTO.groupConditionKeyFormulaNumber = results.db_get_row_element_decimal(4,0).intValue();
            conditionTypeTO.scaleBaseUnit = results.db_get_row_element_string(5);
            conditionTypeTO.currencyConversion = results.db_get_row_element_boolChar(6);
            conditionTypeTO.groupCondition = results.db_get_row_element_boolChar(7);
            conditionTypeTO.invoiceList = results.db_get_row_element_boolChar(8);
            conditionTypeTO.structureCondition = results.db_get_row_element_char(9);
            conditionTypeTO.accrual = results.db_get_row_element_boolChar(10);
            conditionTypeTO.scaleBaseFormulaNumber = results.db_get_row_element_decimal(11,0).intValue();
            conditionTypeTO.conditionClass = results.db_get_row_element_char(12);
            conditionTypeTO.headerCondition = results.db_get_row_element_boolChar(13);
            conditionTypeTO.itemCondition = results.db_get_row_element_boolChar(14);
            conditionTypeTO.plusMinus = results.db_get_row_element_char(15);
            conditionTypeTO.roundingRule = results.db_get_row_element_char(16);
            conditionTypeTO.changeOfRateAllowed = results.db_get_row_element_boolChar(17);
            conditionTypeTO.changeOfValueAllowed = results.db_get_row_element_boolChar(18);
            conditionTypeTO.changeOfConversionFactorAllowed = results.db_get_row_element_boolChar(19);
            conditionTypeTO.changeOfCalculationTypeAllowed = results.db_get_row_element_boolChar(20);
            conditionTypeTO.deletionAllowed = results.db_get_row_element_boolChar(21);
            conditionTypeTO.pricingDateFlag = results.db_get_row_element_char(22);
            conditionTypeTO.scaleType = results.db_get_row_element_char(23);
            conditionTypeTO.roundingDifferenceCalculationRequired = results.db_get_row_element_boolChar(24);
            conditionTypeTO.interCompanyBilling = results.db_get_row_element_boolChar(25);
            conditionTypeTO.variantCondition = results.db_get_row_element_boolChar(26);
            conditionTypeTO.quantityConversion = results.db_get_row_element_char(27);
            // The two free-text columns, dataSource and purpose, use the _nulls string getter,
            // while the string columns at indices 1 and 5 use the plain one.
            conditionTypeTO.dataSource = results.db_get_row_element_string_nulls(28);
            conditionTypeTO.purposeName = results.db_get_row_element_string_nulls(29);
            conditionTypeTO.conditionUpdate = results.db_get_row_element_boolChar(30);
            conditionTypeTO.useHolidays = results.db_get_row_element_boolChar(31);
            // The raw scale-relevance code is kept as a char.
            // RebateCustomizingConstants.DetermineScaleRelevance lists ' ' and 'A' for this
            // setting.
            conditionTypeTO.determineScaleRelevance = results.db_get_row_element_char(32);
            // The result is finished only after every column has been read, and only on the path
            // where a row was found.
            results.db_finish();
        }
        return conditionTypeTO;
    }
}
