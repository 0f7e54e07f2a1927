/*
 * A hashtable typed as kb_profile_seq; the constructor only passes on the initial size.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_profile_seq;
import com.sap.sxe.sys.seq.hashtable;

public class kb_profile_seq_imp extends hashtable
implements kb_profile_seq {

   public kb_profile_seq_imp (int size)
   {
      super (size);
   }

}
