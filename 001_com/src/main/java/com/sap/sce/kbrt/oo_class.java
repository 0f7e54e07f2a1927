package com.sap.sce.kbrt;

import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.cstic_type_descriptor;

/**
 *  interface for OO classes in the knowledge base. Most
 *  functionality is in the interfaces over which this
 *  interface is built.
 */
public interface oo_class extends kb_type, cstic_type_descriptor,
                                  translatable, kb_documentable
{
  /**
   *  return external form (key) of this class
   */
  public oo_class_key kb_get_external_form();
}
