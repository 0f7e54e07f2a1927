/*
 * Serializable callback that processes one database result value for a bdt class characteristic,
 * given the table name, symbol mapper and column.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;

import java.io.Serializable;

interface cstic_data_fn extends Serializable
{
    void process(res result, kbrti_bdt_class_cstic_internal cstic,
                 String table_name, kbrti_symbol_mapper symbol_mapper, int column);
}
