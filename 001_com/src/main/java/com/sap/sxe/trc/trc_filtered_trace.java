package com.sap.sxe.trc;

import com.sap.sxe.sys.read_only_sequence;

/**
 * A structure to keep recorded and filtered trace. This is the result of
 * asking the trace for its contents.
 */
public interface trc_filtered_trace extends read_only_sequence
{
}
