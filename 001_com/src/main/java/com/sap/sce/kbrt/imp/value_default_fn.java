/*
 * Turns one result row into a local value of a class characteristic: the symbol id is mapped to a
 * value, checked against the characteristic's type, then added with a default flag.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.bdt_type_imp;

class value_default_fn implements cstic_data_fn
{
  /**
   * With a private constructor and no state, this shared instance is the only one.
   */
  static final cstic_data_fn C_INSTANCE = new value_default_fn();

  private value_default_fn() {
  }

  public  void process(res result, kbrti_bdt_class_cstic_internal class_cstic_int,
        String table_name, kbrti_symbol_mapper symbol_mapper, int starting_col_index)
  {
    // The symbol id is read at starting_col_index and the mode from the next column, e.g. columns
    // 3 and 4.
    Integer symbol_id                   = result.db_get_row_element_int(starting_col_index);
    bdt_value value                     = symbol_mapper.kbrtx_get_symbol(symbol_id);
    starting_col_index++;
    Integer mode = result.db_get_row_element_int(starting_col_index);
    // value is a default if and only if mode = 2
    boolean is_default = mode.intValue() == 2;

    // An id the mapper cannot resolve gives null, so the load stops with the table name.
    if (value == null) {
      throw new exc_inconsistent_database(table_name + ": Null value");
    }
    bdt_type_imp type_desc = (bdt_type_imp) class_cstic_int.kbrtx_get_cstic().kb_get_type_descriptor();
    if (!type_desc.satisfies_value_p(value))
      throw new exc_inconsistent_database(table_name + ": value "
                                          + value + " does not match type "
                                          + type_desc);
    class_cstic_int.kbrtx_add_local_default(value, is_default, table_name);
  }

}
