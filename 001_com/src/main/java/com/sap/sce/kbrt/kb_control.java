/*
 * Translatable entity that exposes dependency nets, with C_TASK and C_EVENT as its control-type
 * codes.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;

public interface kb_control extends translatable, kb_entity
{
  public read_only_sequence kb_get_dependency_nets ();

  public static final int C_TASK = 1;
  public static final int C_EVENT = 2;

  public int kbrt_get_control_type ();
}
