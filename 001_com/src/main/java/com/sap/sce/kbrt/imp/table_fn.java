/*
 * Serializable callback that handles database results starting at a given column for one
 * characteristic.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.seq.vector;

import java.io.Serializable;

interface table_fn extends Serializable
{
    void  process (res results, int next_column, kbrti_cstic_internal cstic_int, vector ctxt, String restid);

}
