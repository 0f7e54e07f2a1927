/*
 * Translatable net that exposes its dependencies and its kb_control, which in turn lists nets.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.translatable;

public interface kb_dependency_net extends translatable
{

  public read_only_sequence kb_get_dependencies ();

  public kb_control kb_get_control ();


}
