/*
 * Type info of a cstic, exposing only its serializable type descriptor.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.util.cstic_type_descriptor;

import java.io.Serializable;

/**
 * types_info for cstics.
 *
 */
public interface kb_cstic_type_info extends Serializable {
  public cstic_type_descriptor kb_get_type_descriptor ();
}
