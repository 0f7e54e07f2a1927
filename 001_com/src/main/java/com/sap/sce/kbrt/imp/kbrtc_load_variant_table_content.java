/*
 * Reads variant table rows from the database into in-memory tables or into result objects that
 * bypass the table buffer. kbrtx_load_table_data and kb_execute_on_disk_query build a projection
 * of column cstic external names and pass it, with a matching cstic array, to
 * kbrtx_query_load_results. That method reads the physical table and appends one vector per row,
 * with each value converted by the type descriptor of its column cstic.
 * kb_execute_on_disk_query_bypass_buffer builds the same kind of projection plus an optional sort
 * order, and hands the open result to a kb_query_table_result_bypass_buffer_imp instead of copying
 * the rows. Entry i of a projection and entry i of its cstic array always describe the same
 * column.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kb_table;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.imp.bdt_type_imp;

import java.util.Enumeration;

public class kbrtc_load_variant_table_content {

  /**
   * projection and cstic_array are parallel arrays: index i of each describes result column i. The
   * loader maps the names to physical columns before the table is read.
   */
  protected static void kbrtx_query_load_results(kb_loader loader,
                                                 kbrti_table_internal table,
                                                 sys_query_pair[] query,
                                                 String[] projection,
                                                 kbrti_cstic_internal[] cstic_array) {

     loader.kbrtx_get_phys_column_names (table, query, projection, null);
      res result = loader.kb_db().db_read_table(
                  loader.kbrtx_get_phys_table_name(table), query, projection);

      if(!res.db_empty_results_p(result)) {
          // copy data to table:
          int column_count = projection.length;
          do {
              vector row = new vector(column_count);
              // setSize gives the row all its slots in advance, so set_nth_element can write any
              // column index. The row is added to the table before it is filled.
              row.setSize(column_count); // ensure size for set_nth_element()
              table.kb_get_rows().pushz(row);
              for(int i = 0; i < column_count; i++) {
                  kb_cstic cstic = cstic_array[i];
                  bdt_type_imp type = (bdt_type_imp)cstic.kb_get_type_descriptor();
                  Object raw_result;
                  // The database column type code picks the reader. A null string becomes an empty
                  // string. Any other code throws exc_inconsistent_database, with the column index
                  // appended to the message.
                  switch(result.db_get_col_type(i)) {
                      case 4: // int
                          raw_result = result.db_get_row_element_int(i);
                    break;

                      case 10: // decimal
                          raw_result = result.db_get_row_element_decimal(i, 0);
                    break;

                      case 6: // float
                      case 7: // double
                          raw_result = result.db_get_row_element_double(i);
                    break;

                      case 11: // string
                          raw_result = result.db_get_row_element_string(i);
                          if(raw_result == null)
                              raw_result = new String();
                    break;

                      default:
                          throw new exc_inconsistent_database
                                              ("Unsupported variant column type" + i);
                  } // end switch

                // The type descriptor of the column cstic turns the raw database value into the
                // cstic value that is stored at column i.
                row.set_nth_element(type.get_value(raw_result), i);
            }
         } while(result.db_next_row_p());

    // Called once, after the last row has been copied.
    result.db_finish();
      }
  }

  protected static void kb_execute_on_disk_query(kb_loader loader, kbrti_table_internal table,
                                                kb_class_query_seq query_seq,
                                                kbrti_cstic_internal[] column_cstics) {

     // Turns the class query sequence into the selection pairs for the database read.
     sys_query_pair[] query = kb_loader.kbrtx_create_sys_queries(query_seq);

     // create column names list:
     int projection_length = column_cstics.length;
     String[] projection = new String[projection_length];

     int i = 0;
     for(i=0; i<projection_length; i++) {
         // The order of column_cstics fixes both the projection order and the order of values
         // within each row.
         projection[i] = column_cstics[i].kb_get_cstic_ext_form();
    }
    kbrtx_query_load_results(loader, table, query, projection, column_cstics);
  }

  /**
   * Unlike kb_execute_on_disk_query, no rows are copied into the table; the open result is
   * returned, wrapped with the query and the column cstics.
   */
  protected static kb_query_table_result_bypass_buffer
    kb_execute_on_disk_query_bypass_buffer(kb_loader loader,
                                                 kb_table table,
                                                 kb_class_query_seq query_seq,
                                                 kb_cstic_seq column_cstic,
                                                 kb_cstic_seq orderby) {
    kbrti_table_internal internal_table = (kbrti_table_internal)table;

     sys_query_pair[] query = kb_loader.kbrtx_create_sys_queries(query_seq);

     // create column names list:
     int projection_length = column_cstic.length();
     int i = 0;
     kb_cstic[] cstics = new kb_cstic[projection_length];
     String[] projection = new String[projection_length];

    Enumeration e = column_cstic.elements();
    while (e.hasMoreElements()) {
        cstics[i] = (kb_cstic) e.nextElement();
        projection[i] = cstics[i].kb_get_cstic_ext_form();
      ++i;
         }

    // A null sort means orderby was null, and the read below then uses the unsorted form of
    // db_read_table.
    String[] sort = null;

    i = 0;
    if(orderby != null) {
        sort = new String[orderby.length()];

        e = orderby.elements();
        while (e.hasMoreElements()) {
            sort[i] = ((kb_cstic) e.nextElement()).kb_get_cstic_ext_form();
            ++i;
        }
    }

    // The sort names go through the same physical-column mapping as the projection.
    loader.kbrtx_get_phys_column_names (internal_table, query, projection, sort);

    res result = null;
    if(sort == null) {
        result = loader.kb_db().db_read_table( loader.kbrtx_get_phys_table_name(internal_table),
                                                                                query,projection);
    }
    else {
        result = loader.kb_db().db_read_table( loader.kbrtx_get_phys_table_name(internal_table),
                                                                                query, projection, sort);
    }

    // db_finish is not called here; the result stays open for the returned object to read.
    return new kb_query_table_result_bypass_buffer_imp(table, query_seq, cstics, result);

  }

  protected static void kbrtx_load_table_data(kb_loader loader,
                                              kbrti_table_internal table) {

     // Stays null: no selection pairs are built, so all rows of the table are requested.
     sys_query_pair[] query = null;
     int column_count = table.kb_get_columns().length();
     String[] projection = new String[column_count];
     kbrti_cstic_internal[] cstic_array =
                             new kbrti_cstic_internal[column_count];

    // The column map gives each cstic its column index, and each cstic is placed at that index,
    // not in enumeration order. Example: a cstic mapped to 2 goes to projection[2] and
    // cstic_array[2].
    Enumeration e = table.kb_get_columns().keys();
    while (e.hasMoreElements()) {
        kbrti_cstic_internal key = (kbrti_cstic_internal) e.nextElement();
        int column = ((Integer)table.kb_get_columns().find(key)).intValue();
        projection[column] = key.kb_get_cstic_ext_form();
        cstic_array[column] = key;
         }
    kbrtx_query_load_results(loader, table, query, projection, cstic_array);
  }

}
