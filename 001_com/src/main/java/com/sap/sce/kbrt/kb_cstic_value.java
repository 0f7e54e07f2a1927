/*
 * Characteristic value with a settable uid, int type, wrapped bdt_value and characteristic;
 * declares hashCode alongside equals for both Object and kb_cstic_value.
 */
package com.sap.sce.kbrt;

import com.sap.sce.kbrt.imp.kb_obj_with_key;
import com.sap.sxe.util.bdt_value;

public interface kb_cstic_value extends kb_obj_with_key, kb_documentable
{
  public Integer get_uid ();
  public void set_uid (Integer uid);


  public int get_type ();


  public int hashCode ();


   public boolean equals (Object cstic_value);


  public bdt_value get_value ();


  public kb_cstic get_cstic ();


  public boolean equals (kb_cstic_value cstic_value);


  public String toString ();
}
