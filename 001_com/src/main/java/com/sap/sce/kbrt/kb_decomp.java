/*
 * Serializable decomposition whose items can be listed, counted, or found by position, item ID,
 * item type, or tool name with type. The kbrtx_ methods add items, set and test a loaded flag, and
 * return a string uid.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_access_error;

import java.io.Serializable;

public interface kb_decomp
  extends Serializable
{

  public kb_decomp_item_seq kb_get_decomp_items();

  public int kb_get_decomp_item_count();

  public kb_decomp_item kb_find_decomp_item(int pos);

  public kb_decomp_item kb_find_decomp_item(String item_id)
    throws exc_access_error;

  public kb_decomp_item kb_find_decomp_item(oo_class item_type)
    throws exc_access_error;

  public kb_decomp_item kb_find_decomp_item(String tool_name, oo_class item_type);

  public String kb_get_decomp_ext_form();

  public boolean kb_has_non_modelled_p();

  public void kbrtx_add_item( kb_decomp_item item );

  public boolean kbrtx_loaded_p();

  public void kbrtx_set_loaded_p();

  public String kbrtx_get_uid();

}
