package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sxe.sys.seq.hashtable;

/**
 * A sequence of cstics, build up on a hashtable.
 *
 */
public class kb_cstic_seq_imp extends hashtable
    implements kb_cstic_seq
{
    /**
     * Shared empty instance with capacity 1.
     */
    public static final kb_cstic_seq_imp C_EMPTY
	= new kb_cstic_seq_imp (1);
  
    public kb_cstic_seq_imp (int size)
    { 
	super (size);
    }
  
}
