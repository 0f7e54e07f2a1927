/*
 * Observable, translatable decomposition item with position number and ID, item class, position
 * domain and sales flag.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.translatable;
import com.sap.sxe.util.domain;

public interface kb_decomp_item
  extends kb_observable,
          translatable
{

  public String kb_get_pos_number();

  public Integer kb_get_pos_id();

  public oo_class kb_get_type();

  public domain kb_get_pos_domain();

  public boolean kb_sales_relevant_p();

}
