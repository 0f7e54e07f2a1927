/*
 * Converts column 1 of the current result row, read as a double, into a value of the
 * characteristic's type and stores it at the given column of the row vector. Null values raise
 * exc_inconsistent_database naming the table, and so do types other than float, date, time or
 * currency. One shared instance is used.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.currency_type;
import com.sap.sxe.util.date_type;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.time_type;

class float_table_fn implements table_fn
{
    static final table_fn C_INSTANCE = new float_table_fn();

    private float_table_fn()
    {
    }

    public void process( res result, int column, kbrti_cstic_internal cstic, vector row,
                                   String table_name )
    {
        Double raw_value = result.db_get_row_element_double( 1 );
        if( raw_value == null )
            throw new exc_inconsistent_database( table_name + ": Null value" );

        cstic_type_descriptor type_descriptor = cstic.kb_get_type_descriptor();
        if( !((type_descriptor instanceof float_type) || (type_descriptor instanceof date_type) || (type_descriptor instanceof time_type) || (type_descriptor instanceof currency_type)) )
            throw new exc_inconsistent_database( table_name + ": value/type_descriptor mismatch" );

        // The conversion is left to the type descriptor, which the cast requires to be a
        // bdt_type_imp.
        cstic_single_value value = (( bdt_type_imp ) type_descriptor).get_value( raw_value );
        row.set_nth_element( value, column );
    }
}
