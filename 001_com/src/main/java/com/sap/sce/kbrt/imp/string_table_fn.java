package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.boolean_type;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.symbol_type;

/**
 * Provide a data fetch function needed to read cstic table type information
 * for a string_table. Allowed characteristic types are symbol types and the 
 * boolean type.
 */
class string_table_fn implements table_fn 
{
  /**
   * Stateless, so one shared instance serves all callers; the private constructor keeps it the
   * only one.
   */
  static final table_fn C_INSTANCE = new string_table_fn();

  private string_table_fn()
  {
  }

  /**
   * @see com.sap.sce.kbrt.imp.table_fn#process(res, int, kbrti_cstic_internal, vector, String)
   */
  public void process(res result, int column, kbrti_cstic_internal cstic, vector row,
                      String table_name)
  {
    cstic_single_value value;
    // The raw value is always read from column 1; the column parameter only chooses the target
    // slot in the row.
    String raw_value = result.db_get_row_element_string(1);
    // Reject rows without a value
    if (raw_value == null) {
      throw new exc_inconsistent_database(table_name + ": Null value");
    }
       
    cstic_type_descriptor type_descriptor = cstic.kb_get_type_descriptor();
    // Check if characteristic is a symbol or boolean type
    if (!((type_descriptor instanceof symbol_type) ||
          (type_descriptor instanceof boolean_type))) {
      throw new exc_inconsistent_database(table_name + ": " +
                                          "value/type_descriptor mismatch");
    }
    // The cast relies on symbol and boolean descriptors being bdt_type_imp; the raw string is
    // turned into a typed single value.
    value = ((bdt_type_imp) type_descriptor).get_value(raw_value);
    
    row.set_nth_element(value, column);
  }
}
