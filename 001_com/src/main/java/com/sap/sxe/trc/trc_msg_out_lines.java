package com.sap.sxe.trc;

import com.sap.sxe.sys.read_only_sequence;

/**
 * A collection of the additional lines of a trace contribution.
 */
public interface trc_msg_out_lines extends read_only_sequence
{
}
