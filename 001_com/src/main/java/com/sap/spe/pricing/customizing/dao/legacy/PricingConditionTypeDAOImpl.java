/*
 * Reads one pricing condition type from table T685A and maps its 29 requested columns onto a
 * PricingConditionTypeTO. getPricingConditionType filters by the current client, the application
 * and the condition type name, reads only the first result row, and converts each column with a
 * reader fitting the target field: single characters, strings, boolChar flags or decimals turned
 * into int. It returns null both when no row matches and when the row's condition class is 'C'.
 */
package com.sap.spe.pricing.customizing.dao.legacy;

import com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO;
import com.sap.spe.pricing.customizing.to.PricingConditionTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.List;

public class PricingConditionTypeDAOImpl implements PricingConditionTypeDAO {

  /**
   * @see com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO#getLimits(java.lang.String, java.lang.String, java.lang.String)
   */
  public List getLimits(String application, String usage, String conditionTypeName) {
    return null;
  }  

  /**
   * Column names of T685A used to build the select list; INDICATOR_CONDITION_UPDATE and
   * CONDITION_UPDATE both name column KOUPD, and only CONDITION_UPDATE is put in the query.
   */
  private static class DbPricingConditionType {
    static final String TABLE_ID = "T685A";

    static final String CLIENT = "MANDT";
    static final String APPLICATION = "KAPPL";
    static final String CONDITION_TYPE = "KSCHL";
    static final String CALCULATION_TYPE = "KRECH";
    static final String INDICATOR_SCALE_BASIS = "KZBZG";
    static final String CONDITION_CATEGORY = "KNTYP";
    static final String MANUAL_ENTRIES = "KMANU";
    static final String GROUP_CONDITION_KEY_FORMULA_NUMBER = "GRLNR";
    static final String INDICATOR_SCALE_UNIT = "GRMEN";
    static final String INDICATOR_CURRENCY_CONVERSION = "GANZZ";
    static final String INDICATOR_GROUP_CONDITION = "KGRPE";
    static final String INDICATOR_INVOICE_LIST = "KRELI";
    static final String INDICATOR_STRUCTURE_CONDITION = "KDUPL";
    static final String INDICATOR_ACCRUALS = "KRUEK";
    static final String INDICATOR_CONDITION_UPDATE = "KOUPD";
    static final String SCALE_BASE_FORMULA_NUMBER = "KOFRS";
    static final String CONDITION_CLASS = "KOAID";
    static final String INDICATOR_HEADER_CONDITION = "KKOPF";
    static final String INDICATOR_ITEM_CONDITION = "KPOSI";
    static final String CONDITION_AMOUNT_SIGN = "KNEGA";
    static final String ROUNDING_RULE = "TXPRF";
    static final String SCALE_RATES_CHECKING_RULE = "KSTPR";
    static final String INDICATOR_CHANGE_OF_RATE = "KAEND_BTR";
    static final String INDICATOR_CHANGE_OF_VALUE = "KAEND_WRT";
    static final String INDICATOR_CHANGE_OF_CONVERSION_FACTOR = "KAEND_UFK";
    static final String INDICATOR_CHANGE_OF_CALCULATION_TYPE = "KAEND_RCH";
    static final String INDICATOR_CHANGE_OF_DELETION = "KAEND_LOE";
    static final String PRICING_DATE = "KPRDT";
    static final String SCALE_TYPE = "STFKZ";
    static final String INDICATOR_ROUNDING_DIFFERENCE_CALCULATION = "RDIFA";
    static final String INDICATOR_CONDITION_INTER_COMPANY_BILLING = "KFKIV";
    static final String INDICATOR_CONDITION_CONFIGURATION = "KVARC";
    static final String QUANTITY_CONVERSION = "KMENG";
    static final String CONDITION_UPDATE = "KOUPD";
  }

  /**
   * @see com.sap.spe.pricing.customizing.dao.PricingConditionTypeDAO#getPricingConditionType(
   * java.lang.String,
   * java.lang.String,
   * java.lang.String)
   */
  public PricingConditionTypeTO getPricingConditionType(
    String application,
    String usage,
    String name) {
    PricingConditionTypeTO returnValue = null;

    // Each name's position in this array is the index used when the row is read below, from
    // CALCULATION_TYPE at 0 to CONDITION_UPDATE at 28; inserting a column after MANUAL_ENTRIES
    // would make index 4 read the new column instead of the group condition key formula number, so
    // the reads must be shifted with it.
    String[] columns = new String[] { DbPricingConditionType.CALCULATION_TYPE,
                                      DbPricingConditionType.INDICATOR_SCALE_BASIS,
                                      DbPricingConditionType.CONDITION_CATEGORY,
                                      DbPricingConditionType.MANUAL_ENTRIES,
                                      DbPricingConditionType.GROUP_CONDITION_KEY_FORMULA_NUMBER,
                                      DbPricingConditionType.INDICATOR_SCALE_UNIT,
                                      DbPricingConditionType.INDICATOR_CURRENCY_CONVERSION,
                                      DbPricingConditionType.INDICATOR_GROUP_CONDITION,
                                      DbPricingConditionType.INDICATOR_INVOICE_LIST,
                                      DbPricingConditionType.INDICATOR_STRUCTURE_CONDITION,
                                      DbPricingConditionType.INDICATOR_ACCRUALS,
                                      DbPricingConditionType.SCALE_BASE_FORMULA_NUMBER,
                                      DbPricingConditionType.CONDITION_CLASS,
                                      DbPricingConditionType.INDICATOR_HEADER_CONDITION,
                                      DbPricingConditionType.INDICATOR_ITEM_CONDITION,
                                      DbPricingConditionType.CONDITION_AMOUNT_SIGN,
                                      DbPricingConditionType.ROUNDING_RULE,
                                      DbPricingConditionType.INDICATOR_CHANGE_OF_RATE,
                                      DbPricingConditionType.INDICATOR_CHANGE_OF_VALUE,
                                      DbPricingConditionType.INDICATOR_CHANGE_OF_CONVERSION_FACTOR,
                                      DbPricingConditionType.INDICATOR_CHANGE_OF_CALCULATION_TYPE,
                                      DbPricingConditionType.INDICATOR_CHANGE_OF_DELETION,
                                      DbPricingConditionType.PRICING_DATE,
                                      DbPricingConditionType.SCALE_TYPE,
                                      DbPricingConditionType.INDICATOR_ROUNDING_DIFFERENCE_CALCULATION,
                                      DbPricingConditionType.INDICATOR_CONDITION_INTER_COMPANY_BILLING,
                                      DbPricingConditionType.INDICATOR_CONDITION_CONFIGURATION,
                                      DbPricingConditionType.QUANTITY_CONVERSION,
                                      DbPricingConditionType.CONDITION_UPDATE};

    // Client of the current user from the runtime; it is part of the key, so the same condition
    // type name can give different settings per client.
    String client = RuntimeInformation.getInstance().getUserInfo().getClient();

    // The usage argument is not part of the filter; rows are found by client, application and name
    // alone, and usage is only copied onto the result.
    sys_query_pair[] where = 
      { new sys_query_pair(DbPricingConditionType.CLIENT, client),
        new sys_query_pair(DbPricingConditionType.APPLICATION, application),
        new sys_query_pair(DbPricingConditionType.CONDITION_TYPE, name) };

    res results = 
      db.getDb().db_read_table(
                        true,
                        DbPricingConditionType.TABLE_ID, 
                        where,
                        columns);    

    // No loop advances the cursor, so only the current row is mapped; any further matching rows
    // are ignored.
    if (res.db_empty_results_p(results) == false) {

      returnValue = new PricingConditionTypeTO();

      // Application, usage and name on the result are the arguments, not values read from the row.
      returnValue.application = application;
      returnValue.usage = usage;
      returnValue.name = name;

      returnValue.calculationType = results.db_get_row_element_char(0);
      // Indexes 1 and 5 are read as strings, while the other non-flag character columns use the
      // single-character reader.
      returnValue.scaleBaseType = results.db_get_row_element_string(1);
      returnValue.conditionCategory = results.db_get_row_element_char(2);
      returnValue.manualEntryFlag = results.db_get_row_element_char(3);
      // Both formula numbers, at indexes 4 and 11, use the decimal reader with a second argument
      // of 0 and are converted to int with intValue.
      returnValue.groupConditionKeyFormulaNumber = results.db_get_row_element_decimal(4, 0).intValue();
      returnValue.scaleBaseUnit = results.db_get_row_element_string(5);
      // The boolChar reader is used for the indicator columns at indexes 6, 7, 8, 10, 13, 14, 17
      // to 21, 24 to 26 and 28; the remaining one-character columns keep their raw character.
      returnValue.currencyConversion = results.db_get_row_element_boolChar(6);
      returnValue.groupCondition = results.db_get_row_element_boolChar(7);
      returnValue.invoiceList = results.db_get_row_element_boolChar(8);
      returnValue.structureCondition = results.db_get_row_element_char(9);
      returnValue.accrual = results.db_get_row_element_boolChar(10);
      returnValue.scaleBaseFormulaNumber = results.db_get_row_element_decimal(11, 0).intValue();
      // Index 12 is the condition class that the check below compares with 'C'.
      returnValue.conditionClass = results.db_get_row_element_char(12);
      returnValue.headerCondition = results.db_get_row_element_boolChar(13);
      returnValue.itemCondition = results.db_get_row_element_boolChar(14);
      returnValue.plusMinus = results.db_get_row_element_char(15);
      returnValue.roundingRule = results.db_get_row_element_char(16);
      returnValue.changeOfRateAllowed = results.db_get_row_element_boolChar(17);
      returnValue.changeOfValueAllowed = results.db_get_row_element_boolChar(18);
      returnValue.changeOfConversionFactorAllowed = results.db_get_row_element_boolChar(19);
      returnValue.changeOfCalculationTypeAllowed = results.db_get_row_element_boolChar(20);
      returnValue.deletionAllowed = results.db_get_row_element_boolChar(21);
      returnValue.pricingDateFlag = results.db_get_row_element_char(22);
      returnValue.scaleType = results.db_get_row_element_char(23);
      returnValue.roundingDifferenceCalculationRequired = results.db_get_row_element_boolChar(24);
      returnValue.interCompanyBilling = results.db_get_row_element_boolChar(25);
      returnValue.variantCondition = results.db_get_row_element_boolChar(26);
      returnValue.quantityConversion = results.db_get_row_element_char(27);
      returnValue.conditionUpdate = results.db_get_row_element_boolChar(28);
  
      // don't return the entry if it's for a class C condition type
      if (returnValue.conditionClass == 'C') {
        returnValue = null;
      }

      // Runs after the class check, so the result set is finished whether the entry is kept or
      // discarded.
      results.db_finish();
    }

    return returnValue;
  }

}
