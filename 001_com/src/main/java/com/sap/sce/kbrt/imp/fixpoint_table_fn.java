/*
 * Converts column 1 of the current database result row into a fixed-point value for a
 * characteristic and stores it at the given column of the row vector, through one shared instance.
 * The characteristic must have a fixed type and the value must not be null; otherwise
 * exc_inconsistent_database names the table.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.fixed_type;
import com.sap.sxe.util.imp.fixed_value_imp;

import java.math.BigDecimal;

class fixpoint_table_fn implements table_fn
{
    static final table_fn C_INSTANCE = new fixpoint_table_fn();

    private fixpoint_table_fn()
    {
    }

    public void process( res result, int column, kbrti_cstic_internal cstic, vector row,
                                   String table_name )
    {
        cstic_type_descriptor type_descriptor = cstic.kb_get_type_descriptor();
        if( !(type_descriptor instanceof fixed_type) )
            throw new exc_inconsistent_database( table_name + ": value/type_descriptor mismatch" );

        // The type is checked before reading because its scale is needed to read the decimal.
        int scale = ( (fixed_type) type_descriptor ).get_scale();

        // Read the decimal with the scale of the characteristic's type.
        BigDecimal decimal = result.db_get_row_element_decimal( 1, scale );
        if( decimal == null )
            throw new exc_inconsistent_database( table_name + ": Null value" );

        fixed_value_imp value = fixed_value_imp.get_fixed_value( decimal );
        row.set_nth_element( value, column );
    }
}
