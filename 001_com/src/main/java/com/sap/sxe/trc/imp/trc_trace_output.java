/*
 * Linked list exposed as trc_filtered_trace; elements only forwards to the inherited enumeration.
 */
package com.sap.sxe.trc.imp;

import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.trc.trc_filtered_trace;

import java.io.Serializable;
import java.util.Enumeration;

public class trc_trace_output extends linked_list
  implements trc_filtered_trace, Serializable
{
  public Enumeration elements() {
    return super.elements();
  }
}
