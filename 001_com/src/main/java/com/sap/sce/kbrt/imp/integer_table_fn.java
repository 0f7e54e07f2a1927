/*
 * Converts column 1 of the current result row, read as an integer, into an int value and stores it
 * at the given column of the row vector. A null value or a characteristic without an int type
 * raises exc_inconsistent_database naming the table, with the null check done first.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.int_type;
import com.sap.sxe.util.int_value;

class integer_table_fn implements table_fn
{
    static final table_fn C_INSTANCE = new integer_table_fn();

    private integer_table_fn()
    {
    }

    public void process( res result, int column, kbrti_cstic_internal cstic, vector row, String table_name )
    {
        Integer raw_value = result.db_get_row_element_int( 1 );
        if( raw_value == null )
            throw new exc_inconsistent_database( table_name + ": Null value" );

        if( !(cstic.kb_get_type_descriptor() instanceof int_type) )
            throw new exc_inconsistent_database( table_name + ": value/type_descriptor mismatch" );

        int_value value = int_value_imp.get_int_value( raw_value.intValue() );
        row.set_nth_element( value, column );
    }
}
