package com.sap.sxe.trc;

import com.sap.sxe.sys.read_only_sequence;

/**
 * A set of modules, each belonging to an object.
 */
public interface trc_mods_objs extends read_only_sequence
{
}
