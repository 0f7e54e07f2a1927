/*
 * Names a read-only sequence type for instances; it adds no members of its own.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.read_only_sequence;

public interface ddb_inst_seq extends read_only_sequence
{
}
