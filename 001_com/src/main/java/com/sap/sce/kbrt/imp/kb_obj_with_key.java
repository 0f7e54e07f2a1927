/*
 * An object with a uid that also reports an integer type code.
 */
package com.sap.sce.kbrt.imp;

public interface kb_obj_with_key extends object_with_uid {
  public int get_type ();
}
