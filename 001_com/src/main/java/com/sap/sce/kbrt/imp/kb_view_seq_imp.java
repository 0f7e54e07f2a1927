package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_view_seq;
import com.sap.sxe.sys.seq.ordered_set;

//** 
  // This is the implementation of an ordered_set for kb_view_imp's
  // *
public class kb_view_seq_imp 
  extends ordered_set 
  implements kb_view_seq 
{
  //** shared empty sequence **
  public static final kb_view_seq_imp C_EMPTY = new kb_view_seq_imp();

  public kb_view_seq_imp() 
  {
    // Orders the set by view code.
    super(kb_view_order.C_INSTANCE);
  }

  public kb_view_seq_imp(kb_view_seq_imp view_seq) 
  {
    this();
    // Copies the elements of the given sequence into the new set.
    addAll(view_seq);
  }

}
