/*
 * Read-only sequence type for instance conflicts; it adds no members.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.read_only_sequence;

public interface stat_inst_conflicts extends read_only_sequence
{
}
