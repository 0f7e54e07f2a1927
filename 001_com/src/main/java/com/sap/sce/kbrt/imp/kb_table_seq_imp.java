package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_table_seq;
import com.sap.sxe.sys.seq.hashtable;

/**
 * Table sequence that is a hashtable created with the given initial size.
 */
public class kb_table_seq_imp extends hashtable implements kb_table_seq
{
     public kb_table_seq_imp(int size)
  {
       super(size);
  }
}
