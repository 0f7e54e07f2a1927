/*
 * Declares what each network node offers: an index, access indexes, a successor list of dnns,
 * deletion, copying into another control, and an equivalence test.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.object_with_uid;
import com.sap.sxe.util.cleanable;

import java.util.Enumeration;

public interface kbrti_pms_node extends cleanable,object_with_uid{
  public int kbrt_pms_get_node_index();

  public void kbrt_pms_set_node_index(int index);

  public int kbrt_pms_get_no_indexes();

  public Enumeration kbrt_pms_get_node_successors();

  public void kbrtx_add_successor(kbrti_pms_dnn dnn);

  public void kbrt_pms_delete_node();

  public kbrti_pms_node kbrtx_pms_copy_node_to_control(kbrti_pms_control control);
  
  public boolean isEquivalent(Object obj);
}
