/*
 * Reads the pricing type table and turns every row into a PricingTypeTO, one per row. No query
 * pairs are passed, so, unlike the procedure queries, no client restriction is added.
 * Single-character flag columns are mapped three ways: 'X' or 'x' to true, ' ' to false and '.' to
 * null, and any other value raises exc_inconsistent_database. copyManualCondition is a primitive
 * boolean, so its '.' becomes false, while the other two flags keep null.
 */
package com.sap.spe.pricing.customizing.dao.advanced;

import com.sap.spe.base.database.Table;
import com.sap.spe.pricing.customizing.dao.PricingDatabase;
import com.sap.spe.pricing.customizing.dao.PricingTypeDAO;
import com.sap.spe.pricing.customizing.to.PricingTypeTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;

import java.util.ArrayList;
import java.util.List;

public class PricingTypeDAOImpl implements PricingTypeDAO {

  /* **************
   * public methods
   ************** */

  @Override
  public List getPricingTypes() {

    /* ***************************
     * bulid arguments for query *
     *************************** */
    String[] columns =
      new String[] {
                    DbPricingType.TABLE.getColumnName(DbPricingType.PRICING_TYPE_NAME), 
                    DbPricingType.TABLE.getColumnName(DbPricingType.POSITIVE_LIST_CONDITION_CATEGORY),
                    DbPricingType.TABLE.getColumnName(DbPricingType.NEGATIVE_LIST_CONDITION_CATEGORY),
                    DbPricingType.TABLE.getColumnName(DbPricingType.POSITIVE_LIST_CONDITION_CLASS),
                    DbPricingType.TABLE.getColumnName(DbPricingType.COPY_MANUAL_CONDITION),
                    DbPricingType.TABLE.getColumnName(DbPricingType.POSITIVE_LIST_SCALETYPE),
                    DbPricingType.TABLE.getColumnName(DbPricingType.POSITIVE_LIST_STRUCTURE_CONDITION),
                    DbPricingType.TABLE.getColumnName(DbPricingType.NEGATIVE_LIST_STRUCTURE_CONDITION),
                    DbPricingType.TABLE.getColumnName(DbPricingType.CONDITION_INTER_COMPANY_BILLING),
                    DbPricingType.TABLE.getColumnName(DbPricingType.CONDITION_CONFIGURATION)
                   };

    /* ******************
     * execute the query
     ****************** */
    res result =
      db.getDb().db_read_table(DbPricingType.TABLE.getTableName(),
                                           null, columns);
    // The list is created before the query result is checked, so the method returns an empty list
    // rather than null.
    List ret = new ArrayList();

    if (!res.db_empty_results_p(result)) {
      while (!result.db_eof_p()) {
        PricingTypeTO pricingType = new PricingTypeTO();
        
        // The pricing type name is read as a single char, not as a string.
        pricingType.name                          = result.db_get_row_element_char(0);
        pricingType.positiveListConditionCategory = result.db_get_row_element_string(1);
        pricingType.negativeListConditionCategory = result.db_get_row_element_string(2);
        pricingType.positiveListConditionClass    = result.db_get_row_element_string(3);
        // Example: a copy-manual flag of '.' becomes null in convertToBooleanObject, then false
        // here; 'x' becomes true.
        pricingType.copyManualCondition           = convertToBoolean(result.db_get_row_element_char(4));
        
        pricingType.positiveListScaleType         = result.db_get_row_element_string(5);
        pricingType.positiveListStructureCondition = result.db_get_row_element_string(6);
        pricingType.negativeListStructureCondition = result.db_get_row_element_string(7);
        // These two fields keep the Boolean object, so a '.' in the table shows up as null on the
        // transfer object.
        pricingType.conditionInterCompanyBilling   = convertToBooleanObject(result.db_get_row_element_char(8));
        pricingType.conditionConfiguration   = convertToBooleanObject(result.db_get_row_element_char(9));
        
        ret.add(pricingType);
        result.db_next_row_p();
      }
      // db_finish is reached only when the result was not empty, after the loop has read every
      // row.
      result.db_finish();
    }

    return ret;
  }

  /**
   * Converts pseudo-boolean fields to boolean
   * 
   * @param dbBool it can be 'X', 'x', ' ' or '.'
   * @return true if dbBool is 'X' or 'x', false if it is ' ' or '.'
   * @throws exc_inconsistent_database if it is any other value
   */
  private boolean convertToBoolean(char dbBool) {
    // Delegates the check to convertToBooleanObject, so an invalid character still throws here;
    // only the null case is flattened to false.
    Boolean aBoolean = convertToBooleanObject(dbBool);
    return (aBoolean != null) ? aBoolean.booleanValue() : false; 
  }

  private static Boolean convertToBooleanObject(char dbBool) {
    // Both cases of 'X' count as true, but only the exact blank counts as false. For example, 'Q'
    // or a lower-case letter other than 'x' throws and aborts the whole getPricingTypes read.
    if ((dbBool == 'X') || (dbBool == 'x')) 
      return Boolean.TRUE;
    else
      if (dbBool == ' ')
        return Boolean.FALSE;
      else
        if (dbBool == '.')
          return null;
        else
          throw new exc_inconsistent_database("table " + DbPricingType.TABLE.getTableName()
                                             + " contains a boolChar not equal to 'X', 'x', ' ' or '.'");
  }


  /* *****************************************************************
   * Helper class holding the table and column ids of the pricing type table
   ***************************************************************** */
  private static final class DbPricingType {

    /**
     * Logical table id looked up in PricingDatabase.DATABASE; the column ids below are passed to
     * getColumnName.
     */
    static final String TABLE_ID = "pricingType";

    static final String PRICING_TYPE_NAME = "pricingTypeName";
    static final String POSITIVE_LIST_CONDITION_CATEGORY = "positiveListConditionCategory";
    static final String NEGATIVE_LIST_CONDITION_CATEGORY = "negativeListConditionCategory";
    static final String POSITIVE_LIST_CONDITION_CLASS = "positiveListConditionClass";
    static final String COPY_MANUAL_CONDITION = "copyManualCondition";
    
    static final String POSITIVE_LIST_SCALETYPE = "positiveListScaleType";
    static final String POSITIVE_LIST_STRUCTURE_CONDITION = "positiveListStructureCondition";
    static final String NEGATIVE_LIST_STRUCTURE_CONDITION = "negativeListStructureCondition";
    static final String CONDITION_INTER_COMPANY_BILLING = "conditionInterCompanyBilling";
    static final String CONDITION_CONFIGURATION = "conditionConfiguration";
    
    
    /**
     * Resolved when the nested class is first used, which also happens when convertToBooleanObject
     * builds its error message.
     */
    static final Table TABLE = PricingDatabase.DATABASE.getTable(TABLE_ID);
  }

}
