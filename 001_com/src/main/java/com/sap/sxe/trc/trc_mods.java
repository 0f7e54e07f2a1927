package com.sap.sxe.trc;

import com.sap.sxe.sys.read_only_sequence;

/**
 * A set of modules.
 */
public interface trc_mods extends read_only_sequence
{
}
