/*
 * A kb_function_seq whose storage is the inherited hashtable, sized by the constructor argument.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_function_seq;
import com.sap.sxe.sys.seq.hashtable;

public class kb_function_seq_imp extends hashtable implements kb_function_seq 
{
   public kb_function_seq_imp ( int size )
   {
      super(size);
   }
}
