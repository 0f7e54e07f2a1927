package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.util.boolean_type;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.symbol_type;

/**
 * Provide a data fetch function needed to read cstic domain information stored
 * as String. Allowed characteristic types are symbol types and the boolean
 * type.
 */
class string_domain_fn implements cstic_data_fn 
{
  /**
   * Stateless, so one shared instance serves all callers; the private constructor keeps it the
   * only one.
   */
  static final cstic_data_fn C_INSTANCE = new string_domain_fn();

  private string_domain_fn()
  {
  }

  /**
   * @see com.sap.sce.kbrt.imp.cstic_data_fn#process(com.sap.sxe.db.res, kbrti_bdt_class_cstic_internal, String, kbrti_symbol_mapper, int)
   */
  public void process(res result, kbrti_bdt_class_cstic_internal class_char, String table_name,
                      kbrti_symbol_mapper sym_mapper, int start_index)
  {
    Object value;
    Integer sym_id = result.db_get_row_element_int(start_index);
    // The row holds a symbol id, which is mapped to its symbol; the mapped value, not the id, goes
    // into the domain.
    value = sym_mapper.kbrtx_get_symbol(sym_id);
    
    // Reject rows without a value
    if (value == null) {
      // Reject rows whose symbol id maps to no symbol.
      throw new exc_inconsistent_database(table_name + ": Null value");
    }
    
    // Check if characteristic is a symbol or boolean type
    kbrti_cstic_internal cstic = class_char.kbrtx_get_cstic();
    cstic_type_descriptor type_descriptor = cstic.kb_get_type_descriptor();
    // Only symbol and boolean characteristics may take string domain values; any other type means
    // the tables disagree.
    if (!((type_descriptor instanceof symbol_type) ||
          (type_descriptor instanceof boolean_type))) {
      throw new exc_inconsistent_database(table_name + ":" + 
                                          " domain/type_descriptor mismatch");
    }
    
    sequence_domain old_domain = class_char.kbrtx_get_localized_domain();

    // The value is appended to the existing localized domain, so repeated rows add repeated
    // entries.
    old_domain.push(value);
  }
}
