/*
 * An ordered set of knowledge base descriptors whose order comes from the Comparator handed to
 * ordered_set. Three shared comparators sort alphabetically, by kb_sort and by build. The
 * no-argument constructor picks the build comparator, and the other constructor accepts any
 * comparator.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sxe.sys.seq.ordered_set;

import java.util.Comparator;

public
class kb_descriptor_seq_imp extends ordered_set implements kb_descriptor_seq
{
  /*public access -----------------------------------------------------------*/
  
  public static final kb_descriptor_seq_imp  C_EMPTY
    = new kb_descriptor_seq_imp ();
  
  
  public static final Comparator C_ALPHABETICALLY_KB_SORT =
    new alphabetical_kb_sort();

  public static final Comparator C_KB_SORT =
    new kb_sort();

  public static final Comparator C_KB_BUILD_SORT =
    new kb_sort_build();

  /*public access -----------------------------------------------------------*/
  
  public kb_descriptor_seq_imp ()
  {
    super (C_KB_BUILD_SORT);
  }

  public kb_descriptor_seq_imp (Comparator comparator)
  {
    super (comparator);
  }
}
